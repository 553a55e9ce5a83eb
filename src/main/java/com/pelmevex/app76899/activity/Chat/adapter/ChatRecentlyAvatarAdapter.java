/*
 * Shows a list of recent-contact avatars and lets a tap remove one. Removing, by tap or by
 * toggleLoading, sends what=2 with the uid to a Handler given through setHandler, when one is set,
 * then drops the entity and refreshes all rows. A showLoading flag draws a cover over the last
 * avatar only; the first toggleLoading call sets it and the next one removes that last avatar,
 * while setEntities and hideLoading clear it.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

public class ChatRecentlyAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    private List<ChatRecentlyEntity> entities;
    /**
     * Affects only the last position; cleared by setEntities, hideLoading and the removing branch
     * of toggleLoading.
     */
    private boolean showLoading;
    private Context context;
    /**
     * Null until setHandler is called, in which case removals happen without any message.
     */
    private Handler handler;

    public ChatRecentlyAvatarAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_recently_avatar,parent,false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AvatarViewHolder){
            AvatarViewHolder avatarHolder = (AvatarViewHolder)holder;
            final ChatRecentlyEntity entity = entities.get(position);
            ImageLoader.setImageUri(avatarHolder.avatarView,Uri.parse(entity.getUserAvatar()));
            // With 4 entities only position 3 shows the cover while the flag is set.
            if(position==entities.size()-1 && showLoading){
                avatarHolder.coverView.setVisibility(View.VISIBLE);
            }else{
                avatarHolder.coverView.setVisibility(View.GONE);
            }
            avatarHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The message goes out before the entity is removed, so the uid is read
                        // while it is still in the list.
                        if(handler!=null){
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = entity.getUid();
                            handler.sendMessage(msg);
                        }
                    // Removes by the position captured at bind; notifyDataSetChanged then rebinds
                    // every row, giving each one a listener with its new position.
                    entities.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setEntities(List<ChatRecentlyEntity> results){
        // Cleared even when results is null; in that case the list is kept as is and no refresh is
        // requested.
        showLoading = false;
        if(results!=null){
            entities.clear();
            entities.addAll(results);
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing on an empty list. The first call marks the last avatar and redraws only it; the
     * next call sends what=2 for that avatar, removes it and refreshes all rows.
     */
    public void toggleLoading(){
        if(entities.size()>0){
            if(showLoading){
                showLoading = false;
                ChatRecentlyEntity entity = entities.get(entities.size()-1);
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = entity.getUid();
                    handler.sendMessage(msg);
                }
                entities.remove(entities.size()-1);
                notifyDataSetChanged();
            }else{
                showLoading = true;
                notifyItemChanged(entities.size()-1);
            }
        }
    }

    public void hideLoading(){
        // Only clears the cover when it is showing and there is a last row to redraw.
        if(showLoading && getItemCount()>0){
            showLoading = false;
            notifyItemChanged(entities.size()-1);
        }
    }

    public void clearEntities(){
        entities.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<ChatRecentlyEntity> getEntities(){
        return entities;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatarView;
        SimpleDraweeView coverView;
        public AvatarViewHolder(View view){
            super(view);
            avatarView = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            coverView = (SimpleDraweeView)view.findViewById(R.id.smv_cover);
        }
    }
}
