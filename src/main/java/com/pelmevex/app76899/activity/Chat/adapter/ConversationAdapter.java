/*
 * Binds chat-SDK conversations into rows. setData replaces the whole list and redraws. Every shown
 * value is read at bind time from the conversation's last message and its unread count. The
 * current user's uid from UserSession decides which of the message's attributes describe the other
 * side. The nickname and avatar found that way are also sent as extras to ChatActivity on a tap,
 * with the conversation id as the uid and chat type 1.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single-chat conversations (UnfollowMessageActivity): the other user's nickname and avatar as the
 * last message carries them, the message digest, its time and the unread count. A row opens the
 * chat.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    private Context context;
    /**
     * Starts ChatActivity on a tap; context is kept apart for inflating rows and building digests.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned list: setData copies the entries into it, so later changes to the caller's list only
     * show after another setData.
     */
    private List<EMConversation> conversations = new ArrayList<>();

    public ConversationAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces rather than appends; a null list throws from addAll.
     */
    public void setData(List<EMConversation> data) {
        conversations.clear();
        conversations.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        conversations.clear();
        notifyDataSetChanged();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(inflater.inflate(R.layout.item_chatallhistoryfragment, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        final EMConversation conversation = conversations.get(position);
        EMMessage msg = conversation.getLastMessage();
        // The last message names the other side: "to"/"theadimg" on our own, "from"/"fheadimg"
        // on theirs.
        final String nickname;
        final String avatar;
        // The uid is appended to "" so two strings are compared; for example, uid 42 becomes "42",
        // which must equal the sender id exactly.
        if (msg.getFrom().equals(UserSession.getInstance().getUid2() + "")) {
            // A missing attribute gives "", which shows a blank name and passes an empty string to
            // Uri.parse.
            nickname = msg.getStringAttribute("to", "");
            avatar = msg.getStringAttribute("theadimg", "");
        } else {
            nickname = msg.getStringAttribute("from", "");
            avatar = msg.getStringAttribute("fheadimg", "");
        }
        // The first row has no divider above it. Both states are set because holders are recycled.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(holder.headView, Uri.parse(avatar));
        holder.nameText.setText(nickname);
        holder.messageText.setText(EaseMessageUtils.getMessageDigest(msg, context));
        holder.timeText.setText(DateUtils.formatTime(new Date(msg.getMsgTime())));
        // Both branches set visibility because holders are reused. INVISIBLE keeps the badge's
        // space, so the rows stay aligned.
        if (conversation.getUnreadMsgCount() > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(String.valueOf(conversation.getUnreadMsgCount()));
        } else {
            holder.unreadText.setVisibility(View.INVISIBLE);
        }
        // Each bind sets a new listener that captures this row's final values, replacing the one a
        // recycled holder carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("chatType", 1);
                // The conversation id doubles as the other user's uid for ChatActivity.
                intent.putExtra("uid", conversation.conversationId());
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimagename", avatar);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        View divider;
        SimpleDraweeView headView;
        TextView unreadText;
        TextView nameText;
        TextView timeText;
        TextView messageText;

        ConversationViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divier);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            unreadText = (TextView) itemView.findViewById(R.id.unread_msg_number);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }
}
