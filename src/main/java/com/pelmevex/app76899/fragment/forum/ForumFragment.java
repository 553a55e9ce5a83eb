/*
 * Shows a tabbed forum feed in a RecyclerView laid out by a VirtualLayoutManager. The toolbar
 * holds an account icon, a title and a publish button, plus a close layout when the fragment is
 * opened from an activity. initData binds the views, registers on the application bus, then
 * updates the icon, builds the adapter, wires the listeners and starts the first load, in that
 * order. Every load goes through requestData, which reads the current tab, page and tab id from
 * FooterFeedAdapter and sends them to ThreadApi.fetchTabPage; its callback fills that tab and sets
 * the footer state or a retry. The loading flag is set in onBefore and cleared in onAfter, and it
 * stops scroll-triggered paging from starting a second request.
 */
package com.pelmevex.app76899.fragment.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.fragment.adapter.FooterFeedAdapter;
import com.pelmevex.app76899.event.IconUpdateEvent;
import com.pelmevex.app76899.event.ForumRefreshEvent;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.ViewState;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app76899.wedgit.TabFragmentFactory;
import com.pelmevex.app76899.wedgit.tab.ForumTabCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class ForumFragment extends AdFragment {

    /**
     * Created on the first requestData call and reused for every later request.
     */
    private ThreadApi<ModuleDataEntity> dataLoader;

    private Toolbar toolBar;
    private SimpleDraweeView icon;
    private SimpleDraweeView publishImage;
    private QFSwipeRefreshLayout refreshLayout;
    private DoubleTapRelativeLayout topLayout;

    private FooterFeedAdapter adapter;

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private RelativeLayout finishLayout;

    private SimpleDraweeView titleImage;
    private TextView titleText;

    /**
     * Holds the tab index from the last onTabSelected call. The next selection that selectTab
     * rejects uses it to look up a stored scroll state.
     */
    private int previousIndex;
    private boolean fromActivity;
    /**
     * True between a request's onBefore and onAfter. The end-of-list check in the scroll listener
     * does not page while it is set.
     */
    private boolean loading = false;
    private int scrollOffset = 0;
    /**
     * Stays true until a scroll first comes to rest. While it is true, a first-page response for
     * tab id 0 whose first head item has type 131 scrolls the list down by 42 dp.
     */
    private boolean isFirstScroll = true;

    /**
     * The Bundle can carry "fromActivity" and "top_tab_name", which initData and initAdapter read.
     */
    public static ForumFragment newInstance(Bundle bun) {
        ForumFragment fragment1 = new ForumFragment();
        fragment1.setArguments(bun);
        return fragment1;
    }

    @Override
    protected void initData() {
        toolBar = (Toolbar) getContentView().findViewById(R.id.tool_bar);
        icon = (SimpleDraweeView) getContentView().findViewById(R.id.sdv_icon);
        publishImage = (SimpleDraweeView) getContentView().findViewById(R.id.imv_publish);
        refreshLayout = (QFSwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        topLayout= (DoubleTapRelativeLayout) getContentView().findViewById(R.id.rl_top);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        titleImage = (SimpleDraweeView) getContentView().findViewById(R.id.imv_title);
        titleText = (TextView) getContentView().findViewById(R.id.tv_title);
        finishLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_finish);

        // Registered here and unregistered in onDestroy, so the event handlers below receive bus
        // events only between those two points.
        MyApplication.getBus().register(this);

        if (loadingView != null) {
            loadingView.setPaddingTop(ResourceUtil.dip2px(context, 50.0F));
            loadingView.showLoading(false);
        }

        // Without arguments, fromActivity stays false, which shows the account icon and hides the
        // close layout.
        if (getArguments() != null) {
            fromActivity = getArguments().getBoolean("fromActivity", false);
        }
        if (fromActivity) {
            finishLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            finishLayout.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }
        // initAdapter creates adapter and layoutManager, so it must run before bindListeners and
        // loadData6, which both use them.
        updateIcon();
        initAdapter();
        bindListeners();
        loadData6();
    }

    private void initAdapter() {
        toolBar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(ResourceUtil.dip2px(context, 50.0F));
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        // The adapter shares the RecyclerView's view pool and this layout manager, and it gets the
        // child fragment manager. It therefore depends on the recycler found in initData.
        adapter = new FooterFeedAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, getChildFragmentManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The footer's retry asks again for the page that failed; its page is still the adapter's.
        adapter.setRetryListener(new FooterFeedAdapter.RetryListener() {
            @Override
            public void onRetry() {
                adapter.setFootState(1103);
                requestData(true);
            }
        });
        if(isReady()){
            if (ResourceUtil.getBoolean(R.string.has_home_imagetitle)) {
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                String url = "res://" + context.getPackageName() + "/" + R.mipmap.icon_title;
                titleImage.setImageURI(Uri.parse(url));
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
                titleText.setText(R.string.app_name);
            }
        }else{
            if (getArguments() != null) {
                String tabName = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(tabName)) {
                    titleText.setText(tabName);
                }
            }
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reset must come before the load, because requestData reads the page and the tab
                // from the adapter at call time.
                adapter.reset();
                loadData6();
            }
        });
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.startPublish(context);
            }
        });
        topLayout.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // A double tap refreshes only when the first item is fully visible; otherwise it
                // just jumps to the top. So one double tap from deep in the list returns to the
                // top, and a second one refreshes.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    refreshLayout.setRefreshing(true);
                    adapter.reset();
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData6();
                        }
                    }, 300L);
                } else {
                    layoutManager.scrollToPosition(0);
                }
            }
        });

        // The icon gets its click and long-click handlers only outside an activity and only while
        // TabFragmentFactory.isDiscoverTabClicked is false. In the other case inside this branch,
        // the icon is hidden.
        if (!fromActivity) {
            if (!TabFragmentFactory.isDiscoverTabClicked) {
                icon.setVisibility(View.VISIBLE);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainTabActivity) getActivity()).showshawdon();
                    }
                });

                icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press opens account management only for a logged-in user. It
                        // returns true either way, so the press is always consumed.
                        if (UserSession.getInstance().isLogin()) {
                            Intent intent = new Intent(context, ManagerAccountActivity.class);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                });
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        //加载数据回调
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;//最后可视节点位置

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once any scroll comes to rest, including the scroll from scrollDownForHeader,
                // isFirstScroll becomes false and the header scroll no longer runs.
                if (isFirstScroll) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isFirstScroll = false;
                    }
                }
                int lastPosition = adapter.getItemCount();
                // Pages when the list stops with its last item visible. For example, with 25 items
                // and lastVisiblePosition 24, 24 + 1 == 25 triggers it. The adapter must also be
                // in load-more state with no request running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == lastPosition) {
                    if (adapter.isLoadMoreState() && !loading) {
                        // The page is advanced before loadData6, because requestData reads the
                        // page number from the adapter.
                        adapter.nextPage();
                        adapter.setFootState(1103);
                        loadData6();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept in a field because onScrollStateChanged does not receive the last visible
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setTabSelector(new ForumTabCallback() {
            @Override
            public void onTabSelected(int index) {
                // The branches pass 0, 1 or 2 to selectTab, so any index above 1 selects tab 2.
                // Each call also hands over the first visible position and that view's top offset.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                boolean result;
                if (index == 0) {
                    result = adapter.selectTab(0, firstPosition, getChildTop(firstPosition));
                } else if (index == 1) {
                    result = adapter.selectTab(1, firstPosition, getChildTop(firstPosition));
                } else {
                    result = adapter.selectTab(2, firstPosition, getChildTop(firstPosition));
                }
                // When selectTab returns true, a new request starts with fromFooter true. A
                // first-page failure then shows the retry inside the tab rather than the
                // full-screen failure view.
                if (result) {
                    if (firstPosition >= adapter.getHeadCount() - 1) {
                        // If the list is at or past the last head row, it moves so that row sits
                        // at the top before the new tab loads.
                        layoutManager.scrollToPositionWithOffset(adapter.getHeadCount() - 1, 0);
                    }
                    adapter.setFootState(1107);

                    requestData(true);
                } else {
                    // When selectTab returns false, the list moves to the ViewState the adapter
                    // returns for previousIndex, but only if the first visible item is past the
                    // head rows.
                    if (firstPosition >= adapter.getHeadCount()) {
                        ViewState viewState = adapter.getScrollState(previousIndex);
                        layoutManager.scrollToPositionWithOffset(viewState.getPosition(), viewState.getOffset());
                    }
                }
                previousIndex = index;
            }

            @Override
            public void onTabReselected(int index) {

            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Requests with fromFooter false, so a first-page failure is shown in the full-screen loading
     * view.
     */
    public void loadData6() {
        requestData(false);
    }

    /**
     * 请求数据
     *
     * @param fromFooter
     */
    public void requestData(final boolean fromFooter) {
        if (dataLoader == null) {
            dataLoader = new ThreadApi<>();
        }
        // The tab index, page and tab id are captured now. The callback fills oldIndex and checks
        // page and tabId as they were at request time, even if the user has changed tab since.
        final int oldIndex = adapter.getCurrentTab();
        final int page = adapter.getPage();
        final int tabId = adapter.getTabId(oldIndex);
        dataLoader.fetchTabPage(page, tabId, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleSuccess(data);
            }

            @Override
            public void onBefore(Request request) {
                loading = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                try {
                    // Stops the pull or double-tap spinner and clears loading, so the end-of-list
                    // check can page again.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, final int retCode) {
                super.onError(request, e, retCode);
                try {
                    // Any error sets footer state 1106. Only a first-page error also shows a
                    // retry: inside the tab when fromFooter is true, otherwise in the loading
                    // view. Both retry paths request the same tab again.
                    adapter.setFootState(1106);

                    if (page == 1) {
                        if (fromFooter) {
                            adapter.showTabRetry(retCode, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestData(true);
                                }
                            });
                        } else {
                            loadingView.showFailed(false, retCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadData6();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity data) {
                // onSuccess delegates to this method, which calls HttpCallback's onSuccess before
                // its own handling.
                super.onSuccess(data);
                try {
                    if (data.getRet() == 0) {
                        loadingView.dismissLoading();

                        // Footer state 1104 when the response has any head or feed items; 1105
                        // when both lists are null or empty.
                        if ((data.getData().getHead() != null && data.getData().getHead().size() > 0)
                                || (data.getData().getFeed() != null && data.getData().getFeed().size() > 0)) {
                            adapter.setFootState(1104);
                        } else {
                            adapter.setFootState(1105);
                        }

                        // Only the first page of tab id 0 can trigger the header scroll, and only
                        // when its first head item has type 131.
                        if (tabId == 0 && page == 1) {
                            if (data.getData().getHead() != null && data.getData().getHead().size() >0) {
                                if (((ModuleItemEntity) data.getData().getHead().get(0)).getType() == 131) {
                                    scrollDownForHeader();
                                }
                            }
                        }

                        // A first page clears the tab before adding, which replaces its content;
                        // later pages append to it.
                        if (page == 1) {
                            adapter.clearTab(oldIndex);
                            adapter.addData(data.getData(), oldIndex);
                        } else {
                            adapter.addData(data.getData(), oldIndex);
                        }
                    } else {
                        // A non-zero ret sets footer state 3. On the first page it then shows a
                        // retry the same way onError does; on later pages it switches the footer
                        // to 1106.
                        adapter.setFootState(3);
                        if (page == 1) {
                            if (fromFooter) {
                                adapter.showTabRetry(data.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestData(true);
                                    }
                                });
                            } else {
                                loadingView.showFailed(false, data.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        loadData6();
                                    }
                                });
                            }
                        } else {
                            adapter.setFootState(1106);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }


    /**
     * Scrolls by 42 dp converted to pixels, but only before the user's first scroll has come to
     * rest.
     */
    private void scrollDownForHeader() {
        if (isFirstScroll) {
            recyclerView.smoothScrollBy(0, ResourceUtil.dip2px(context, 42.0F));
        }
    }

    @Override
    public void onVisible() {
        try {
            if (recyclerView != null) {
                // Both visibility callbacks scroll to the top. Unless a refresh is already
                // running, they show the spinner and post loadData6 on the refresh layout to run
                // 300 ms later.
                recyclerView.scrollToPosition(0);
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData6();
                        }
                    }, 300L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInvisible() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData6();
                    }
                }, 300L);
            }
        }
    }

    private void updateIcon() {
        // Does nothing while TabFragmentFactory.isDiscoverTabClicked is true. Otherwise a
        // logged-in user gets the face URL image, and a logged-out user gets the user_default
        // resource tinted with color_top_icon_tint.
        if (!TabFragmentFactory.isDiscoverTabClicked) {
            if (UserSession.getInstance().isLogin()) {
                if (icon == null) {
                    LogUtil.d("ForumFragment_setIcon", "setIcon is null");
                } else {
                    if (UserSession.getInstance().isLogin()) {
                        LogUtil.d("ForumFragment_setIcon", "setIcon not null");
                        try {
                            ImageLoader.loadImage(icon, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                            // Clearing the filter removes the tint that the logged-out branch may
                            // have left on the same view.
                            icon.setColorFilter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (icon != null) {
                    String testUrl = "res://" + getActivity().getPackageName() + "/"
                            + R.mipmap.user_default;
                    ImageLoader.loadImage(icon, Uri.parse(testUrl));
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        }
    }

    /**
     * Reloads the page and tab that the adapter currently holds, with fromFooter false.
     */
    public void onEvent(ForumRefreshEvent event) {
        loadData6();
    }

    /**
     * Icon update and user info events both redraw the icon, so it follows login changes without
     * waiting for onResume.
     */
    public void onEventMainThread(IconUpdateEvent event) {
        updateIcon();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the bus stops delivering events to this
        // fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * 获得index对应的view的顶部距top view的高度
     */
    private int getChildTop(int index) {
        // Returns 0 when the position has no laid-out view, for example after it has scrolled off
        // screen.
        View firstView = layoutManager.findViewByPosition(index);
        if (firstView != null) {
            return firstView.getTop();
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_custom;
    }

    @Override
    public void loadAds() {
    }
}
