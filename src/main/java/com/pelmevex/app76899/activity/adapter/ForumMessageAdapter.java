/*
 * Shows forum notification messages, followed by one footer row for paging state. A message row
 * shows the avatar, an optional title, the author, an optional replier and the time. Depending on
 * belong_type, it then shows either a like icon or emoji-rendered content. Tapping the avatar
 * opens that user's home page, and tapping the row opens the post whose id is belong_id. The owner
 * adds data with addMessages, resets it with clearMessages, drives the footer with setFooterState,
 * and gets footer retry taps as message 1 on its handler.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.my.TipMessageEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ForumMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;

    private List<TipMessageEntity> messages;

    /**
     * -1 keeps the footer hidden until the owner reports a state, because any value other than 1,
     * 2 or 3 hides the footer's root.
     */
    private int footerState = -1;

    public ForumMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a message row and 1 the footer, matching getItemViewType. Other types return
        // null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forum_message_detail, parent, false);
            return new MessageDetailViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new MessageFooterViewHolder(view);
        } else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageDetailViewHolder) {
            MessageDetailViewHolder viewHolder = (MessageDetailViewHolder) holder;
            final TipMessageEntity message = messages.get(position);
            ImageLoader.loadImage(context, viewHolder.avatarView, message.getFriend_icon());
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", message.getFriend_id() + "");
                    context.startActivity(intent);
                }
            });
            String title = message.getTitle();
            // Title, reply label and replier are each set to visible or gone on every bind, so
            // recycled rows never keep another message's layout.
            if (StringUtils.isEmpty(title)) {
                viewHolder.titleText.setVisibility(View.GONE);
            } else {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(title);
            }
            viewHolder.authorText.setText(message.getFriend_name() + "");
            String replyUserName = message.getReply_username();
            if (StringUtils.isEmpty(replyUserName)) {
                viewHolder.replyLabel.setVisibility(View.GONE);
                viewHolder.replierText.setVisibility(View.GONE);
            } else {
                viewHolder.replierText.setText(replyUserName);
                viewHolder.replierText.setVisibility(View.VISIBLE);
                viewHolder.replyLabel.setVisibility(View.VISIBLE);
            }
            viewHolder.timeText.setText(message.getTime() + "");
            // belong_type "0" or "2" shows the like icon in place of the content text. Putting the
            // literal first means a null belong_type falls to the content branch.
            if ("0".equals(message.getBelong_type()) || "2".equals(message.getBelong_type())) {
                viewHolder.likeImage.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);
            } else {
                viewHolder.likeImage.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                // Content goes through EmojiTextUtils.displayEmoji with the target TextView before
                // being set.
                viewHolder.contentText.setText(EmojiTextUtils.displayEmoji(context, viewHolder.contentText, message.getContent() + ""));
            }
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The message's belong_id is passed to the post screen as "tid".
                    intent.putExtra("tid", message.getBelong_id());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MessageFooterViewHolder) {
            MessageFooterViewHolder viewHolder = (MessageFooterViewHolder) holder;
            // The root is made visible again on each bind because the default case hides it and
            // the holder may be reused.
            viewHolder.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.VISIBLE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.rootView.setVisibility(View.GONE);
                    break;
            }
            viewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The final position is the footer. For example, with 2 messages the count is 3 and
        // position 2 returns 1.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, which is still counted when the footer is hidden.
        return messages.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public void addMessages(List<TipMessageEntity> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when no messages are loaded, so callers must check for an
     * empty list first.
     */
    public TipMessageEntity getFirstMessage() {
        return messages.get(0);
    }

    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    public class MessageFooterViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public MessageFooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }

    }

    public static class MessageDetailViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView avatarView;
        TextView authorText;
        TextView replyLabel;
        TextView replierText;
        TextView timeText;
        TextView contentText;
        ImageView likeImage;
        TextView titleText;

        public MessageDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            authorText = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyLabel = (TextView) itemView.findViewById(R.id.tv_reply);
            replierText = (TextView) itemView.findViewById(R.id.tv_replyer);
            contentText = (TextView) itemView.findViewById(R.id.tv_reply_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_reply_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_forum_title);
            likeImage = (ImageView) itemView.findViewById(R.id.img__like);
        }
    }
}
