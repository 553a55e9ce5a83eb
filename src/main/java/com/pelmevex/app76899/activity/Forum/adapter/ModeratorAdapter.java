/*
 * Shows a forum's moderators as avatar-and-name items, each opening that moderator's home page
 * when tapped. setMasters replaces the list and rebinds everything; ForumDetailAdapter's
 * moderators row creates this adapter and feeds it.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity.ForumThreadEntity.MasterEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 版主
 */
public class ModeratorAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setMasters copies entries into it rather than keeping the caller's
     * list.
     */
    List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters;
    Context context;

    public ModeratorAdapter(Context context) {
        this.context = context;
        masters = new ArrayList<>();
    }

    /**
     * 设置版主
     */
    public void setMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> list) {
        // An empty list is ignored and the current moderators stay; a non-empty one replaces them
        // all. A null list throws NullPointerException.
        if (!list.isEmpty()) {
            masters.clear();
            masters.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every item, since there is only one view type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_moderator, parent, false);
        ModeratorHolder holder = new ModeratorHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw-typed, so the holder is checked before the cast; onCreateViewHolder
        // only ever creates ModeratorHolder.
        if (holder instanceof ModeratorHolder) {
            ModeratorHolder moderatorsHolder = (ModeratorHolder) holder;
            final MasterEntity mt = masters.get(position);
            // The username is set as is, while the icon is turned into a string with +"" before
            // loading.
            moderatorsHolder.nameView.setText(mt.getUsername());
            ImageLoader.loadAvatar(context, moderatorsHolder.iconView, mt.getIcon() + "");
            moderatorsHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uid goes to PersonHomeActivity as a string extra; a null uid arrives as
                    // "null".
                    String uid = mt.getUid() + "";
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One item per moderator, so an empty list shows nothing.
        return masters.size();
    }

    class ModeratorHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        LinearLayout layout;

        public ModeratorHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.forumdetail_moderator_icon);
            nameView = (TextView) view.findViewById(R.id.moderator_name);
            layout = (LinearLayout) view.findViewById(R.id.ll_moderator);
        }
    }
}
