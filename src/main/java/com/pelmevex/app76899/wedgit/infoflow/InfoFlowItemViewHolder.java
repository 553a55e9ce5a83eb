/*
 * Finds the title, the divider and up to three picture views once in the constructor. bind then
 * rewrites all of them for each entry, so a recycled row carries nothing over from its last entry.
 * The caller supplies the show type, the clicked flag and whether to show the divider, and
 * getClickView gives it the whole row to attach the tap to.
 */
package com.pelmevex.app76899.wedgit.infoflow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;
import com.pelmevex.app76899.fragment.adapter.InfoFlowAdapter;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.List;

/**
 * Row of an info flow entry, for every show mode: the entry's title, greyed once the entry was
 * opened, its pictures as its show mode has them, and a divider unless the next entry starts a
 * subject. The whole row takes the tap.
 */
public class InfoFlowItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private View divider;
    /** The picture views of the layout (null where it has none). */
    private SimpleDraweeView[] images = new SimpleDraweeView[3];

    public InfoFlowItemViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        divider = itemView.findViewById(R.id.divider);
        images[0] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        images[1] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image2);
        images[2] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image3);
    }

    public View getClickView() {
        return itemView;
    }

    public void bind(Context context, int type, boolean isClick, InfoFlowEntity entity, int position,
                     boolean showSeparation) {
        titleText.setText(entity.getTitle());
        // Grey 999999 for an opened entry and dark 222222 otherwise; the colour is set on every
        // bind, so a recycled row does not keep its old colour.
        titleText.setTextColor(ContextCompat.getColor(context, isClick ? R.color.color_999999 : R.color.color_222222));
        divider.setVisibility(showSeparation ? View.VISIBLE : View.GONE);
        // Simple and banner rows show the first picture, multi-picture rows up to three.
        int count = type == InfoFlowAdapter.GIF_TYPE ? 3
                : type == InfoFlowAdapter.VIDEO_TYPE || type == InfoFlowAdapter.MONEY_TYPE ? 1 : 0;
        // For example, a GIF_TYPE entry with two attachments shows pictures 0 and 1 and hides
        // picture 2, while a type other than GIF_TYPE, VIDEO_TYPE or MONEY_TYPE shows none.
        List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
        for (int i = 0; i < images.length; i++) {
            // A layout that lacks a picture view leaves that slot null, and the slot is skipped.
            if (images[i] != null) {
                // A slot shows only if it is below the type's count and the entry has that many
                // attachments; a null attachment list hides every slot.
                boolean shown = i < count && attaches != null && i < attaches.size();
                images[i].setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) {
                    ImageLoader2.loadImage(images[i], attaches.get(i).getUrl());
                }
            }
        }
    }
}
