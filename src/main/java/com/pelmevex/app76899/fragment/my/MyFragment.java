/*
 * Shows the user-center page, a module list rendered by InfoFlowDelegateAdapter, first from a
 * per-user DataCache entry and then from the network. initData registers on the event bus and
 * builds the toolbar and adapter in setupViews. Only then does it call loadCache, because
 * loadCache feeds the adapter. loadData12 fetches fresh modules, updates the adapter and stores
 * them under "userCenter" plus the user id; it shows an error page only when nothing is cached.
 * Pull-to-refresh, visibility changes, bus events and ReloadHandler messages all lead to
 * loadData12.
 */
package com.pelmevex.app76899.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.SettingActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.fragment.adapter.InfoFlowDelegateAdapter;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.model.ModuleItemHolder;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.detail.DetailMarker;
import com.pelmevex.app76899.profile.BlankState;
import com.pelmevex.app76899.profile.ToggleHolder;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.TabFragmentFactory;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * @Description: 我的页
 */
public class MyFragment extends AdFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private Toolbar toolbar;
    private ImageView settingIcon;
    private LinearLayout headerLayout;
    private DoubleTapRelativeLayout topLayout;
    DoubleTapSimpleDraweeView titleImage;
    private ApiRequest<ModuleDataEntity> loader;
    private VirtualLayoutManager layoutManager;
    private InfoFlowDelegateAdapter adapter;
    /**
     * Set by a RangeHolder event and consumed by the next successful load, which then
     * smooth-scrolls to the top once and clears it.
     */
    private boolean scrollToTop;
    /**
     * Becomes true when the status bar mode call returns false. The header is then painted black
     * and the loading view is padded down by the status bar height.
     */
    private boolean needStatusPadding = true;
    private DataCache cacheManager;
    /**
     * Key for the user who was signed in when loadCache last ran. Both error paths test it to
     * decide whether cached content can stay on screen.
     */
    private String cacheKey;
    private ReloadHandler handler;
    /**
     * Lets onResume start loadData12 only on the first resume while the discover-tab flag is set.
     */
    private boolean firstLoad2 = true;

    public static MyFragment newInstance(Bundle bundle) {
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy. The onEvent methods below receive the bus
        // events.
        MyApplication.getBus().register(this);
        this.toolbar = (Toolbar) getContentView().findViewById(R.id.tool_bar);
        this.refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        this.topLayout = (DoubleTapRelativeLayout) getContentView().findViewById(R.id.rl_top);
        this.recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        this.settingIcon = (ImageView) getContentView().findViewById(R.id.iv_setting);
        this.backLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_back);
        this.titleText = (TextView) getContentView().findViewById(R.id.tv_toolbar_title);
        this.headerLayout = (LinearLayout) getContentView().findViewById(R.id.ll_layout);
        this.titleImage = (DoubleTapSimpleDraweeView)getContentView().findViewById(R.id.imv_title);
        if (this.loadingView != null) {
            this.loadingView.setLoading(true);
        }
        // Both are created before loadCache reads the cache, and before any bus event can post to
        // the handler.
        cacheManager = DataCache.getInstance(context);
        handler = new ReloadHandler(this);
        //初始化View
        setupViews();
        // Runs after setupViews because it pushes cached data into the adapter created there.
        loadCache();
    }

    private void loadCache() {
        // The key includes the current user id, so each account has its own cached page.
        cacheKey = "userCenter" + UserSession.getInstance().getUid2();
        // On a cache hit, the loading view gives way to the cached modules at once. On a miss, it
        // stays in its loading state until the network reply arrives.
        if (cacheManager.get(cacheKey) != null) {
            ModuleDataEntity.DataEntity entity = (ModuleDataEntity.DataEntity) cacheManager.get(cacheKey);
            if (entity != null) {
                if (this.loadingView != null)
                    this.loadingView.showContent();

                adapter.updateData(entity);
            }
        }
    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // When isReady() holds, the title is either the bundled title image or the app name,
        // depending on a boolean resource. Otherwise the title text comes from the "top_tab_name"
        // argument when that is present and non-empty.
        if (isReady()) {
            if (ResourceUtil.getBoolean(R.string.has_home_imagetitle)) {
                titleText.setVisibility(View.GONE);
                this.titleImage.setVisibility(View.VISIBLE);
                this.titleImage.setImageURI(Uri.parse( "res://" + context.getPackageName() + "/" + R.mipmap.home_title_image));
            } else {
                titleText.setVisibility(View.VISIBLE);
                this.titleImage.setVisibility(View.GONE);
                titleText.setText(R.string.app_name);
            }
        } else {
            if (getArguments()!=null) {
                String topTabName = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(topTabName)) {
                    titleText.setText(topTabName);
                }
            }
            titleText.setVisibility(View.VISIBLE);
            this.titleImage.setVisibility(View.GONE);
        }
        // With the discover-tab flag unset, the page gets a white toolbar, a back button that
        // calls closeshawdon on MainTabActivity, a light or dark status bar and no
        // pull-to-refresh. With the flag set, the back button is hidden and only the setting icon
        // is tinted.
        if (!TabFragmentFactory.isDiscoverTabClicked) {
            this.toolbar.setBackgroundColor(Color.WHITE);
            this.backLayout.setVisibility(View.VISIBLE);
            this.backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity mainTabActivity = (MainTabActivity) MyFragment.this.getActivity();
                    if (mainTabActivity != null){
                        mainTabActivity.closeshawdon();
                    }
                }
            });
            this.toolbar.setBackgroundResource(R.color.white);
            this.titleText.setTextColor(getResources().getColor(R.color.color_333333));

            if (!ResourceUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                // The status bar call's boolean result is negated, so a false return means the
                // content needs its own status bar padding.
                needStatusPadding = !(com.samluys.statusbar.StatusBarUtil.setLightMode(getActivity()));
            } else {
                needStatusPadding = !(com.samluys.statusbar.StatusBarUtil.setDarkMode(getActivity()));
            }
            if (needStatusPadding) {
                headerLayout.setBackgroundColor(Color.BLACK);
                loadingView.setPaddingTop((getStatusBarHeight()));
            }
            // Pull-to-refresh is disabled in this mode, so reloads here come only from visibility
            // changes, resume, bus events and retries.
            this.refreshLayout.setEnabled(false);
        } else {
            this.backLayout.setVisibility(View.GONE);
            // ScreenConfig.value is parsed as an integer, falling back to 0 when it is not
            // numeric. Example: "6" gives blue100, "7" gives color_top_icon_tint, and "abc" or "3"
            // keep -1, which as an ARGB int is opaque white.
            int type;
            String val = ScreenConfig.value;
            try {
                type = Integer.parseInt(val);
            } catch (NumberFormatException err) {
                err.printStackTrace();
                type = 0;
            }
            int color = -1;
            if (type == 6) {
                color = getResources().getColor(R.color.blue100);
            } else if (type >= 6) {
                color = ContextCompat.getColor(context, R.color.color_top_icon_tint);
            }
            this.settingIcon.setColorFilter(color);
        }

        this.refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        // The adapter is built with the RecyclerView's recycled view pool and the same
        // VirtualLayoutManager that is set on the list below.
        adapter = new InfoFlowDelegateAdapter(context, this.recyclerView.getRecycledViewPool(), layoutManager, true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData12();
            }
        });
        this.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which ResourceUtil.isFastClick returns true is ignored and opens
                // nothing.
                if (ResourceUtil.isFastClick())
                    return;
                Intent intent = new Intent(MyFragment.this.context, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onVisible() {
        // Scrolls to the top and, unless a refresh is already running, shows the spinner and
        // reloads 300 ms later. Because the spinner is switched on first, repeated calls during
        // that delay pass the isRefreshing check and queue no extra loads. Any exception is
        // printed and ignored.
        try {
            if (this.recyclerView != null) {
                this.recyclerView.scrollToPosition(0);
                if (!this.refreshLayout.isRefreshing()) {
                    this.refreshLayout.setRefreshing(true);
                    this.refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData12();
                        }
                    }, 300L);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    //滑动到顶部
    public void scrollToTop() {
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);

        }
    }

    @Override
    public void onInvisible() {
        // Same scroll-and-delayed-reload as onVisible, but without the exception guard.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
            if (!this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(true);
                this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData12();
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until setupViews has run, so a resume before initData skips the
        // message tips update.
        if (adapter != null) {
            adapter.updateMessageTips(layoutManager);
        }

        if (TabFragmentFactory.isDiscoverTabClicked) {
            if (firstLoad2) {//首次加载
                firstLoad2 = false;
                loadData12();
            }
        }
    }

    @Override
    public void loadAds() {

    }

    /**
     * The base class's loadData hook is routed to loadData12.
     */
    @Override
    public void loadData() {
        loadData12();
    }

    // 加载数据
    public void loadData12() {
        // The key is fixed when the request starts, so a reply is cached under the user who asked
        // for it even if the session changes before the reply arrives.
        final String requestKey = "userCenter" + UserSession.getInstance().getUid2();
        if (loader == null)
            loader = new ApiRequest<>();

        loader.loadRecommend(new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the spinner for success and failure alike. An exception from the view is
                // printed and ignored.
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // The error page with retry replaces the content only when nothing is cached under
                // cacheKey. When a cache entry exists, the stale modules stay visible.
                if (cacheManager != null && cacheManager.get(cacheKey) == null) {
                    loadingView.showError(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData12();
                        }
                    });
                }
            }

            public void handleResult(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        if (loadingView != null)
                            loadingView.showContent();

                        adapter.updateData(entity.getData());
                        // One-shot scroll requested by a RangeHolder event. The flag is cleared so
                        // that later loads keep the user's position.
                        if (scrollToTop) {
                            scrollToTop = false;
                            recyclerView.smoothScrollToPosition(0);
                        }
                        // This is the only place that writes the cache, and it runs only for ret 0
                        // replies, so loadCache shows data from successful responses alone.
                        cacheManager.put(requestKey, entity.getData());

                        // The reward text is copied to the application object only when the reply
                        // carries ext data.
                        if (entity.getData() != null && entity.getData().getExt() != null) {
                            MyApplication.getInstance().setRewardTxt(entity.getData().getExt().getReward_txt());
                        }
                    } else {
                        if (cacheManager != null && cacheManager.get(cacheKey) == null) {
                            loadingView.showError(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData12();
                                }
                            });
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
    }

    public void onEvent(ToggleHolder toggleHolder) {
    }

    /**
     * Updates one module in place on the UI thread. It acts only when the holder has an item and
     * the fragment is attached to an activity.
     */
    public void onEvent(final ModuleItemHolder holder) {
        if (holder != null && holder.getItem() != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateUserModule(holder.getItem());
                }
            });
        }
    }

    /**
     * DetailMarker, BlankState and UpdateUserInfoEvent events each trigger an immediate reload.
     */
    public void onEvent(DetailMarker detailMarker) {
        loadData12();
    }

    /**
     * Reloads the cache on the UI thread, then removes any pending RELOAD_DATA and sends a fresh
     * one, so a burst of these events leaves at most one reload waiting in the queue. The next
     * successful load also scrolls to the top.
     */
    public void onEvent(RangeHolder holder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCache();
                }
            });
        }

        if (handler.hasMessages(ReloadHandler.RELOAD_DATA))
            handler.removeMessages(ReloadHandler.RELOAD_DATA);
        scrollToTop = true;
        handler.sendEmptyMessage(ReloadHandler.RELOAD_DATA);
    }

    public void onEvent(EmptyHolderNineteen holder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCache();
                }
            });
        }
        // Unlike the RangeHolder case, this schedules a reload 500 ms later without removing
        // earlier pending ones.
        handler.sendEmptyMessageDelayed(ReloadHandler.RELOAD_DATA, 500);
    }

    public void onEvent(BlankState event) {
        loadData12();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        loadData12();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    // 获取状态栏高度
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension. If the lookup returns id 0, it
        // falls back to 25 dp converted to pixels.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            LogUtil.d("ZhaoM", "状态栏:" +statusBarHeight);
        } else {
            statusBarHeight = ResourceUtil.dp2px(context, 25.0F);
        }
        return statusBarHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onHide() {
    }

    /**
     * A Handler built with no Looper argument runs its messages on the thread that created it,
     * here the thread running initData. RELOAD_DATA calls loadData12 on the outer fragment.
     */
    @SuppressLint("HandlerLeak")
    private class ReloadHandler extends Handler {
        private static final int RELOAD_DATA = 0x01;

        private WeakReference<MyFragment> fragmentRef;
        ReloadHandler(MyFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case RELOAD_DATA:
                        loadData12();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
