/*
 * Lists users from a list owned by the caller, with one extra footer row after the last user that
 * shows the paging state of the next load. getItemCount adds one for the footer, getItemViewType
 * puts the footer at position items.size(), and onCreateViewHolder and onBindViewHolder branch on
 * that. The caller changes the footer through setFooterState, which redraws only the last row, and
 * a tap on the failed footer only posts a message to the caller's handler. Tapping a user opens
 * PersonHomeActivity with that user's uid.
 */
package com.pelmevex.app76899.activity.My.adapter;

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
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.my.MyLikeEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.List;

/**
 * The users of the like lists (likes me, I like, mutual, strangers): avatar and name, a row opens
 * the user's home page. The list is the caller's own. The last row (view type 1203) is the footer:
 * 1103 loading, 1104 more to load, 1105 no more, 1106 failed (its tap posts 1103 to the handler).
 */
public class LikeEachOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Not copied: the caller adds to this list and must notify the adapter itself; only the footer
     * has its own setter.
     */
    private List<MyLikeEntity.MyLikeData> items;
    private Handler handler;
    /**
     * Starts as loading, so the footer shows the spinner before any state is set.
     */
    private int footerState = 1103;

    public LikeEachOtherAdapter(Context context, List<MyLikeEntity.MyLikeData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last position, so only that row is rebound; e.g. with 20 users
        // it is position 20.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Never zero: an empty list still has the footer row at position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is one past the last user, the footer's place.
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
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
            // Each state shows at most one of the three views; 1104 shows none of them, leaving
            // the footer blank.
            footer.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.againText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            // The listener is set on every bind, but the text can only be tapped while state 1106
            // makes it visible.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only posts the message; reloading and changing the footer state are left to
                    // whoever owns the handler.
                    handler.sendEmptyMessage(1103);
                }
            });
            return;
        }
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // Positions below items.size() are users, so get(position) stays in range.
        final MyLikeEntity.MyLikeData item = items.get(position);
        ImageLoader.loadImage(context, viewHolder.avatarView, item.getAvatar() + "");
        viewHolder.nameText.setText(item.getUsername());
        viewHolder.timeText.setText(item.getTime());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid goes to PersonHomeActivity as a String extra under "uid".
                intent.putExtra("uid", item.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView timeText;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            // The row's second line shows the item's time, written into the view with id
            // tv_distance.
            timeText = (TextView) itemView.findViewById(R.id.tv_distance);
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
