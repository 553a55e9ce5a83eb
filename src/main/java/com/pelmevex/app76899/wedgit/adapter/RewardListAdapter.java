/*
 * Shows a reward ranking as one RecyclerView list with an optional cash section, an optional coin
 * section and a trailing footer. getItemViewType derives the header positions from the sizes of
 * cashRewards and coinRewards and picks the footer, a section header or an item row. getDataIndex
 * turns a list position into an index into rewards, and that mapping assumes rewards holds the
 * cash rows first, then the coin rows. Item rows open a profile on tap and either open a chat or
 * send a follow request; the close icon and footer retry are forwarded to handler as message codes
 * 4 and 3.
 */
package com.pelmevex.app76899.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.reward.RewardListEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Only their sizes are read here; they decide which section headers exist and where they sit.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> cashRewards;
    private List<RewardListEntity.DataEntity.RewardListItem> coinRewards;
    /**
     * The rows that are actually bound, indexed through getDataIndex; when it is empty the whole
     * adapter is empty, footer included.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> rewards;
    private ApiRequest<SimpleReplyEntity> followRequester;
    /**
     * Shown while a follow request runs and dismissed once it ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Receives message 4 when the close icon on the first header is tapped and message 3 when the
     * footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * Selects which footer view is visible in onBindViewHolder; values outside 10 to 13 change
     * nothing, so a recycled footer keeps whatever visibility it last had.
     */
    private int footerState;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type returned by getItemViewType gets its own layout; every value other than 0 and
        // 1 is treated as the footer.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, parent, false);
            return new RewardListAdapter.ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, parent, false);
            return new RewardListAdapter.SectionViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new RewardListAdapter.FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // getDataIndex skips the section headers: with 3 cash and 2 coin rows, position 6 maps
            // to rewards index 4.
            final RewardListEntity.DataEntity.RewardListItem item = rewards.get(getDataIndex(position));
            // Appending "" turns a null avatar or name into the text "null" instead of passing
            // null on.
            ImageLoader.loadImage(itemViewHolder.dvHead, Uri.parse(item.getAvatar() + ""));
            itemViewHolder.tvNickname.setText(item.getUsername() + "");
            itemViewHolder.tvRewardContent.setText(item.getSign());

            // The login check comes first, so getUid2 is compared only for a logged-in session;
            // INVISIBLE hides the follow controls on the user's own row but keeps their space in
            // the layout.
            if (UserSession.getInstance().isLogin() && item.getUid() == (UserSession.getInstance().getUid2())) {//自己
                itemViewHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.imvFocus.setVisibility(View.VISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.VISIBLE);
            }

            // A followed value other than 0 or 1 leaves the icon and label as the recycled holder
            // last showed them.
            switch (item.getFollowed()) {
                case 0://未关注
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemViewHolder.tvFocus.setText("关注");
                    break;
                case 1://已关注
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemViewHolder.tvFocus.setText("聊天");
                    break;
                default:
                    break;
            }

            // The listeners are replaced on every bind, so a recycled row acts on the item it
            // currently shows.
            itemViewHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", item.getUid() + "");
                    context.startActivity(intent);
                }
            });

            // The rank shown is the item's floor value, not the row position.
            itemViewHolder.tvRank.setText(item.getFloor() + "");

            // The branch reads getFollowed() at tap time, so after a successful follow the same
            // row opens the chat on the next tap.
            itemViewHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getFollowed() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", item.getUid() + "");
                        intent.putExtra("nickname", item.getUsername() + "");
                        intent.putExtra("headimagename", item.getAvatar() + "");
                        context.startActivity(intent);
                    } else {
                        // The callback brackets the request with the progress dialog and updates
                        // the row only when the reply's ret is 0.
                        followRequester.fetchFollow(item.getUid() + "", 1, new HttpCallback<SimpleReplyEntity>() {

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // The null and isShowing checks make the dismissal harmless when
                                // the dialog is not showing.
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(SimpleReplyEntity data) {
                                handleFollowResult((SimpleReplyEntity) data);
                            }

                            // Both the item model and the bound views switch to the followed look,
                            // so the new state also survives a later rebind of this item.
                            public void handleFollowResult(SimpleReplyEntity entity) {
                                super.onSuccess(entity);
                                if (entity.getRet() == 0) {//关注接口成功，改变当前item的关注状态
                                    item.setFollowed(1);
                                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemViewHolder.tvFocus.setText("聊天");
                                }
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

            // Only the header at position 0 shows the close icon, whichever section comes first.
            if (position == 0) {
                sectionViewHolder.imvClose.setVisibility(View.VISIBLE);
                sectionViewHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                sectionViewHolder.imvClose.setVisibility(View.GONE);
            }

            // With only coin rows, getCashSectionPosition is -1 and getCoinSectionPosition is 0,
            // so position 0 gets the coin title.
            if (position == getCashSectionPosition()) {//section为现金
                sectionViewHolder.tvSection.setText("现金排行");
            } else if (position == getCoinSectionPosition()) {//section为金币
                sectionViewHolder.tvSection.setText("金币排行");
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            switch (footerState) {
                case 10://加载更多
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11://加载中
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12://加载全部
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13://再次加载
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Only retry is forwarded to the handler; the other footer views get no listener here.
            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so while the list has rows the last position is never taken
        // as a section header.
        if (isLastItem(position))
            return 2;//footer
        else if (isSectionHeader(position))
            return 1;//section
        return 0;//item
    }

    /**
     * With an empty rewards list getItemCount is 0, so no position reaches this check.
     */
    private boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    private boolean isSectionHeader(int position) {
        return position == getCashSectionPosition() || position == getCoinSectionPosition();
    }

    /**
     * Rows plus one header per non-empty section plus the footer: 3 cash and 2 coin rows give 5 +
     * 2 + 1 = 8. If rewards is empty, nothing is shown even when the section lists have entries.
     */
    @Override
    public int getItemCount() {
        if (rewards.size() > 0)
            return rewards.size() + getSectionCount() + 1;
        return 0;
    }

    private int getSectionCount() {
        int sectionCount = 0;
        sectionCount = cashRewards.size() > 0 ? sectionCount + 1 : sectionCount;
        sectionCount = coinRewards.size() > 0 ? sectionCount + 1 : sectionCount;
        return sectionCount;
    }

    /**
     * -1 marks an absent section and never matches a real position.
     */
    private int getCashSectionPosition() {
        return cashRewards.size() > 0 ? 0 : -1;
    }

    /**
     * With both sections, the coin header follows the cash header and its rows, so 3 cash rows put
     * it at 3 + 1 = 4; without cash rows it moves to 0.
     */
    private int getCoinSectionPosition() {
        if (coinRewards.size() <= 0) {
            return -1;
        }
        if (cashRewards.size() > 0 && coinRewards.size() > 0) {
            return cashRewards.size() + 1;
        } else if (cashRewards.size() <= 0 && coinRewards.size() > 0) {
            return 0;
        }
        return -1;
    }

    /**
     * With one section, position p maps to p - 1 because its header sits at 0. With both sections,
     * positions 1 to cashRewards.size() map to p - 1, positions after the coin header map to p -
     * 2, and the headers themselves map to 0. With neither section the result is 0. Only item rows
     * call this, so footer positions never reach it.
     */
    public int getDataIndex(int position) {
        int dataIndex = 0;
        if (cashRewards.size() > 0 && coinRewards.size() > 0) {
            if (position > 0 && position < getCoinSectionPosition()) {//第一次排行
                dataIndex = position - 1;
            } else if (position > getCoinSectionPosition()) {//第二次排行
                dataIndex = position - getSectionCount();
            } else {
                dataIndex = 0;
            }
        } else if (cashRewards.size() <= 0 && coinRewards.size() > 0 || cashRewards.size() > 0 && coinRewards.size() <= 0) {
            dataIndex = position - 1;
        }
        return dataIndex;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind through the matching _ViewBinding class
     * when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank)
        TextView tvRank;

        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;

        @BindView(R.id.tv_nickname)
        TextView tvNickname;

        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;

        @BindView(R.id.imv_focus)
        ImageView imvFocus;

        @BindView(R.id.tv_focus)
        TextView tvFocus;

        @BindView(R.id.ll_focus)
        LinearLayout llFocus;

        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_section)
        TextView tvSection;

        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View view) {
            super(view);
            // itemView is the field the super call sets to the view passed in, so binding against
            // it is the same as binding against view.
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;

        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;

        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;

        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;

        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
