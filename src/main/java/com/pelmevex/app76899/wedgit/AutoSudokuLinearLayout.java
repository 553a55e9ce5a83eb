/*
 * Shows a post's attached images in one of four grids chosen by how many images there are: one
 * sized picture, two or three, four, or five to nine cells. setData hides every grid already
 * inflated, inflates the matching grid the first time it is needed, keeps its view holder in the
 * view's tag, and reuses it on later calls. Each cell goes through bindImage, which sets a random
 * placeholder, loads a 300x300 preview from the address resolveUri builds, shows a GIF badge for
 * GIF addresses, and opens the full-screen viewer at that index on tap.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * 图片九宫格布局
 */
public class AutoSudokuLinearLayout extends LinearLayout {
    /**
     * Context given to the constructor; resolveUri reads it for the package name, while setData
     * and bindImage use the context passed to them.
     */
    private Context context;
    private Random random;

    public AutoSudokuLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        random = new Random();
    }

    /**
     * Each grid is inflated at most once, on the first setData call that needs it, and then stays
     * a child of this layout; null means that grid has not been needed yet.
     */
    private View oneView;
    private View twoOrThreeView;
    private View fourView;
    private View fiveToNineView;

    /**
     * 动态布局
     */
    public void setData(List<AttachesEntity> infos, boolean isWeibo, Context context) {
        /**
         * 根据不同的图片数量使用不同的布局，把动态的view显示或隐藏
         */
        int infoSize = 0;
        // A null list and an empty list both count as zero images.
        if (infos != null && infos.size() != 0) {
            infoSize = infos.size();
        }
        // Shows the layout again after an earlier call with no images hid it.
        if (infoSize > 0) {
            setVisibility(VISIBLE);
        }
        // Every grid is hidden first, so when the count changes between calls, for example from
        // four images to one, only the grid chosen below stays visible.
        if (null != oneView) {
            oneView.setVisibility(GONE);
        }
        if (null != twoOrThreeView) {
            twoOrThreeView.setVisibility(GONE);
        }
        if (null != fourView) {
            fourView.setVisibility(GONE);
        }
        if (null != fiveToNineView) {
            fiveToNineView.setVisibility(GONE);
        }
        LogUtil.d("autosudolinearlayout", "setdata infos size===>" + infoSize);
        if (infoSize == 0) {
            setVisibility(GONE);
        } else if (infoSize == 1) {
            OneHolder oneHolder;
            if (null == oneView) {
                // Inflated without a parent and then added, so its layout params come from
                // LinearLayout's defaults rather than from the XML root.
                oneView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_one, null);
                addView(oneView);
                oneHolder = new OneHolder(oneView);
                // The holder sits in the tag so later calls reach the child views without looking
                // them up again.
                oneView.setTag(oneHolder);
            } else {
                oneHolder = (OneHolder) oneView.getTag();
            }
            oneView.setVisibility(VISIBLE);

            AttachesEntity info = infos.get(0);
            // calculateImageSize returns text in the form width#height, fitted with limits derived
            // from the screen; on a 1080x1920 screen the four limits are 432, 72, 1280 and 320.
            String size = ImageLoader.calculateImageSize(info.getWidth(), info.getHeight(),
                    ScreenConfig.screenWidth * 2 / 5, ScreenConfig.screenWidth / 15,
                    ScreenConfig.screenHeight * 2 / 3,
                    ScreenConfig.screenHeight / 6);
            int width = Integer.parseInt(size.split("#")[0]);
            int height = Integer.parseInt(size.split("#")[1]);
            // A zero width or height falls back to a 200dp square.
            if (width == 0 || height == 0) {
                width = ResourceUtil.dp2px(context, 200.0F);
                height = width;
            }
            // The params type has to match the photo's parent in the inflated layout.
            oneHolder.photo.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            bindImage(oneHolder.photo, oneHolder.gifMark, infos, 0, context);
        } else if (infoSize > 1 && infoSize <= 3) {
            TwoOrThreeHolder twoOrThreeHolder;
            if (null == twoOrThreeView) {
                twoOrThreeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_2or3, null);
                addView(twoOrThreeView);
                twoOrThreeHolder = new TwoOrThreeHolder(twoOrThreeView);
                twoOrThreeView.setTag(twoOrThreeHolder);
            } else {
                twoOrThreeHolder = (TwoOrThreeHolder) twoOrThreeView.getTag();
            }
            twoOrThreeView.setVisibility(VISIBLE);

            bindImage(twoOrThreeHolder.photoOne, twoOrThreeHolder.gifMarkOne, infos, 0, context);
            bindImage(twoOrThreeHolder.photoTwo, twoOrThreeHolder.gifMarkTwo, infos, 1, context);
            // With two images the third cell is INVISIBLE rather than GONE, so it keeps its space
            // in the layout.
            if (infoSize == 3) {
                twoOrThreeHolder.rowThree.setVisibility(VISIBLE);
                bindImage(twoOrThreeHolder.photoThree, twoOrThreeHolder.gifMarkThree, infos, 2, context);
            } else {
                twoOrThreeHolder.rowThree.setVisibility(INVISIBLE);
            }
        } else if (infoSize == 4) {
            FourHolder fourHolder;
            if (null == fourView) {
                fourView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_four, null);
                addView(fourView);
                fourHolder = new FourHolder(fourView);
                fourView.setTag(fourHolder);
            } else {
                fourHolder = (FourHolder) fourView.getTag();
            }
            fourView.setVisibility(VISIBLE);

            bindImage(fourHolder.photoOne, fourHolder.gifMarkOne, infos, 0, context);
            bindImage(fourHolder.photoTwo, fourHolder.gifMarkTwo, infos, 1, context);
            bindImage(fourHolder.photoThree, fourHolder.gifMarkThree, infos, 2, context);
            bindImage(fourHolder.photoFour, fourHolder.gifMarkFour, infos, 3, context);
        } else if (infoSize > 4) {
            FiveToNineHolder ninHolder;
            if (null == fiveToNineView) {
                fiveToNineView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_five2nine, null);
                addView(fiveToNineView);
                ninHolder = new FiveToNineHolder(fiveToNineView);
                fiveToNineView.setTag(ninHolder);
            } else {
                ninHolder = (FiveToNineHolder) fiveToNineView.getTag();
            }
            fiveToNineView.setVisibility(VISIBLE);

            // Cells six to nine and the lower block are reset to hidden because the reused view
            // may still show them from an earlier call with more images. For example, seven images
            // show cells one to seven, make the lower block visible and leave eight and nine
            // INVISIBLE.
            ninHolder.rowSix.setVisibility(INVISIBLE);
            ninHolder.rowSeven.setVisibility(INVISIBLE);
            ninHolder.rowEight.setVisibility(INVISIBLE);
            ninHolder.rowNine.setVisibility(INVISIBLE);
            ninHolder.threeRowLayout.setVisibility(GONE);

            // The first five cells are always filled here because the count is at least five; only
            // the first nine images get a cell, though a tap still passes the whole list to the
            // viewer.
            bindImage(ninHolder.photoOne, ninHolder.gifMarkOne, infos, 0, context);
            bindImage(ninHolder.photoTwo, ninHolder.gifMarkTwo, infos, 1, context);
            bindImage(ninHolder.photoThree, ninHolder.gifMarkThree, infos, 2, context);
            bindImage(ninHolder.photoFour, ninHolder.gifMarkFour, infos, 3, context);
            bindImage(ninHolder.photoFive, ninHolder.gifMarkFive, infos, 4, context);
            if (infoSize >= 6) {
                ninHolder.rowSix.setVisibility(VISIBLE);
                bindImage(ninHolder.photoSix, ninHolder.gifMarkSix, infos, 5, context);
            }
            if (infoSize >= 7) {
                ninHolder.threeRowLayout.setVisibility(VISIBLE);
                ninHolder.rowSeven.setVisibility(VISIBLE);

                bindImage(ninHolder.photoSeven, ninHolder.gifMarkSeven, infos, 6, context);
            }
            if (infoSize >= 8) {
                ninHolder.threeRowLayout.setVisibility(VISIBLE);
                ninHolder.rowEight.setVisibility(VISIBLE);

                bindImage(ninHolder.photoEight, ninHolder.gifMarkEight, infos, 7, context);
            }
            if (infoSize >= 9) {
                ninHolder.threeRowLayout.setVisibility(VISIBLE);
                ninHolder.rowNine.setVisibility(VISIBLE);

                bindImage(ninHolder.photoNine, ninHolder.gifMarkNine, infos, 8, context);
            }
        }
    }

    private String resolveUri(String uri) {
        if (uri.contains("file://")) {
            uri = uri.replace("file://", "");
        }
        LogUtil.d("AutoSudoLinearLayout", "file exit:" + new File(uri).exists());
        LogUtil.d("AutoSudoLinearLayout", "getUriWithPath===>" + uri);
        if (uri.startsWith("/storage/")) {
            uri = "file://" + context.getPackageName() + "/" + ImageLoader.processUrl(uri);
        } else if (uri.startsWith("/data")) {
            uri = "file://" + uri;
        } else {
            uri = ImageLoader2.withGifFormat("" + uri);
        }
        return uri;
    }

    /**
     * The list and index are captured by the tap handler, so the viewer opens on the same list the
     * cell was bound from.
     */
    private void bindImage(SimpleDraweeView imageView, ImageView gifmark, final List<AttachesEntity> infos, final int index, final Context context) {
        // Appending an empty string turns a null URL into the text null instead of throwing here.
        String smallPath = ImageLoader.processUrl(infos.get(index).getUrl() + "");
        final String fullPath = smallPath;

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (random == null) {
            random = new Random();
        }
        //占位图
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader2.loadPreviewImage(imageView, resolveUri(smallPath), 300, 300);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPreview(infos, index, context);
            }
        });
        // The badge is set both ways every time because a reused cell may still carry the state
        // from an earlier image.
        if(ImageLoader2.isGif(""+fullPath)){
            gifmark.setVisibility(VISIBLE);
        }else{
            gifmark.setVisibility(GONE);
        }

    }

    /**
     * Sends the whole list under photo_list and the tapped index under position. The cast needs a
     * Serializable list, as ArrayList is; any other list throws ClassCastException.
     */
    private void openPhotoPreview(final List<AttachesEntity> infos, int index,
                                  Context context) {
        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", (Serializable) infos);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    /**
     * Reads the outer field oneView, not its parameter, so the field has to be assigned before the
     * holder is built, as setData does.
     */
    class OneHolder {
        SimpleDraweeView photo;
        ImageView gifMark;

        public OneHolder(View oneview) {
            this.photo = (SimpleDraweeView) oneView.findViewById(R.id.simpleDraweeView_one);
            this.gifMark = (ImageView) oneView.findViewById(R.id.img_hasgif);
        }
    }

    /**
     * The third cell starts INVISIBLE until setData needs it.
     */
    private class TwoOrThreeHolder {
        SimpleDraweeView photoOne;
        ImageView gifMarkOne;
        SimpleDraweeView photoTwo;
        ImageView gifMarkTwo;
        RelativeLayout rowThree;
        SimpleDraweeView photoThree;
        ImageView gifMarkThree;

        public TwoOrThreeHolder(View twoOrThreeView) {
            this.photoOne = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_one);
            this.gifMarkOne = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_one);
            this.photoTwo = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_two);
            this.gifMarkTwo = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_two);
            this.rowThree = (RelativeLayout) twoOrThreeView.findViewById(R.id.rel_three);
            this.photoThree = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_three);
            this.gifMarkThree = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_three);
            rowThree.setVisibility(INVISIBLE);
        }
    }

    private class FourHolder {
        SimpleDraweeView photoOne;
        ImageView gifMarkOne;
        SimpleDraweeView photoTwo;
        ImageView gifMarkTwo;
        SimpleDraweeView photoThree;
        ImageView gifMarkThree;
        SimpleDraweeView photoFour;
        ImageView gifMarkFour;

        public FourHolder(View fourView) {
            this.photoOne = (SimpleDraweeView) fourView.findViewById(R.id.simpleDraweeView_one);
            this.gifMarkOne = (ImageView) fourView.findViewById(R.id.img_hasgif_one);
            this.photoTwo = (SimpleDraweeView) fourView.findViewById(R.id.simpleDraweeView_two);
            this.gifMarkTwo = (ImageView) fourView.findViewById(R.id.img_hasgif_two);
            this.photoThree = (SimpleDraweeView) fourView.findViewById(R.id.simpleDraweeView_three);
            this.gifMarkThree = (ImageView) fourView.findViewById(R.id.img_hasgif_three);
            this.photoFour = (SimpleDraweeView) fourView.findViewById(R.id.simpleDraweeView_four);
            this.gifMarkFour = (ImageView) fourView.findViewById(R.id.img_hasgif_four);
        }
    }

    /**
     * setData switches the visibility of the containers for cells six to nine, and of the lower
     * block, which it shows only from seven images up.
     */
    private class FiveToNineHolder {
        SimpleDraweeView photoOne;
        ImageView gifMarkOne;
        SimpleDraweeView photoTwo;
        ImageView gifMarkTwo;
        SimpleDraweeView photoThree;
        ImageView gifMarkThree;
        SimpleDraweeView photoFour;
        ImageView gifMarkFour;
        SimpleDraweeView photoFive;
        ImageView gifMarkFive;
        SimpleDraweeView photoSix;
        ImageView gifMarkSix;
        SimpleDraweeView photoSeven;
        ImageView gifMarkSeven;
        SimpleDraweeView photoEight;
        ImageView gifMarkEight;
        SimpleDraweeView photoNine;
        ImageView gifMarkNine;
        RelativeLayout rowSix;
        RelativeLayout rowSeven;
        RelativeLayout rowEight;
        RelativeLayout rowNine;
        LinearLayout threeRowLayout;

        public FiveToNineHolder(View view) {
            this.photoOne = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            this.gifMarkOne = (ImageView) view.findViewById(R.id.img_hasgif_one);
            this.photoTwo = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
            this.gifMarkTwo = (ImageView) view.findViewById(R.id.img_hasgif_two);
            this.photoThree = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
            this.gifMarkThree = (ImageView) view.findViewById(R.id.img_hasgif_three);
            this.photoFour = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
            this.gifMarkFour = (ImageView) view.findViewById(R.id.img_hasgif_four);
            this.photoFive = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_five);
            this.gifMarkFive = (ImageView) view.findViewById(R.id.img_hasgif_five);
            this.photoSix = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_six);
            this.gifMarkSix = (ImageView) view.findViewById(R.id.img_hasgif_six);
            this.photoSeven = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_seven);
            this.gifMarkSeven = (ImageView) view.findViewById(R.id.img_hasgif_seven);
            this.photoEight = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_eight);
            this.gifMarkEight = (ImageView) view.findViewById(R.id.img_hasgif_eight);
            this.photoNine = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_nine);
            this.gifMarkNine = (ImageView) view.findViewById(R.id.img_hasgif_nine);
            this.rowSix = (RelativeLayout) view.findViewById(R.id.rel_six);
            this.rowSeven = (RelativeLayout) view.findViewById(R.id.rel_seven);
            this.rowEight = (RelativeLayout) view.findViewById(R.id.rel_eight);
            this.rowNine = (RelativeLayout) view.findViewById(R.id.rel_nine);
            this.threeRowLayout = (LinearLayout) view.findViewById(R.id.ll_three_row);
        }
    }
}
