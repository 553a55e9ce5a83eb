/*
 * Shows one InfoFlowListEntity as a single three-image row inside a vlayout DelegateAdapter
 * section, with a linear layout helper created fresh on each request. Binding hands the context,
 * the entity and a clicked flag to BannerViewHolder.bind. A tap navigates through
 * ResourceUtil.handleDirectWithId, sets the flag and rebinds the row, so the holder is drawn with
 * clicked as true from then on. Taps on entities with a nonzero advert id also send an ad click
 * report.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.infoflow3.BannerViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowListAdapter extends BaseDelegateAdapter {

    private Context context;

    private InfoFlowListEntity entity;

    /**
     * This flag belongs to the whole adapter, not to a row. Once a click sets it, it stays true
     * and is passed to every later bind.
     */
    private boolean clicked = false;

    public InfoFlowListAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
      return  new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast holds because createHolder builds only BannerViewHolder instances.
        bindHolder((BannerViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_info_flow_three_image, parent, false));
    }

    public void bindHolder(final BannerViewHolder holder, final int position, int offsetTotal) {

        // With a null entity, nothing is bound and no click listener is set.
        if (entity != null) {
            holder.bind(context,clicked,entity);

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ResourceUtil.handleDirectWithId(context, entity.getDirect(), entity
                            .getNeed_login(), entity.getId());
                    clicked = true;
                    notifyItemChanged(position);

                    // 广告点击上报，类型取决于所在页面
                    if (0 != entity.getAdvert_id()) {
                        String type = "4_2";
                        // The value depends only on the hosting activity: "8_2" when the context's
                        // class has the same simple name as ForumPlateActivity, otherwise "4_2".
                        if (context != null && context.getClass().getSimpleName()
                                .equals(ForumPlateActivity.class.getSimpleName())) {
                            type = "8_2";
                        }

                        AdStatisticsUtil.report(context, 0, type, String.valueOf(entity.getId()));
                    }
                }
            });
        }
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 113;
    }
}
