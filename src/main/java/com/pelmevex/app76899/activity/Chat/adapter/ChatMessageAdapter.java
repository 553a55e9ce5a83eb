/*
 * Renders an Easemob conversation as a list with two row layouts. Each message's direction picks
 * the send or receive row, and binding decides the sender's name and avatar, whether a time line
 * shows after a long gap, and the content view for the message type. The adapter keeps its own
 * list of the conversation's messages, filled on construction and replaced on every refresh, so
 * changes in the conversation appear only after a refresh call. Resending a failed message or
 * deleting one refreshes at once, and a resend also posts what 3 to the owning screen's handler to
 * scroll down. It also owns one MediaPlayer for voice playback, released through stop().
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.BaiduMapActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.Pai.VideoPlayActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveChatActivity;
import com.pelmevex.app76899.easemob.media.VideoThumbTask;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.SmileUtils;
import com.pelmevex.app76899.util.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of one chat (single or group), oldest first, read from the Easemob conversation.
 * Sent messages sit on the right with the user's avatar, received ones on the left; a group shows
 * the sender's nickname. The list is a snapshot: refresh, refreshSelectLast and refreshSeekTo
 * read the conversation again. A tap on a picture opens the chat's pictures in
 * PhotoSeeAndSaveChatActivity; a video shows its cover through VideoThumbTask. A long press on a
 * message offers copy (text) and delete; a long press on a group member's avatar reports an @
 * through OnAtClickListener.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    /**
     * View types picked by getItemViewType from the message direction; they choose which row
     * layout is inflated.
     */
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;
    /**
     * A time line is shown above a message sent more than this long after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private Context context;
    private LayoutInflater inflater;
    private String toNickname;
    private String toAvatar;
    private String myAvatar;
    private int chatType;
    private String conversationId;
    /**
     * ChatActivity's action handler; what 3 scrolls to the last message.
     */
    private Handler handler;
    /**
     * Replaced in full by loadMessages; adapter positions index straight into it.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Captured on attach so the refresh-and-scroll methods can scroll; null until then.
     */
    private RecyclerView recyclerView;
    private OnAtClickListener onAtClickListener;
    /**
     * At most one voice player exists at a time; playVoice releases the old one before creating
     * the next.
     */
    private MediaPlayer mediaPlayer;

    public interface OnAtClickListener {
        void onClick(String uid, String nickname);
    }

    /**
     * toUid is the other user (or the group), chatType 1 single and 2 group, conversationId the
     * Easemob conversation the messages come from.
     */
    public ChatMessageAdapter(Context context, String toUid, String toNickname, String toAvatar, String myAvatar,
                              int chatType, String conversationId, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.toNickname = toNickname;
        this.toAvatar = toAvatar;
        this.myAvatar = myAvatar;
        this.chatType = chatType;
        this.conversationId = conversationId;
        this.handler = handler;
        // Messages are read in the constructor, so the list is filled before the adapter is
        // attached.
        loadMessages();
    }

    public void setOnAtClickListener(OnAtClickListener onAtClickListener) {
        this.onAtClickListener = onAtClickListener;
    }

    private void loadMessages() {
        // Cleared first so a reload replaces rather than appends; a missing conversation leaves
        // the list empty.
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void refresh() {
        loadMessages();
        notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        // Before the adapter is attached, or with no messages, this only reloads.
        if (recyclerView != null && messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    public void refreshSeekTo(int position) {
        refresh();
        // A position outside 0 to size-1 after the reload is ignored, e.g. 10 with 8 messages
        // reloads without scrolling.
        if (recyclerView != null && position >= 0 && position < messages.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    public EMMessage getItem(int position) {
        // Throws for a position outside the list, as List.get does.
        return messages.get(position);
    }

    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).direct() == EMMessage.Direct.SEND ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sent and received rows use different layouts, so the holder's lookups can return null
        // for views a layout lacks.
        int layout = viewType == TYPE_SEND ? R.layout.item_chat_message_send : R.layout.item_chat_message_receive;
        return new MessageViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final EMMessage message = messages.get(position);
        final boolean send = message.direct() == EMMessage.Direct.SEND;

        // Compares with the message just above: 10:00:00 then 10:04:59 hides the line, 10:05:01
        // shows it; row 0 always shows it.
        if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtils.formatTime(new Date(message.getMsgTime())));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // In a group the sender's nickname and avatar travel with the message.
        final String fromUid = send ? "" + UserSession.getInstance().getUid2() : message.getFrom();
        final String fromNickname;
        String avatar;
        // Three cases: own messages use the session nickname and myAvatar; received group messages
        // read the "from" and "fheadimg" attributes, falling back to the Easemob sender id and an
        // empty avatar; received single-chat messages use the other party's name and avatar from
        // the constructor.
        if (send) {
            fromNickname = UserSession.getInstance().getNickname2();
            avatar = myAvatar;
        } else if (chatType == 2) {
            fromNickname = message.getStringAttribute("from", message.getFrom());
            avatar = message.getStringAttribute("fheadimg", "");
        } else {
            fromNickname = toNickname;
            avatar = toAvatar;
        }
        // Adding "" turns a null avatar into the text "null".
        ImageLoader.loadImage(context, holder.avatarView, avatar + "");
        if (holder.nicknameText != null) {
            // Shown in group chats and hidden in single chats, and only in layouts that have the
            // view.
            holder.nicknameText.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
            holder.nicknameText.setText(fromNickname);
        }
        // A tap on any avatar opens that sender's profile; for received messages the uid is the
        // Easemob sender id.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", fromUid);
                context.startActivity(intent);
            }
        });
        holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only received group messages with a listener report an @; returning false
                // otherwise leaves the long press unconsumed.
                if (!send && chatType == 2 && onAtClickListener != null) {
                    onAtClickListener.onClick(fromUid, fromNickname);
                    return true;
                }
                return false;
            }
        });

        // bindContent also resets the content click listener before setting a new one for
        // clickable types.
        bindContent(holder, message);

        // The copy/delete menu opens on a long press for every message type.
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(message);
                return true;
            }
        });

        // The fail icon is used in the same branch as the progress bar, so any layout with
        // pb_sending must also have iv_msg_fail.
        if (holder.progressBar != null) {
            // INPROGRESS shows the spinner and FAIL the retry icon; any other status shows
            // neither.
            holder.progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            holder.failImage.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            holder.failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resend
                    EMClient.getInstance().chatManager().sendMessage(message);
                    // The reload picks up the message's new status; what 3 then asks the owning
                    // screen to scroll to the last message.
                    refresh();
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    private void bindContent(MessageViewHolder holder, final EMMessage message) {
        // Holders are recycled across message types, so visibility and the click listener are
        // reset before each bind; without this, an image row reused for text would keep its
        // picture and its tap.
        holder.contentText.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        holder.contentLayout.setOnClickListener(null);
        switch (message.getType()) {
            case TXT:
                holder.contentText.setText(SmileUtils.getSmiledText(context,
                        ((EMTextMessageBody) message.getBody()).getMessage()));
                break;
            case IMAGE:
                holder.contentText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                // A local file is used before the remote URL (see loadFile).
                loadFile(holder.imageView, imageBody.getLocalUrl(), imageBody.getRemoteUrl());
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPictures(message);
                    }
                });
                break;
            case VIDEO:
                final EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                holder.imageView.setVisibility(View.VISIBLE);
                // the cover is read (or fetched) by the task, which also lets a tap on it play the video
                new VideoThumbTask().execute(videoBody.getLocalThumb(), videoBody.getLocalUrl(), holder.imageView,
                        context, message, this);
                // The caption stays visible with the cover: the chat_video string, a space, the
                // duration, then two quote marks.
                holder.contentText.setText(context.getString(R.string.chat_video) + " " + videoBody.getDuration() + "''");
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the local copy when there is one, else the remote URL; the local
                        // thumbnail goes along as the cover.
                        String path = TextUtils.isEmpty(videoBody.getLocalUrl()) ? videoBody.getRemoteUrl() : videoBody.getLocalUrl();
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra(VideoPlayActivity.VIDEO_PATH, path);
                        intent.putExtra(VideoPlayActivity.COVER_PATH, videoBody.getLocalThumb());
                        context.startActivity(intent);
                    }
                });
                break;
            case VOICE:
                final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                // Voice rows have no picture, because the reset above hid it, only the caption
                // with the length.
                holder.contentText.setText(context.getString(R.string.chat_voice) + " " + voiceBody.getLength() + "''");
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same local-first choice as video; playVoice drops an empty
                        // result.
                        playVoice(TextUtils.isEmpty(voiceBody.getLocalUrl()) ? voiceBody.getRemoteUrl() : voiceBody.getLocalUrl());
                    }
                });
                break;
            case LOCATION:
                final EMLocationMessageBody locationBody = (EMLocationMessageBody) message.getBody();
                holder.contentText.setText(locationBody.getAddress());
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        // The map screen receives the coordinates and the address as three extras.
                        intent.putExtra("latitude", locationBody.getLatitude());
                        intent.putExtra("longitude", locationBody.getLongitude());
                        intent.putExtra("address", locationBody.getAddress());
                        context.startActivity(intent);
                    }
                });
                break;
            case FILE:
                // File messages show only the name; their content click listener stays null from
                // the reset.
                holder.contentText.setText(context.getString(R.string.chat_file) + " "
                        + ((EMFileMessageBody) message.getBody()).getFileName());
                break;
            default:
                // Unknown types show an empty text bubble.
                holder.contentText.setText("");
                break;
        }
    }

    /**
     * Opens the chat's pictures in the viewer at the tapped one.
     */
    private void showPictures(EMMessage tapped) {
        // Collects every picture in the list in order and remembers where the tapped one falls
        // among them: for [text, img A, text, img B, img C], a tap on B gives pictures [A, B, C]
        // and position 1. Matching is by reference, and the viewer starts at 0 if the tapped
        // message is not found.
        ArrayList<String> pictures = new ArrayList<>();
        int position = 0;
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.IMAGE) {
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                if (message == tapped) {
                    position = pictures.size();
                }
                // Each entry uses the local path when set, otherwise the remote URL, the same
                // choice as loadFile.
                pictures.add(TextUtils.isEmpty(body.getLocalUrl()) ? body.getRemoteUrl() : body.getLocalUrl());
            }
        }
        Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
        intent.putExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST, pictures);
        intent.putExtra(PhotoSeeAndSaveChatActivity.POSITION, position);
        context.startActivity(intent);
    }

    private void loadFile(SimpleDraweeView view, String localPath, String remoteUrl) {
        if (!TextUtils.isEmpty(localPath)) {
            ImageLoader.loadImage(view, Uri.parse("file://" + localPath));
        } else {
            ImageLoader.loadImage(context, view, remoteUrl + "");
        }
    }

    private void playVoice(String path) {
        // An empty path returns before touching the current player, so whatever is playing keeps
        // playing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Releasing first keeps one player alive at most; tapping a second voice message stops the
        // first.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation is asynchronous and playback starts in onPrepared; nothing here releases
            // the player when playback ends, only stop() or the next playVoice.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad data source is only logged; the new player stays in mediaPlayer until the next
            // stop().
            e.printStackTrace();
        }
    }

    /**
     * Stops the voice message that is playing, if any.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showMessageMenu(final EMMessage message) {
        final boolean isText = message.getType() == EMMessage.Type.TXT;
        // The item index depends on the type: for text, 0 is copy and 1 is delete; for other
        // types, 0 is delete.
        String[] items = isText ? new String[]{"复制", "删除"} : new String[]{"删除"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every choice other than copy on a text message deletes, e.g. which 0 on an image
                // or which 1 on a text.
                if (isText && which == 0) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) message.getBody()).getMessage()));
                } else {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                    if (conversation != null) {
                        // Removed by message id from the Easemob conversation; the refresh after
                        // it reloads the list so the row disappears.
                        conversation.removeMessage(message.getMsgId());
                    }
                    refresh();
                }
            }
        }).show();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        SimpleDraweeView avatarView;
        TextView nicknameText;
        View contentLayout;
        TextView contentText;
        SimpleDraweeView imageView;
        ProgressBar progressBar;
        ImageView failImage;

        MessageViewHolder(View itemView) {
            // Views missing from the inflated layout stay null, which is why onBindViewHolder
            // checks nicknameText and progressBar.
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            contentLayout = itemView.findViewById(R.id.ll_content);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            failImage = (ImageView) itemView.findViewById(R.id.iv_msg_fail);
        }
    }
}
