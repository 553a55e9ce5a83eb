/*
 * Shows a discovery feed in a RecyclerView laid out by a VirtualLayoutManager and filled through
 * QfAdAdapter from FeedApi.getHomeList. initData registers with the app event bus, prepares the
 * loading view, wires the views in initViews, sets the header icon and starts the first load;
 * onDestroy unregisters from the bus. Pull-to-refresh, loading-view retry taps, bus events, the
 * title double-tap and onVisible/onInvisible all end in loadData2. Its callback replaces every
 * adapter item on success. The header shows either a search bar or an icon with a text or image
 * title, chosen by a preference and the shared TabFragmentFactory.isDiscoverTabClicked flag.
 */
package com.pelmevex.app76899.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.activity.infoflow2.QfAdAdapter;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.api.FeedApi;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.LoadingView;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app76899.wedgit.TabFragmentFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class DiscoveryFragment extends AdFragment {

    /**
     * The annotated view fields below are assigned by DiscoveryFragment_ViewBinding and set back
     * to null by its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * Not annotated, so it is looked up by hand at the start of initViews.
     */
    DoubleTapSimpleDraweeView titleImage;

    /**
     * Created in initViews; each successful load clears it and refills it.
     */
    private QfAdAdapter adapter;
    /**
     * Stays null until initViews runs, and the bus handlers check it so that an event arriving
     * earlier does not start a reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private VirtualLayoutManager layoutManager;
    /**
     * Created in initData before initViews, so it already exists when the first loadData2 runs.
     */
    private FeedApi<ModuleDataEntity> dataLoader;

    /**
     * The bundle becomes the fragment arguments, from which initViews may read "top_tab_name".
     */
    public static DiscoveryFragment newInstance(Bundle bundle) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

        ButterKnife.bind(getActivity());
        // This registration is how the onEvent and onEventMainThread handlers below are reached,
        // and it is paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);

        // loadingView is inherited and is only created here if the base class has none; any
        // exception is printed so the rest of setup still runs.
        try {
            if (loadingView == null) {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.setLoading(false);
            // Converts 50 dp to pixels for the loading view's top padding.
            loadingView.setPaddingTop(ResourceUtil.dp2px(context, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataLoader = new FeedApi<>();

        // The order matters: loadData2's success callback uses the adapter that initViews creates,
        // so the views must be set up before the first load.
        initViews();
        updateIcon();
        loadData2();
    }

    private void initViews(){
        titleImage = (DoubleTapSimpleDraweeView) getContentView().findViewById(R.id.imv_title);
        // Search style replaces the icon and the title with the search bar that opens
        // ForumSearchActivity.
        if(PreferenceHelper.getInstance().isSearchStyle()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else{
            // The icon shows only while the discover-tab flag is false; the same flag decides
            // whether the icon listeners are attached and whether updateIcon does anything.
            if(!TabFragmentFactory.isDiscoverTabClicked){
                sdv_icon.setVisibility(View.VISIBLE);
            }else{
                sdv_icon.setVisibility(View.GONE);
            }
            // When isReady() is true, a boolean resource chooses between the image title and the
            // app name as text; otherwise the text title is used.
            if(isReady()) {
                if(ResourceUtil.getBoolean(R.string.has_home_imagetitle)){
                    tv_title.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    // title image referenced by its raw resource id
                    titleImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131558944"));
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.GONE);
                    tv_title.setText(R.string.app_name);
                }
            }else{
                // The text from "top_tab_name" is used only when present and non-empty; otherwise
                // the title keeps whatever text it already has.
                if(getArguments() != null){
                    String topTabName = getArguments().getString("top_tab_name","");
                    if(!TextUtils.isEmpty(topTabName)){
                        tv_title.setText(topTabName);
                    }
                }
                tv_title.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
            }

            rl_search.setVisibility(View.GONE);
        }

        layoutManager = new VirtualLayoutManager(context);
        // Lets the layout manager recycle its children when the RecyclerView is detached.
        layoutManager.setRecycleChildrenOnDetach(true);

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData2();
            }
        };

        tool_bar.setContentInsetsAbsolute(0,0);

        // The adapter shares the RecyclerView's view pool and the same layout manager that the
        // scroll listener queries.
        adapter = new QfAdAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the list inside the swipe-refresh container.
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // Opens CaptureActivity with type 0 only when PermissionUtil.checkPermission returns true;
        // otherwise the same launch happens in onRequestPermissionsResult once a grant arrives for
        // request code 125.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.checkPermission(getContext(), DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible adapter position on every scroll event.
                lastVisible = layoutManager.findLastVisibleItemPosition();

            }
        });
        // The click calls showshawdon on the host, so the cast requires the hosting activity to be
        // a MainTabActivity.
        if(!TabFragmentFactory.isDiscoverTabClicked){
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity)getActivity()).showshawdon();
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Opens account management only for a logged-in user; returning true in both
                    // cases consumes the long press, so no click follows.
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        }

        tv_title.setDoubleTapListener(new DoubleTapTextView.DoubleTapListener() {

            @Override
            public void onDoubleTap() {
                // A double tap on the title reuses onInvisible, which jumps to the top and reloads
                // after a delay.
                onInvisible();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),ForumSearchActivity.class));
            }
        });

        // Both the failed and the empty state of the loading view retry the same way, with a fresh
        // loadData2.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                loadData2();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                loadData2();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 125 are handled. An empty grantResults, as from a
        // cancelled request, goes to the toast branch.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void loadAds() {

    }

    /**
     * Runs only while the discover-tab flag is false. A logged-in user gets the face image with no
     * tint; otherwise the default icon gets the top-icon tint color. It is called from initData,
     * onResume and the bus events, so login changes reach the icon.
     */
    private void updateIcon() {
        if(!TabFragmentFactory.isDiscoverTabClicked) {
            if (UserSession.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtil.d("DiscoverFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.d("DiscoverFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader.load(
                                sdv_icon,
                                Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    // default icon referenced by its raw resource id
                    String url = "res://" + getActivity().getPackageName() + "/2131558792";
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    ImageLoader.load(sdv_icon, Uri.parse(url));
                }
            }
        }
    }

    /**
     * Each call requests the whole home list, and a successful result replaces the feed instead of
     * appending to it.
     */
    private void loadData2() {
        dataLoader.getHomeList(new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleData((ModuleDataEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the spinner started by pull-to-refresh or by onVisible/onInvisible;
                    // the null check covers a callback that arrives after the views were unbound.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // The error id from the callback is passed on to the loading view's error display.
                loadingView.showError(id);
            }

            public void handleData(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    // A ret of 0 hides the loading view, then clearItems runs before addData so a
                    // reload does not duplicate entries; any other ret is shown as a status with
                    // that code.
                    if (response.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.hide();
                        }
                        adapter.clearItems();
                        adapter.addData(response.getData());
                    } else {
                        loadingView.setStatus(false, response.getRet());
                    }
                } catch (Exception e) {

                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    /**
     * Left empty; the first load is started by initData through loadData2.
     */
    @Override
    public void loadData() {

    }

    /**
     * Refreshing the icon on resume picks up a login or logout done in another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }

    /**
     * Reloads the feed through the same listener as pull-to-refresh.
     */
    public void onEventMainThread(RangeHolder holder) {
        if(refreshListener != null){
            loadingView.setLoading(false);
            refreshListener.onRefresh();
        }
    }

    /**
     * Refreshes the icon as well as the feed.
     */
    public void onEventMainThread(EmptyHolderNineteen holder) {
        updateIcon();

        if(refreshListener != null){
            loadingView.setLoading(false);
            refreshListener.onRefresh();
        }
    }

    /**
     * Updates only the icon; the feed is left as it is.
     */
    public void onEvent(UpdateUserInfoEvent eventHolder){
        updateIcon();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Scrolls smoothly to the top, then, if no refresh is running, shows the spinner and loads
     * 1000 ms later. The isRefreshing check stops repeated calls from queueing more loads while
     * one is pending, and onAfter clears the spinner again.
     */
    @Override
    public void onVisible() {
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadData2();
                            }
                        }, 1000);

            }

        }
    }

    /**
     * Works like onVisible but jumps to the top without animation.
     */
    @Override
    public void onInvisible() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadData2();
                            }
                        }, 1000);

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the bus no longer delivers events to this
        // fragment.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
