/*
 * Builds one row per sort type from the caller's shared list and passes taps to an optional
 * listener by position.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * Lists the classified sorts a forum offers for a new thread; a tap reports the sort's position.
 * A sort has no name of its own, so its row shows the names of its fields.
 */
public class SortTypeAdapter extends RecyclerView.Adapter<SortTypeAdapter.SortViewHolder> {

    private Context context;
    private List<SortTypeEntity> sortTypes;
    /**
     * Optional; without it, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public SortTypeAdapter(Context context, List<SortTypeEntity> sortTypes) {
        this.context = context;
        this.sortTypes = sortTypes;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final SortViewHolder holder, int position) {
        // The label is rebuilt on every bind by joining the field names with " / ", so fields
        // Price and Area give "Price / Area". A null or empty field list shows an empty row.
        StringBuilder names = new StringBuilder();
        List<SortTypeEntity.DataBean> fields = sortTypes.get(position).getData();
        if (fields != null) {
            for (SortTypeEntity.DataBean field : fields) {
                // The separator goes before every name but the first, so there is none at either
                // end.
                if (names.length() > 0) {
                    names.append(" / ");
                }
                names.append(field.getName());
            }
        }
        holder.contentView.setText(names.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at tap time, so the position matches the current list.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortTypes.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class SortViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        SortViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
