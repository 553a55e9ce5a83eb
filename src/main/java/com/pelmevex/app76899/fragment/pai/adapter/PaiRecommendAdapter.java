/*
 * Binds recommended posts, each a PaiFlowItem around an InfoFlowPaiEntity, into type 0 (image
 * layout) or type 1 (video layout) rows through BaseViewHolder's chained setters, with like,
 * share, reply, profile and long-click handling handed to listener objects built per bind. Ads
 * hide the share and below areas and open their target directly, while other posts open
 * PaiDetailActivity subject to a one-second throttle shared by all rows.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter.MultiTypeAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.fragment.pai.listener.PaiLikeClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiLongClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiReplyClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiShareClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PersonHomeClickListener;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiRecommendAdapter extends MultiTypeAdapter<PaiFlowItem> {
    /**
     * One shared map keyed by layout position, passed to setExpandableText for every row.
     */
    private SparseBooleanArray expandedPositions;
    /**
     * Read from PreferenceHelper at construction and replaceable through setSwitchOn.
     */
    Boolean switchOn = true;
    /**
     * Grids added in convert for type 0 rows and removed in onViewRecycled; exposed through
     * getImageGridViews.
     */
    private Set<YcNineGridView> imageGridViews;
    private Set<SimpleDraweeView> simpleDraweeViews;
    private FragmentManager fragmentManager;

    public PaiRecommendAdapter(List<PaiFlowItem> data, FragmentManager fragmentManager) {
        super(data);

        this.fragmentManager = fragmentManager;
        // Item types are registered only when the initial list is non-empty, and convert likewise
        // skips the grid setup when data is empty.
        if (data.size() > 0) {
            addItemType(0, R.layout.pai_recommend_image_content);
            addItemType(1, R.layout.pai_recommend_video_content);
        }
        expandedPositions = new SparseBooleanArray();
        imageGridViews = new HashSet<>();
        simpleDraweeViews = new HashSet<>();
        switchOn = PreferenceHelper.getInstance().isSwitchOn();
    }

    @Override
    protected void convert(final BaseViewHolder helper, PaiFlowItem item) {
        final InfoFlowPaiEntity entity = item.getEntity();

        // A row with no entity returns at once, so its views keep whatever the previous bind left.
        if (entity == null) {
            return;
        }

        // The divider above a post is hidden only at adapter position 0.
        if(helper.getAdapterPosition() == 0)
        {
            helper.setGone(R.id.divider);
        }
        else
        {
            helper.setVisible(R.id.divider,true);
        }

        // Each call returns the holder, so the chain runs in order: setExpandableText fills
        // expandable_text before the long-click listener further down copies that view's text at
        // bind time.
        helper.setImageUrl(context, R.id.simpleDraweeView_head, entity.getAvatar())
                .setOnClickListener(R.id.simpleDraweeView_head, new PersonHomeClickListener(context, entity.getUser_id()))
                .setText(R.id.tv_name, entity.getNickname())
                .setText(R.id.tv_time, entity.getCreated_at())
                .setUserLevel(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                .setOnClickListener(R.id.ll_below, (View.OnClickListener) v -> {
                })
                .setLikeState(context, R.id.img_zan, entity.getIs_liked())
                .setReplyList(context, entity.getReply_num(), entity, fragmentManager, this)
                .setExpandableText(context, expandedPositions, helper.getLayoutPosition(), R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(), entity.getUser_id(), entity.getModule_from())
                .setOnClickListener(R.id.expandable_text, (View.OnClickListener) v -> {
                    // Ads open their configured target through jumpByType with to_type, to_id and
                    // to_url, without the click throttle.
                    if (entity.getIs_ad() == 1) {
                        ResourceUtil.jumpByType(context, entity.getTo_type(), entity.getTo_id() + "", "",
                                entity.getTo_url(), 0, "");
                    } else {

                        // shouldLoadMore returns true when the previous call was within 1000 ms,
                        // so a second tap inside that window, on any row, opens nothing.
                        if (!shouldLoadMore()) {
                            Intent intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", "" + entity.getId());
                            context.startActivity(intent);
                        }
                    }
                })
                .setOnLongClickListener(R.id.expandable_text, new PaiLongClickListener(context, ((TextView) helper.getView(R.id.expandable_text)).getText().toString()))
                .setOnClickListener(R.id.tv_share, new PaiShareClickListener(context, entity))
                .setOnClickListener(R.id.ll_zan_operation, new PaiLikeClickListener(context, entity, this, helper))
                .setOnClickListener(R.id.tv_pinglun, new PaiReplyClickListener(entity, context, fragmentManager, this));
        // An empty or null address hides the address row.
        if (TextUtils.isEmpty(entity.getAddress())) {
            helper.setGone(R.id.address_Layout);
        } else {
            helper.setVisible(R.id.address_Layout, true);
            helper.setText(R.id.tv_address, entity.getAddress());
        }
        // Ads hide share and the below area and show imv_tuiguang only when show_ad is above 0;
        // other posts always hide it.
        if (entity.getIs_ad() == 1) {
            helper.setGone(R.id.share_layout);
            helper.setGone(R.id.ll_below);
            if (entity.getShow_ad() > 0) {
                helper.setVisible(R.id.imv_tuiguang, true);
            } else {
                helper.setGone(R.id.imv_tuiguang);
            }
        } else {
            helper.setVisible(R.id.share_layout, true);
            helper.setVisible(R.id.ll_below, true);
            helper.setGone(R.id.imv_tuiguang);
        }

        // vip 0 hides the badge; any other value shows it.
        if(entity.getVip() == 0)
        {
            helper.setGone(R.id.imv_vip);
        }
        else
        {
            helper.setVisible(R.id.imv_vip,true);
        }

        if (data.size() > 0) {
            // Only type 0 sets up the nine-image grid; type 1 needs no extra binding here and any
            // other type is only logged.
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setNineGridImages(helper.getLayoutPosition(),R.id.imageLayout, entity);
                    YcNineGridView ncImageGridView = helper.initNineGridView(R.id.imageLayout, entity);
                    imageGridViews.add(ncImageGridView);
                    break;
                case 1:
                    break;
                default:
                    LogUtil.log("不支持的布局类型");
            }
        }
    }

    long lastClickTime = 0;

    // 距上次调用不超过1秒时返回true
    public boolean shouldLoadMore() {
        boolean loadMore = false;
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // lastClickTime is updated on every call, even one that returns true; with lastClickTime
        // starting at 0, calls at t, t+800 and t+2500 ms return false, true, false.
        lastClickTime = now;
        if (interval <= 1000) {
            loadMore = true;
        }
        return loadMore;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public Set<YcNineGridView> getImageGridViews() {
        return imageGridViews;
    }

    public Set<SimpleDraweeView> getSimpleDraweeViews() {
        return simpleDraweeViews;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // Removes the grid found under imageLayout for the holder being recycled; the cast expects
        // every holder to be a BaseViewHolder.
        imageGridViews.remove(baseHolder.getNineGridView(R.id.imageLayout));
    }
}
