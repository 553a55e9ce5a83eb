/*
 * Static helpers that place ads into caller-given containers: banner, native express, splash and
 * interstitial ads from the com.qq.e ad SDK, plus a self-built own-ad image view rendered with
 * Fresco. loadModuleAd reads a list of module items and picks the own ad over the SDK banner,
 * delegating to bindQfAd or loadBannerAd. bindQfAd builds its views once through createAdView and
 * later finds them again by string tags on the child views, with a tag on the container marking
 * that the views exist. The class shares two static fields across all calls: the adVisible flag
 * and a lazily built native ad size. Ad clicks are reported through AdStatisticsUtil.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.GdtAdEntity;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.util.json.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdLoader {
    private final static String TAG = "z";
    /**
     * Starts true and is set to false when the user closes a banner or an own ad; nothing in this
     * class sets it back, so once cleared it stays false for the rest of the process.
     */
    public static boolean adVisible = true;

    /**
     * Built on the first native express load and shared by every later one: full width, with the
     * height left to the SDK.
     */
    private static ADSize adSize;

    /**
     * 加载Banner广告
     * @param activity            广告接入的activity,必填
     * @param container        广告位容器,必填
     */
    public static void loadBannerAd(final Activity activity, final GdtAdEntity entity, final ViewGroup container, final String position) {
        // Returns without loading when the activity is missing or either id is empty; entity must
        // not be null, because its getters run before any check.
        if (activity == null || TextUtils.isEmpty(entity.getAndroid_media_id())
                    || TextUtils.isEmpty(entity.getAndroid_ad_id())) {
            return;
        }

        BannerView bv = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, entity.getAndroid_media_id(), entity.getAndroid_ad_id());
        // The refresh interval is taken from the entity unchanged, with no range check here.
        bv.setRefresh(entity.getRefresh_interval());
        bv.setShowClose(true);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtil.log("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error
                        .getErrorMsg()));

                // With no fill the container is emptied, so the BannerView added below does not
                // keep occupying the slot.
                container.removeAllViews();
            }

            @Override
            public void onADReceiv() {
                LogUtil.log("AD_DEMO", "ONBannerReceive");
            }

            @Override
            public void onADClosed() {
                super.onADClosed();

                // Closing also clears the shared flag before the banner is removed.
                adVisible = false;
                container.removeAllViews();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();

                // A click is reported with the entity's ad type, the caller's position and the ad
                // id.
                AdStatisticsUtil.report(activity, entity.getAd_type(), position, String.valueOf(entity.getAndroid_ad_id()));
            }
        });

        // Whatever the container held before, including an own-ad view, is replaced by this
        // banner; the listener is already set when loadAD runs, so no result arrives unhandled.
        container.removeAllViews();
        container.addView(bv);
        bv.loadAD();
    }

    /**
     * 加载NativeAD 模板渲染广告
     * @param context                    广告接入的activity
     * @param listener                    广告加载监听
     */
    public static void loadNativeExpressAd(Context context, GdtAdEntity entity, String position, NativeExpressAD.NativeExpressADListener listener) {

        if (adSize == null) {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }

        // Ids are not checked here, so empty ids go to the SDK as they are; results, including the
        // rendered views, reach only the caller's listener.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, entity.getAndroid_media_id(), entity.getAndroid_ad_id(), listener);
        nativeExpressAD.setBrowserType(BrowserType.Sys);

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)    // WIFI network auto play
                .setAutoPlayMuted(true)
                .build());
        // Asks for a single ad per call.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 加载开屏广告
     * @param ad_activity        广告接入的activity
     * @param adContainer        广告位容器
     * @param skipContainer        自定义的跳过按钮
     * @param advertID            广告位ID
     * @param ad_pos                广告在你activity的位置ID
     * @param splashADListener    广告加载监听
     * @param fetchDelay         广告加载超时时间
     */
    public static void loadSplashAd(Activity ad_activity, ViewGroup adContainer, View skipContainer, String advertID, String ad_pos, SplashADListener splashADListener, int fetchDelay) {
        // The SplashAD instance is not kept, so the caller learns of its progress only through
        // splashADListener.
        new SplashAD(ad_activity, adContainer, skipContainer, advertID, ad_pos, splashADListener, fetchDelay);
    }

    /**
     * 加载插屏广告
     * @param activity            广告接入的activity
     */
    public static void loadInterstitialAd(final Activity activity, final GdtAdEntity entity) {
        final InterstitialAD interstitialAd = new InterstitialAD(activity, entity.getAndroid_media_id(), entity.getAndroid_ad_id());

        interstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil.log(TAG, "InterstitialAD onADReceive");
                // The ad is shown as soon as it arrives, so the caller never gets the
                // InterstitialAD object.
                interstitialAd.show();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.log(TAG, String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                LogUtil.log(TAG, "InterstitialAD onADExposure");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();

                // Unlike the banner, clicks are reported with the fixed position "2" instead of a
                // caller value.
                AdStatisticsUtil.report(activity, entity.getAd_type(), "2", String.valueOf(entity.getAndroid_ad_id()));
            }

            @Override
            public void onADOpened() {
                super.onADOpened();
                LogUtil.log(TAG, "InterstitialAD onADOpened");
            }

            @Override
            public void onADLeftApplication() {
                super.onADLeftApplication();
                LogUtil.log(TAG, "InterstitialAD onADLeftApplication");
            }

        });
        // The listener is attached first, so onADReceive can show the ad whenever loading
        // completes.
        interstitialAd.loadAD();
        LogUtil.log(TAG, "InterstitialAD loadAD");
    }


    // Shows the own ad (type 500) if the list has one, else the GDT banner (type 501)
    public static void loadModuleAd(Activity activity, List<ModuleItemEntity> listAd, ViewGroup adContainer, String position) {
        if (activity == null) {
            return;
        }

        QfAdEntity qfAdEntity = null;
        GdtAdEntity gdtAdEntity = null;

        // Every item is scanned, and a later item of the same type replaces an earlier one: with
        // two 500 items the second is used. Other types are ignored.
        if (listAd != null && listAd.size() > 0) {
            for (ModuleItemEntity itemEntity : listAd) {
                int type = itemEntity.getType();
                switch (type) {
                    case 500:
                        qfAdEntity = JsonUtil.fromJson(itemEntity.getData(), QfAdEntity.class);
                        break;
                    case 501:
                        gdtAdEntity = JsonUtil.fromJson(itemEntity.getData(), GdtAdEntity.class);
                        break;
                }
            }
        }

        // The own ad wins even when a banner entity is also present; with neither, the container
        // is just cleared.
        if (qfAdEntity != null) {
            bindQfAd(activity, adContainer, position, qfAdEntity, true);
        } else if (gdtAdEntity != null) {
            loadBannerAd(activity, gdtAdEntity, adContainer, position);
        } else {
            adContainer.removeAllViews();
        }
    }

    /**
     * Shows the first attachment image of an own ad in container. The view tree is built on first
     * use and reused afterwards, so a rebind changes only the image, the click target and the
     * label visibility.
     */
    public static void bindQfAd(Context context, final ViewGroup container, final String position, final QfAdEntity qfAdEntity, boolean showClose) {
        // There is nothing to show without an entity, without attachments, or when the first
        // attachment has no url; in each of these cases the container is emptied.
        if (qfAdEntity == null
                    || qfAdEntity.getAttach() == null
                    || qfAdEntity.getAttach().size() <= 0
                    || qfAdEntity.getAttach().get(0) == null
                    || TextUtils.isEmpty(qfAdEntity.getAttach().get(0).getUrl())) {
            container.removeAllViews();
            return;
        }

        SimpleDraweeView simpleDraweeView;
        TextView textView;

        // A non-empty tag means an earlier call built the views here; the tag must be null or a
        // String, since any other object fails the cast.
        boolean hasTag = container.getTag() != null && !TextUtils.isEmpty((String) container.getTag());

        if (hasTag) {
            simpleDraweeView = (SimpleDraweeView) container.findViewWithTag("simpleDraweeView");
            textView = (TextView) container.findViewWithTag("textView");
        } else {
            simpleDraweeView = null;
            textView = null;

            // On first bind the container is cleared and tagged with the ad id, for example ad id
            // 42 gives the tag "42"; rebinding a different ad keeps the first tag.
            container.removeAllViews();
            container.setTag(String.valueOf(qfAdEntity.getAd_id()));
        }

        // This branch runs on first bind and also when the container is tagged but its views are
        // gone, for example after a close click emptied it; the tree is then rebuilt.
        if (simpleDraweeView == null) {
            ViewGroup viewGroup = createAdView(context, showClose);
            container.removeAllViews();
            container.addView(viewGroup);

            simpleDraweeView = (SimpleDraweeView) viewGroup.findViewWithTag("simpleDraweeView");
            textView = (TextView) viewGroup.findViewWithTag("textView");

            // The close listener is attached only to a freshly built tree; on reuse the listener
            // set earlier stays in place.
            if (showClose) {
                ImageView ivClose = viewGroup.findViewWithTag("ivClose");
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adVisible = false;
                        container.removeAllViews();
                    }
                });
            }
        }

        if (simpleDraweeView != null) {
            simpleDraweeView.setImageURI(Uri.parse(qfAdEntity.getAttach().get(0).getUrl()));

            // The click listener is replaced on every bind so that it always opens and reports the
            // entity bound last.
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    ResourceUtil.openDirect(context, qfAdEntity.getDirect(), false);
                                                                    AdStatisticsUtil.report(context, qfAdEntity.getAd_type(), position, String.valueOf(qfAdEntity.getAd_id()));
                                                                }
                                                            });
        }

        if (textView != null) {
            // Only show_ad equal to 1 shows the label; any other value hides it with INVISIBLE,
            // which keeps its layout space.
            if (qfAdEntity.getShow_ad() == 1) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the own-ad view: a full-width image with a label in the top-left corner and an
     * optional close button in the top-right. bindQfAd later finds these views by the tags
     * "simpleDraweeView", "textView" and "ivClose".
     */
    private static ViewGroup createAdView(Context context, boolean showClose) {

        RelativeLayout relativeContainer = new RelativeLayout(context);

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        TextView textView = new TextView(context);
        ImageView ivClose;
        if (showClose) {
            ivClose = new ImageView(context);
        } else {
            ivClose = null;
        }

        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height follows from width divided by 6.25, so a 1080 px wide view is about 173 px tall.
        simpleDraweeView.setAspectRatio(6.25f);
        // A solid colour stands in while loading and on failure; the loaded image is cropped
        // around its focus point to fill the fixed ratio.
        simpleDraweeView.setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FOCUS_CROP)
                .setPlaceholderImage(context.getResources().getDrawable(R.color.color_c3c3c3))
                .setPlaceholderImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(R.color.color_c3c3c3))
                .setFailureImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .build());
        simpleDraweeView.setTag("simpleDraweeView");

        textView.setText("广告");
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.corner_qfad_bg);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));
        textView.setPadding(ResourceUtil.dpToPx(context, 4), ResourceUtil.dpToPx(context, 1), ResourceUtil.dpToPx(context, 4), ResourceUtil.dpToPx(context, 1));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = ResourceUtil.dpToPx(context, 13);
        layoutParams2.topMargin = ResourceUtil.dpToPx(context, 6);
        textView.setLayoutParams(layoutParams2);
        textView.setTag("textView");

        // The close icon is an 18 dp square pinned to the right edge, 13 dp in from the side and 7
        // dp down.
        if (ivClose != null) {
            ivClose.setImageResource(R.mipmap.icon_close_red_packet);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResourceUtil.dpToPx(context, 18), ResourceUtil.dpToPx(context, 18));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.rightMargin = ResourceUtil.dpToPx(context, 13);
            layoutParams.topMargin = ResourceUtil.dpToPx(context, 7);
            ivClose.setLayoutParams(layoutParams);
            ivClose.setTag("ivClose");
        }

        // Children added later are drawn on top, so the label and the close icon sit over the
        // image.
        relativeContainer.addView(simpleDraweeView);
        relativeContainer.addView(textView);
        if (ivClose != null) {
            relativeContainer.addView(ivClose);
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeContainer.setLayoutParams(layoutParams);

        return relativeContainer;
    }
}
