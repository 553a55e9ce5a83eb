/*
 * Plain RecyclerView adapter for goods items, each showing an image, a title, a price and an
 * optional coloured tag. setItems copies a new list into the adapter's own list and refreshes
 * everything. onBindViewHolder then reads each ItemsBean and styles the tag with parseTagColor and
 * adjustBrightness. It also loads the image through loadImage with a randomly chosen placeholder
 * and wires a tap to open the item's direct target.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.pelmevex.app76899.wedgit.TriangleView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned list created in the constructor; setItems replaces its contents rather than the
     * reference, so the caller's list is not kept.
     */
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(position);
        // The tag and arrow are hidden together when the tag text is null or empty and made
        // visible again otherwise, because a recycled holder may still hold the previous item's
        // state.
        if (TextUtils.isEmpty(item.getTag_text())) {
            viewHolder.subscript.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
        } else {
            viewHolder.subscript.setVisibility(View.VISIBLE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.subscript.setText(item.getTag_text());
            int color = parseTagColor(item);
            viewHolder.subscript.setBackgroundColor(color);
            // The arrow gets a darker shade of the tag colour. For example, tag #ff0000 has hue 0
            // and saturation 1, so with value 0.6 it becomes #990000.
            viewHolder.arrow.setColor(adjustBrightness(color));
        }
        viewHolder.title.setText(item.getTitle());
        // The desc view shows the price string.
        viewHolder.desc.setText(item.getPrice());

        loadImage(viewHolder.image, item.getImage());
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int tagColor;
        try {
            // Accepts the colour with or without a leading hash: "ff5c36" becomes "#ff5c36" before
            // parsing.
            if (item.getTag_color().contains("#")) {
                tagColor = Color.parseColor(item.getTag_color());
            } else {
                tagColor = Color.parseColor("#" + item.getTag_color());
            }
        } catch (Exception e) {
            tagColor = context.getResources().getColor(R.color.color_ff5c36);

        }
        return tagColor;
    }

    // same hue and saturation with the brightness fixed at 0.6
    private int adjustBrightness(int color) {
        float[] f = new float[3];
        Color.colorToHSV(color, f);
        f[2] = 0.6F;
        return Color.HSVToColor(f);
    }

    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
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


    /**
     * Each bind sets a fresh placeholder and failure image before loading. The image is picked at
     * random from the first seven entries of StaticUtil.placeholderDrawables, so the same item can
     * get a different placeholder each time it is bound.
     */
    private void loadImage(SimpleDraweeView draweeView, String url) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Drawable placeholder = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // String concatenation turns a null url into the text "null" rather than passing null; the
        // image is requested at 200 by 200.
        ImageLoader2.load(draweeView, "" + url, 200, 200);
    }

    @Override
    public int getItemViewType(int position) {
        return 1006;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;
        TextView desc;
        SimpleDraweeView image;
        TextView subscript;
        TriangleView arrow;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.tv_desc);
            image = itemView.findViewById(R.id.simpleDraweeView);
            title = itemView.findViewById(R.id.tv_title);
            subscript = itemView.findViewById(R.id.tv_subscript);
            arrow = itemView.findViewById(R.id.iv_arrow);
            root = itemView;
        }
    }
}
