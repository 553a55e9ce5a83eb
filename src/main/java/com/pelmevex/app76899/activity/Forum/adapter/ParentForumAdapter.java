/*
 * Shows the top-level forum list as a sidebar, drawing the entry whose isSelected is true in a
 * highlighted style. Callers fill the list with addForums or empty it with clear, and both redraw
 * everything. Tapping a row sends a message with what=0 and arg1 set to the row's position to the
 * Handler from the constructor. The adapter itself never changes isSelected, so the Handler's
 * owner must update the entities and refresh the list for the highlight to move.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级版块列表适配器，选中项高亮显示
 */

public class ParentForumAdapter extends RecyclerView.Adapter {
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is of one type, so the holder is always a ParentViewHolder built by
        // createParentViewHolder.
        bindViewHolder(((ParentViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParentViewHolder(parent, viewType);
    }

    public ParentForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        this.forums = new ArrayList<>();
    }

    public ParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_parent_forum, parent, false);
        ParentViewHolder holder = new ParentViewHolder(view);
        return holder;
    }

    public void bindViewHolder(ParentViewHolder holder, final int position) {
        final ResultAllForumEntity.DataEntity.ForumsEntity entity = forums.get(position);
        // A selected row gets 18 text size, the color_vice color, a white background and a visible
        // color bar, with its divider hidden. Other rows get 16, color_333333, color_f5f5f5 and a
        // visible divider. Both branches set every property so that recycled rows don't keep the
        // other style.
        if (entity.isSelected()) {
            holder.titleView.setTextSize(18);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.colorView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.titleView.setTextSize(16);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
            holder.colorView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(entity.getName());
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped index is sent as arg1; for example, tapping the third row sends
                // what=0 and arg1=2. It is the position captured at bind time.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    /**
     * 追加一级菜单
     *
     * @param formus
     */
    public void addForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> formus) {
        // Appends without checking for duplicates; call clear first to replace the list.
        forums.addAll(formus);
        notifyDataSetChanged();
    }

    public void clear() {
        forums.clear();
        notifyDataSetChanged();
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        View itemView, colorView, dividerView;
        TextView titleView;
        RelativeLayout containerLayout;

        public ParentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_parent_title);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_parent_container);
            colorView = itemView.findViewById(R.id.view_color);
            dividerView = itemView.findViewById(R.id.v_divider);
        }

    }
}
