/*
 * Provides the shared base for the app's screens. onCreate runs the subclass's initLayout before
 * the superclass call, applies a translucent light status bar, then calls initData and records the
 * class in the activity history. setContentView stacks a loading view, an optional debug view and
 * a full-screen night-mode mask over the inflated layout. onResume registers the activity with the
 * application and resets daily ad flags; when the app has just been opened, it fetches featured
 * feed items after a delay to show one pop-up or interstitial ad. Helpers attach Slidr swipe-back,
 * set up toolbars, load fragments and show or hide the keyboard.
 */
package com.pelmevex.app76899.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.StartActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.GdtAdEntity;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.util.ActivityHistory;
import com.pelmevex.app76899.util.AdLoader;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.LocaleUtil;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.json.JsonUtil;
import com.pelmevex.app76899.wedgit.DebugView;
import com.pelmevex.app76899.wedgit.GlobalAdDialog;
import com.pelmevex.app76899.wedgit.LoadingView;
import com.pelmevex.app76899.wedgit.switchlayout.SwitchLayoutUtil;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Subclasses must implement initLayout and initData. initLayout runs before super.onCreate, so it
 * is the place for setActivityTheme, setBarStatus or setIsShowLoadingView, but the application
 * field is still null there. initData runs after the status bar and application are set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in the constructor and again in onCreate. The Slidr listeners cast it back to
     * Activity, and the loading view, ad dialog and animations use it as their context.
     */
    protected Context context;

    /**
     * 标识性的遮罩层，用于切换夜间模式
     */
    protected View maskView;
    /**
     * Created on the first setContentView only when showLoadingView is true, then added above the
     * inflated layout.
     */
    protected LoadingView loadingView;

    /**
     * Defaults to true. onCreate reads it only after initLayout, so setBarStatus must be called
     * from initLayout to change the startup status bar. The swipe listeners read it on every slide
     * change.
     */
    private boolean statusBarDark = true;

    /**
     * Stays 0 unless statusBarDark was true in onCreate. The value is handed to the LoadingView
     * constructor.
     */
    private int statusBarHeight = 0;

    /**
     * Assigned only by setActivityTheme when the theme type is 0; otherwise it stays 0 when passed
     * to Slidr as the primary colour.
     */
    protected int themeColor;
    /**
     * Never assigned in this class, so Slidr receives 0 unless a subclass sets it before
     * attaching.
     */
    protected int slidrSecondaryColor;

    /**
     * Must be changed before setContentView to take effect, because that is the only place it is
     * read.
     */
    private boolean showLoadingView = true;
    protected MyApplication application;
    /**
     * Stored by setSlidrCanBackIsGoMain and read when the slide closes, to decide between
     * finishing normally and returning to the main tab.
     */
    private boolean slidrCanBackToMain = false;
    private DebugView debugView;
    /**
     * The day and night background layers are created lazily by their animations and reused on
     * later calls.
     */
    private FrameLayout dayBackgroundLayout;
    private FrameLayout nightBackgroundLayout;

    /**
     * Assigns context at construction so the field is not null even before onCreate runs.
     */
    public BaseActivity() {
        context = this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context that LocaleUtil returns,
        // not the raw base context.
        super.attachBaseContext(LocaleUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so that a theme set here (for example by setActivityTheme) is
        // applied before the window is created. Setting it later would not restyle the window.
        initLayout();

        super.onCreate(savedInstanceState);

        // This check sees any value that initLayout passed to setBarStatus.
        if (statusBarDark) { // 状态栏背景色
            StatusBarUtil.setTranslucent(this);
            StatusBarUtil.setLightMode(this);
            statusBarHeight = StatusBarUtil.getStatusBarHeight();
        }

        // The cast requires the application class to be MyApplication; onResume and the ad code
        // depend on this field.
        application = (MyApplication) getApplicationContext();
        context = this;
        initData(savedInstanceState);
        // The matching pop happens in onDestroy; backToMainTab reads the history size to tell
        // whether this is the last screen.
        ActivityHistory.getInstance().push(this.getClass().getName());
        PushAgent.getInstance(context).onAppStart();
    }

    public void setIsShowLoadingView(boolean isShowLoadingView) {
        showLoadingView = isShowLoadingView;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The content frame is looked up before inflating. Views added to it afterwards draw above
        // the layout in this order: loading view, debug view, then the mask, so the mask dims
        // everything below it.
        final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        if (showLoadingView) { // 加载页
            if (loadingView == null) {
                loadingView = new LoadingView(context, statusBarHeight);
            }
            super.setContentView(layoutResId);
            layout.addView(loadingView);
        } else {
            super.setContentView(layoutResId);
        }

        // The debug overlay is added only when the debug string resource is exactly "true", and
        // only once per activity.
        if (ResourceUtil.getString(R.string.debug).equals("true")) {
            if (debugView == null) {
                debugView = new DebugView(this);
                layout.addView(debugView);
            }
        }

        // StartActivity gets no mask, so maskView stays null there and the night-mode methods must
        // not be called on it. Every other screen gets a match_parent mask (-1, -1).
        if (!(this instanceof StartActivity)) {
            if (maskView == null) {
                maskView = new View(this);
            }
            // The colour is applied before attaching, so the mask appears already dimmed when
            // night mode is on.
            updateMaskBackground();
            layout.addView(maskView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * Does nothing when the debug overlay was not created, so calling it in a non-debug build has
     * no effect.
     */
    public void addDebugFunction(final com.hulab.debugkit.DebugFunction entity) {
        if (debugView != null) {
            debugView.getDebugTool().addFunction(entity);
        }
    }

    /**
     * Uses the black20 colour in night mode and transparent otherwise. This requires maskView to
     * exist, meaning setContentView has run on a screen other than StartActivity.
     */
    protected void updateMaskBackground() {
        boolean nightMode = PreferenceHelper.getInstance().isNightMode();
        if (nightMode) {
            // 设置半透明遮罩层
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.black20));
        } else {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * 切换到日间模式的过渡动画
     */
    protected void showDayModeAnimation() {
        // Created once and added to the content frame full width with wrap_content height (-1,
        // -2), above the existing overlays.
        if (dayBackgroundLayout == null) {
            dayBackgroundLayout = new FrameLayout(this);
            dayBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_day);
            ((FrameLayout) findViewById(android.R.id.content)).addView(dayBackgroundLayout, new ViewGroup.LayoutParams(-1, -2));
        }
        dayBackgroundLayout.setVisibility(View.VISIBLE);
        // Timeline, 2 s in total: during the first second the day image fades in while the mask's
        // alpha drops from 1 to 0. In the second second the image fades out, and at the end it is
        // hidden and the mask is made transparent. The mask's alpha stays at 0 until the night
        // animation restores it.
        ValueAnimator fadeIn = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 0f, 1f);
        fadeIn.setDuration(1000L);
        fadeIn.start();
        ValueAnimator maskFadeOut = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        maskFadeOut.setDuration(1000L);
        maskFadeOut.start();
        // The mask is made black20 so the dimming can be seen lifting while its alpha falls.
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator fadeOut = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 1f, 0f);
                fadeOut.setDuration(1000L);
                fadeOut.start();
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Runs after the second fade, which may be after the activity has been
                            // torn down; failures are printed rather than thrown from the
                            // animation callback.
                            dayBackgroundLayout.setVisibility(View.GONE);
                            maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 切换到夜间模式的过渡动画
     */
    protected void showNightModeAnimation() {
        // Created once and added like the day layer, with full width and wrap_content height.
        if (nightBackgroundLayout == null) {
            nightBackgroundLayout = new FrameLayout(this);
            nightBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_night);
            ((FrameLayout) findViewById(android.R.id.content)).addView(nightBackgroundLayout, new ViewGroup.LayoutParams(-1, -2));
        }
        nightBackgroundLayout.setVisibility(View.VISIBLE);
        // Timeline, 2 s in total: the night image fades in for one second. It then fades out and
        // is hidden, while during that same second the mask's alpha rises from 0 to 1 with the
        // black20 colour, leaving the screen dimmed.
        ValueAnimator fadeIn = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 0f, 1f);
        fadeIn.setDuration(1000L);
        fadeIn.start();
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    ValueAnimator fadeOut = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 1f, 0f);
                    fadeOut.setDuration(1000L);
                    fadeOut.start();
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            nightBackgroundLayout.setVisibility(View.GONE);
                        }
                    });
                    // Restoring the alpha to 1 undoes the 0 left by showDayModeAnimation;
                    // otherwise the black20 colour would stay invisible.
                    ValueAnimator maskFadeIn = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                    maskFadeIn.setDuration(1000L);
                    maskFadeIn.start();
                    maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from onCreate after the status bar and application field are ready.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Called first in onCreate, before super.onCreate and before the application field is
     * assigned.
     */
    protected abstract void initLayout();

    /**
     * Exceptions from the switch-layout animation are printed and ignored, so a failed animation
     * cannot stop navigation.
     */
    public void setEnterSwichLayout() {
        try {
            SwitchLayoutUtil.animateEnter(this, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExitSwichLayout() {
        try {
            SwitchLayoutUtil.animateExit(this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back handling entirely: super is not called, the activity finishes, and
     * then the exit animation runs.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            setExitSwichLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as current. onPause and onDestroy clear it only if it still
        // points at this instance.
        application.setCurrentActivity(this);
        // 友盟数据统计
        MobclickAgent.onResume(this);

        String old_date = PreferenceHelper.getInstance().getLastOpenDate();
        // Takes the first 10 digits of the 13-digit millisecond time (the whole seconds) and
        // formats them as yyyy-MM-dd.
        String new_date = DateUtils.formatDate(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");
        LogUtil.log("上次打开的时间：" + old_date + " 当前时间：" + new_date);
        // Plain string comparison matches date order for yyyy-MM-dd. For example, "2" sorts after
        // "1" in the first differing position, so a later day gives a positive result. On a new
        // day the shown flag is cleared, and the requested flag is cleared only when an earlier
        // date was stored.
        int comValue = new_date.compareTo(old_date);
        if (comValue > 0) {
            PreferenceHelper.getInstance().setGlobalAdShown(false);
            if (!TextUtils.isEmpty(old_date)) {
                PreferenceHelper.getInstance().setGlobalAdRequested(false);
            }
        }

        // 是否是打开APP
        if (application.isOpenApp() && !PreferenceHelper.getInstance().isGlobalAdDisabled() && !PreferenceHelper.getInstance().isGlobalAdLoaded()) {
            // The current activity was set to this instance just above, so this excludes loading
            // the ad on the start, post and web view screens.
            if (!(application.getCurrentActivity() instanceof StartActivity)
                    && !(application.getCurrentActivity() instanceof PostActivity)
                    && !(application.getCurrentActivity() instanceof WebviewActivity)) {
                // Marked as requested before the delayed load, so the flag is set even if the load
                // never shows an ad.
                PreferenceHelper.getInstance().setGlobalAdRequested(true);
                // Waits 1500 ms before fetching the ad config; the Handler posts to the thread
                // running onResume, which is the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdConfig();
                    }
                }, 1500L);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the current activity only when it is still this instance.
        clearCurrentActivity();
        // 友盟数据统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The history pop matches the push in onCreate; SwitchLayoutUtil is released before the
        // superclass tears the activity down.
        clearCurrentActivity();
        SwitchLayoutUtil.release();
        ActivityHistory.getInstance().pop(this.getClass().getName());
        super.onDestroy();
        // Only layers that are still visible, because an animation was interrupted mid-run, have
        // their animation cleared.
        if (dayBackgroundLayout != null && dayBackgroundLayout.getVisibility() == View.VISIBLE) {
            dayBackgroundLayout.clearAnimation();
        }
        if (nightBackgroundLayout != null && nightBackgroundLayout.getVisibility() == View.VISIBLE) {
            nightBackgroundLayout.clearAnimation();
        }
    }

    /**
     * The equality check keeps one activity from wiping another's registration. For example, when
     * B finishes back to A, A's onResume registers A first, and B's later onDestroy leaves A in
     * place.
     */
    private void clearCurrentActivity() {
        if (this.equals(application.getCurrentActivity())) {
            application.setCurrentActivity(null);
        }
    }

    /**
     * When the history holds only this screen, for example one opened directly from outside the
     * app, MainTabActivity is started in a new task first so that finishing does not leave nothing
     * open.
     */
    protected void backToMainTab() {
        if (ActivityHistory.getInstance().size() == 1) {
            Intent it = new Intent(context, MainTabActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
        finish();
    }

    /**
     * Has an effect only for theme type 0. To style the window it must run before super.onCreate,
     * that is, from initLayout. It also sets themeColor, which the Slidr configs use.
     */
    public void setActivityTheme() {
        if (PreferenceHelper.getInstance().getThemeType() == 0) {
            BaseActivity.this.setTheme(R.style.AppTheme);
            themeColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
        }
    }

    /**
     * Attaches a left-edge swipe-back with a black scrim fading from 0.8 to 0, a distance
     * threshold of 0.33, a velocity threshold of 1000 and a touch size of 150. On every slide
     * change the status bar mode is reapplied from statusBarDark. When the slide closes, the
     * activity returns to the main tab if isGoMain was true.
     */
    public void setSlidrCanBackIsGoMain(boolean isGoMain) {
        slidrCanBackToMain = isGoMain;
        Slidr.attach(this, new SlidrConfig.Builder().primaryColor(themeColor)
                .secondaryColor(slidrSecondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.33f)
                .edge(true)
                .touchSize(150f)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {

                    }

                    @Override
                    public void onSlideChange(float percent) {
                        if (statusBarDark) {
                            StatusBarUtil.setTranslucent((Activity) context);
                            StatusBarUtil.setLightMode((Activity) context);
                        } else {
                            StatusBarUtil.setTranslucent((Activity) context);
                            StatusBarUtil.setDarkMode((Activity) context);
                        }
                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideClosed() {
                        if (slidrCanBackToMain) {
                            backToMainTab();
                        }
                    }
                })
                .build());
    }

    /**
     * Uses the same left-edge, edge-only, black-scrim settings. Its listener only reapplies the
     * status bar mode and adds no main-tab handling.
     */
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {

            }

            @Override
            public void onSlideChange(float percent) {
                if (statusBarDark) {
                    StatusBarUtil.setTranslucent((Activity) context);
                    StatusBarUtil.setLightMode((Activity) context);
                } else {
                    StatusBarUtil.setTranslucent((Activity) context);
                    StatusBarUtil.setDarkMode((Activity) context);
                }
            }

            @Override
            public void onSlideOpened() {

            }

            @Override
            public void onSlideClosed() {

            }
        });
    }

    /**
     * Returns the SlidrInterface so callers can control the attached swipe. mShadow is passed to
     * edge(), and mShadowColor is passed as the scrim colour.
     */
    public SlidrInterface setSlidrCanBack(SlidrPosition slidrPosition, boolean mShadow, int mShadowColor, SlidrListener listener) {
        return Slidr.attach(this,
                new SlidrConfig.Builder().primaryColor(themeColor)
                        .secondaryColor(slidrSecondaryColor)
                        .position(slidrPosition)
                        .sensitivity(1f)
                        .scrimColor(mShadowColor)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0f)
                        .velocityThreshold(1000f)
                        .distanceThreshold(0.33f)
                        .edge(mShadow)
                        .touchSize(150f)
                        .listener(listener)
                        .build());
    }

    /**
     * Same as setSlidrCanBack, but with 0.25f instead of 0.33f passed to distanceThreshold() and no listener.
     */
    public void setSlidrCanBackTransparent() {
        Slidr.attach(this, new SlidrConfig.Builder().primaryColor(themeColor)
                        .secondaryColor(slidrSecondaryColor)
                        .position(SlidrPosition.LEFT)
                        .sensitivity(1f)
                        .scrimColor(Color.BLACK)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0f)
                        .velocityThreshold(1000f)
                        .distanceThreshold(0.25f)
                        .edge(true)
                        .touchSize(150f)
                .build());
    }

    /**
     * 设置statusbar状态颜色
     */
    public void setBarStatus(boolean isDark) {
        // Changes the startup status bar only if called before onCreate's check, that is, from
        // initLayout. The swipe listeners read the new value whenever they fire.
        statusBarDark = isDark;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the overlay permission is checked again. On API 23 and above with
        // permission granted, the application continues through dealwith_ret. Below API 23, or
        // when permission is denied, a toast reports that the floating window permission is not
        // enabled.
        if (requestCode == 65535) {
            LogUtil.logWithTag("BaseActivity", "requestCode===>" + requestCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                MyApplication.getInstance().dealwith_ret(2006);
            } else {
                Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expects the toolbar to contain tv_toolbar_title and rl_finish; either one is simply skipped
     * if absent. The back view hides the keyboard and then goes through onBackPressed, so the exit
     * animation runs.
     */
    protected void setupToolbar(final Toolbar toolbar, String title) {
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        View backView = toolbar.findViewById(R.id.rl_finish);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Unlike setupToolbar, the back view here neither hides the keyboard nor runs the exit
     * animation. It either returns to the main tab or just finishes.
     */
    protected void setupToolbarWithBack(final Toolbar toolbar, String title, final boolean backToMainTab) {
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        View backView = toolbar.findViewById(R.id.rl_finish);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backToMainTab) {
                        backToMainTab();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Records the container id in the fragment's arguments, then replaces whatever the container
     * holds. The transaction is committed without being added to the back stack.
     */
    public void loadRootFragment(int containerId, BaseFragment fragment) {
        setFragmentArguments(containerId, fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    /**
     * Existing arguments are reused so their other keys are kept; a new Bundle is attached only
     * when the fragment has none.
     */
    private void setFragmentArguments(int containerId, BaseFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt("fragmentation_arg_container", containerId);
    }

    /**
     * 加载广告
     */
    private synchronized void loadAdConfig() {
        // Only onSuccess does any work, through handleFeed. The before, after and error callbacks
        // just defer to the base callback.
        new ForumPostApi<ModuleDataEntity>().fetchFeatured(new HttpCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
            }

            @Override
            public void onSuccess(ModuleDataEntity result) {
                handleFeed(result);
            }


            public void handleFeed(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    // Only a ret of 0 with a non-empty feed list is considered; anything else
                    // shows no ad.
                    if (result.getRet() == 0) {
                        if (result.getData() != null
                                && result.getData().getFeed() != null
                                && result.getData().getFeed().size() > 0) {
                            QfAdEntity qfAdEntity = null;
                            GdtAdEntity gdtAdEntity = null;
                            // Every item is scanned, and a later valid item of the same type
                            // overwrites an earlier one, so the last valid pop-up and the last
                            // valid interstitial config win.
                            for (ModuleItemEntity itemEntity : result.getData().getFeed()) {
                                if (itemEntity != null) {
                                    switch (itemEntity.getType()) {
                                        case 500: // 全局弹窗
                                            QfAdEntity temp = (QfAdEntity) JsonUtil.parseObject(itemEntity.getData(), QfAdEntity.class);
                                            // A pop-up is kept only if it parses, has a non-null
                                            // first attachment and the current time falls within
                                            // its start and expire range.
                                            if (temp != null && temp.getAttach() != null && temp.getAttach().size() > 0 && temp.getAttach().get(0) != null &&
                                                    DateUtils.isInTimeRange(temp.getStart_at(), temp.getExpire_at())) {
                                                qfAdEntity = temp;
                                            }
                                            break;
                                        case 501://广点通
                                            GdtAdEntity temp1 = (GdtAdEntity) JsonUtil.parseObject(itemEntity.getData(), GdtAdEntity.class);
                                            // An interstitial config is kept only when both the ad
                                            // id and the media id are non-empty.
                                            if (temp1 != null && !TextUtils.isEmpty(temp1.getAndroid_ad_id()) && !TextUtils.isEmpty(temp1.getAndroid_media_id())) {
                                                gdtAdEntity = temp1;
                                            }
                                            break;
                                    }
                                }
                            }

                            // The pop-up takes precedence over the interstitial. Either path
                            // clears the app-open flag, so later onResume calls in this session
                            // skip the fetch.
                            if (qfAdEntity != null) {
                                application.setOpenApp(false);
                                LogUtil.log("***全局广告开启***");
                                showQfAd(qfAdEntity);
                            } else if (gdtAdEntity != null) {
                                application.setOpenApp(false);
                                AdLoader.loadInterstitialAd(BaseActivity.this, gdtAdEntity);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse, cast or display failure is printed and no ad is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    private void showQfAd(final QfAdEntity entity) {
        // The first attachment supplies the dialog size and the image URL; loadAdConfig has
        // already checked that it is non-null.
        CommonAttachEntity attachEntity = entity.getAttach().get(0); // 图片信息
        final GlobalAdDialog adDialog = new GlobalAdDialog(context, attachEntity.getWidth(), attachEntity.getHeight());
        String imgUrl = attachEntity.getUrl();
        int showAdType = entity.getShow_ad();

        // When the URL is empty the dialog is built but never shown, and the shown flag and ad
        // date are left untouched.
        if (!StringUtils.isEmpty(imgUrl)) {
            adDialog.showAd(imgUrl, showAdType);
            PreferenceHelper.getInstance().setGlobalAdShown(true);
            // Uses the same first-10-digits seconds value as onResume, formatted by formatDay.
            String new_date = DateUtils.formatDay(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            PreferenceHelper.getInstance().setLastAdDate(new_date);
            adDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });

            adDialog.getAdImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click opens the ad's direct target, reports a click statistic only when
                    // the ad id is non-zero, and then closes the dialog.
                    ResourceUtil.openDirect(context, entity.getDirect(), 0);
                    if (entity.getAd_id() != 0) {
                        AdStatisticsUtil.report(context, entity.getAd_type(), "2", String.valueOf(entity.getAd_id())); // 上报弹窗广告点击统计数据
                    }
                    adDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetched lazily and shared by hideKeyboard and showKeyboard.
     */
    private InputMethodManager inputMethodManager = null;

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        try {
            if (null == inputMethodManager) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // The window token comes from the focused view, so nothing is hidden when no view has
            // focus.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showKeyboard(View view) {
        try {
            if (null == inputMethodManager) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (null != inputMethodManager) {
                // Focus is requested first, because the input method shows for the view that holds
                // focus.
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
