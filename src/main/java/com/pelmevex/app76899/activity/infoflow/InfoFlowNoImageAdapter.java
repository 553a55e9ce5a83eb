/*
 * Shows one info-flow list entry as a single row in a vlayout linear section, using the no-image
 * row layout and the shared BannerViewHolder. The entity is fixed at construction. bindItem hands
 * it to the holder together with the adapter's clicked flag. A tap opens the entry's target, sets
 * the flag and asks for a rebind, so the holder redraws with the clicked state. When the entry has
 * a nonzero advert id, the tap is also sent to ad statistics with a page reference chosen by the
 * type of the context.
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

public class InfoFlowNoImageAdapter extends BaseDelegateAdapter<InfoFlowListEntity, BannerViewHolder> {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Lives on the adapter rather than the holder, so it survives rebinding and recycling. It
     * starts false and is only ever set to true, on the first tap.
     */
    private boolean clicked = false;

    public InfoFlowNoImageAdapter(Context context, InfoFlowListEntity entity) {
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
                .inflate(R.layout.item_info_flow_no_image, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void bindItem(final BannerViewHolder holder, final int position,int index) {
        // Passes the current flag so a rebind after a tap draws the clicked look.
        holder.bind(context, clicked, entity);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.jumpToDirectWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                clicked = true;
                // Makes the row bind again, and that bind reads the flag that was just set.
                notifyItemChanged(position);
                if (entity.getAdvert_id() != 0) {
                    String pageRef;
                    // Compares simple class names, so any context whose class is simply named
                    // ForumPlateActivity takes the first reference. A null context takes the
                    // second one.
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
        // Always one row, because the adapter wraps exactly one entity.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant, so every instance of this adapter reports the same view type.
        return 111;
    }

}
