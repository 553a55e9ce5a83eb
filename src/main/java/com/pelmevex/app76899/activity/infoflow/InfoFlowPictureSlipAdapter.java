/*
 * Binds picture tiles, each with an icon, a coloured cover with a title, and an optional corner
 * label. setItems replaces the list and sets an editing flag. While editing, covers and titles are
 * hidden and a flat grey placeholder is used; otherwise placeholders and covers rotate by
 * position. Subscript 1 shows 最新 until the item is marked read, and subscript 2 always shows 最热. A
 * tap that passes the fast-click check opens the tile's target. If that returns 0 for a 最新 tile,
 * the tile is marked read, its subscript is cleared and its row is rebound. Every such tap also
 * adds the id to the read records.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPictureSlipAdapter extends RecyclerView.Adapter {

    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Changed only through setItems. It decides both the cover and title display and the
     * placeholder choice in loadCoverImage.
     */
    private boolean isEditing = false;

    public InfoFlowPictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_picture_slip_item, parent, false);
        return new PictureSlipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PictureSlipViewHolder pictureSlipViewHolder = (PictureSlipViewHolder) holder;

        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        // Both branches set visibility and text explicitly, because a recycled holder may have
        // shown the other mode before.
        if (isEditing) {
            pictureSlipViewHolder.cover.setVisibility(View.GONE);
            pictureSlipViewHolder.title.setText("");
        } else {
            pictureSlipViewHolder.cover.setVisibility(View.VISIBLE);
            // The cover background cycles by position. For example, if coverBackgrounds held 7
            // entries, position 9 would use index 2.
            pictureSlipViewHolder.cover.setBackgroundResource(StaticUtil.coverBackgrounds[position % StaticUtil.coverBackgrounds.length]);
            pictureSlipViewHolder.title.setText(item.getTitle());
        }

        loadCoverImage(pictureSlipViewHolder.image, item.getIcon(), position);

        //1：最新     2：最热
        if (item.getSubscript() == 1) {
            // Once its id has been marked read, a 最新 label stays hidden even if the data still
            // carries subscript 1.
            if (ResourceUtil.isSubscriptRead(item.getId())) {
                pictureSlipViewHolder.subscript.setVisibility(View.GONE);
            } else {
                pictureSlipViewHolder.subscript.setVisibility(View.VISIBLE);
                pictureSlipViewHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            pictureSlipViewHolder.subscript.setVisibility(View.VISIBLE);
            pictureSlipViewHolder.subscript.setText("最热");
        } else {
            pictureSlipViewHolder.subscript.setVisibility(View.GONE);
        }

        pictureSlipViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                // Only a 0 result from openDirect leads to read-marking; any other result leaves
                // the label as it is.
                if (ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0) {
                    //如果是最新
                    if (item.getSubscript() == 1) {
                        ResourceUtil.markSubscriptRead(item.getId());
                        // Setting subscript to 0 makes the rebind below fall into the hidden
                        // branch.
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
                // Runs whatever openDirect returned, but not for taps dropped by the fast-click
                // check.
                ReadRecordManager.getInstance().addRecord(item.getId());
            }
        });
    }


    /**
     * The flag is stored before the refresh, so every row rebinds in the new mode. A null list
     * makes addAll throw after clear.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean isEditing) {
        this.isEditing = isEditing;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    class PictureSlipViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView subscript;
        ConstraintLayout root;
        View cover;

        public PictureSlipViewHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }

    }

    private void loadCoverImage(SimpleDraweeView draweeView, String iconUrl, int position) {
        final GenericDraweeHierarchy draweeHierarchy = draweeView.getHierarchy();
        // Editing mode uses a plain colour for both the placeholder and the failure image.
        if (isEditing) {
            draweeHierarchy.setPlaceholderImage(R.color.color_ddddddd);
            draweeHierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            // One drawable, picked by position modulo the cover-background count, serves as both
            // the placeholder and the failure image.
            Drawable defaultDrawable = StaticUtil.placeholderDrawables[position % StaticUtil.coverBackgrounds.length];
            draweeHierarchy.setPlaceholderImage(defaultDrawable);
            draweeHierarchy.setFailureImage(defaultDrawable);
        }
        // Requests a 400x400 resize. Appending "" turns a null URL into the text "null".
        ImageLoader2.loadResizedImage(draweeView, iconUrl + "", 400, 400);
    }
}
