/*
 * View holder for single-row info-flow entries. bind, bindOneImage and bindData all fill title,
 * description and time through bindText first, then set the pictures: either a row of up to three
 * built on the fly, or the one fixed image view. The clicked flag only picks the title colour, and
 * updateClicked can change it later without rebinding. The item view is stored in three public
 * fields, so callers can attach the click listener under whichever name they use.
 */
package com.pelmevex.app76899.activity.infoflow3;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.List;

/**
 * Holder of the one-row info-flow entries (banner 114, text 111, one picture 112, three pictures
 * 113) and of a few other single-view rows. The whole row is the click target, reachable as
 * bannerView, clickView or contentView. A clicked entry's title is greyed.
 */
public class BannerViewHolder extends BaseViewHolder {

    /**
     * All three fields point to the same item view set in the constructor.
     */
    public View bannerView;
    public View clickView;
    public View contentView;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerView = itemView;
        clickView = itemView;
        contentView = itemView;
    }

    /**
     * A text entry, or one with up to three pictures in a row (111 and 113).
     */
    public void bind(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
        LinearLayout imagesLayout = getView(R.id.ll_images);
        // Holders are reused, so pictures from an earlier bind are removed before new ones are
        // added.
        imagesLayout.removeAllViews();
        List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
        // At most three pictures are shown; a null or empty list gives 0 and hides the row. For
        // example, five attachments show the first three.
        int count = attaches == null ? 0 : Math.min(attaches.size(), 3);
        imagesLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        int size = ResourceUtil.dp2px(context, 100);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            // Width 0 with weight 1 splits the row equally among the pictures, each 100dp high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            // A 4dp gap follows every picture but the last; with three pictures the first two get
            // it.
            params.rightMargin = i < count - 1 ? ResourceUtil.dp2px(context, 4) : 0;
            imagesLayout.addView(imageView, params);
            // Appending "" turns a null URL into the text "null" instead of handing null to the
            // loader.
            ImageLoader2.loadImage(imageView, attaches.get(i).getUrl() + "");
        }
    }

    /**
     * A text entry with its first picture beside it (112).
     */
    public void bindOneImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
        bindFirstImage(entity);
    }

    /**
     * A banner: the first picture across the row with the title under it (114).
     */
    public void bindData(Context context, boolean clicked, InfoFlowListEntity entity) {
        // Same steps as bindOneImage; the layout inflated for the row decides where the picture
        // sits.
        bindText(context, clicked, entity);
        bindFirstImage(entity);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Titles of clicked entries use color_999999 and all others color_333333, so a row can be
     * restyled right after a click.
     */
    public void updateClicked(Context context, boolean clicked) {
        TextView titleView = getView(R.id.tv_title);
        titleView.setTextColor(ContextCompat.getColor(context, clicked ? R.color.color_999999 : R.color.color_333333));
    }

    private void bindText(Context context, boolean clicked, InfoFlowListEntity entity) {
        // Null fields show as empty text, so a reused holder never keeps the previous row's words.
        setText(R.id.tv_title, entity.getTitle() == null ? "" : entity.getTitle());
        setText(R.id.tv_desc, entity.getDesc() == null ? "" : entity.getDesc());
        setText(R.id.tv_time, entity.getTime_text() == null ? "" : entity.getTime_text());
        updateClicked(context, clicked);
    }

    private void bindFirstImage(InfoFlowListEntity entity) {
        SimpleDraweeView imageView = getView(R.id.sdv_image);
        List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
        // Without attachments the picture is hidden, so it cannot keep the image of a previous
        // row.
        if (attaches != null && attaches.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(imageView, attaches.get(0).getUrl() + "");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
