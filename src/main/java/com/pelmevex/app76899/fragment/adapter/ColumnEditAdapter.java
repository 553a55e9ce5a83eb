/*
 * Shows a list of column entries, one row per entry with its name, and reports a tap on a name to
 * the listener set through setOnItemClickListener. The list is kept by reference, so the caller's
 * later changes to it appear once the caller notifies the adapter.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.wedgit.AutoResizeTextView;

import java.util.List;

public class ColumnEditAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private Context context;
    private List<ColumnEditEntity> entities;

    public ColumnEditAdapter(Context context, List<ColumnEditEntity> list){
        this.context = context;
        this.entities = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        return new ColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColumnViewHolder columnViewHolder = ((ColumnViewHolder) holder);
        final ColumnEditEntity entity = entities.get(position);
        columnViewHolder.nameView.setText(entity.getCol_name());
        columnViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when the row was bound is passed on. A listener must be
                // registered before any name is tapped, because this handler calls it without a
                // check.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;


        public ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
