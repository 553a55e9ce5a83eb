/*
 * Shows a paged list of asset balance records with pull-to-refresh and loading more when scrolling
 * reaches the end. Every request goes through loadData, which asks ApiRequest2 for the current
 * page; a non-empty reply replaces the rows on page 1 or appends them on later pages, then
 * advances page. The page and canLoadMore fields are shared by the refresh listener, the scroll
 * listener and the response handler: a refresh resets both, and an empty page clears canLoadMore.
 * The adapter also receives a RefreshHandler, whose message 1103 reruns loadData.
 */
package com.pelmevex.app76899.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.MyAssetBalanceEntity;
import com.pelmevex.app76899.fragment.adapter.AssetBalanceAdapter;
import com.pelmevex.app76899.fragment.pai.PaiFriendRecommendFragment;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * @Description: 资产余额
 */
public class MyAssetBalanceFragment2 extends BaseFragment {

    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private AssetBalanceAdapter adapter;
    /**
     * Passed to the adapter in initData; a message with what 1103 sent to it calls loadData on
     * this fragment.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    /**
     * Next page to request, starting at 1. Only a successful non-empty reply advances it, and only
     * a pull-to-refresh resets it.
     */
    private int page = 1;
    /**
     * Cleared when a page comes back empty, which stops the scroll listener from asking for more.
     * Only a pull-to-refresh sets it again.
     */
    private boolean canLoadMore = true;
    ApiRequest2<MyAssetBalanceEntity> assetLoader;

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Page 1 is requested right away, before the refresh and scroll listeners are attached
        // below.
        loadData();

        if (this.loadingView != null) {
            this.loadingView.setLoading(false);
        }
        setupListeners();
    }

    private void setupListeners() {
        // refresh
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                canLoadMore = true;
                loadData();
            }
        });
        // 滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll step so that the idle check knows whether the adapter's
            // last position is on screen.
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the final adapter position visible and more pages
                // allowed, the footer is set to state 1103 and the next page is requested.
                // Example: with 21 items and position 20 the last visible one, 20 + 1 == 21
                // triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (lastVisiblePosition + 1 == adapter.getItemCount()
                            && canLoadMore) {
                        // 到底了，尝试加载更多
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //加载数据
    private void loadData() {
        if (assetLoader == null)
            assetLoader = new ApiRequest2<>();

        // The page is captured per request so that handleResult can drop replies that no longer
        // match. If two requests for page 2 are in flight, the first success moves page to 3 and
        // the second reply, carrying requestPage 2, is ignored.
        final int requestPage = page;
        assetLoader.fetchListData(requestPage, 1, new HttpCallback<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity data) {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request ends, whatever its outcome.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                // With a loading view, the whole page shows the error and a retry that repeats
                // loadData. Without one, only the list footer switches to state 1106.
                if (loadingView != null) {
                    loadingView.showError(false, ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else
                    adapter.setFooterState(1106);
            }

            public void handleResult(MyAssetBalanceEntity entity) {
                super.onSuccess(entity);
                if (requestPage != page)
                    return;
                // A nonzero ret is handled like a failed request: the same error view with retry,
                // or the same footer state.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showError(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else
                        adapter.setFooterState(1106);
                } else {
                    if (loadingView != null)
                        loadingView.showContent();

                    if (entity.getData() != null && entity.getData().size() > 0) {
                        // Page 1 replaces the adapter's rows, so a refresh discards earlier pages.
                        // Later pages are appended.
                        if (requestPage == 1) {
                            adapter.setData(entity.getData());
                        } else {
                            adapter.addData(entity.getData());
                        }
                        adapter.setFooterState(1104);
                        page++;
                    } else {
                        // An empty page ends paging. If the adapter then holds a single item of
                        // view type 1203, the page shows the empty-records placeholder instead of
                        // the list.
                        adapter.setFooterState(1105);
                        canLoadMore = false;

                        if (adapter.getItemCount() == 1
                                && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    /**
     * Messages are matched on what. Only 1103 has an effect, calling loadData on the enclosing
     * fragment; the fragment itself is held through a WeakReference.
     */
    public class RefreshHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment2> activityRef;

        RefreshHandler(MyAssetBalanceFragment2 fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadData();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
