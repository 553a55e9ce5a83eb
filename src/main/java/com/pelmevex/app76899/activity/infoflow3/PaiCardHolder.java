/*
 * Binds one post card in the info flow: author header, user tags, like state, reply list,
 * expandable text, address, media and markers for ad, VIP, red packet and pinned state. Clicks on
 * the card body and on the text share one rule. Ads (is_ad 1) open the ad link and record the
 * click. Other posts open the post's direct target after a fast-click guard. Ads also hide the
 * share and action areas. The holder keeps one AdBannerView across binds so that a recycled card
 * reuses it.
 */
package com.pelmevex.app76899.activity.infoflow3;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.Pai_NearDynamicActivity;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.fragment.pai.listener.PaiLikeClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiLongClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiReplyClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PaiShareClickListener;
import com.pelmevex.app76899.fragment.pai.listener.PersonHomeClickListener;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.pelmevex.app76899.wedgit.dialog.PaiItemDialog;
import com.pelmevex.app76899.wedgit.ad.AdBannerView;
import com.wangjing.expandablelayout.ExpandableTextview;

/**
 * pai模块
 */

public class PaiCardHolder extends BaseViewHolder {

    /**
     * Created on the first bind of an ad with show_ad above 0, then re-parameterised on later
     * binds of this recycled holder.
     */
    private AdBannerView adView;

