/*
 * Shows a multi-select list of MultiLevelEntity rows, with a check icon on the selected ones.
 * Selection state lives in each entity's select flag, in the caller's own list. Each tap flips
 * that flag and the icon, then posts a ForumPostState with summary "mu_select" on the application
 * bus, so subscribers can read the new selection from the list.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.util.StringUtils;

import java.util.List;

/**
 * Description:多选列表的RecycleView适配器
 */

public class MultiSelectAdapter extends RecyclerView.Adapter {
    private List<MultiLevelEntity> items;
    private Context context;

    public MultiSelectAdapter(Context context, List<MultiLevelEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mu_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiSelectViewHolder viewHolder = (MultiSelectViewHolder) holder;
        final MultiLevelEntity entity = items.get(position);
        // Empty content is shown as blank text rather than passed to setText.
        if (StringUtils.isEmpty(entity.getContent()))
            viewHolder.contentView.setText("");
        else
            viewHolder.contentView.setText(entity.getContent());
        // Tints the check icon with color_two_tab on every bind, whether or not it is visible.
        viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_two_tab));
        if (entity.isSelect()) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the icon's visibility, not the entity, so the two must agree;
                // binding sets them together, which keeps that true.
                if (viewHolder.checkIcon.getVisibility() == View.GONE) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    entity.setSelect(true);
                } else {
                    viewHolder.checkIcon.setVisibility(View.GONE);
                    entity.setSelect(false);
                }
                // Posted after every tap, for both select and deselect; the event carries no item
                // or position, only the summary.
                ForumPostState postState = new ForumPostState();
                postState.setSummary("mu_select");
                MyApplication.getBus().post(postState);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView contentView;
        RelativeLayout container;

        public MultiSelectViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_select_content);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
