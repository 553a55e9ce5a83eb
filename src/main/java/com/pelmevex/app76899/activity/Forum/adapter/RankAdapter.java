/*
 * Turns a paged list of RankDetailEntity into rows followed by a footer that shows either a
 * spinner or a no-more text. setData replaces the list for a fresh load, addData appends the next
 * page, and setFooterState switches the footer, which is always the last row. Ranks are kept in
 * the adapter's own list, filled from what the caller passes.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.forum.RankDetailEntity;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward ranking below the podium: places from 4 on, then a footer. A row opens the user's page.
 */
public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<RankDetailEntity> ranks = new ArrayList<>();
    /**
     * Any other value hides both footer views.
     */
    private int footerState = 1; // 1 加载更多，2 没有更多

    public RankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the only row, position 0, is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, which is there even with no ranks.
        return ranks.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new RankViewHolder(inflater.inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.noMoreView.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            return;
        }
        RankViewHolder row = (RankViewHolder) holder;
        // No offset is needed because there is no header row: list index 0 is place 4.
        final RankDetailEntity rank = ranks.get(position);
        // The first three places are on the podium above the list.
        row.placeView.setText(String.valueOf(position + 4));
        // The + "" turns null values into the text "null".
        ImageLoader2.loadImage(row.avatarView, rank.getAvatar() + "");
        row.nameView.setText(rank.getUsername() + "");
        row.amountView.setText(rank.getAmount() + "");
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid goes out as a String extra.
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(rank.getUid()));
                context.startActivity(intent);
            }
        });
    }

    public void setData(List<RankDetailEntity> list) {
        ranks.clear();
        // Copies the entries, so later changes to the caller's list are not seen; the footer state
        // is left as it was.
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RankDetailEntity> list) {
        // Appends after the current ranks, so place numbers keep counting: if the first page held
        // 10 (places 4–13), the second page starts at place 14.
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Rebinds only the footer row.
        notifyItemChanged(getItemCount() - 1);
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView placeView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView amountView;

        RankViewHolder(View itemView) {
            super(itemView);
            placeView = (TextView) itemView.findViewById(R.id.tv_place);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        }
    }
}
