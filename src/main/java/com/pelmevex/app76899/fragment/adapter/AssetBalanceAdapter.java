/*
 * Shows a list of asset-balance records followed by one footer row whose look follows footerState.
 * setData replaces the list and addData appends a page, each redrawing every row; setFooterState
 * redraws only the last row, which is always the footer because getItemCount adds one to the
 * record count. The footer's retry tap does not reload anything itself: it sends message 1103 to
 * the handler passed to the constructor, so whoever owns that handler runs the load and later
 * reports the outcome through setFooterState.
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

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.my.MyAssetBalanceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The balance or gold records of the wallet: what, when and how much, one row each. The last row
 * (view type 1203) is the footer: 1103 loading, 1104 more to load, 1105 no more, 1106 failed (its
 * tap posts 1103 to the handler).
 */
public class AssetBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Holds only records; the footer has no entry here, so positions 0 to size-1 map straight onto
     * this list and position size is the footer.
     */
    private List<MyAssetBalanceEntity.DataEntity> records = new ArrayList<>();
    /**
     * Starts at 1103, so the footer shows its progress bar before the first page arrives; any
     * value other than 1103, 1105 or 1106, such as 1104, hides all three footer views.
     */
    private int footerState = 1103;

    public AssetBalanceAdapter(Context context, Handler handler) {
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<MyAssetBalanceEntity.DataEntity> list) {
        records.clear();
        // Replacing instead of assigning keeps this adapter's own list instance, so later changes
        // to the caller's list do not reach the rows.
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MyAssetBalanceEntity.DataEntity> list) {
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer position is redrawn: with 10 records the count is 11 and index 10 is
        // refreshed; with no records it is index 0, which is then the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records positions 0 to 2 are records and 3 is the footer, so an empty list still
        // shows one footer row.
        return position == records.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new RecordViewHolder(inflater.inflate(R.layout.item_money_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Exactly one of the three views is visible for 1103, 1105 or 1106, and the other two
            // are hidden.
            footer.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.againText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind, replacing the earlier one, and it is active
            // only while the retry text is visible.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1103);
                }
            });
            return;
        }
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        MyAssetBalanceEntity.DataEntity record = records.get(position);
        viewHolder.titleText.setText(record.getTitle());
        viewHolder.timeText.setText(record.getTime());
        viewHolder.amountText.setText(record.getAmount());
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView amountText;

        RecordViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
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
