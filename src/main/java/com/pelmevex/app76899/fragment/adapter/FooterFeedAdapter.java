/*
 * Builds one scrolling feed from server module data. Each head or feed module is parsed into a
 * typed entity and wrapped in its own sub-adapter, and the delegate adapter shows the head
 * adapters followed by the selected tab's feed adapters. Three tabs keep separate feed lists and
 * separate ViewState records for page, scroll position, offset and footer state, all picked
 * through currentTab. addData fills the lists, selectTab swaps the visible tab, and the paging
 * methods read or advance the current tab's state. One extra row after all sub-adapters is a
 * footer drawn from the current tab's footer state.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.BannerAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.IconEntranceAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowListAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowLoadingAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowNoImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowOneImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPaiHotAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureMixAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSearchAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSectionRecommendAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialHeaderItem;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTasksAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter3;
import com.pelmevex.app76899.activity.infoflow.TabAdapter;
import com.pelmevex.app76899.entity.forum.ForumTabEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSearchEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.ViewState;
import com.pelmevex.app76899.wedgit.tab.ForumTabCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite adapter whose rows come from the sub-adapters in displayItems, plus one footer row
 * that it adds itself at the very end.
 */
public class FooterFeedAdapter extends DelegateAdapter {
    /**
     * Passed to each TabAdapter when addData builds one, so it must be set before the first
     * addData call that has more than one tab.
     */
    private ForumTabCallback  tabSelector;
    private Context mContext;
    /**
     * Shared with the nested horizontal adapters; addModuleItem caps its per-view-type cache sizes
     * before handing it over.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<DelegateAdapter.Adapter> headItems;// 头部
    /**
     * Feed adapters of tab 0; addData appends to this list page after page until clearTab or
     * clearAll empties it.
     */
    private List<DelegateAdapter.Adapter> firstTabFeeds;
    private List<DelegateAdapter.Adapter> secondTabFeeds;
    private List<DelegateAdapter.Adapter> thirdTabFeeds;
    /**
     * Always rebuilt as headItems followed by the current tab's feed list, then passed to setAdapters(...).
     */
    private List<DelegateAdapter.Adapter> displayItems = new ArrayList<>();// 显示数据
    /**
     * Tab list from the first response that carried tab info; later responses have this cached
     * list written back into their ext data.
     */
    private List<ForumTabEntity> tabs;
    /**
     * Ext data of the most recent addData call, replaced even when the new value is null; getTabId
     * reads from it.
     */
    private ModuleDataEntity.DataEntity.ExtEntity extInfo;
    /**
     * Per-tab page number, first visible position, offset and footer state, chosen by currentTab
     * in every accessor.
     */
    private ViewState tab0State;
    private ViewState tab1State;
    private ViewState tab2State;

    /**
     * 0 and 1 pick the first two tabs; any other value is treated as the third tab by every branch
     * in this class.
     */
    private int   currentTab    = 0;

    private FragmentManager fragmentManager;

