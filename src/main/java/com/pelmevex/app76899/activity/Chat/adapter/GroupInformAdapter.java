/*
 * Holds notifications in an owned list plus one footer position at the end: positions 0 to size-1
 * are entries and position size is the footer. setData replaces the list, addData appends a page,
 * and setHasMore switches the footer between a progress bar and a no-more text. The click listener
 * field is read at click time, so it may be set after rows are bound.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.GroupInformData;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知
 * Group notifications, one row each: the group's cover and name, what happened (type 1 a join
 * request to answer, 2 an invitation, 3 joined) and the state line "bottom" in "bottom_color". A
 * footer row shows whether more pages follow. Rows are handed to OnItemClickListener.
 */
public class GroupInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are told apart from the footer by position alone, never by data.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<GroupInformData> data = new ArrayList<>();
    /**
     * Starts true, so the footer shows the progress bar before the first page arrives.
     */
    private boolean hasMore = true;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(GroupInformData data);
    }

    public GroupInformAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<GroupInformData> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<GroupInformData> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself; changes made through it only show after a notify call.
     */
    public List<GroupInformData> getData() {
        return data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the data. With no entries the footer alone shows, and 3 entries
        // give 4 items.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the data size: with 3 entries it is position 3.
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new InformViewHolder(inflater.inflate(R.layout.item_group_inform, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer carries no data; only hasMore decides which of its two views shows.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(hasMore ? View.GONE : View.VISIBLE);
            return;
        }
        InformViewHolder viewHolder = (InformViewHolder) holder;
        final GroupInformData inform = data.get(position);
        // Without a group, the cover and name are left as the holder had them.
        if (inform.getGroup() != null) {
            // Appending "" turns the cover into a string, so a null cover becomes "null".
            ImageLoader.loadImage(context, viewHolder.coverView, inform.getGroup().getCover() + "");
            viewHolder.nameText.setText(inform.getGroup().getName());
        }
        // Unknown types clear the line so a recycled row keeps no old text.
        switch (inform.getType()) {
            case 1:
                viewHolder.contentText.setText("申请加入群聊");
                break;
            case 2:
                viewHolder.contentText.setText("邀请你加入群聊");
                break;
            case 3:
                viewHolder.contentText.setText("你已加入群聊");
                break;
            default:
                viewHolder.contentText.setText("");
                break;
        }
        viewHolder.bottomText.setText(inform.getBottom());
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else. In that case the stack trace is printed and
        // the text keeps its current color.
        if (!TextUtils.isEmpty(inform.getBottom_color())) {
            try {
                viewHolder.bottomText.setTextColor(Color.parseColor(inform.getBottom_color()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // inform is final, so each row's listener hands out that row's own entry.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(inform);
                }
            }
        });
    }

    static class InformViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView nameText;
        TextView contentText;
        TextView bottomText;

        InformViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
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
