/*
 * Shows an advertisement image in a dialog that outside touches do not close. The constructor
 * takes the ad's design size, caps the width and clamps the height to a limit that depends on the
 * display type. It then halves the result into dp for the image view. showAd loads the image URL
 * and toggles the ad icon before showing the dialog.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class GlobalAdDialog extends Dialog {

    private ImageView adImageView;

    private SimpleDraweeView adImage;
    private ImageView closeButton;
    private Context context;
    /**
     * Design size of the ad. These values are in the same units as the 550 width cap and the
     * 1400/1500 height limits.
     */
    private int designWidth;
    private int designHeight;

    public GlobalAdDialog(Context context, int width, int height) {

        super(context, R.style.DialogTheme);
        this.designWidth = width;
        this.designHeight = height;
        this.context=context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_global_ad);
        setCanceledOnTouchOutside(false);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        adImage = (SimpleDraweeView) findViewById(R.id.sdv_image);
        adImageView = (ImageView)findViewById(R.id.imv_ad);
        try {

            FrameLayout.LayoutParams lParams = null;

            float aspectRatio = designWidth * 1.0f / designHeight;
            lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Example: a 750×1000 design gives a ratio of 0.75. The width is capped to 550 and the
            // height becomes 733.3, which is within the limit. The view is then dip2px(366) high
            // and dip2px(275) wide.
            designWidth = designWidth > 550 ? 550 : designWidth;
            float realH = designWidth / aspectRatio;
            float maxH;
            if (!ResourceUtil.isRestrictedDisplay() || (ResourceUtil.isTallDisplay() && ResourceUtil.hasTallDisplayMode(context))) {
                maxH = 1500;
            } else {
                maxH = 1400;
            }
            float realW;
            // Example of a tall image: 600×2000 (ratio 0.3) gives a height of 1833, which is over
            // 1500. The height clamps to 1500 and the width shrinks to 450 to keep the ratio.
            if (realH > maxH) {
                realH = maxH;
                realW = maxH * aspectRatio;
            } else {
                realW = designWidth;
            }

            // Each size is truncated to an int, halved with integer division, and then converted
            // from dp to pixels.
            lParams.height = ResourceUtil.dip2px(context, (float) (((int) realH) / 2));
            lParams.width = ResourceUtil.dip2px(context, (float) (((int) realW) / 2));

            adImage.setLayoutParams(lParams);
            adImage.setAspectRatio(aspectRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd(String adUrl,int isIcon) {
        // An empty URL keeps whatever image was set before.
        if(!StringUtils.isEmpty(adUrl)){
            adImage.setImageURI(Uri.parse(adUrl));
        }
        // Any value other than 1 hides the icon.
        if(isIcon==1){//显示广告icon
            adImageView.setVisibility(View.VISIBLE);
        }else{
            adImageView.setVisibility(View.GONE);
        }
        show();
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public SimpleDraweeView getAdImage() {
        return adImage;
    }

}
