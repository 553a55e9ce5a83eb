/*
 * Adapts a caller-owned list of hot posts to a RecyclerView, with one extra footer row always in
 * the last position. getItemCount is therefore the list size plus one, and the list index equals
 * the adapter position for every post. The owner drives it from outside: addData and clear change
 * the list, setFooterState switches the footer, updateSize fixes the cover size and updateState
 * mirrors like changes. The retry footer reports back only through the handler passed in.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.pai.Pai_WeekorMonthHotEntity;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.List;

/**
 * Hot pai posts in a two-column grid: cover, text and likes, a tap opening the post. The footer
 * spans both columns (1 loading, 2 no more, 3 retry, which sends message 1 to the handler).
 */
public class PaiHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Pai_WeekorMonthHotEntity.DataEntity> items;
    private Handler handler;
    /**
     * Starts at 1, so a new adapter shows the loading spinner in its footer.
     */
    private int footerState = 1;
    /**
     * Both stay 0 until updateSize is called; until then covers keep the size from their layout.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * The list is shared with the caller.
     */
    public PaiHotAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 posts the count is 11 and position 10 is the footer; an empty list still shows
        // the footer at position 0.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            // Full-span params make the footer stretch across every column of the staggered grid
            // instead of sitting in one column.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
            return new FooterViewHolder(view);
        }
        return new HotViewHolder(inflater.inflate(R.layout.item_pai_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Exactly one of the three views is shown for states 1, 2 and 3; any other state hides
            // all three.
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.noMoreView.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.againView.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            footer.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not reload anything itself; whoever owns the handler must
                    // react to message 1.
                    handler.sendEmptyMessage(1);
                }
            });
            return;
        }
        HotViewHolder row = (HotViewHolder) holder;
        // The position indexes the list directly because the footer is the only row beyond its
        // end.
        final Pai_WeekorMonthHotEntity.DataEntity item = items.get(position);
        // The cover size is applied only once both dimensions are positive.
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams params = row.coverView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            row.coverView.setLayoutParams(params);
        }
        ImageLoader2.loadImage(row.coverView, item.getShare_img() + "");
        row.contentView.setText(item.getContent() == null ? "" : item.getContent());
        row.likeView.setText(String.valueOf(item.getLike_num()));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // The id goes in as a string under PaiDetailActivity.ID.
                intent.putExtra(PaiDetailActivity.ID, "" + item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Inserts before the given one-based position, e.g. getItemCount() appends before the footer.
     */
    public void addData(List<Pai_WeekorMonthHotEntity.DataEntity> list, int position) {
        // The one-based position becomes a zero-based index. With 10 posts getItemCount() is 11,
        // so the list is inserted at index 10, right after the last post. Position must lie
        // between 1 and getItemCount(); 0 would give index -1, which List.addAll rejects.
        items.addAll(position - 1, list);
        notifyDataSetChanged();
    }

    public void clear() {
        // The footer row remains, so after clearing the view shows only the footer.
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the last row is redrawn, since the footer state touches nothing else.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The size of a cover, in pixels.
     */
    public void updateSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        // Redraws every row because each cover must take the new size.
        notifyDataSetChanged();
    }

    /**
     * A post was liked or unliked elsewhere.
     */
    public void updateState(int paiId, boolean liked) {
        for (int i = 0; i < items.size(); i++) {
            Pai_WeekorMonthHotEntity.DataEntity item = items.get(i);
            // Acts only when the stored state differs, so a repeated event cannot count a like
            // twice. For example, like_num 5 with is_liked 0 and liked true becomes 6 and 1, and
            // the same call again changes nothing.
            if (item.getId() == paiId && (item.getIs_liked() == 1) != liked) {
                item.setIs_liked(liked ? 1 : 0);
                item.setLike_num(item.getLike_num() + (liked ? 1 : -1));
                // The loop keeps going, so every row with this id is updated.
                notifyItemChanged(i);
            }
        }
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView contentView;
        TextView likeView;

        HotViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            likeView = (TextView) itemView.findViewById(R.id.tv_like_num);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;
        TextView againView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
