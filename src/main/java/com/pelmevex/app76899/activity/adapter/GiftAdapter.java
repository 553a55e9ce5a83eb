/*
 * Shows a grid or list of gifts, each with its count and a cover image loaded at 100 by 100.
 * setGifts replaces the list and rebinds, and a null list is ignored.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.gift.GiftDataEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftDataEntity> gifts;

    public GiftAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so the row keeps whatever it showed
        // before instead of crashing the list.
        try {
            GiftDataEntity gift = gifts.get(position);
            GiftViewHolder viewHolder = (GiftViewHolder) holder;
            viewHolder.numText.setText(gift.getNum() + "");
            // The cover is requested resized to 100 by 100.
            ImageLoader2.loadResizedImage(viewHolder.giftImage, gift.getCover() + "", 100, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGifts(List<GiftDataEntity> gifts) {
        // A null list leaves the current gifts in place and skips the rebind.
        if (null != gifts) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        TextView numText;
        SimpleDraweeView giftImage;

        public GiftViewHolder(View itemView) {
            super(itemView);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }
    }

}
