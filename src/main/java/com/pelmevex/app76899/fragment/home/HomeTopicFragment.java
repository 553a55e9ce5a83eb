/*
 * Lists one tag's posts inside a scrollable container, without pull to refresh. The first page
 * arrives either through setTopicData or, when the "load_self" argument is set, through loadPage.
 * setTopicData may run before initData; in that case the list waits in pendingList. showPage
 * renders any page, replacing the list on page 1 and appending afterwards, and always advances
 * page. loadPage sends page together with lastTime from the previous response, so each request
 * continues after the last page.
 */
package com.pelmevex.app76899.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.home.HomeSpecialTopicEntity;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;
import com.pelmevex.app76899.fragment.adapter.InfoFlowAdapter;
import com.pelmevex.app76899.wedgit.scrollablelayoutlib.ScrollableHelper;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * One tag of a special topic: its posts, page by page. The first tag's first page comes from
 * HomeSpecialTopicActivity through setTopicData; the other tags ("load_self") load their own.
 * Later pages start after the last page's time.
 */
public class HomeTopicFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    private ForumPostApi<HomeSpecialTopicEntity> topicApi = new ForumPostApi<>();
    private int specialTopicId;
    private int tagId;
    private int page = 1;
    /**
     * The time from the last page received, set by setTopicData or by a response, and sent with
     * every request.
     */
    private int lastTime;
    /**
     * Set while a request runs, so the scroll listener does not send a second one.
     */
    private boolean loading;
    /**
     * A first page that arrived before the adapter existed; initData shows it and then clears it.
     */
    private List<InfoFlowEntity> pendingList;

    /**
     * type is the kind of list the activity shows; every tag page is drawn the same way.
     */
    public static HomeTopicFragment newInstance(int type, int specialTopicId, int tagId, boolean loadSelf) {
        HomeTopicFragment fragment = new HomeTopicFragment();
        Bundle args = new Bundle();
        args.putInt("sid", specialTopicId);
        args.putInt("tag_id", tagId);
        args.putBoolean("load_self", loadSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_list;
    }

    @Override
    protected void initData() {
        loadingView.dismissLoadingView();
        specialTopicId = getArguments().getInt("sid");
        tagId = getArguments().getInt("tag_id");
        // The shared layout contains a refresh layout, which is switched off because this list has
        // no refresh.
        contentView.findViewById(R.id.swiperefreshlayout).setEnabled(false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new InfoFlowAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // page > 1 means the first page has already been shown, so the scroll listener
                // never sends the first request itself.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && page > 1
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadPage();
                }
            }
        });
        // A list handed in early takes precedence. A fragment with neither that list nor
        // "load_self" stays empty until setTopicData is called.
        if (pendingList != null) {
            showPage(pendingList);
            pendingList = null;
        } else if (getArguments().getBoolean("load_self")) {
            loadPage();
        }
    }

    /**
     * The first page, loaded by the activity; kept until the view exists.
     */
    public void setTopicData(int lastTime, List<InfoFlowEntity> list) {
        this.lastTime = lastTime;
        // adapter is created in initData, so null here means the view is not built yet.
        if (adapter == null) {
            pendingList = list;
        } else {
            showPage(list);
        }
    }

    private void showPage(List<InfoFlowEntity> list) {
        if (page == 1) {
            adapter.setData(list);
        } else {
            adapter.appendData(list);
        }
        adapter.setFooterState(list != null && list.size() > 0 ? InfoFlowAdapter.FOOTER_LOADMORE : InfoFlowAdapter.FOOTER_NOMORE);
        // Advances even for an empty list, so the next request asks for the page after it.
        page++;
    }

    private void loadPage() {
        loading = true;
        adapter.setFooterState(InfoFlowAdapter.FOOTER_LOADING);
        topicApi.fetchSidTagPosts(specialTopicId, tagId, page, lastTime, new HttpCallback<HomeSpecialTopicEntity>() {
            @Override
            public void onAfter() {
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(InfoFlowAdapter.FOOTER_AGAIN);
            }

            @Override
            public void onSuccess(HomeSpecialTopicEntity response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    // lastTime is updated before showing the page, so the next load continues
                    // after this one.
                    lastTime = response.getData().getLast_time();
                    showPage(response.getData().getList());
                } else {
                    // A nonzero ret or missing data gets the same footer as a network error.
                    adapter.setFooterState(InfoFlowAdapter.FOOTER_AGAIN);
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Null until initData has run.
        return recyclerView;
    }
}
