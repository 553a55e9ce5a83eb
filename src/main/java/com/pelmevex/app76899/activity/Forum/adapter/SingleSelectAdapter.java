/*
 * Shows each option's content as a row and hands taps to an optional listener with the row's
 * current position. The owner maps that position back to items, a list it shares with the adapter.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * Lists the options of a single-choice field; a tap reports the option's position.
 */
public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SelectViewHolder> {

    private Context context;
    private List<MultiLevelEntity> items;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public SingleSelectAdapter(Context context, List<MultiLevelEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectViewHolder holder, int position) {
        holder.contentView.setText(items.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it reflects inserts or removals since
                    // binding; RecyclerView gives NO_POSITION, -1, for a row that is being
                    // removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        SelectViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
