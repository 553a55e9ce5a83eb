/*
 * Renders one InfoFlowCardEntity as a single row: an optional header with a title and an arrow,
 * above a horizontally scrolling RecyclerView of the card's items. Each PictureSlipViewHolder
 * builds its own InfoFlowCardAdapter and attaches the RecycledViewPool passed in at construction.
 * bindItem forwards to bindCard, which sets up the header from the card fields and hands
 * card.getItems() to the inner adapter on every bind.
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

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class PictureSlipAdapter extends BaseDelegateAdapter {

    /**
     * Supplied by the caller and attached to each holder's inner list, so the holders' inner lists
     * draw recycled item views from one pool.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, but the constructor sets it to 1, so getItemCount reports one row.
     */
    private int count = 0;
    private InfoFlowCardEntity card;
    private LayoutHelper layoutHelper;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }


    public PictureSlipAdapter(Context context, final InfoFlowCardEntity card, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        count = 1;
        this.card = card;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    public PictureSlipViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    static class PictureSlipViewHolder extends RecyclerView.ViewHolder {

        ImageView arrow;
        TextView title;
        RecyclerView list;
        ConstraintLayout header;
        InfoFlowCardAdapter adapter;

        public PictureSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            header = itemView.findViewById(R.id.top);
            list = itemView.findViewById(R.id.recyclerView);
            title = itemView.findViewById(R.id.tv_title);
            arrow = itemView.findViewById(R.id.iv_right);
            adapter = new InfoFlowCardAdapter(context);
            list.setRecycledViewPool(viewPool);
            // A horizontal, non-reversed layout gives the sideways slip. The holder keeps its
            // adapter, so bindCard can swap items without creating a new adapter.
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public InfoFlowCardEntity getCard() {
        return card;
    }

    public void bindCard(PictureSlipViewHolder holder, int position, final int offset) {
        // The header appears only when show_title equals 1; any other value, such as 0, hides the
        // whole header, including the title and arrow.
        if (card.getShow_title() == 1) {
            holder.header.setVisibility(View.VISIBLE);
            holder.title.setText(card.getTitle());
            // With an empty or null direct, the arrow is hidden and no new listener is set.
            // Otherwise the arrow shows, and a tap on the header calls openDirect with the card's
            // direct and need_login values.
            if (TextUtils.isEmpty(card.getDirect())) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResourceUtil.openDirect(context, card.getDirect(), card.getNeed_login());
                    }
                });
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // Runs on every bind, so a recycled holder shows this card's items.
        holder.adapter.setItems(card.getItems());
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }


    @Override
    public int getItemCount() {
        return count;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int position1) {
        bindCard((PictureSlipViewHolder) viewHolder, position, position1);
    }


    @Override
    public Object getItem() {
        return getCard();
    }


}
