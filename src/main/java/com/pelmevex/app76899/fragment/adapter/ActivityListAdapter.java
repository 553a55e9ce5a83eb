/*
 * Feeds a RecyclerView with one row per home activity entry, followed by a final footer row whose
 * look follows a state number. Positions below items.size() map to entries and the last position
 * maps to the footer, so the item count is always one more than the list size. Callers grow the
 * list with addData, empty it with clear and change the footer with setFooterState; each of these
 * notifies the view so it rebinds.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.home.HomeActivitysEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home activity column: a picture, title and time per activity, a tap opening its link,
 * then a footer (1 loading, 2 no more, 3 failed).
 */
public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to pick the layout to inflate.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<HomeActivitysEntity.DataEntity> items;
    /**
     * Starts at 1, so a new adapter shows the spinner before any data arrives.
     */
    private int footerState = 1;

    /**
     * The list is shared with the caller; without one (HomeActivityFragment hands none) the adapter
     * keeps its own. The handler is not used: the footer has no retry.
     */
    public ActivityListAdapter(Context context, List<HomeActivitysEntity.DataEntity> items, Handler handler) {
        this.context = context;
        this.items = items == null ? new ArrayList<HomeActivitysEntity.DataEntity>() : items;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three items give a count of 4, so position 3 is the footer and positions 0 to 2
        // are rows.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ActivityViewHolder(inflater.inflate(R.layout.item_home_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer shows exactly one of its children for state 1, 2 or 3, and none of them for
        // any other value.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.noMoreView.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.againView.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            return;
        }
        ActivityViewHolder row = (ActivityViewHolder) holder;
        final HomeActivitysEntity.DataEntity item = items.get(position);
        // Concatenating with "" means the loader always receives a String, even when getImage
        // returns null.
        ImageLoader2.loadImage(row.imageView, item.getImage() + "");
        // A null title or time is shown as empty text.
        row.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        row.timeView.setText(item.getTime() == null ? "" : item.getTime());
        // The listener captures this row's entry, and a recycled view gets a new listener on each
        // bind, so a tap opens the entry currently shown.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.openDirect(context, item.getDirect(), false);
            }
        });
    }

    /**
     * Inserts before the given one-based position; getItemCount() appends before the footer.
     */
    public void addData(List<HomeActivitysEntity.DataEntity> list, int position) {
        // position must lie between 1 and size + 1, or addAll throws. Example: with two items,
        // position 3 appends after both of them and position 1 puts the new items first.
        items.addAll(position - 1, list);
        notifyDataSetChanged();
    }

    public void clear() {
        // Only the footer remains afterwards, so the view shows just the footer in its current
        // state.
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer, at the last position, is rebound; the rows stay as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView titleView;
        TextView timeView;

        ActivityViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;
        TextView againView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
