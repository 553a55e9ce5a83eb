/*
 * Runs one channel's module feed. loadData builds the repository, adapters and list, shows a saved
 * list if there is one, and requests page 1. loadData8 is the only request path: each call takes a
 * new requestId, and callbacks from older calls return early, so only the latest reply touches the
 * list, footer or spinner. Scrolling to the end raises page, and each ret-0 reply stores the
 * server's cursor for the next call; resetPaging puts both back to the start. Page-1 replies are
 * cached per channel as a fallback for later page-1 failures.
 */
package com.pelmevex.app76899.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow2.QfAdAdapter;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.home.HomeInfoFlowEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.fragment.adapter.InfoFlowAdapter;
import com.pelmevex.app76899.model.NamedLink;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.squareup.okhttp.Request;

/**
 * Channel feed. A list saved in onDestroy is shown at once, then page 1 is loaded over it. Loading
 * is cursor-based, with page and cursor sent together, and the picked weather city with them.
 */
public class HomeInfoFlowFragment extends AdFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ForumPostApi<ModuleDataEntity> repository;
    /**
     * page and cursor are sent together and reset together; page 1 with cursor 0 is the start of
     * the feed.
     */
    private int page = 1;
    private int cursor = 0;

    private DataCache cache;

    private VirtualLayoutManager layoutManager;
    /**
     * Set by every request and cleared only in the latest request's onAfter; the scroll listener
     * starts no load while it is true.
     */
    private boolean isLoading = false;
    /**
     * Counter for requests. Each loadData8 call captures its own value, which lets callbacks
     * recognize that they are stale.
     */
    private int requestId;
    private QfAdAdapter infoFlowAdapter;
    private ModuleDataEntity.DataEntity cachedEntity;
    private InfoFlowAdapter moduleAdapter;
    private int channelId;
    /**
     * Built from channelId in onCreate and stays null if the fragment was created without
     * arguments.
     */
    private String cacheKey;//缓存的key

    /**
     * Stores channelId under "param1", the key onCreate reads back.
     */
    public static HomeInfoFlowFragment newInstance(int channelId) {
        HomeInfoFlowFragment fragment = new HomeInfoFlowFragment();
        Bundle args = new Bundle();
        args.putInt("param1", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; this fragment does its setup in loadData instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_info_flow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt("param1");
            // For example, channel 7 gives the key "homeInfo7", used for the list saved in
            // onDestroy.
            cacheKey = "homeInfo" + channelId;
        }
        MyApplication.getBus().register(this);
    }

    /** A city was picked in the city lists ("refresh_data"): the channel reloads for it. */
    public void onEvent(NamedLink link) {
        // Events that arrive before loadData has created the repository are ignored, since
        // loadData8 needs it.
        if ("refresh_data".equals(link.getName()) && repository != null) {
            resetPaging();
            loadData8();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.log("initiald setUserVisibleHint ===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void loadData() {
        // The order matters. initData3 creates the repository, adapters and cache that
        // initRecyclerView reads and requests through. initListeners attaches to moduleAdapter,
        // which must already exist.
        loadingView.showLoading(false);
        LogUtil.log("initiald onFirstUserVisible start===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        initData3();
        initRecyclerView();
        initListeners();
        LogUtil.log("initiald onFirstUserVisible end===>" + System.currentTimeMillis() + " " + this.getClass().getName());
    }

    private void initData3() {
        resetPaging();
        repository = new ForumPostApi<>();

        moduleAdapter = new InfoFlowAdapter(context);

        cache = DataCache.get(context);
    }

    private void initRecyclerView() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        infoFlowAdapter = new QfAdAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(infoFlowAdapter);

        // A saved list with at least one item is shown at once with the spinner running.
        // resetPaging is needed because showCache just restored page and cursor from the saved
        // entity, and the reload must start from page 1.
        HomeInfoFlowEntity.DataEntity homeData = (HomeInfoFlowEntity.DataEntity) cache.getAsObject(cacheKey);
        if (homeData != null && homeData.getList().size() > 0) {
            LogUtil.log("dbg===>使用本地缓存");
            showCache(homeData, true);
            swipeRefreshLayout.setRefreshing(true);
            resetPaging();
            loadData8();
        } else {
            LogUtil.log("dbg===>请求网络数据");
            // Without a saved list, page and cursor are still at the values initData3 reset them
            // to.
            loadData8();
        }
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last position visible (e.g.
                // position 19 of 20 items), the adapter reports more to load, and no request is
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() + 1 == infoFlowAdapter.getItemCount()
                        && infoFlowAdapter.isLoadMore() && !isLoading) {
                    isLoading = true;
                    page++;
                    // Footer state 1103 is set before the request goes out.
                    infoFlowAdapter.setFooterState(1103);
                    loadData8();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData8();
            }
        });

        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData8();
            }
        });

        //底部自定义加载更多
        moduleAdapter.setLoadMoreListener(new InfoFlowAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests with page and cursor as they stand, without raising page.
                loadData8();
            }
        });
    }

    private void loadData8() {
        isLoading = true;
        // For example, a scroll load takes id 1 and a refresh then takes id 2; when reply 1
        // arrives it sees 1 != 2 and returns without touching anything.
        final int id = ++requestId;
        repository.fetchTabCityPosts(channelId, PreferenceHelper.getInstance().getCityName(), page, cursor, new HttpCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleEntity((ModuleDataEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A stale callback returns before clearing isLoading, so only the latest request
                // can release the guard.
                if (id != requestId) {
                    return;
                }
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errcode) {
                if (id != requestId) {
                    return;
                }
                try {
                    // Any error sets footer 1106. On page 1 the last cached page-1 data replaces
                    // the list if present; otherwise the failure view shows the error code.
                    infoFlowAdapter.setFooterState(1106);
                    if (page == 1) {
                        cachedEntity = (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key" + channelId);
                        if (cachedEntity != null) {
                            loadingView.dismissLoadingView();
                            infoFlowAdapter.clearItems();
                            infoFlowAdapter.addData(cachedEntity);
                            LogUtil.d("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            loadingView.showFailed(errcode);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleEntity(ModuleDataEntity moduleDataEntity) {
                // The base onSuccess runs before the staleness check, so it runs even for replies
                // that are then ignored.
                super.onSuccess(moduleDataEntity);
                if (id != requestId) {
                    return;
                }

                try {
                    if (moduleDataEntity.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        // Footer state 1104 when any of top, head or feed has items, otherwise
                        // 1105.
                        if ((moduleDataEntity.getData().getTop() != null && moduleDataEntity.getData().getTop().size() > 0)
                                || (moduleDataEntity.getData().getHead() != null && moduleDataEntity.getData().getHead().size() > 0)
                                || (moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0)) {
                            infoFlowAdapter.setFooterState(1104);
                        } else {
                            infoFlowAdapter.setFooterState(1105);
                        }
                        // Page 1 replaces the list and becomes the cached fallback for this
                        // channel; later pages are appended.
                        if (page == 1) {
                            infoFlowAdapter.clearItems();
                            infoFlowAdapter.addData(moduleDataEntity.getData());
                            cache.put("home_fragment_cache_key" + channelId, moduleDataEntity.getData());
                        } else {
                            infoFlowAdapter.addData(moduleDataEntity.getData());
                        }

                        // The server's cursor is kept for the next loadData8 call, which sends it
                        // with the next page.
                        cursor = moduleDataEntity.getData().getCursor();
                    } else {
                        // A nonzero ret sets footer state 3. On page 1, cached page-1 data is
                        // added to the current items, or the failure view shows ret if there is
                        // none. On later pages the footer becomes 1106.
                        infoFlowAdapter.setFooterState(3);
                        if (page == 1) {
                            cachedEntity = (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key" + channelId);
                            if (cachedEntity != null) {
                                infoFlowAdapter.addData(cachedEntity);
                                LogUtil.d("HomeFragment", "onResponse===>ACache get ASObjet");
                            } else {
                                loadingView.showFailed(false, moduleDataEntity.getRet());
                            }
                        } else {
                            infoFlowAdapter.setFooterState(1106);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void resetPaging() {
        page = 1;
        cursor = 0;
    }

    /**
     * Puts the saved list into moduleAdapter with footer state 4 and, if showTop, scrolls the list
     * to the top. It restores cursor from last_time and page from the saved page, so a request
     * without a reset would continue where the saved list stopped.
     */
    private void showCache(HomeInfoFlowEntity.DataEntity entity, boolean showTop) {

        moduleAdapter.setData(entity.getList());
        moduleAdapter.setFooterState(4);
        if (showTop) {

            layoutManager.scrollToPositionWithOffset(0, 0);
        }


        cursor = entity.getLast_time();

        page = entity.getPage();
        if (loadingView.isShowing()) {
            loadingView.dismissLoadingView();
        }

    }

    /**
     * When the tab becomes visible, the list scrolls back to the top: it jumps to position 20
     * first if it is further down. Unless a refresh is already running, it shows the spinner and
     * reloads page 1 after 1000 ms.
     */
    @Override
    public void onVisible() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        resetPaging();
                        loadData8();

                    }
                }, 1000);
            }

        }
    }

    /**
     * Same as onVisible, except that the final move to the top is a jump rather than an animated
     * scroll.
     */
    @Override
    public void onInvisible() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.scrollToPosition(0);

            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        resetPaging();
                        loadData8();

                    }
                }, 1000);
            }

        }
    }

    @Override
    public void loadAds() {
        // Removing the saved list means the next loadData will not restore it. cache is null until
        // initData3 has run.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    @Override
    public void onRefresh() {
        // Ads are destroyed before paging resets and page 1 is requested again.
        destroyAds(infoFlowAdapter);
        resetPaging();
        loadData8();
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        destroyAds(infoFlowAdapter);
        LogUtil.log("HomeInfoFlowFragment===>ondestory");
        // Saves cursor, page, time, moduleAdapter's list, the first visible position and that
        // row's top offset under cacheKey for showCache to restore. Nothing is saved if loadData
        // never ran, because moduleAdapter is then null.
        if (moduleAdapter != null) {
            HomeInfoFlowEntity.DataEntity entity = new HomeInfoFlowEntity.DataEntity();
            entity.setLast_time(cursor);

            entity.setPage(page);
            entity.setTimeStamp(System.currentTimeMillis());
            entity.setList(moduleAdapter.getData());

            LogUtil.log("set====>position" + layoutManager.findFirstVisibleItemPosition());
            entity.setPosition(layoutManager.findFirstVisibleItemPosition());

            // The offset is set only when the row at that position is laid out; otherwise the
            // entity keeps its default.
            if (layoutManager.findViewByPosition(entity.getPosition()) != null) {
                entity.setOffset(layoutManager.findViewByPosition(entity.getPosition()).getTop());

            }
            LogUtil.log("recyclerView scroll===>" + recyclerView.getScrollY());

            cache.put(cacheKey, entity);
        }

        super.onDestroy();
    }
}
