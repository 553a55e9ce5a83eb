/*
 * Lists recommended sections as image-and-name cells; tapping a cell opens its target after the
 * fast-click check. setItems copies into the adapter's own list and refreshes. Each bind loads the
 * image over a placeholder picked at random, so the same cell can show a different placeholder
 * every time it is rebound.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowSectionRecommendAdapter extends RecyclerView.Adapter {

    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One instance is shared across binds and used only to pick placeholder indices.
     */
    private Random random;

    public InfoFlowSectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_section_recommmend_item, parent, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

        // The listener below captures this item, so a tap opens the target bound at that time.
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);
        loadImage(sectionViewHolder.image, item.getImage());
        sectionViewHolder.name.setText(item.getName());
        sectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * clear runs before addAll, so a null argument empties the list and then throws.
     */
    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items is assigned in the constructor and never reset, so this is effectively the list
        // size.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1005;
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        SimpleDraweeView image;
        TextView name;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }


    private void loadImage(SimpleDraweeView draweeView, String iconUrl) {
        final GenericDraweeHierarchy draweeHierarchy = draweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so placeholderDrawables must have at least 7 entries or this
        // throws ArrayIndexOutOfBoundsException.
        final Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        // The placeholder and failure image share one center-cropped drawable, so a failed load
        // keeps showing that drawable.
        draweeHierarchy.setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        draweeHierarchy.setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        // Requests a 100x100 resize. Appending "" turns a null URL into the text "null".
        ImageLoader2.loadResizedImage(draweeView, iconUrl + "", 100, 100);
    }
}
