/*
 * Lists ranking entries, each showing a rank number, an avatar image and a popularity value, plus
 * a trailing footer row. The owner fills it with setData for the first page and addData for later
 * pages, and moves the footer through setFooterState; the footer is always the last position
 * because getItemCount is the entry count plus one. A tap on the retry text calls the
 * OnLoadListener given by setOnLoadListener, if any, which leaves both the reload and the next
 * footer state to the caller.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.gift.GiftHotListEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The popularity ranking (PopularityListFragment): place, avatar and popularity of each giver. The
 * footer row shows 4 "loading more", 2 "all loaded" or 3 "failed", whose tap asks OnLoadListener
 * to load again.
 */
public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<GiftHotListEntity> ranks = new ArrayList<>();
    /**
     * Starts at 4, the progress state, so the footer spins until the first result is reported;
     * values other than 2, 3 or 4 hide every footer view.
     */
    private int footerState = 4;
    /**
     * May stay null; the retry tap then does nothing.
     */
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad();
    }

    public GiftListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setData(List<GiftHotListEntity> list) {
        ranks.clear();
        // Copies into the adapter's own list, so the caller may reuse or clear its list
        // afterwards.
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<GiftHotListEntity> list) {
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer position is redrawn: with 20 entries that is index 20.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return ranks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the index equal to the entry count, so every entry keeps its list index
        // as its position.
        return position == ranks.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new RankViewHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 4 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.againText.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener set after binding is still the
                    // one called.
                    if (onLoadListener != null) {
                        onLoadListener.onLoad();
                    }
                }
            });
            return;
        }
        RankViewHolder viewHolder = (RankViewHolder) holder;
        GiftHotListEntity rank = ranks.get(position);
        // String.valueOf makes text of the rank; passing a raw int to setText would instead look
        // up a string resource.
        viewHolder.rankText.setText(String.valueOf(rank.getRank()));
        // Appending an empty string turns the avatar value into a String; a null avatar becomes
        // the text "null".
        ImageLoader.loadImage(context, viewHolder.avatarView, rank.getAvatar() + "");
        // The label 人气 (popularity) is followed by a space and the value, e.g. "人气 320".
        viewHolder.hotText.setText("人气 " + rank.getHot());
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        SimpleDraweeView avatarView;
        TextView hotText;

        RankViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            hotText = (TextView) itemView.findViewById(R.id.tv_hot);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
