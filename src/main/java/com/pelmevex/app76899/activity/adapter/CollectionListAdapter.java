/*
 * Shows a list of collected entries followed by one footer row, on top of a swipe-menu adapter
 * that wraps each content view. Rows are created in two steps: onCreateContentView inflates the
 * layout for the view type, then onCompatCreateViewHolder wraps that view in the matching holder.
 * onBindViewHolder fills item rows from items and sets which footer child is visible from
 * footerState. Tapping an item opens the post screen or the Pai detail screen, depending on the
 * entry's source.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.collection.CollectionEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class CollectionListAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    Context context;
    private LayoutInflater inflater;
    List<CollectionEntity.DataEntity> items;
    /**
     * Selects which footer child is visible when the footer binds; it is read only in
     * onBindViewHolder.
     */
    private int footerState;

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still yields one row; for example, 3
        // entries give 4 rows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are item rows (type 0), and the one position past the end is
        // the footer (type 1).
        if (position < items.size())
            return 0;
        else
            return 1;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                break;
            // Unknown types fall back to the item layout, so a view is always returned.
            default:
                view = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
                break;
        }
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(view);
                break;
            case 1:
                viewHolder = new FooterViewHolder(view);
                break;
            // Matches onCreateContentView, where the default case also uses the item layout.
            default:
                viewHolder = new ViewHolder(view);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Skips binding if an item holder lands at the footer position, which would read past
            // the end of items.
            if (position < items.size()) {
                final CollectionEntity.DataEntity data = this.items.get(position);

                viewHolder.tvReadNum.setText(data.getHits());
                viewHolder.tvTitle.setText(EmojiTextUtils.buildTitleText(context, true, viewHolder.tvTitle, data.getSubject(), data.getTags()));
                viewHolder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Source 0 opens PostActivity with a tid extra, and source 1 opens
                        // PaiDetailActivity with the same value under id. Both extras are strings
                        // built from getTid, and any other source does nothing.
                        switch (data.getSource()) {
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", "" + data.getTid());
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("id", "" + data.getTid());
                                Intent intent1 = new Intent(context, PaiDetailActivity.class);
                                intent1.putExtras(bundle1);
                                context.startActivity(intent1);
                                break;
                        }
                    }
                });
                viewHolder.tvUsername.setText(data.getAuthor());
            }
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each handled state makes one of the load-more text, progress bar, no-more text and
            // retry text visible and hides the other three; for example, 11 shows only the
            // progress bar. Other values leave visibility as set by the row's earlier binding.
            // tvFooterLoadAll and llFooter are not touched here.
            switch (footerState) {
                case 10:
                    footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    footerHolder.proFooter.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning true marks every touch on the footer row as handled, so the row's own
            // default touch handling does not run.
            footerHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Holder for an entry row; ButterKnife.bind fills its fields from the BindView ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.all_container)
        LinearLayout all_container;
        @BindView(R.id.divider)
        View divider;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the footer row; all six bound views must exist in item_footer, or binding fails
     * when the holder is created.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
