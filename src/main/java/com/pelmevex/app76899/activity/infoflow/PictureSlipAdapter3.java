/*
 * Shows a titled horizontal strip of master entity items as one row of a vlayout linear section.
 * The inner list is set up once per holder. The holder constructor builds its own
 * InfoFlowMasterAdapter and attaches the shared recycled view pool and a horizontal
 * LinearLayoutManager. So bindItem only toggles the title bar and gives the current items to that
 * inner adapter. The title bar shows only when show_title is 1. It gets an arrow and a tap action
 * only when the entity's direct target is not empty.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class PictureSlipAdapter3 extends BaseDelegateAdapter<InfoFlowMasterEntity, PictureSlipAdapter3.PictureSlipViewHolder> {

    private Context context;
    /**
     * Made once and returned on every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;
    /**
     * Becomes 1 in the constructor. It is what getItemCount reports.
     */
    private int itemCount = 0;
    private InfoFlowMasterEntity masterEntity;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private LayoutInflater inflater;

    public PictureSlipAdapter3(Context context, InfoFlowMasterEntity masterEntity,
            RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.masterEntity = masterEntity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public PictureSlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and shared pool go to the holder, which needs them to set up its inner list
        // at creation.
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false),
                context, recycledViewPool);
    }

    @Override
    public InfoFlowMasterEntity getItem() {
        return masterEntity;
    }

    @Override
    public void bindItem(final PictureSlipViewHolder holder, int position,int index) {
        if (masterEntity.getShow_title() == 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setText(masterEntity.getTitle());
            // An empty or null direct target hides the arrow and sets no tap action.
            if (!TextUtils.isEmpty(masterEntity.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        ResourceUtil.jumpToDirect(context, masterEntity.getDirect(), masterEntity.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // Runs whether or not the title shows. Because the inner adapter belongs to the holder,
        // rebinding a recycled holder swaps its contents to this entity's items.
        holder.itemAdapter.setItems(masterEntity.getItems());

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }



    @Override public int getItemViewType(int position) {
        // Constant type for every instance of this adapter.
        return 211;
    }




    /**
     * Keeps the title bar views and an inner horizontal list that is fully configured in the
     * constructor, so binding never has to rebuild it.
     */
    static class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView titleView;
        ImageView arrowView;
        RecyclerView itemsView;
        InfoFlowMasterAdapter itemAdapter;

        public PictureSlipViewHolder(View itemView, Context c,
                RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.top);
            itemsView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            // One inner adapter per holder. A reused holder keeps its adapter, and only the items
            // change on bind.
            itemAdapter = new InfoFlowMasterAdapter(c);

            // The shared pool lets the inner lists of different holders reuse each other's item
            // views.
            itemsView.setRecycledViewPool(recycledViewPool);
            itemsView.setLayoutManager(new LinearLayoutManager(c, OrientationHelper.HORIZONTAL,
                    false));
            itemsView.setAdapter(itemAdapter);
        }


        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
