package com.pelmevex.app76899.activity.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * One page of an icon-entrance module (201): a grid of icons with their titles and "new"/"hot"
 * marks, each opening its direct. Same as the grid inside infoflow3.IconEntranceHolder; this one
 * serves activity.infoflow.IconEntranceAdapter.
 */
public class IconGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InfoFlowIconEntranceEntity.Item> items;
    private Context context;
    private boolean isCircleStyle;
    private ColorDrawable placeholderDrawable;

    public IconGridAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items, boolean isCircleStyle) {
        this.context = context;
        this.items = items;
        this.isCircleStyle = isCircleStyle;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View iconItemView = LayoutInflater.from(context)
                .inflate(R.layout.home_grid_item, parent, false);
        return new BaseViewHolder(iconItemView);
    }

    public void bindItem(BaseViewHolder holder, final int position) {
        final InfoFlowIconEntranceEntity.Item item = items.get(position);
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sdv_icon);

        ImageView newImage = (ImageView) holder.getView(R.id.imv_new);
        ImageView hotImage = (ImageView) holder.getView(R.id.imv_hot);

        textView.setText(item.getTitle());

        //设置背景画
        if (isCircleStyle) {
            if (placeholderDrawable == null) {
                placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
            }
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .setFailureImage(placeholderDrawable)
                    .setPlaceholderImage(placeholderDrawable)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);
        }

        ImageLoader2.loadResizedImage(simpleDraweeView, item.getIcon() + "", 150, 150);

        if (item.getSubscript() == 0) {
            newImage.setVisibility(View.GONE);
            hotImage.setVisibility(View.GONE);
        } else if (item.getSubscript() == 1) {
            if (ResourceUtil.isItemRead(item.getId())) {
                newImage.setVisibility(View.GONE);
                hotImage.setVisibility(View.GONE);
            } else {
                newImage.setVisibility(View.VISIBLE);
                hotImage.setVisibility(View.GONE);
            }
        } else if (item.getSubscript() == 2) {
            newImage.setVisibility(View.GONE);
            hotImage.setVisibility(View.VISIBLE);
        }

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                int result = ResourceUtil.checkAccess(context, item.getDirect(), item.getNeed_login());
                if (result == 0) {
                    if (item.getSubscript() == 1) {
                        ResourceUtil.markItemRead(item.getId());
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
                ReadRecordManager.getInstance().markRead(item.getId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1000;
    }
}
