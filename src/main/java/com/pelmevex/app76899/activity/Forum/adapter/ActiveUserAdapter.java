/*
 * Shows a forum's active users as rows with avatar, name, gender icon, signature and one action
 * button that depends on each user's follow state. setUsers fills the list and forces a full
 * rebind, and onBindViewHolder reads each ActiveuserEntity and wires the clicks. An unfollowed
 * user gets a follow button that, for a logged-in session, calls followUser; on success that
 * request sets the entity's friend flag to 1 and rebinds the row, which then shows a chat button.
 * A logged-out tap on either button opens the login screen instead, while tapping the user area
 * opens the person's home page whether or not anyone is logged in.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity.ForumThreadEntity.ActiveuserEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃用户列表
 */
public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, start activities, build the progress dialog, show toasts and load
     * avatars.
     */
    private Context context;
    /**
     * Owned by the adapter: setUsers copies the caller's entries into it rather than keeping the
     * caller's list.
     */
    private List<ActiveuserEntity> activeUsers;
    private ApiRequest<SimpleReplyEntity> requestHelper;
    /**
     * One dialog is shared by every follow request from this adapter; onBefore shows it and
     * onAfter dismisses it.
     */
    private ProgressDialog progressDialog;

    public ActiveUserAdapter(Context context) {
        this.context = context;
        activeUsers = new ArrayList<>();
        requestHelper = new ApiRequest<>();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, since the adapter has a single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forumdetail_banzhu, parent, false);
        ActiveUserHolder holder = new ActiveUserHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActiveUserHolder activeUserHolder = (ActiveUserHolder) holder;
        // The position indexes activeUsers directly, so it must be below getItemCount().
        final ActiveuserEntity user = activeUsers.get(position);
        // Appending "" turns a null username into the text "null" instead of throwing.
        activeUserHolder.nameView.setText(user.getUsername() + "");

        switch (user.getGender()) {
            case 0://0保密 1男 2女
                // Resource 0 leaves the gender icon empty for users whose gender is kept private.
                activeUserHolder.genderView.setImageResource(0);
                break;
            case 1:
                activeUserHolder.genderView.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                activeUserHolder.genderView.setImageResource(R.mipmap.icon_female);
                break;
        }

        activeUserHolder.signTextView.setText(user.getSign() + "");
        // The friend flag picks the action button: 0 offers follow, 1 offers chat.
        switch (user.getFriend()) {
            case 0:// 未关注
                // The session uid is turned into a string with +"" so it can be compared with the
                // entity's uid; a match means this row is the viewer, who gets no follow button.
                if (user.getUid().equals(UserSession.getInstance().getUid2() + "")) {
                    activeUserHolder.focusLayout.setVisibility(View.GONE);
                } else {
                    activeUserHolder.focusIcon.setImageResource(R.mipmap.icon_focus);
                    activeUserHolder.focusText.setText("关注");
                    activeUserHolder.focusText.setTextColor(Color.parseColor("#50d165"));
                    activeUserHolder.focusLayout.setVisibility(View.VISIBLE);
                    activeUserHolder.focusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSession.getInstance().isLogin()) {
                                // position and user were captured at bind time; followUser uses
                                // position to rebind this same row once the follow succeeds.
                                followUser(position, user);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case 1:
                // Already-followed users get a chat button, also gated on login.
                activeUserHolder.focusIcon.setImageResource(R.mipmap.icon_chat);
                activeUserHolder.focusText.setText("聊天");
                activeUserHolder.focusText.setTextColor(Color.parseColor("#f5a41c"));
                activeUserHolder.focusLayout.setVisibility(View.VISIBLE);
                activeUserHolder.focusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.getInstance().isLogin()) {
                            // ChatActivity receives the uid, nickname and avatar as string extras;
                            // a null field arrives as the text "null".
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", user.getUid() + "");
                            intent.putExtra("nickname", user.getUsername() + "");
                            intent.putExtra("headimagename", user.getIcon() + "");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }

        // The avatar is loaded from the user's icon string for every row, whatever its follow
        // state.
        ImageLoader.loadAvatar(context, activeUserHolder.iconView, user.getIcon() + "");
        // Opening the profile needs no login, unlike the follow and chat buttons.
        activeUserHolder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid=user.getUid()+"";
                Intent intent=new Intent(context,PersonHomeActivity.class);
                intent.putExtra("uid",uid);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return activeUsers.size();
    }

    /**
     * Caches the row's views so binding does no lookups.
     */
    static class ActiveUserHolder extends RecyclerView.ViewHolder {
        TextView nameView, signTextView;
        ImageView genderView, focusIcon;
        TextView focusText;
        SimpleDraweeView iconView;
        RelativeLayout userLayout;
        LinearLayout focusLayout;
        TextView signView;
        public ActiveUserHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.forumdetail_user_icon);
            nameView = (TextView) view.findViewById(R.id.forumdetail_tv_user);
            userLayout = (RelativeLayout) view.findViewById(R.id.forumdetail_user_rl);
            genderView = (ImageView) view.findViewById(R.id.icon_sex);
            // signView and signTextView look up the same id, so both point to one view; binding
            // writes through signTextView.
            signView = (TextView) view.findViewById(R.id.forumdetail_tv_sign);
            focusIcon = (ImageView) view.findViewById(R.id.imv_focus);
            focusText = (TextView) view.findViewById(R.id.tx_focus);
            signTextView = (TextView) view.findViewById(R.id.forumdetail_tv_sign);
            focusLayout = (LinearLayout) view.findViewById(R.id.ll_focus);
        }
    }

    /**
     * 设置活跃用户
     */
    public void setUsers(List<ActiveuserEntity> list) {
        // An empty list is ignored and the previous users stay on screen; a non-empty one replaces
        // them all. A null list throws NullPointerException.
        if (!list.isEmpty()) {
            clearUsers();
            activeUsers.addAll(list);
            // One full rebind covers both the clear and the refill.
            notifyDataSetChanged();
        }
    }

    public void clearUsers() {
        // Sends no notify call itself; setUsers notifies after refilling, and any other caller has
        // to notify on its own.
        activeUsers.clear();
    }

    /**
     * 关注
     */
    private void followUser(final int position, final ActiveuserEntity user) {
        // Sends the follow request for this user's uid with the argument 1; the overridden hooks
        // below drive the dialog and the row update.
        requestHelper.fetchFollow(user.getUid() + "", 1, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void handleResult(SimpleReplyEntity result) {
                // handleResult is a helper of this callback, not an override; it runs the base
                // onSuccess before checking the reply.
                super.onSuccess(result);
                int ret = result.getRet();
                // Only ret 0 counts as success; any other value leaves the entity and button as
                // they were and shows no message.
                if (0 == ret) {
                    user.setFriend(1);
                    // Rebinding the row sends it through case 1, so the follow button turns into a
                    // chat button.
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
