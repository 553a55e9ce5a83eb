/*
 * Shows one feed row with an optional title over a vertical list of entrance items from an
 * InfoFlowUserSettingEntity. The holder builds its nested RecyclerView and EntranceAdapter once,
 * in its constructor, using the outer context and shared viewPool. Each bind then only toggles the
 * title and hands the entity's items to that existing EntranceAdapter.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.adapter.EntranceAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;

public class UserEntranceAdapter extends DelegateAdapter.Adapter{

    private Context context;

    private LayoutHelper layoutHelper;

    /**
     * Given to the nested list of every holder this adapter creates, so entrance item views can be
     * shared with other lists using the same pool.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private int itemCount;
    private InfoFlowUserSettingEntity entity;

    private LayoutInflater inflater;

    public UserEntranceAdapter(Context context, InfoFlowUserSettingEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.viewPool = viewPool;
        this.itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceHolder(parent, viewType);
    }

    public UserEntranceViewHolder createEntranceHolder(ViewGroup parent, int viewType) {
        return new UserEntranceViewHolder(inflater.inflate(R.layout.item_info_flow_user_entrance,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindEntranceHolder((UserEntranceViewHolder) holder, position);
    }

    public void bindEntranceHolder(UserEntranceViewHolder holder, int position) {
        // The title bar shows only when show_title is exactly 1.
        if (entity.getShow_title() == 1) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        // The holder's existing adapter receives the items; no new adapter or list is created per
        // bind.
        holder.adapter.setData(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type for this adapter's single row.
        return 208;
    }

    /**
     * Non-static, because the constructor reads the outer adapter's context and viewPool.
     */
    class UserEntranceViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout titleLayout;
        TextView titleText;

        CustomRecyclerView recyclerView;
        EntranceAdapter adapter;

        public UserEntranceViewHolder(View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.top);
            titleText = itemView.findViewById(R.id.tv_title);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            // 设置复用池
            recyclerView.setRecycledViewPool(viewPool);
            // 设置布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new EntranceAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }

}
