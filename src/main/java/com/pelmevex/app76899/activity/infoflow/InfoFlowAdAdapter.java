/*
 * Renders one ad card in a vlayout delegate list from a single QfAdEntity. onCreateViewHolder
 * inflates the card, and bindItem forwards to bindItemHolder, which fills in the name, date, tag
 * and description. It also sizes the cover to a fixed aspect ratio and wires the cover's click to
 * open the entity's target and record an ad click. The cover is scaled by the inner CropScaleType,
 * built on every bind with the offset given to the constructor. The tag drawable is created on the
 * first bind and then reused and recoloured.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.ad.AdBannerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoFlowAdAdapter extends BaseDelegateAdapter {

    private Context context;

    /**
     * The one entity behind the only row; getItem and every bind read it.
     */
    private QfAdEntity entity;

    private LayoutHelper layoutHelper;

    private int itemCount;

    private LayoutInflater inflater;
    /**
     * Vertical shift handed to each CropScaleType. Zero keeps the plain focus-based crop, and any
     * other value switches getTransform to its offset rules.
     */
    private int cropOffset = 0;
    /**
     * Created lazily in bindItemHolder and kept for the adapter's lifetime, so every bind sets
     * this same drawable instance on the tag ImageView.
     */
    private AdBannerView adTagDrawable;

    public InfoFlowAdAdapter(Context context, QfAdEntity entity, int cropOffset) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        // Fixed at 1, so the adapter always contributes exactly one row.
        this.itemCount = 1;
        this.entity = entity;
        this.cropOffset = cropOffset;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    static class AdViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView nameText;
        TextView userText;

        ImageView tagImage;
        TextView readNumText;
        SimpleDraweeView coverImage;

        public AdViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            userText = (TextView) v.findViewById(R.id.tv_user);
            tagImage = (ImageView) v.findViewById(R.id.imv_tag);
            readNumText = (TextView) v.findViewById(R.id.tv_read_num);
            coverImage = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public AdViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(inflater.inflate(R.layout.item_info_flow_screen, parent, false));
    }

    public QfAdEntity getEntity() {
        return entity;
    }

    public void bindItemHolder(AdViewHolder holder, int position, int offsetTotal) {

        holder.nameText.setText(entity.getName());
        holder.timeText.setText(entity.getStart_date());

        // Each branch sets the visibility of both the tag and read-count views, so a rebound
        // holder does not keep what a previous bind showed.
        if (entity.getShow_ad() == 1) {
            holder.tagImage.setVisibility(View.VISIBLE);
            if (adTagDrawable == null) {
                adTagDrawable = new AdBannerView(context, "广告", entity.getAd_tag_color());
            }else{
                adTagDrawable.updateTag("广告",entity.getAd_tag_color());
            }
            holder.tagImage.setImageDrawable(adTagDrawable);
            holder.userText.setText(entity.getDesc());
            holder.readNumText.setVisibility(View.GONE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
            // A non-empty description goes to the read-count view and the view count to the user
            // line; with no description the read-count view is hidden.
            if(!TextUtils.isEmpty(entity.getDesc())){
                holder.readNumText.setVisibility(View.VISIBLE);
                holder.readNumText.setText(entity.getDesc());
                holder.userText.setText(entity.getView_num());
            }else{
                holder.readNumText.setVisibility(View.GONE);
                holder.userText.setText(entity.getView_num());
            }
        }


        // The cover is set only when the attachment list has a non-null first element; otherwise
        // the cover's height, image and click listener are left as they were.
        if (entity.getAttach() != null && entity.getAttach().size() > 0 &&
                entity.getAttach().get(0) != null) {
            CommonAttachEntity attachEntity = entity.getAttach().get(0);
            // 按屏幕宽度调整图片高度
            ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
            // Multiplying before the integer division keeps precision. For example, on a 1080 px
            // screen at density 3, 28 dp is 84 px, so (1080 - 84) * 292 / 694 = 290832 / 694 = 419
            // px.
            params.height = (ResourceUtil.getScreenWidth(context) - ResourceUtil.dp2px(context, 28.0f)) * 292 / 694;
            holder.coverImage.setLayoutParams(params);
            holder.coverImage.setImageURI(Uri.parse(attachEntity.getUrl()));
            holder.coverImage.getHierarchy().setActualImageScaleType(new CropScaleType(cropOffset));
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResourceUtil.openDirect(context, entity.getDirect(), false);
                    // Records the click with the entity's ad type, a fixed position code and the
                    // ad id as a string.
                    AdStatisticsUtil.recordClick(context, entity.getAd_type(), "4_3", String.valueOf(entity.getAd_id()));
                }
            });
        }

    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemHolder((AdViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 503;
    }

    /**
     * Fresco scale type that fills the view using the larger axis ratio, then places the image by
     * its focus point and, when non-zero, the crop offset.
     */
    class CropScaleType implements com.facebook.drawee.drawable.ScalingUtils.ScaleType {

        private int offset;

        public CropScaleType(int offset) {
            this.offset = offset;
        }

        @Override
        public Matrix getTransform(Matrix matrix, Rect parentBounds, int width, int height, float focusX, float focusY) {
            //取宽、高缩放比例中较大的一个，使图片铺满控件
            float scale = (float) parentBounds.width() / width;
            float scaleY = (float) parentBounds.height() / height;
            float dy = 0;
            float dx = 0;
            // The height ratio is larger, so the image fills the height and is cropped sideways.
            // With bounds 1000x400, an image 2000x400 and focusX 0.5, scale is 1 and tempDx = 500
            // - 1000 = -500, which is clamped into [-1000, 0], giving dx = left - 500.
            if (scaleY > scale) {
                scale = scaleY;

                float xOffset = 0.5f * parentBounds.width();
                float tempDx = xOffset - (focusX * width * scale);
                dx = parentBounds.left + Math.max(Math.min(tempDx, 0), parentBounds.width() - (width * scale));
                dy = parentBounds.top;
            } else {
                // The width ratio wins, so the image fills the width and only the vertical
                // position varies.
                dx = parentBounds.left;

                if (offset != 0) { //偏移量不为零时需要特殊处理
                    // With bounds 1000x400 and an image 500x500, scale is 2, the scaled height is
                    // 1000 and this base is -600; inside [0, 1], focusY 0.5 gives dy = -300.
                    float yOffset = (parentBounds.height() - (height * scale));
                    if (focusY > 1) { //聚焦在下方
                        yOffset =
                                -height * scale + offset * (2 - focusY);
                    } else if (focusY < 0) { //聚焦在上方
                        yOffset = -offset * focusY;
                    } else { //聚焦在中间
                        yOffset = yOffset * focusY;
                    }
                    dy = yOffset;
                } else {
                    // Without an offset, focusY 0 shows the top, 1 shows the bottom and 0.5
                    // centres the image.
                    float yOffset = (parentBounds.height() - (height * scale)) * focusY;
                    dy = yOffset;
                }
            }
            matrix.setScale(scale, scale);
            // Adding 0.5 before truncating to int rounds non-negative values to the nearest pixel.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return matrix;
        }
    }
}
