/*
 * Backs a RecyclerView with the cash records plus one footer row that is always last. setData
 * replaces the list and addData appends a page. Both refresh the whole list, while setFooterState
 * redraws only the footer. The footer's spinner or "no more" text follows footerState.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.gift.GiftCashDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash records of the gift income (CashDetailActivity): what, how much and when, one row each.
 * The footer row shows 4 "loading more" or 2 "all loaded".
 */
public class CashDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: rows come from item_money_record and the footer from item_footer.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private LayoutInflater inflater;
    private List<GiftCashDetailEntity.DataEntity.CashDetailData> records = new ArrayList<>();
    /**
     * Starts at 4, so the spinner shows before the first page arrives; values other than 4 and 2
     * hide both footer views.
     */
    private int footerState = 4;

    public CashDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<GiftCashDetailEntity.DataEntity.CashDetailData> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<GiftCashDetailEntity.DataEntity.CashDetailData> list) {
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last position, so only that row is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The +1 keeps the footer present even with no records: an empty list has one item, the
        // footer.
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are rows and position 3 is the footer.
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
        // The footer has no record behind it, so it returns before records.get, which would be out
        // of range at that position.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 4 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            return;
        }
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        GiftCashDetailEntity.DataEntity.CashDetailData record = records.get(position);
        viewHolder.titleText.setText(record.getTitle());
        viewHolder.timeText.setText(record.getTime());
        viewHolder.amountText.setText(record.getMoney());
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

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        }
    }
}
