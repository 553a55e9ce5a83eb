/*
 * Shows one horizontally scrolling goods strip with an optional title header. Each holder builds
 * its own GoodsAdapter and horizontal LinearLayoutManager on a nested RecyclerView that uses the
 * pool the caller supplies. Binding sets up the header from the InfoFlowGoodsEntity and then
 * pushes the entity's items into the nested adapter.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 滑动导购
 */
public class PictureSlipAdapter2 extends BaseDelegateAdapter {

    private LayoutHelper layoutHelper;

    private int itemCount = 0;
    private Context context;
    private InfoFlowGoodsEntity entity;

    private LayoutInflater inflater;
    /**
     * Shared pool passed into every holder, so the nested lists of several strips can reuse item
     * views from one pool.
     */
    private RecyclerView.RecycledViewPool viewPool;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindSlip((PictureSlipViewHolder) holder, position, offset);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureSlipAdapter2(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        // Fixed at one: the whole strip is a single row of the outer list.
        itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type for every position, so bindItem's cast to PictureSlipViewHolder holds.
        return 215;
    }

    public PictureSlipViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new PictureSlipViewHolder(view, context, viewPool);
    }

    public InfoFlowGoodsEntity getEntity() {
        return entity;
    }

    public void bindSlip(PictureSlipViewHolder holder, int position, int subposition) {
        // Only a value of exactly 1 shows the header; any other value removes it with GONE, but
        // the goods below are still bound.
        if (entity.getShow_title() == 1) {
            holder.root.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            // The more arrow and the header tap are set only when a jump target exists; the tap
            // passes that target and the need_login value to ResourceUtil.jumpTo. An empty target
            // hides the arrow and sets no listener.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResourceUtil.jumpTo(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
            }
        } else {
            holder.root.setVisibility(View.GONE);
        }
        // Runs in every case, so hiding the header never hides the goods list.
        holder.itemAdapter.setItems(entity.getItems());
    }

    static class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView titleText;
        ImageView moreIcon;
        RecyclerView recyclerView;
        /**
         * One nested adapter per holder, created in the constructor and refilled on each bind, so
         * binding never builds new adapters or layout managers.
         */
        GoodsAdapter itemAdapter;

        public PictureSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            itemAdapter = new GoodsAdapter(context);
            // Points the nested list at the caller's shared pool before it is given a layout
            // manager and adapter.
            recyclerView.setRecycledViewPool(viewPool);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);//创建布局管理
            recyclerView.setAdapter(itemAdapter);//设置Adapter
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override
    public int getItemCount() {
        // Always 1, as set in the constructor.
        return itemCount;
    }

}
