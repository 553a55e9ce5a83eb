/*
 * Always reports a single item, the footer, and draws it from footerState. setFooterState stores a
 * new state and redraws. Each view shows only for its own value, so any other state hides both the
 * progress bar and the no-more text.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * The list of ClassifyNoticeActivity: its footer row, which shows the loading state (1103 loading,
 * 1105 no more).
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.FooterViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts at 1103, so the footer shows loading before any state is set.
     */
    private int footerState = 1103;

    public NoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public FooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, int position) {
        // Both views are set on every bind so a new state takes effect on the reused holder.
        holder.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        holder.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return 1;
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
