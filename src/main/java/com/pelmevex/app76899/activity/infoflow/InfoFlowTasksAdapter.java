/*
 * Shows a task block as one row. The row has an optional header with a title and, when the entity
 * has a direct target, an arrow and a navigation tap, followed by up to three picture tiles, each
 * with a title and its own navigation tap. bindHolder reads the entity and fills the holder's
 * fixed three-slot arrays. loadImage gives each tile a placeholder chosen by its slot position,
 * then requests a resized image through ImageLoader2. getItemCount reports the single row held in
 * count.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends BaseDelegateAdapter {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor, and nothing in this class changes it after that.
     */
    private int count = 0;

    private InfoFlowTasksEntity entity;

    private Random random;

    private LayoutInflater inflater;

    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        this.layoutHelper=new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.entity = entity;
        this.random = new Random();
        inflater = LayoutInflater.from(context);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,
            int offsetTotal) {
        // The cast holds because createHolder builds only TasksViewHolder instances.
        bindHolder((TasksViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TasksViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TasksViewHolder(inflater.inflate(R.layout.item_picture_tasks
                , parent, false));
    }

    public InfoFlowTasksEntity getEntity() {
        return entity;
    }

    public void bindHolder(final TasksViewHolder holder, int position, int offsetTotal) {
        // A null entity leaves the holder exactly as it was.
        if (entity != null) {

            // Only show_title 1 shows the header, and any other value hides it.
            if (entity.getShow_title() == 1) {

                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());

                // The header becomes tappable and the arrow appears only when a direct target is
                // present. Navigation passes the entity's own need_login flag.
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ResourceUtil.handleDirect(context, entity.getDirect(), entity
                                    .getNeed_login());
                        }
                    });
                } else {
                    holder.arrowIcon.setVisibility(View.GONE);
                }

            } else {
                holder.topLayout.setVisibility(View.GONE);
            }

            List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
            if (items != null) {

                for (int i = 0; i < items.size(); i++) {
                    // The holder has exactly three title and image slots, so items after the third
                    // are ignored. With fewer than three items, this loop does not set the later
                    // slots.
                    if (i > 2) {
                        break;
                    }
                    // Declared final so each click listener captures its own item.
                    final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                    holder.titles[i].setText(item.getTitle());
                    loadImage(holder.images[i], item.getImage() + "", i);

                    holder.images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ResourceUtil.handleDirect(context, item.getDirect(),
                                    item.getNeed_login());
                        }
                    });
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String image, int positon) {
        // 占位图
        int x = positon & 7;
        Drawable placeholderImage = StaticUtil.placeholderDrawables[x];
        com.facebook.drawee.generic.GenericDraweeHierarchy
                hierarchy = simpleDraweeView
                .getHierarchy();

        // The same drawable serves as both the placeholder and the failure image, and both are
        // center-cropped.
        hierarchy.setPlaceholderImage(placeholderImage, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(placeholderImage, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);

        // The image is requested resized to 300 by 500. The caller has already turned a null image
        // url into the text "null".
        ImageLoader2.loadResizedImage(simpleDraweeView, image, 300, 500);

    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    /**
     * Each tile view is looked up once and stored by slot index, so bindHolder can fill the slots
     * in a loop.
     */
    static class TasksViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView arrowIcon;
        TextView[] titles = new TextView[3];
        SimpleDraweeView[] images = new SimpleDraweeView[3];

        public TasksViewHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            titles[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            images[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            titles[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            images[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            titles[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            images[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
