/*
 * Wraps one InfoFlowTxtEntranceEntity as a single-row vlayout section, with a new
 * LinearLayoutHelper on each request. All view work is left to TxtEntranceHolder.bind, which
 * receives the context, the entity and this adapter.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow3.TxtEntranceHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends BaseDelegateAdapter {

    private Context context;

    private InfoFlowTxtEntranceEntity entity;


    public InfoFlowTxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast holds because createHolder builds only TxtEntranceHolder instances.
        bindHolder((TxtEntranceHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TxtEntranceHolder createHolder(ViewGroup parent, int viewType) {
        return new TxtEntranceHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_info_flow_txt_entrance, parent, false));
    }

    public void bindHolder(final TxtEntranceHolder holder, final int position, int offsetTotal) {
        holder.bind(context, entity, this);
    }

    public InfoFlowTxtEntranceEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // This value is fixed for every position, so a holder of this row is reused only for rows
        // that report the same type.
        return 205;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
