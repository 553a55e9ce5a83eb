/*
 * Shows one level of a multi-level choice list, one text row per MultiLevelEntity, with a right
 * arrow on rows that have children. The constructor keeps the caller's list itself. Tapping a row
 * reports the view and its position to the OnItemClickListener, which decides whether to open the
 * next level or take the choice.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * Description:多级列表的RecycleView适配器
 */

public class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MultiLevelEntity> items;
    private Context context;
    private OnItemClickListener listener;

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectViewHolder viewHolder = (SelectViewHolder) holder;
        MultiLevelEntity entity = items.get(position);
        viewHolder.contentView.setText(entity.getContent());
        // A null or empty child list both count as a leaf; clearing the drawables matters because
        // recycled rows may still carry an arrow.
        if (entity.getChildren() == null || entity.getChildren().size() == 0) {
            viewHolder.contentView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
            // natural size first; without this the arrow would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.contentView.setCompoundDrawables(null, null, drawable, null);
        }
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, and the listener is called without a
                // null check, so setOnItemClickListener must be called before any row can be
                // tapped.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        LinearLayout selectLayout;

        public SelectViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
        }
    }

    /**
     * 项目点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
