/*
 * Shows one banner row from an InfoFlowListEntity inside a vlayout list. The framework calls
 * onCreateViewHolder and bindItem, which forward to createHolder and bindBanner, and bindBanner
 * passes the entity and the clicked flag to BannerViewHolder.bindData. A tap opens the entity's
 * direct target, sets clicked to true and rebinds the row so the holder can redraw with the new
 * flag. When the entity carries a non-zero advert id, the tap also reports an ad event.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.infoflow3.BannerViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;

public class BannerAdapter extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Starts false and is set once the banner is tapped; nothing resets it, so every later bind of
     * this adapter passes true.
     */
    private boolean clicked = false;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper s = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return s;
    }


    @Override
    public Object getItem() {
        return this.getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHolder(viewGroup, position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int position1) {
        this.bindBanner((BannerViewHolder)viewHolder, position, position1);
    }


    public BannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * position is the adapter position handed in by bindItem; the listener captures it and uses it
     * to refresh only this row.
     */
    public void bindBanner(BannerViewHolder holder, final int position, final int offset) {
        holder.bindData(context, clicked, entity);
        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Rebinding runs bindBanner again, so bindData sees clicked as true and a fresh
                // listener replaces this one.
                notifyItemChanged(position);
                if (entity.getAdvert_id() != 0) {
                    // the ad position code differs when the banner is shown inside ForumPlateActivity
                    String position="4_2";

                    if (MyApplication.getInstance().getCurrentActivity() != null && MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity) {
                        position = "8_3";
                    }
                    AdStatisticsUtil.reportAd(context, 0, position, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for every position, so one BannerViewHolder layout serves the
        // row.
        return 114;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    public InfoFlowListEntity getEntity() {
        return entity;
    }
}
