/*
 * Shows nearby users with a single footer row after them, whose look follows footerState. addData
 * appends a page and clear empties the list, and both redraw every row, while setFooterState
 * redraws only the footer in the last position. A user row starts PersonHomeActivity with the
 * user's uid. The footer's retry text only sends an empty message to the Handler given to the
 * constructor, so reloading is left to the code that owns that Handler.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.NearbyActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.chat.NearbyEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 * Nearby users with their distance; a row opens the user's home page. The footer row follows
 * NearbyActivity's states: 5 loading, 6 more to load, 7 no more, 8 failed (its tap posts
 * NearbyActivity.FootView_GET_DATA_AGAIN to the handler).
 */
public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<NearbyEntity.DataEntity> users = new ArrayList<>();
    /**
     * Starts at 5, so the footer shows its progress bar until a state is set. Any value other than
     * 5, 7 or 8, such as 6, hides all three footer views and leaves an empty footer row.
     */
    private int footerState = 5;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last position because the count is users plus one. With 20
        // users, position 20 is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addData(List<? extends NearbyEntity.DataEntity> data) {
        users.addAll(data);
        // Appending moves the footer to a new position, so the whole set is redrawn rather than a
        // range.
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The added one is the footer, so an empty list still has one row.
        return users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot right after the last user is the footer. With no users, position 0 is the
        // footer.
        return position == users.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new UserViewHolder(inflater.inflate(R.layout.item_chat_nearby, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Each footer view shows only for its own state. Visibility is set on every bind
            // because a recycled holder keeps what an earlier state set.
            footer.progressBar.setVisibility(footerState == 5 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 7 ? View.VISIBLE : View.GONE);
            footer.againText.setVisibility(footerState == 8 ? View.VISIBLE : View.GONE);
            // The listener is attached on every bind, but only state 8 shows this text, so a tap
            // can only reach the handler while the load has failed.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(NearbyActivity.FootView_GET_DATA_AGAIN);
                }
            });
            return;
        }
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // The position is below users.size() here, because the footer position returned above.
        final NearbyEntity.DataEntity user = users.get(position);
        // Concatenating with "" turns a null avatar into the text "null" instead of passing null
        // to the loader.
        ImageLoader.loadImage(context, viewHolder.avatarView, user.getAvatar() + "");
        viewHolder.nameText.setText(user.getUsername());
        viewHolder.distanceText.setText(user.getDistance());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid goes in as a String extra, built by concatenation whatever its declared
                // type.
                intent.putExtra("uid", user.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView distanceText;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
