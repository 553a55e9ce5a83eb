/*
 * Shows one info-flow list entry with a single image as one row in a vlayout linear section,
 * through the shared BannerViewHolder. The entity is fixed at construction. bindItem passes the
 * holder the entity and the adapter's clicked flag. A tap opens the entry's target and sets the
 * flag. Unlike a full rebind, the tap then pushes the new state straight into the holder with
 * updateClicked. An entry with a nonzero advert id also reports the tap to ad statistics, with a
 * page reference picked by the context's class.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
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

public class InfoFlowOneImageAdapter extends BaseDelegateAdapter<InfoFlowListEntity, BannerViewHolder> {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Kept on the adapter so later binds still see it. It goes from false to true on the first tap
     * and is never reset.
     */
    private boolean clicked = false;

    public InfoFlowOneImageAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_info_flow_one_image, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void bindItem(final BannerViewHolder holder, int position, int index) {
        holder.bindOneImage(context, clicked, entity);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.jumpToDirectWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                clicked = true;
                // Updates the bound holder in place instead of asking for a rebind, so only the
                // clicked look changes.
                holder.updateClicked(context, clicked);
                if (entity.getAdvert_id() != 0) {
                    String pageRef;
                    // Matches on simple class name only. A null context falls to the other
                    // reference.
                    if (context != null && context.getClass().getSimpleName().equals(
                            ForumPlateActivity.class.getSimpleName())) {
                        pageRef = "8_2";
                    } else {
                        pageRef = "4_2";
                    }
                    AdStatisticsUtil.report(context, 0, pageRef, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public InfoFlowListEntity getItem() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Exactly one row per adapter.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 112;
    }

}