    public PaiCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * stateArray and position go to the expandable-text helper and the image grid, so per-position
     * state can follow the card when it is recycled.
     */
    public void bind(final Context context, final InfoFlowPaiEntity pai, final int position, FragmentManager fragmentManager, RecyclerView.Adapter homeInfoAdapter, PaiItemDialog.PaiActionListener paiActionListener, SparseBooleanArray stateArray) {
        //头像
        setImageUrl(context, R.id.sdv_avatar, pai.getAvatar());
        //点击头像进入用户个人主页
        setOnClickListener(R.id.sdv_avatar, new PersonHomeClickListener(context, pai.getUser_id()));
        //名称
        setText(R.id.tv_name, pai.getNickname());
        //时间
        setText(R.id.tv_time, pai.getCreated_at());

        //用户等级
        UserLevelLayout levelLayout = (UserLevelLayout) getView(R.id.level_view);
        levelLayout.setUserTags(pai.getUser_tags());

        //点击弹出操作对话框
        setOnClickListener(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built from the currently bound post on each click.
                PaiItemDialog paiItemDialog = new PaiItemDialog(context, pai, paiActionListener);
                paiItemDialog.show();
            }
        });

        //红心赞
        setLikeState(context, R.id.img_zan, pai.getIs_liked());
        //评论
        setReplyList(context, pai.getReply_num(), pai, fragmentManager, homeInfoAdapter);

        //文本
        setExpandableText(context, stateArray, position, R.id.expand_text_view, R.id.expandable_text, pai.getContent(), pai.getTags(), pai.getUser_id(), pai.getModule_from());

        //文字点击
        setOnClickListener(R.id.expandable_text,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (pai.getIs_ad() == 1) {
                    ResourceUtil.openLink(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(),0,"");
                    //广告点击记录
                    AdStatisticsUtil.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    if (ResourceUtil.isFastClick()) {
                        return;
                    }
                    ResourceUtil.openDirect(context, pai.getDirect(), false);
                }
            }
        });

        //文字赋值
        pai.setTextViewContent(((ExpandableTextview) getView(R.id.expand_text_view)).getText().toString());
        //内容文本长按
        setOnLongClickListener(R.id.expandable_text, new PaiLongClickListener(context, ((TextView) getView(R.id.expandable_text)).getText().toString()));
        //点击分享
        setOnClickListener(R.id.tv_share, new PaiShareClickListener(context, pai));
        //点击赞的相关布局
        setOnClickListener(R.id.ll_zan_operation, new PaiLikeClickListener(context, pai, homeInfoAdapter, this));
        //点击评论
        setOnClickListener(R.id.tv_pinglun, new PaiReplyClickListener(pai, context, fragmentManager, homeInfoAdapter));

        setOnClickListener(R.id.address_Layout, new View.OnClickListener() {//圈附近的动态
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        Pai_NearDynamicActivity.class);
                // The post id is sent under the key "side_id", and the address is concatenated so
                // a null becomes a String.
                intent.putExtra("side_id", pai.getId());
                intent.putExtra("address", pai.getAddress() + "");
                context.startActivity(intent);
            }
        });

        // A null or empty address hides the address row. The click listener set above stays
        // attached but cannot be reached while the row is gone.
        if (TextUtils.isEmpty(pai.getAddress())) {
            setGone(R.id.address_Layout);
        } else {
            setVisible(R.id.address_Layout, true);
            setText(R.id.tv_address, pai.getAddress());
        }

        //广告
        if (pai.getIs_ad() == 1) {
            setGone(R.id.share_layout);
            setGone(R.id.ll_below);
            // For ads, the promotion icon shows only when show_ad is above 0, and its click goes
            // to the reused AdBannerView.
            if (pai.getShow_ad() > 0) {
                if (adView == null) {
                    adView = new AdBannerView(context, "", "");
                } else {
                    adView.setParams("", "");
                }
                setOnClickListener(R.id.imv_tuiguang, adView);
                setVisible(R.id.imv_tuiguang, true);
            } else {
                setGone(R.id.imv_tuiguang);
            }
        } else {
            // Non-ad posts must restore share and the action bar, because a recycled holder may
            // have hidden them for an ad.
            setVisible(R.id.share_layout, true);
            setVisible(R.id.ll_below, true);
            setGone(R.id.imv_tuiguang);
        }

        //VIP
        if (pai.getVip() == 0) {
            setGone(R.id.imv_vip);
        } else {
            setVisible(R.id.imv_vip, true);
        }

        //红包
        if (pai.getRedpkg() == 0) {
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(ResourceUtil.dp2px(context, 4));
            setGone(R.id.imv_red_packet);
        } else {
            // Any nonzero red-packet value shows the icon and widens the share drawable padding
            // from 4dp to 12dp. A value of 1 shows the full packet, 2 the empty one, and other
            // values keep the previous image.
            setVisible(R.id.imv_red_packet, true);
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(ResourceUtil.dp2px(context, 12));
            if (pai.getRedpkg() == 1) {
                ((ImageView) getView(R.id.imv_red_packet)).setImageResource(R.mipmap.icon_pai_red_packet);
            } else if (pai.getRedpkg() == 2) {
                ((ImageView) getView(R.id.imv_red_packet)).setImageResource(R.mipmap.icon_pai_red_packet_empty);
            }
        }

        //视频或图片
        if (pai.getVideo() != null && !StringUtils.isEmpty(pai.getVideo().getUrl())) {
            // A video with a non-empty URL takes priority over attachments. Without one,
            // getAttaches is read and must not be null.
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.VISIBLE);
            setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResourceUtil.openDirect(context, pai.getDirect(), false);
                }
            });
        } else if (pai.getAttaches().size() > 0) {
            getView(R.id.imageLayout).setVisibility(View.VISIBLE);
            getView(R.id.rl_video).setVisibility(View.GONE);
            setNineGridImages(position, R.id.imageLayout, pai);
        } else {
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.GONE);
        }

        // The pinned label shows only for non-ad posts with is_top 1.
        if (pai.getIs_top() == 1 && pai.getIs_ad() != 1) {
            setVisible(R.id.tv_align_top, true);
        } else {
            setGone(R.id.tv_align_top);
        }


        // Repeats the text-click rule, so a tap anywhere on the card behaves the same as a tap on
        // the text.
        getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pai.getIs_ad() == 1) {
                    ResourceUtil.openLink(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(),
                            0, "");
                    //广告点击记录
                    AdStatisticsUtil.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    if (ResourceUtil.isFastClick()) {
                        return;
                    }
                    ResourceUtil.openDirect(context, pai.getDirect(), false);
                }
            }
        });
    }

    /**
     * Lets the list owner hide or show this card's bottom divider, for example for the last card
     * of a group.
     */
    public void hideDivider() {
        getView(R.id.divider).setVisibility(View.GONE);
    }

    public void showDivider() {
        getView(R.id.divider).setVisibility(View.VISIBLE);
    }
}