    public FooterFeedAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager,
                             boolean showHead, FragmentManager fragmentManager) {
        // showHead goes straight to the delegate adapter; the three feed lists and states start
        // empty and fresh, with no tab selected beyond 0.
        super(layoutManager, showHead);
        recycledViewPool = viewPool;
        mContext = context;
        this.fragmentManager = fragmentManager;
        headItems = new ArrayList<>();
        firstTabFeeds = new ArrayList<>();
        secondTabFeeds = new ArrayList<>();
        thirdTabFeeds = new ArrayList<>();

        tab0State = new ViewState();
        tab1State = new ViewState();
        tab2State = new ViewState();

    }

    // 最后一项是footer, view type 9999
    @Override
    public int getItemViewType(int position) {
        // getItemCount is one more than the sub-adapters' total, so count - 1 is the footer row
        // and never belongs to a sub-adapter.
        int count = getItemCount();
        if (position == count - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is inflated here; every other type is created by the sub-adapter
        // that registered it.
        if (viewType == 9999) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Non-footer rows are bound through the two-argument call, so payloads are not passed on
        // to the sub-adapters.
        if (holder instanceof FooterViewHolder) {
            updateFooter((FooterViewHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    // footer状态: 1103 加载中, 1104 加载更多, 1105 没有更多, 1106 重试, 1107 隐藏
    private void updateFooter(FooterViewHolder holder) {
        // The state is read from the current tab's ViewState; an unlisted value leaves the views
        // as the previous bind left them.
        switch (getFootState()) {
            case 1103:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1104:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.VISIBLE);
                break;
            case 1105:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.VISIBLE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1106:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1107:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // A fresh listener is set on every bind; it looks up retryListener at click time, so a
        // listener set later still takes effect, and a null one makes the click do nothing.
        holder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds the footer row on top of the rows counted by the sub-adapters.
        return super.getItemCount() + 1;
    }

    // 供外部使用的方法

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * @return 是否有tab的第一次添加内容
     */
    public boolean selectTab(int index, int firstPosition, int firstOffset) {
        // Captured before currentTab changes, so it holds the feed list of the tab being left; its
        // size is the removal count in the empty-tab branches.
        List<DelegateAdapter.Adapter> gevenTabFeeds = getTabFeeds(currentTab);
        currentTab = index;
        if (currentTab == 0) {
            // Runs only when the first visible position is past the head adapters; the position
            // and offset are then stored in the two tabs other than the one now selected.
            if (firstPosition >= headItems.size()) {
                tab1State.setPosition(firstPosition);
                tab1State.setOffset(firstOffset);
                tab2State.setPosition(firstPosition);
                tab2State.setOffset(firstOffset);
            }
            // First visit to this tab: a loading adapter becomes its only feed. Example: 3 head
            // adapters, previous tab with 10 feed adapters, so displayItems becomes the 3 heads
            // plus the loader and notifyItemRangeRemoved(3, 10) is sent.
            if (firstTabFeeds != null && firstTabFeeds.size() == 0) {
                displayItems.clear();
                firstTabFeeds.add(new InfoFlowLoadingAdapter(mContext));
                displayItems.addAll(headItems);
                displayItems.addAll(firstTabFeeds);
                setAdapters(displayItems);
                notifyItemRangeRemoved(headItems.size(),gevenTabFeeds.size());
                return true;
            }
            // Announces the tail that the new tab does not fill. Example: displayItems held 3
            // heads + 10 feeds = 13 and the new tab has 4 feeds, so 13 > 7 and
            // notifyItemRangeRemoved(7, 6) runs. Ranges here are counted in sub-adapters, not in
            // rows.
            if (displayItems.size() > headItems.size() + firstTabFeeds.size()) {
                notifyItemRangeRemoved(headItems.size() + firstTabFeeds.size(),displayItems.size() - headItems.size() - firstTabFeeds.size());
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(firstTabFeeds);
            setAdapters(displayItems);
            // The remaining range from the end of the head to the end of the new feed list is
            // announced as changed so those rows rebind with the new tab's content.
            notifyItemRangeChanged(headItems.size(),firstTabFeeds.size());

        } else if (currentTab == 1) {
            // Same steps as tab 0, using secondTabFeeds and storing the position in tab0State and
            // tab2State.
            if (firstPosition >= headItems.size()) {
                tab0State.setPosition(firstPosition);
                tab0State.setOffset(firstOffset);
                tab2State.setPosition(firstPosition);
                tab2State.setOffset(firstOffset);
            }
            if (secondTabFeeds != null && secondTabFeeds.size() == 0) {
                displayItems.clear();
                secondTabFeeds.add(new InfoFlowLoadingAdapter(mContext));
                displayItems.addAll(headItems);
                displayItems.addAll(secondTabFeeds);
                setAdapters(displayItems);
                notifyItemRangeRemoved(headItems.size(),gevenTabFeeds.size());
                return true;
            }
            if (displayItems.size() > headItems.size() + secondTabFeeds.size()) {
                notifyItemRangeRemoved(headItems.size() + secondTabFeeds.size(),displayItems.size() - headItems.size() - secondTabFeeds.size());
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(secondTabFeeds);
            setAdapters(displayItems);
            notifyItemRangeChanged(headItems.size(),secondTabFeeds.size());

        } else {
            // Any index other than 0 or 1 lands here and uses thirdTabFeeds, storing the position
            // in tab0State and tab1State.
            if (firstPosition >= headItems.size()) {
                tab0State.setPosition(firstPosition);
                tab0State.setOffset(firstOffset);
                tab1State.setPosition(firstPosition);
                tab1State.setOffset(firstOffset);
            }
            if (thirdTabFeeds != null && thirdTabFeeds.size() == 0) {
                displayItems.clear();
                thirdTabFeeds.add(new InfoFlowLoadingAdapter(mContext));
                displayItems.addAll(headItems);
                displayItems.addAll(thirdTabFeeds);
                setAdapters(displayItems);
                notifyItemRangeRemoved(headItems.size(),gevenTabFeeds.size());
                return true;
            }
            if (displayItems.size() > headItems.size() + thirdTabFeeds.size()) {
                notifyItemRangeRemoved(headItems.size() + thirdTabFeeds.size(),displayItems.size() - headItems.size() - thirdTabFeeds.size());
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(thirdTabFeeds);
            setAdapters(displayItems);
            notifyItemRangeChanged(headItems.size(),thirdTabFeeds.size());
        }
        return false;
    }

    /**
     * Maps a tab index to its feed list with the same rule as currentTab: anything other than 0 or
     * 1 gives the third list.
     */
    private List<DelegateAdapter.Adapter> getTabFeeds(int tab) {
        if (tab == 0) {
            return firstTabFeeds;
        } else if (tab == 1) {
            return secondTabFeeds;
        } else {
            return thirdTabFeeds;
        }
    }

    /**
     * 在第一次添加时添加了loading
     */
    public void showTabRetry(int errorCode, View.OnClickListener listener) {
        if (currentTab == 0) {
            if (firstTabFeeds.size() > 0 && firstTabFeeds.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) firstTabFeeds.get(0)).showRetry(errorCode, listener);
                setFootState(1107);
            }
        } else if (currentTab == 1) {
            if (secondTabFeeds.size() > 0 && secondTabFeeds.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) secondTabFeeds.get(0)).showRetry(errorCode, listener);
                setFootState(1107);
            }
        } else {
            if (thirdTabFeeds.size() > 0 && thirdTabFeeds.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) thirdTabFeeds.get(0)).showRetry(errorCode, listener);
                setFootState(1107);
            }
        }
    }

    public boolean isLoadMoreState() {
        // True only for the current tab's load-more state; a caller can use it to decide whether a
        // bottom scroll should request the next page.
        if (getFootState() == 1104) {
            return true;
        } else
            return false;
    }

    private int getFootState() {
        if (currentTab == 0) {

            return tab0State.getFootState();
        } else if (currentTab == 1) {

            return tab1State.getFootState();
        }else {

            return tab2State.getFootState();
        }
    }

    /**
     * Page counter of the current tab, as set by reset and advanced by nextPage.
     */
    public int getPage() {
        if (currentTab == 0) {
            return tab0State.getPage();
        } else if (currentTab == 1) {
            return tab1State.getPage();
        } else {
            return tab2State.getPage();
        }

    }


    /**
     * Unlike the methods around it, this picks a state by the given tab, not by currentTab.
     */
    private ViewState getViewState(int tab) {
        ViewState viewState;
        if (tab == 0) {
            viewState = tab0State;
        } else if(tab == 1){
             viewState = tab1State;
        }else{
             viewState = tab2State;
        }
        return viewState;
    }

    /**
     * Advances only the current tab's page, so the other tabs keep their own paging.
     */
    public void nextPage() {
        if (currentTab == 0) {
            tab0State.setPage(tab0State.getPage() + 1);
        } else if (currentTab == 1) {
            tab1State.setPage(tab1State.getPage() + 1);
        } else{
            tab2State.setPage(tab2State.getPage() + 1);
        }

    }

    /**
     * Empties every adapter list, sets each tab back to page 1 and position 0 with offset 0;
     * footer states, cached tabs and currentTab are left as they were. setAdapters is not called
     * here.
     */
    public void reset() {
        clearAll();
        tab0State.setPage(1);
        tab0State.setPosition(0);
        tab0State.setOffset(0);
        tab1State.setPage(1);
        tab1State.setPosition(0);
        tab1State.setOffset(0);
        tab2State.setPage(1);
        tab2State.setPosition(0);
        tab2State.setOffset(0);

    }

    /**
     * The position test reads the state of the given tab, but the adjustment and the return value
     * use the current tab's state. When that position is at or before the head length, the current
     * state is moved to the last head row with offset 0. Example: 4 head adapters and a saved
     * position of 4 gives 4 - 4 = 0, so the position becomes 3.
     */
    public ViewState getScrollState(int tab) {
        if(currentTab == 0){
            if(getViewState(tab).getPosition()-headItems.size() <= 0){
                tab0State.setPosition(headItems.size()-1);
                tab0State.setOffset(0);
            }
            return tab0State;
        }else if (currentTab == 1){
            if(getViewState(tab).getPosition()-headItems.size() <= 0){
                tab1State.setPosition(headItems.size()-1);
                tab1State.setOffset(0);
            }
            return tab1State;
        }else{
            if(getViewState(tab).getPosition()-headItems.size() <= 0){
                tab2State.setPosition(headItems.size()-1);
                tab2State.setOffset(0);
            }
            return tab2State;
        }
    }

    /**
     * Number of head adapters, including the TabAdapter when addData added one.
     */
    public int getHeadCount() {
        return headItems.size();
    }

    /**
     * Stores the state in the current tab only, then asks the last sub-adapter in displayItems to
     * refresh; with nothing displayed the state is just stored and no refresh is requested.
     */
    public void setFootState(int state) {
        if (currentTab == 0) {
            tab0State.setFootState(state);
        } else if (currentTab == 1) {
            tab1State.setFootState(state);
        } else {
            tab2State.setFootState(state);
        }
        if (displayItems.size() > 0) {
            displayItems.get(displayItems.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Merges one server response into tab `tab`. A non-empty head replaces all head adapters; feed
     * modules are appended to that tab's list; the display is rebuilt only when `tab` is the
     * current tab, otherwise the data waits until selectTab shows it.
     */
    public void addData(ModuleDataEntity.DataEntity dataEntity, int tab) {
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feed = dataEntity.getFeed();
        extInfo = dataEntity.getExt();
        // A null or empty head leaves the current head adapters and every saved position
        // untouched.
        if (head != null && head.size() > 0) {
            headItems.clear();
            // head
            for (int i = 0; i < head.size(); i++) {
                addModuleItem(headItems, head.get(i));
            }
            int pageHeadlen = headItems.size();
            // Tab info is taken only from the first response that has it; afterwards every
            // response's ext data is overwritten with that cached list, so getTabId keeps
            // answering from the first list.
            if (tabs == null) {//第一次append
                if (extInfo != null && extInfo.getTab_info() != null) {
                    tabs = extInfo.getTab_info();
                }
            } else {
                extInfo.setTab_info(tabs);
            }
            // A tab bar is added only for two or more tabs. pageHeadlen then excludes it: for
            // example 5 head adapters plus the TabAdapter gives 6 head items and a start position
            // of 5, the tab bar's index.
            if (tabs != null && tabs.size() > 1) {
                TabAdapter tabAdapter = new TabAdapter(mContext, tabSelector, tabs);
                headItems.add(tabAdapter);
                pageHeadlen = headItems.size() - 1;
            }

            // Every tab starts at the same position, the first adapter after the head modules.
            tab0State.setPosition(pageHeadlen);
            tab1State.setPosition(pageHeadlen);
            tab2State.setPosition(pageHeadlen);

        }

        // feed
        if (feed != null) {
            // Appends after whatever the list already holds, including a loading placeholder added
            // by selectTab, unless clearTab ran before this call.
            if (tab == 0) {
                for (int i = 0; i < feed.size(); i++) {
                    addModuleItem(firstTabFeeds, feed.get(i));
                }
            } else if(tab == 1){
                for (int i = 0; i < feed.size(); i++) {
                    addModuleItem(secondTabFeeds, feed.get(i));
                }
            }else{
                for (int i = 0; i < feed.size(); i++) {
                    addModuleItem(thirdTabFeeds, feed.get(i));
                }
            }

        }
        if (currentTab == tab) {
            if (tab == 0) {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(firstTabFeeds);
            } else if (tab == 1){
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(secondTabFeeds);
            }else{
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(thirdTabFeeds);
            }
            setAdapters(displayItems);
            // A full refresh is used here, unlike the ranged notifications in selectTab.
            notifyDataSetChanged();
        }

    }

    public int getTabId(int tab) {
        // Returns the id at index `tab` of the current ext tab list, or 0 when there is no ext
        // data, the list is empty, or the index is past its end.
        if (extInfo != null && extInfo.getTab_info() != null && extInfo.getTab_info().size()>0 && tab<extInfo.getTab_info().size()) {
            return extInfo.getTab_info().get(tab).getTabid();
        }
        return 0;
    }

    /**
     * Only the lists are emptied; the delegate keeps its adapter list until the next setAdapters
     * call.
     */
    public void clearAll() {
        displayItems.clear();
        headItems.clear();
        firstTabFeeds.clear();
        secondTabFeeds.clear();
        thirdTabFeeds.clear();
    }
    /**
     * Empties one tab's feed list so the next addData for that tab starts fresh and a later
     * selectTab sees it as empty again.
     */
    public void clearTab(int tab) {
        if (tab == 0) {
            firstTabFeeds.clear();
        } else if(tab == 1){
            secondTabFeeds.clear();
        }else{
            thirdTabFeeds.clear();
        }
    }
    // 生成without style单个的
    private void addModuleItem(List<DelegateAdapter.Adapter> moduleItems, ModuleItemEntity moduleItem) {
        int type = moduleItem.getType();

        switch (type) {
            case 122:// 好友推荐
                InfoFlowFriendRecommendEntity recommendEntity = parseEntity(moduleItem.getData(), InfoFlowFriendRecommendEntity.class);
                if (recommendEntity != null) {
                    moduleItems.add(new FriendRecommendAdapter(mContext, recommendEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 131:// 搜索
                InfoFlowSearchEntity searchEntity = parseEntity(moduleItem.getData(), InfoFlowSearchEntity.class);
                if (searchEntity != null) {
                    moduleItems.add(new InfoFlowSearchAdapter(mContext, searchEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;

            case 111:// 信息流列表
                InfoFlowListEntity infoFlowEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowEntity != null) {
                    moduleItems.add(new InfoFlowListAdapter(mContext, infoFlowEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 112:
                // Types 112, 113 and 114 reuse the list entity of type 111 and differ only in the
                // adapter that shows it.
                infoFlowEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowEntity != null) {
                    moduleItems.add(new InfoFlowNoImageAdapter(mContext, infoFlowEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 113:  // 大图信息流列表
                infoFlowEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowEntity != null) {
                    moduleItems.add(new InfoFlowOneImageAdapter(mContext, infoFlowEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 114:   // 轮播信息流列表
                infoFlowEntity = parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowEntity != null) {
                    moduleItems.add(new BannerAdapter(mContext, infoFlowEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiEntity = parseEntity(moduleItem.getData(), InfoFlowPaiHotEntity.class);
                if (paiEntity != null) {
                    // Caps how many views of the nested adapter's inner type the shared pool
                    // keeps, before the pool is handed to that adapter.
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    moduleItems.add(new InfoFlowPaiHotAdapter(mContext, paiEntity,recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 211:// 专家
                InfoFlowMasterEntity masterEntity = parseEntity(moduleItem.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    moduleItems.add(new PictureSlipAdapter3(mContext, masterEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 212:// 话题
                InfoFlowTopicRecommendEntity topicEntity = parseEntity(moduleItem.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004,5);
                    moduleItems.add(new InfoFlowTopicRecommendAdapter(mContext, topicEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(moduleItem.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    moduleItems.add(new InfoFlowPictureSlipAdapter2(mContext, pictureSlipEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;

            case 216:// 任务
                InfoFlowTasksEntity tasksEntity = parseEntity(moduleItem.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    moduleItems.add(new InfoFlowTasksAdapter(mContext, tasksEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;

            case 203:// 图片组合
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(moduleItem.getData(), InfoFlowPictureMixEntity.class);
                // A picture mix is shown only with at least 3 items; with fewer, neither the
                // adapter nor its divider is added.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    moduleItems.add(new InfoFlowPictureMixAdapter(mContext, pictureMixEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(moduleItem.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1000,20);
                    moduleItems.add(new IconEntranceAdapter2(mContext, iconEntranceEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;

            case 205://文字
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(moduleItem.getData(), InfoFlowTxtEntranceEntity.class);
                // Same rule as the picture mix: fewer than 3 text items drop the module and its
                // divider.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    moduleItems.add(new InfoFlowTxtEntranceAdapter(mContext, txtEntranceEntity));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;

            case 214:  // 板块
                InfoFlowSectionRecommendEntity sectionEntity = parseEntity(moduleItem.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005,7);
                    moduleItems.add(new InfoFlowSectionRecommendAdapter2(mContext, sectionEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 215:  // 商品
                InfoFlowGoodsEntity goodsEntity = parseEntity(moduleItem.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    moduleItems.add(new PictureSlipAdapter2(mContext, goodsEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = parseEntity(moduleItem.getData(), InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    moduleItems.add(new PictureSlipAdapter(mContext, infoFlowCardEntity, recycledViewPool));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            case 206:// 滚动公告
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = parseEntity(moduleItem.getData(), InfoFlowRollNoticeEntity.class);
                if (infoFlowRollNoticeEntity != null) {
                    moduleItems.add(new InfoFlowRollNoticeAdapter(mContext, infoFlowRollNoticeEntity));
                    // This type always gets a type-1 divider, and then the divider from its line
                    // value as well.
                    moduleItems.add(new DividerAdapter(mContext, 1));
                    addDividerItem(moduleItems, moduleItem.getLine());
                }
                break;
            // Expands in place into a header, a type-1 divider, each child module through this
            // same method, a footer and a type-3 divider, so children keep their own dividers
            // inside the block.
            case 115:// 专题

                InfoFlowSpecialEntity infoFlowSpecialEntity = parseEntity(moduleItem.getData(), InfoFlowSpecialEntity.class);
                if (infoFlowSpecialEntity != null) {
                    moduleItems.add(new InfoFlowSpecialHeaderItem(mContext, infoFlowSpecialEntity));
                    moduleItems.add(new DividerAdapter(mContext, 1));
                    for (ModuleItemEntity childModuleItem : infoFlowSpecialEntity.getItems()) {
                        addModuleItem(moduleItems, childModuleItem);
                    }
                    moduleItems.add(new InfoFlowSpecialFootAdapter(mContext, infoFlowSpecialEntity));
                    moduleItems.add(new DividerAdapter(mContext, 3));
                }
                break;

            default:
                break;

        }


    }

    /**
     * Converts the module's raw data into clazz by writing the fastjson object back to a JSON
     * string and parsing that string. Null data gives null, and data that is not a JSONObject
     * gives null through the caught cast; other exceptions from parsing are not caught here.
     */
    private <T> T parseEntity(Object data, Class clazz) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) data;
            String string = jsonObject.toJSONString();
            return (T) JSON.parseObject(string, clazz);

        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Line values 1 to 3 add a divider of that same type; any other value adds none.
     */
    private void addDividerItem(List<DelegateAdapter.Adapter> moduleItems, int lineType) {
        switch (lineType) {
            case 1:
                moduleItems.add(new DividerAdapter(mContext, 1));
                break;
            case 2:
                moduleItems.add(new DividerAdapter(mContext, 2));
                break;
            case 3:
                moduleItems.add(new DividerAdapter(mContext, 3));
                break;
            default:
                break;
        }
    }

    /**
     * Called when the footer's retry text is tapped.
     */
    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Responsible for binding adapter and views
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView    retryView;
        TextView    noMoreView;
        TextView    loadMoreView;
        ProgressBar progressBar;
        LinearLayout containerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            containerView = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * The selector is captured by TabAdapter at creation, so changing it later does not reach a
     * tab bar that is already built.
     */
    public void setTabSelector(ForumTabCallback tabSelector){
       this.tabSelector = tabSelector;
    }

}
