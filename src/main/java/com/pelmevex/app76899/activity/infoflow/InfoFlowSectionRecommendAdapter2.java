/*
 * Wraps a horizontal strip of recommended sections in one vlayout row, reusing the picture-slip
 * layout. Each holder builds its own InfoFlowSectionRecommendAdapter and horizontal
 * LinearLayoutManager once and attaches the RecycledViewPool passed to the constructor. Every bind
 * pushes the entity's items into that inner adapter. An optional header shows the title and, when
 * a target exists, an arrow plus a click that opens it.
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowSectionRecommendAdapter2 extends BaseDelegateAdapter {
    private Context context;

    private InfoFlowSectionRecommendEntity entity;

    private LayoutHelper layoutHelper;

    private int itemCount = 0;

    private LayoutInflater inflater;

    /**
     * Supplied by the caller and attached to every nested list this adapter creates, so those
     * lists share recycled item views with any others given the same pool.
     */
    private RecyclerView.RecycledViewPool recycledPool;


    public InfoFlowSectionRecommendAdapter2(Context context,
                                       InfoFlowSectionRecommendEntity entity,
                                       RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        // itemCount starts at 0 and becomes 1 here; getItemCount reports it.
        this.itemCount = 1;
        this.entity = entity;
        this.recycledPool = recycledViewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    static class SectionRecommendViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        RecyclerView itemList;
        TextView titleText;
        ImageView rightIcon;

        InfoFlowSectionRecommendAdapter itemAdapter;

        /**
         * Setting up the nested list here means binds never recreate the adapter or layout
         * manager; they only replace its items.
         */
        public SectionRecommendViewHolder(View v, Context context,
                                     RecyclerView.RecycledViewPool recycledPool) {
            super(v);
            topLayout = (ConstraintLayout) v.findViewById(R.id.top);
            itemList = (RecyclerView) v.findViewById(R.id.recyclerView);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            rightIcon = (ImageView) v.findViewById(R.id.iv_right);

            itemAdapter = new InfoFlowSectionRecommendAdapter(context);
            itemList.setRecycledViewPool(recycledPool);
            itemList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            itemList.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public SectionRecommendViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SectionRecommendViewHolder(inflater.inflate(R.layout.item_picture_slip, parent,
                false), context, recycledPool);

    }

    public InfoFlowSectionRecommendEntity getEntity() {
        return entity;
    }


    public void bindItemHolder(final SectionRecommendViewHolder holder, final int position, int offsetTotal) {
        // The header is shown only when show_title is exactly 1; any other value hides it.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            // With an empty or null target, the arrow is hidden and the listener is cleared, so a
            // recycled holder does not keep an earlier header's click.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header target always opens with false for the login argument,
                        // whatever the entity holds.
                        ResourceUtil.openDirect(context, entity.getDirect(),
                                false);
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }

        // Replaces the inner adapter's items on each bind, with no separate flag.
        holder.itemAdapter.setItems(entity.getItems());
    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemHolder((SectionRecommendViewHolder)holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row from this adapter reports the same fixed view type.
        return 214;
    }
}
