/*
 * Renders one reply as a single row in a vlayout delegate, using one linear layout helper. Binding
 * fills in the avatar, user tags, VIP badge, reward or gift marker, time and content, which is
 * shown either plainly or in reply-to form. A tap on the row or on its content posts a PageState
 * on the application bus when the user is logged in and allowed, and otherwise opens the login
 * screen. A long press opens a PaiReplyDialog: another user's reply gets copy and report, and the
 * user's own reply gets copy and delete. deleteReply sends the request through CommunityApi and,
 * when the response's ret is 0, posts a scroll event through EventPoster.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;
import com.pelmevex.app76899.model.EventPoster;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.pelmevex.app76899.wedgit.dialog.PaiReplyDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class PaiReplyAdapter extends BaseDelegateAdapter {
    private Context context;
    private com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and returned by getItemCount, so this adapter always contributes
     * exactly one row.
     */
    private int itemCount = 0;
    private PaiReplyEntity replyEntity;
    private int replyType;
    /**
     * Used as the page in PageState, as belong_id in the report intent, and in the scroll event
     * after a delete.
     */
    private int paiId;
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;


    public PaiReplyAdapter(
            Context con,
            FragmentManager fragmentManager,
            PaiReplyEntity replyEntity,
            int replyType,
            int paiId) {
        this.context = con;
        // The same helper instance is created once here and returned by onCreateLayoutHelper() for
        // the adapter's whole life.
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.replyEntity = replyEntity;
        this.replyType = replyType;
        this.paiId = paiId;
        this.fragmentManager = fragmentManager;
        this.inflater = LayoutInflater.from(this.context);

    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }
    /**
     * Ignores viewType and always inflates the reply layout.
     */
    public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        return new ReplyViewHolder(inflater.inflate(R.layout.item_pai_details_replies, parent, false));
    }

    public PaiReplyEntity getReplyEntity() {
        return replyEntity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int innerViewType) {
        // The cast holds because createReplyViewHolder is the only holder factory here.
        bindViewHolder((ReplyViewHolder)viewHolder, position, innerViewType);
    }

    @Override
    public Object getItem() {
        // Returns the whole reply entity, not an entry picked by position.
        return getReplyEntity();
    }
    public void bindViewHolder(final ReplyViewHolder replyViewHolder, final int position, int len) {
        // An exception anywhere below, such as a null user, is printed and skips the remaining
        // binding steps, including the click listeners.
        try {

            // Captured as a string for the avatar click, which opens that user's home page.
            final String uid = "" + this.replyEntity.getUser().getUid();
            ImageLoader.loadImage(replyViewHolder.avatarView, Uri.parse("" + this.replyEntity.getUser().getAvatar()));//设置用户头像
            //设置头像监听器
            replyViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            });

            //设置 性别、标签、等级
            switch (this.replyEntity.getUser().getGender()) {
                // Genders 0, 1 and 2 all show the level layout with the user's tags; any other
                // value hides it, e.g. gender 3 becomes GONE.
                case 0:
                    replyViewHolder.levelLayout.setVisibility(View.VISIBLE);
                    replyViewHolder.levelLayout.setUserTags(this.replyEntity.getUser().getTags());
                    break;
                case 1:
                    replyViewHolder.levelLayout.setVisibility(View.VISIBLE);
                    replyViewHolder.levelLayout.setUserTags(this.replyEntity.getUser().getTags());
                    break;
                case 2:
                    replyViewHolder.levelLayout.setVisibility(View.VISIBLE);
                    replyViewHolder.levelLayout.setUserTags(this.replyEntity.getUser().getTags());
                    break;
                default:
                    replyViewHolder.levelLayout.setVisibility(View.GONE);
                    break;
            }
            //设置 金钱icon，赠礼物图片
            switch (this.replyEntity.getType()) {
                // Reply type picks the marker: 0 shows none, 1 the gold icon, 2 the cash icon, 3
                // the gift image loaded at 100×100; any other type hides both.
                case 0://无
                    replyViewHolder.giftImage.setVisibility(View.GONE);
                    replyViewHolder.rewardIcon.setVisibility(View.GONE);
                    break;
                case 1://打赏，显示 金币icon，隐藏图片
                    replyViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    replyViewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_gold);
                    replyViewHolder.giftImage.setVisibility(View.GONE);
                    break;
                case 2://打赏，显示 金钱icon，隐藏图片
                    replyViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    replyViewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_cash);
                    replyViewHolder.giftImage.setVisibility(View.GONE);
                    break;
                case 3://礼物，显示 图片，隐藏 金钱icon
                    replyViewHolder.rewardIcon.setVisibility(View.GONE);
                    replyViewHolder.giftImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(replyViewHolder.giftImage, "" + this.replyEntity.getGift().getUrl(),100,100);
                    break;

                default://无，隐藏 图片 金钱icon
                    replyViewHolder.rewardIcon.setVisibility(View.GONE);
                    replyViewHolder.giftImage.setVisibility(View.GONE);
                    break;
            }

            //根据 回复类型 设置字体颜色
            if (this.replyEntity.getType() == 3) {

                // Gift replies (type 3) get the reddish text colour and every other type gets dark
                // grey; both branches set the colour, so a reused holder never keeps the previous
                // one.
                replyViewHolder.contentView.setTextColor(Color.parseColor("#FF7A7A"));
            } else {

                replyViewHolder.contentView.setTextColor(Color.parseColor("#444444"));
            }

            //判断 是否是VIP ，显示VIP标志
            if (this.replyEntity.getUser().getIs_vip() == 1) {
                // The badge is shown only when is_vip is exactly 1.
                replyViewHolder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                replyViewHolder.vipBadge.setVisibility(View.GONE);
            }
            replyViewHolder.nameView.setText("" + this.replyEntity.getUser().getUsername());//设置 用户名
            replyViewHolder.timeView.setText("" + this.replyEntity.getTime());//设置 回帖时间

            //设置 回复内容
            try {
                //如果不是回复某人，则直接设置内容
                if (this.replyEntity.getTo_user() == null) {

                    // With no target user the content is rendered through EmojiTextUtils as-is.
                    replyViewHolder.contentView.setText(EmojiTextUtils.getEmojiText(context, replyViewHolder.contentView, "" + this.replyEntity.getContent(), true, true));
                } else {
                    // The reply-to text wraps the prefix and the target username in the "~`~"
                    // markers and is passed, together with both user ids, to setReplyText. The
                    // inner try means a failure here still lets the listeners below be attached.
                    String content = "回复~`~" + this.replyEntity.getTo_user().getUsername() + ":~`~" + this.replyEntity.getContent();
                    EmojiTextUtils.setReplyText(context, replyViewHolder.contentView, this.replyEntity.getUser().getUid(), this.replyEntity.getTo_user().getUid(), content, content, true);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            //整体根布局 点击监听器
            replyViewHolder.replyRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Logged-in users must also pass checkAllowed with code 3, otherwise nothing
                    // happens. If they pass, a PageState carrying the reply id as total, paiId as
                    // page and the author name as label goes on the bus.
                    if (UserSession.getInstance().isLogin()) {

                        if (!ResourceUtil.checkAllowed(context, 3)) {

                            return;
                        }

                        PageState state = new PageState();
                        state.setTotal(replyEntity.getId());
                        state.setPage(paiId);
                        state.setLabel(replyEntity.getUser().getUsername());
                        MyApplication.getBus().post(state);
                    } else {

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });


            //设置 回复内容  点击事件
            replyViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (UserSession.getInstance().isLogin()) {
                        if (!ResourceUtil.checkAllowed(context, 3)) {
                            return;
                        }
                        PageState state = new PageState();
                        state.setTotal(replyEntity.getId());
                        state.setPage(paiId);
                        state.setLabel(replyEntity.getUser().getUsername());
                        MyApplication.getBus().post(state);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            //整体根布局  长按  监听器
            replyViewHolder.replyRoot.setOnLongClickListener(new ReplyLongClickListener(this.replyEntity, position));
            //回复内容    长按 监听器
            replyViewHolder.contentView.setOnLongClickListener(new ReplyLongClickListener(this.replyEntity, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteReply(final int replyId, final int position, final PaiReplyDialog dialog) {
        // Sends the reply id through CommunityApi.loadItem. Only a response with ret 0 shows the
        // success toast and posts the scroll event; any other ret shows nothing.
        new CommunityApi<SimpleReplyEntity>().loadItem(replyId, new HttpCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();


                    EventPoster.postScroll(paiId, replyId, PaiReplyAdapter.this);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is dismissed here, after the request completes, not when the delete
                // is tapped.
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type for the single row.
        return 123;
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        ImageView vipBadge, rewardIcon;
        TextView nameView;
        UserLevelLayout levelLayout;
        TextView timeView;
        TextView contentView;
        View dividerView;
        SimpleDraweeView giftImage;
        LinearLayout replyRoot;

        public ReplyViewHolder(View view) {

            super(view);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            vipBadge = (ImageView) view.findViewById(R.id.imv_vip);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) view.findViewById(R.id.user_level);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            dividerView = view.findViewById(R.id.divider_reply_top);
            rewardIcon = (ImageView) view.findViewById(R.id.imv_have_reward);
            replyRoot = (LinearLayout) view.findViewById(R.id.ll_reply);
            giftImage = (SimpleDraweeView) view.findViewById(R.id.sdv_gift);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }

    /**
     * Holds the reply and position as they were at bind time.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        PaiReplyEntity reply;
        int position;

        public ReplyLongClickListener(PaiReplyEntity reply, int position) {
            this.reply = reply;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                v.setTag("yc");
                // Replies by another user get a report action; the user's own replies get a delete
                // action in the same dialog slot.
                if (this.reply.getUser().getUid() != UserSession.getInstance().getUid2()) {
                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the raw reply content with the clip label "reply".
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        }

                    });
                    dialog.setReportClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the login check, so a logged-out user lands
                            // on the login screen with the dialog already gone.
                            dialog.dismiss();
                            if (UserSession.getInstance().isLogin()) {
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", reply.getUser().getUid());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 2);
                                intent.putExtra("belong_id", paiId);
                                // The report targets reply id extend_id inside post paiId, with
                                // belong_type and type both 2.
                                intent.putExtra("extend_id", reply.getId());//extend_id为回帖id
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                    });
                    // Reuses the dialog's report view as the delete button by relabelling it and
                    // replacing its click listener.
                    dialog.getReportView().setText("删除");
                    dialog.getReportView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(reply.getId(), position, dialog);
                        }
                    });
                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even after an exception, so the long press is always consumed and no
            // click follows it.
            return true;
        }
    }
}
