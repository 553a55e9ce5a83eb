/*
 * Builds a post detail page from vlayout sub-adapters held in items, plus one extra footer row at
 * the end that this class handles itself. addModuleData turns server modules into sub-adapters
 * (ads, the detail body, replies), each optionally followed by a divider. Every change to items
 * reaches the base class only through setAdapters followed by notifyDataSetChanged. replyIds
 * records the reply ids already added, so later pages skip duplicates, and replyIndex remembers
 * where replies begin. Footer taps are forwarded as empty messages to the handler given at
 * construction.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.PaiDetailFeedAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.activity.infoflow.GdtBannerAdapter;
import com.pelmevex.app76899.entity.GdtAdEntity;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyResultEntity;

import java.util.ArrayList;
import java.util.List;

public class PaiDetailDelegateAdapter extends DelegateAdapter {

    /**
     * Ordered sub-adapter list. The base class sees it only after setAdapters, so edits made
     * without refreshItems are not shown; getItems hands out this same list.
     */
    private List<DelegateAdapter.Adapter> items = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Value 0 doubles as unset, so the index is taken from any reply module that arrives while it
     * is still 0.
     */
    private int replyIndex;
    /**
     * Id of the last parsed detail body, passed to each reply adapter; replies parsed before any
     * body get 0.
     */
    private int detailId;
    private PaiDetailFeedAdapter detailAdapter;
    private Handler handler;
    private GdtAdAdapter.AdClosedListener adClosedListener;
    private List<String> replyIds = new ArrayList<>();
    /**
     * Footer mode read on bind: 1 loading, 2 no more, 3 retry, 4 load all, 5 empty. The initial
     * 1107 matches no case, so the footer keeps its layout defaults until a state is set.
     */
    private int footerState = 1107;
    public PaiDetailDelegateAdapter(Context context, FragmentManager fragmentManager, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutHelper, boolean showHead, final Handler handler) {
        super(layoutHelper, showHead);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.fragmentManager = fragmentManager;
        this.handler = handler;
        // On an ad close, the divider after the ad (position + 1) is removed first when
        // dividerStyle > 0, then the ad itself, so the lower index stays valid; e.g. ad at 4 and
        // divider at 5 remove 5, then 4.
        this.adClosedListener = new GdtAdAdapter.AdClosedListener() {
            @Override
            public void notifyAdClosed(int position, int dividerStyle) {
                if (dividerStyle > 0) {
                    items.remove(position+1);
                }
                items.remove(position);
                refreshItems();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, type 9999, which relies on getItemCount adding
        // one beyond the sub-adapters.
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            // Explicit FrameLayout params replace the inflated ones so the footer spans the full
            // width and wraps its height.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(params);
            return new FooterViewHolder(inflate);
        } else {
            return super.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Footer binding goes through this three-argument overload; every other row falls through
        // to the two-argument super bind, so payloads are not passed on.
        if (holder instanceof  FooterViewHolder){
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Each case shows exactly one of the five footer parts and hides the other four, so a
            // recycled footer is fully reset by a state change.
            footerViewHolder.llFooter.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                case 1:
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlEmpty.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlEmpty.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlEmpty.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.VISIBLE);
                    footerViewHolder.rlEmpty.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                         // Load-all tap sends message 17 to the handler.
                         handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case 5:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlEmpty.setVisibility(View.VISIBLE);
                    footerViewHolder.iconEmpty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the empty-state icon sends message 2052.
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
                default:
                    break;
            }
        //出错重试
        footerViewHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends message 1. The listener is attached on every bind whatever the
                // state, but the text is visible only in state 3.
                handler.sendEmptyMessage(1);
            }
        });
        }else {
            super.onBindViewHolder(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; with no sub-adapters, the footer alone is position 0.
        return super.getItemCount()+1;
    }
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoMore;
        TextView tvAgain;
        TextView tvLoadAll;
        ProgressBar proFooter;
        LinearLayout llFooter;
        RelativeLayout rlEmpty;
        ImageView iconEmpty;
        public FooterViewHolder(View itemView) {
            super(itemView);
            tvNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            // The no-more text is fixed to reply wording when the holder is created.
            tvNoMore.setText("没有更多回复");
            tvAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvLoadAll = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            rlEmpty = (RelativeLayout)itemView.findViewById(R.id.rl_pai_reply_empty);
            iconEmpty = (ImageView)itemView.findViewById(R.id.icon_pai_reply_empty);
        }
    }
    /**
     * Stores the mode for the next footer bind and notifies the last sub-adapter in items; with
     * items empty, only the field changes.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        if (items.size() > 0)
        items.get(items.size() - 1).notifyDataSetChanged();
    }

    /**
     * Items are added in order: at most one top banner, then feed modules, then foot modules. Then
     * setAdapters(items) runs and everything is refreshed.
     */
    public void addModuleData(ModuleDataEntity.DataEntity data){
        // Any of the three sections may be null or empty, and is then skipped.
        List<ModuleItemEntity> topArray = data.getTop();
        List<ModuleItemEntity> feedArray = data.getFeed();
        List<ModuleItemEntity> footArray = data.getFoot();

        if (topArray != null && topArray.size()>0){
            // Only the first top module of type 500 or 501 yields a banner, and that banner
            // receives the whole top list rather than the single module; the loop stops after it.
            for (int i = 0; i < topArray.size(); i++) {
                //顶部轮播图，GDT展示
                if (topArray.get(i).getType() == 500){
                    items.add(new GdtBannerAdapter(context,topArray,"5_3"));
                    addHeaderDelegate(items,topArray.get(i).getLine());
                    break;
                }else if (topArray.get(i).getType() == 501){
                    items.add(new GdtBannerAdapter(context,topArray,"5_3"));
                    addHeaderDelegate(items,topArray.get(i).getLine());
                    break;
                }
            }
        }

        // Feed and then foot modules go through the same addModuleItem switch, so items follow the
        // response order.
        if (feedArray != null && feedArray.size()>0){
            for (int i = 0; i < feedArray.size(); i++) {
                addModuleItem(feedArray.get(i));
            }
        }
        if (footArray != null && footArray.size()>0){
            for (int i = 0; i < footArray.size(); i++) {
                addModuleItem(footArray.get(i));
            }
        }

        // Items accumulate across calls; only clearItems empties them.
        setAdapters(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        // Also forgets reply ids, so later replies are no longer filtered against earlier ones;
        // replyIndex and detailId keep their values.
        items.clear();
        replyIds.clear();
        setAdapters(items);
        notifyDataSetChanged();
    }
    /**
     * Appends one reply at the end with its divider. Unlike addModuleItem it does not check
     * replyIds for duplicates, and it still refreshes when the data is null.
     */
    public void addReply(PaiReplyResultEntity entity) {
        PaiReplyEntity item = entity.getData();
        if (item != null) {
            replyIds.add(String.valueOf(item.getId()));
            // Raises the shared pool's limit for view type 1019 to 10 held views before another
            // reply adapter is added.
            recycledViewPool.setMaxRecycledViews(1019,10);
            items.add(new PaiReplyAdapter(context, fragmentManager, item, 1, detailId));
            addHeaderDelegate(items,entity.getLine());
        }
        setAdapters(items);
        notifyDataSetChanged();
    }
    public void refreshItems(){
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * A null adapter skips the removal but still refreshes.
     */
    public void removeItem(DelegateAdapter.Adapter adapter){
        if (adapter != null){
            items.remove(adapter);
        }
        refreshItems();
    }

    /**
     * Drops both the adapter and its id, so a later load may add the same reply again.
     */
    public void removeReply(DelegateAdapter.Adapter adapter,int replyId){
        removeItem(adapter);
        if (replyIds.contains(String.valueOf(replyId))) {
            replyIds.remove(String.valueOf(replyId));
        }
    }

    public List<String> getReplyIds(){
        return replyIds;
    }
    /**
     * Dispatches on module type. Unknown types add nothing, and a module whose data fails to parse
     * adds nothing either, not even its divider.
     */
    private void addModuleItem(ModuleItemEntity module) {

        switch (module.getType()) {

            // In the feed, 500 is an ad feed item, while at the top 500 means a banner, so the
            // meaning of a type depends on its section.
            case 500:
                QfAdEntity adEntity = parseEntity(module.getData(), QfAdEntity.class);
                if (adEntity != null) {
                    items.add(new QfAdFeedDelegate(context, adEntity));
                    addHeaderDelegate(items, module.getLine());
                }
                break;
            case 502:
                QfAdEntity adEntity1 = parseEntity(module.getData(), QfAdEntity.class);
                if (adEntity1 != null) {
                    items.add(new QfAdBannerDelegate(context, adEntity1));
                    addHeaderDelegate(items, module.getLine());
                }
                break;
            // The detail body is kept in detailAdapter for getDetailText and updateDetail, and its
            // id goes to later replies; if two arrive, the later one replaces the reference but
            // both stay in items.
            case 125:
                PaiNewDetailEntity infoTextEntity = parseEntity(module.getData(), PaiNewDetailEntity.class);
                if (infoTextEntity != null) {
                    detailId = infoTextEntity.getId();
                    detailAdapter = new PaiDetailFeedAdapter(context, fragmentManager, infoTextEntity);
                    items.add(detailAdapter);
                    addHeaderDelegate(items, module.getLine());
                }
                break;
            case 501:
                GdtAdEntity gdtNative = parseEntity(module.getData(), GdtAdEntity.class);
                if (gdtNative != null) {
                    // The native ad receives its line style and the close listener so it can
                    // remove itself and its divider.
                    items.add(new GdtAdAdapter(context, gdtNative, "5_5", module.getLine(), adClosedListener));
                    addHeaderDelegate(items, module.getLine());
                }
                break;
            case 123:
                // Example: with 3 entries in items when the first reply arrives, replyIndex
                // becomes 3, the index that reply will take.
                if (replyIndex == 0) {
                    replyIndex = items.size();
                }
                PaiReplyEntity replyEntity = parseEntity(module.getData(), PaiReplyEntity.class);
                if (replyEntity != null) {
                    // A repeated reply id returns early, skipping both the reply and its divider.
                    if (replyIds.contains(String.valueOf(replyEntity.getId()))) {
                        return;
                    }
                    replyIds.add(String.valueOf(replyEntity.getId()));
                    recycledViewPool.setMaxRecycledViews(1019,10);
                    items.add(new PaiReplyAdapter(context, fragmentManager, replyEntity, 1, detailId));
                    addHeaderDelegate(items, module.getLine());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Accepts only fastjson JSONObject data, which is serialised back to a string and parsed as
     * clazz; null or any other type yields null, and parse errors other than ClassCastException
     * are not caught here.
     */
    public <T> T parseEntity(Object object, Class clazz) {
        if (object == null) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) object;
            String objectStr = jsonObject.toJSONString();
            return (T) JSON.parseObject(objectStr, clazz);
        } catch (ClassCastException exception) {
            return null;
        }
    }


    /**
     * Values 1 to 3 add a divider of that style; any other value, e.g. 0, adds none.
     */
    private void addHeaderDelegate(List<DelegateAdapter.Adapter> items, int index) {
        switch (index) {
            case 1:
                items.add(new DividerAdapter(context, 1));
                break;
            case 2:
                items.add(new DividerAdapter(context, 2));
                break;
            case 3:
                items.add(new DividerAdapter(context, 3));
                break;
        }
    }


    /**
     * Null until a detail module has been parsed.
     */
    public String getDetailText() {

        if (detailAdapter != null) {
            return detailAdapter.getDetailText();
        }
        return null;

    }

    /**
     * Does nothing before a detail body exists; otherwise swaps its entity and redraws only that
     * sub-adapter.
     */
    public void updateDetail(PaiNewDetailEntity entity) {
        if (detailAdapter != null) {
            detailAdapter.setDetailEntity(entity);
            detailAdapter.notifyDataSetChanged();
        }
    }

    public int getReplyIndex() {
        return replyIndex;
    }

    /**
     * Returns the live list; changes made through it show only after refreshItems.
     */
    public List<DelegateAdapter.Adapter> getItems() {
        return items;
    }
}
