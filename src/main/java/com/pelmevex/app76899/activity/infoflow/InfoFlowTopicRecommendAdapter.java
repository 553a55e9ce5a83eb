/*
 * Shows a topic recommendation block as one row. The row has an optional header and a horizontally
 * scrolling nested RecyclerView whose TopicRecommendAdapter receives the entity's items on every
 * bind. The nested list shares the RecycledViewPool passed in by the outer adapter. The header
 * logic follows the task block, except that its tap always passes false as the login requirement.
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowTopicRecommendAdapter extends BaseDelegateAdapter {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and returned by getItemCount as the only row.
     */
    private int count = 0;

    private InfoFlowTopicRecommendEntity entity;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool pool;

    public InfoFlowTopicRecommendAdapter(Context context, InfoFlowTopicRecommendEntity entity,
            RecyclerView.RecycledViewPool pool) {
        this.context = context;
        // Created once and returned from onCreateLayoutHelper() on every call.
        this.layoutHelper=new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.entity = entity;
        this.pool = pool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        return layoutHelper;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,
            int offsetTotal) {
        // The cast holds because createHolder builds only TopicRecommendViewHolder instances.
        bindHolder((TopicRecommendViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicRecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TopicRecommendViewHolder(inflater.inflate(R.layout.item_picture_slip,
                parent, false), context, pool);
    }

    public InfoFlowTopicRecommendEntity getEntity() {
        return entity;
    }

    public void bindHolder(final TopicRecommendViewHolder holder, int position, int offsetTotal) {

        // There is no null check here, so entity must be non-null when a row is bound. A
        // show_title other than 1 hides the whole header.
        if (entity.getShow_title() == 1) {

            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());

            // The arrow and the header tap exist only when direct is non-empty.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrowIcon.setVisibility(View.VISIBLE);


                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResourceUtil.handleDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }

        } else {
            holder.topLayout.setVisibility(View.GONE);
        }

        // The second argument is true exactly when show_layer is 0. The item list is handed to the
        // nested adapter on every bind.
        holder.itemAdapter.setData(entity.getItems(), entity.getShow_layer() == 0);

    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 212;
    }

    static class TopicRecommendViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        RecyclerView recyclerView;
        TopicRecommendAdapter itemAdapter;
        TextView titleView;
        ImageView arrowIcon;

        /**
         * The nested adapter and the horizontal layout manager are created once per holder, so
         * binding only has to pass new data.
         */
        public TopicRecommendViewHolder(View itemView, Context context,
                RecyclerView.RecycledViewPool pool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_right);

            itemAdapter = new TopicRecommendAdapter(context);
            recyclerView.setRecycledViewPool(pool);

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                    .HORIZONTAL, false));
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
