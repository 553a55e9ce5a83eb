/*
 * Shows one hot-Pai block as a single row of a vlayout linear section. The block is an optional
 * tappable header above a horizontal inner RecyclerView of items. The outer adapter owns one
 * InfoFlowGridAdapter, created in the constructor. Each bind finds the holder's views, sets the
 * header's visibility and title from show_title, and rebuilds the inner list. The rebuild attaches
 * the shared recycled view pool, a new horizontal layout manager and that grid adapter, then hands
 * it the entity's items.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.adapter.InfoFlowGridAdapter;
import com.pelmevex.app76899.activity.infoflow3.BannerViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowPaiHotAdapter extends BaseDelegateAdapter<InfoFlowPaiHotEntity, BannerViewHolder> {

    private Context context;
    private InfoFlowPaiHotEntity entity;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * One inner adapter per outer adapter, not per holder. Every bind reattaches it and replaces
     * its items, so any holder bound to this entity shows the same inner adapter.
     */
    private InfoFlowGridAdapter itemsAdapter;

    public InfoFlowPaiHotAdapter(Context context, InfoFlowPaiHotEntity entity,
            RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        itemsAdapter = new InfoFlowGridAdapter(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_info_flow_pai_hot, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public InfoFlowPaiHotEntity getItem() {
        return entity;
    }

    @Override
    public void bindItem(BannerViewHolder holder, int position,int index) {
        final ConstraintLayout container = holder.findView(R.id.top);
        TextView titleView = holder.findView(R.id.tv_title);
        RecyclerView itemsView = holder.findView(R.id.recyclerView);

        // Only a show_title of exactly 1 shows the header. Any other value hides it.
        if (entity.getShow_title() == 1) {
            container.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle());
        } else {
            container.setVisibility(View.GONE);
        }

        // The listener is set whatever the visibility. A GONE header cannot be tapped, so it only
        // matters when the header is shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ResourceUtil.jumpToDirect(context, entity.getDirect(), false);
            }
        });

        // The pool comes from the caller. Inner RecyclerViews given the same pool can reuse each
        // other's item views.
        itemsView.setRecycledViewPool(recycledViewPool);
        // A fresh layout manager on every bind: horizontal and not reversed.
        itemsView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL,
                false));
        itemsView.setAdapter(itemsAdapter);
        // Items are set after the adapter is attached, so the inner list shows this entity's
        // items.
        itemsAdapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        // One row per adapter.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 213;
    }
}
