/*
 * Renders one icon-entrance row from an InfoFlowIconEntranceEntity. Creation inflates the layout
 * into an IconEntranceHolder, and binding hands everything over to that holder's bind, passing the
 * context, the entity and a RecycledViewPool supplied by the caller.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow3.IconEntranceHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * 图标入口
 */
public class IconEntranceAdapter2 extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowIconEntranceEntity entity;

    /**
     * Supplied by the caller and passed unchanged to every bind, so rows built by different
     * adapters can draw on the same pool.
     */
    private RecyclerView.RecycledViewPool viewPool;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        // The cast holds because createHolder always returns IconEntranceHolder for this adapter's
        // single view type.
        bindIcons((IconEntranceHolder) holder, position, offset);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IconEntranceAdapter2(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.entity = entity;
        this.viewPool = viewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Unlike the other adapters here, this builds a new LinearLayoutHelper on each call
        // instead of returning a cached one.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 201;
    }

    public IconEntranceHolder createHolder(ViewGroup parent, int viewType) {
        // Gets a LayoutInflater from the stored context on each creation instead of keeping one in
        // a field.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance, parent, false);
        IconEntranceHolder holder = new IconEntranceHolder(view);
        return holder;
    }

    public InfoFlowIconEntranceEntity getEntity() {
        return entity;
    }

    public void bindIcons(IconEntranceHolder holder, int position, int subposition) {
        holder.bind(context, entity, viewPool);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the entity holds.
        return 1;
    }
}
