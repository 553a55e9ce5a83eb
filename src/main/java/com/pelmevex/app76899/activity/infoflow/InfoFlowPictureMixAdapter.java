/*
 * Renders a picture-and-text block of up to three items under an optional title bar, as one row of
 * a vlayout linear section. The entity's style chooses both the inflated layout and the reported
 * view type, so a holder always matches its type. bindItem fills the holder's parallel slot
 * arrays. It wires each slot's tap to open that item's target and sets corner badges from the
 * item's subscript and the stored read marks. A tap that opens a subscript-1 item marks it read,
 * clears its subscript and rebinds the row, which hides its badge.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowPictureMixAdapter extends BaseDelegateAdapter<InfoFlowPictureMixEntity, InfoFlowPictureMixAdapter.PictureMixViewHolder> {

    private Context context;
    /**
     * Built once in the constructor and returned on every call, so the section keeps one helper.
     */
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and not changed by this class.
     */
    private int itemCount = 0;
    private LayoutInflater inflater;
    private InfoFlowPictureMixEntity entity;


    public InfoFlowPictureMixAdapter(Context context, InfoFlowPictureMixEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public PictureMixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Style 1 picks the left layout. Every other value, including 0, falls to the right
        // layout.
        if (entity.getStyle() == 1) { // 图左文右
            return new PictureMixViewHolder(
                    inflater.inflate(R.layout.item_picture_mix_left, parent, false));
        } else { //图右文左
            return new PictureMixViewHolder(
                    inflater.inflate(R.layout.item_picture_mix_right, parent, false));
        }
    }

    @Override
    public InfoFlowPictureMixEntity getItem() {
        return entity;
    }

    @Override
    public void bindItem(PictureMixViewHolder holder, final int position,int index) {
        // A null entity leaves the holder's views as they were.
        if (entity != null) {
            if (entity.getShow_title() == 1) {
                holder.container.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());
                // The arrow and the header tap are only set up when the entity has a non-empty
                // direct target.
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            ResourceUtil.jumpToDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
            } else {
                // All three header views are hidden together when show_title is not 1.
                holder.container.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.GONE);
            }

            final List<InfoFlowPictureMixEntity.ItemsBean> items = entity.getItems();
            if (items != null) {
                // Stops at three because each holder array holds three slots. Example: five items
                // fill slots 0 to 2 and items 3 and 4 are not shown. Two items fill slots 0 and 1
                // only.
                for (int i = 0; i < items.size() && i <= 2; i++) {
                    // Final so the click listener below can read this slot's item.
                    final InfoFlowPictureMixEntity.ItemsBean item = items.get(i);

                    holder.titleViews[i].setText(item.getTitle());
                    holder.descViews[i].setText(item.getDesc());
                    // String concatenation turns a null icon into the text "null" rather than
                    // passing null. The image is requested resized to 200 by 200.
                    ImageLoader2.loadResizedImage(holder.imageViews[i], "" + item.getIcon(),
                            200, 200);

                    holder.goodsLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // A tap inside the fast-click window returns here, so neither the jump
                            // nor the read record happens.
                            if (ResourceUtil.isFastClick()) return;

                            int result = ResourceUtil.jumpToDirect(context, item.getDirect(),
                                    item.getNeed_login());

                            // Only a jump result of 0 leads to marking the item read. Other
                            // results skip this but still record the read below.
                            if (result == 0) {
                                if (item.getSubscript() == 1) {
                                    ResourceUtil.markSubscriptRead(item.getId());
                                    // Clears the subscript in memory so that the rebind from
                                    // notifyItemChanged takes the no-badge branch for this slot.
                                    item.setSubscript(0);
                                    notifyItemChanged(position);
                                }
                            }

                            // Runs for every tap that gets past the fast-click guard, whatever the
                            // jump returned.
                            ReadRecordManager.getInstance().addRecord(item.getId());

                        }
                    });

                    // Subscript 1 unread shows the new badge with its image. Subscript 1 already
                    // read hides both badges. Subscript 2 shows both badges and sets the hot
                    // image. Any other value hides both.
                    if (item.getSubscript() == 1) {
                        if (ResourceUtil.isSubscriptRead(item.getId())) {
                            holder.newBadges[i].setVisibility(View.GONE);
                            holder.hotBadges[i].setVisibility(View.GONE);
                        } else {
                            holder.newBadges[i].setVisibility(View.VISIBLE);
                            holder.hotBadges[i].setVisibility(View.GONE);
                            holder.newBadges[i].setImageResource(R.mipmap.icon_new_pic);
                        }
                    } else if (item.getSubscript() == 2) {
                        holder.newBadges[i].setVisibility(View.VISIBLE);
                        holder.hotBadges[i].setVisibility(View.VISIBLE);
                        holder.hotBadges[i].setImageResource(R.mipmap.icon_hot_pic);
                    } else {
                        holder.newBadges[i].setVisibility(View.GONE);
                        holder.hotBadges[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Must agree with onCreateViewHolder: style 1 gives one type, and every other style gives the
     * other.
     */
    @Override public int getItemViewType(int position) {
        if (entity.getStyle() == 1) { // 图左文右
            return 1015;
        } else {  //图右文左
            return 1016;
        }
    }


    /**
     * Each array is indexed by slot 0 to 2. The slots map to view ids ending in 1, 2 and 3, and
     * the hot badges to ids ending in 11, 12 and 13. bindItem relies on these arrays having three
     * entries.
     */
    static class PictureMixViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ConstraintLayout[] goodsLayouts = new ConstraintLayout[3];

        TextView titleView;
        ImageView arrowView;
        View divider, topDivider;

        TextView[] titleViews = new TextView[3];
        TextView[] descViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];
        ImageView[] newBadges = new ImageView[3];
        ImageView[] hotBadges = new ImageView[3];

        public PictureMixViewHolder(View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            divider = itemView.findViewById(R.id.line);
            topDivider = itemView.findViewById(R.id.view_top);

            titleViews[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            descViews[0] = (TextView) itemView.findViewById(R.id.tv_desc1);
            imageViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            goodsLayouts[0] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods1);
            newBadges[0] = (ImageView) itemView.findViewById(R.id.iv_subscript1);
            hotBadges[0] = (ImageView) itemView.findViewById(R.id.iv_subscript11);

            titleViews[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            descViews[1] = (TextView) itemView.findViewById(R.id.tv_desc2);
            imageViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            goodsLayouts[1] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods2);
            newBadges[1] = (ImageView) itemView.findViewById(R.id.iv_subscript2);
            hotBadges[1] = (ImageView) itemView.findViewById(R.id.iv_subscript12);

            titleViews[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            descViews[2] = (TextView) itemView.findViewById(R.id.tv_desc3);
            imageViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
            goodsLayouts[2] = (ConstraintLayout) itemView.findViewById(R.id.cl_goods3);
            newBadges[2] = (ImageView) itemView.findViewById(R.id.iv_subscript3);
            hotBadges[2] = (ImageView) itemView.findViewById(R.id.iv_subscript13);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
}
