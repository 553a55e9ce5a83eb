/*
 * Shows one pinned-top row for an InfoFlowListEntity, binding its tag text and title. Tapping the
 * row opens the entity's target with its login requirement and asks for the row to be rebound.
 * When the entity has a non-zero advert id, the tap also records a click statistic.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowListTopAdapter extends DelegateAdapter.Adapter {

    private Context context;

    private InfoFlowListEntity entity;

    public InfoFlowListTopAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a new LinearLayoutHelper on every call rather than a cached one.
        return new LinearLayoutHelper();
    }

    static class ListTopViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView tagText;

        public ListTopViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_top_title);
            tagText = (TextView) v.findViewById(R.id.img_ding);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public ListTopViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_forumlist_top_detail, parent, false);
        return new ListTopViewHolder(v);
    }


    public void bindItemHolder(final ListTopViewHolder holder, final int position) {
        // The tag view is looked up by id and cast to TextView, so the layout's img_ding view must
        // be a TextView.
        holder.tagText.setText(entity.getDesc_tag_text());
        holder.titleText.setText(entity.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ResourceUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                // position is the value captured at bind time, so this rebinds the row that was at
                // that position when it was bound.
                notifyItemChanged(position);

                // 统计
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.recordClick(context, 0, "8_2", String.valueOf(entity.getId()));
                }
            }
        });
    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ListTopViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 110;
    }
}
