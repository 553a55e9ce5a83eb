/*
 * Lists gift records for one direction, received or sent, chosen by the type given to the
 * constructor, followed by a footer row. setData and addData fill the list, and setFooterState
 * switches the footer between progress, all loaded and retry. Each record row shows the other
 * user's avatar, name, a gift line whose wording depends on type, and the time; tapping the avatar
 * opens PersonHomeActivity with that record's uid. The retry tap calls whichever of the two
 * listeners are set, leaving the reload to the owner.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.gift.GiftRecordEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift records of MyGiftActivity, type 0 received and 1 sent: the other user (a tap opens
 * their home page), the gift and count, and the time. The footer row shows 4 "loading more", 2
 * "all loaded" or 3 "failed", whose tap asks OnReloadListener (received) or OnLoadListener (sent)
 * to load again.
 */
public class GiftReceivedAndSendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the gift line reads it: 0 uses one wording, and any other value uses the other.
     */
    private int type;
    private List<GiftRecordEntity> records = new ArrayList<>();
    /**
     * Starts at 4, so the footer shows progress until a result is reported; values other than 2, 3
     * or 4 hide all footer views.
     */
    private int footerState = 4;
    private OnReloadListener onReloadListener;
    /**
     * Both listeners may be set at once; the retry tap calls the reload listener first, then the
     * load listener, and skips any that is null.
     */
    private OnLoadListener onLoadListener;

    public interface OnReloadListener {
        void onReload();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public GiftReceivedAndSendAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setData(List<GiftRecordEntity> list) {
        records.clear();
        // Copies into the adapter's own list, so the caller's list is not kept.
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<GiftRecordEntity> list) {
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer position is redrawn: with 15 records that is index 15.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the index equal to the record count, so an empty list still shows one
        // footer row.
        return position == records.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new RecordViewHolder(inflater.inflate(R.layout.item_gift_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 4 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.againText.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            // Set again on every bind, replacing the earlier listener; the listener fields are
            // read at tap time.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload();
                    }
                    if (onLoadListener != null) {
                        onLoadListener.onLoad();
                    }
                }
            });
            return;
        }
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // final so the avatar listener below can capture this record; because each bind sets a new
        // listener, a recycled row opens the user it now shows.
        final GiftRecordEntity record = records.get(position);
        ImageLoader.loadImage(context, viewHolder.avatarView, record.getAvatar() + "");
        viewHolder.nameText.setText(record.getUsername());
        // For type 0 the line reads 送给你 (gave you), the gift name and x with the count, e.g. "送给你
        // Rose x3"; any other type starts with 收到你的 (received your).
        viewHolder.giftText.setText((type == 0 ? "送给你 " : "收到你的 ") + record.getGift_name() + " x" + record.getNum());
        viewHolder.timeText.setText(record.getTime());
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid goes under "uid" as a String, made by appending an empty string.
                intent.putExtra("uid", record.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView giftText;
        TextView timeText;

        RecordViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            giftText = (TextView) itemView.findViewById(R.id.tv_gift);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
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
