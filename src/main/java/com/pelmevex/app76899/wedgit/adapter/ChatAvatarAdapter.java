/*
 * Displays recent chat entries as avatar images in a RecyclerView. The owner fills the adapter
 * through setAvatars, each row is inflated from one layout, and onBindViewHolder loads the entry's
 * avatar URI into the row's drawee view through ImageLoader. The adapter keeps its own list, so
 * later changes to the list passed in do not change what is shown until setAvatars is called
 * again.
 */
package com.pelmevex.app76899.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned copy of the entries; it starts empty, so getItemCount returns 0 before the
     * first setAvatars call.
     */
    private List<ChatRecentlyEntity> avatars;
    private LayoutInflater inflater;
    private Context context;

    public ChatAvatarAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        avatars = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.item_share_chat_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever builds AvatarViewHolder, so this check passes for every
        // row; the entry's avatar string is parsed as a URI and handed to ImageLoader.
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            ChatRecentlyEntity entity = avatars.get(position);
            ImageLoader.loadImage(avatarViewHolder.avatarView, Uri.parse(entity.getUserAvatar()));
        }
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list, even an empty one,
     * replaces every row and triggers a full redraw.
     */
    public void setAvatars(List<ChatRecentlyEntity> list) {
        if (list != null) {
            avatars.clear();
            avatars.addAll(list);
            notifyDataSetChanged();
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
