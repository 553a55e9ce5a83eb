/*
 * Shows a paged balance list in a RecyclerView, fetched through ApiRequest2.fetchTypeList with 1
 * as the type argument. initData builds the views and adapter, sends the first request and then
 * attaches the pull-to-refresh and scroll listeners. loadData asks for the current page, and its
 * callback either replaces or appends rows, advancing page after rows arrive or clearing hasMore
 * after an empty reply. Pull-to-refresh, scroll-to-end, failure retries and the adapter's handler
 * messages all lead back into loadData.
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
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.my.MyRewardBalanceEntity;
import com.pelmevex.app76899.fragment.adapter.RewardBalanceAdapter;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 *  我的资产-余额
 */

public class MyAssetBalanceFragment3 extends BaseFragment {
    /**
     * Paged balance list with pull-to-refresh and load-more. It differs from
     * MyRewardBalanceFragment only in the second argument passed to fetchTypeList and in
     * TAG.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request, starting at 1. It is advanced only in handleEntity after a page
     * returns rows, so a failed or empty load leaves it unchanged and the next load asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Cleared when a page returns no rows and set again by pull-to-refresh.
     */
    private boolean hasMore = true;

    private static final String TAG = "e";

    @Override
    protected void initData() {
        recyclerView =getContentView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        // The adapter is given handler, which already exists because it is set at field
        // initialisation before initData runs; RefreshHandler answers what 1103 by reloading.
        adapter = new RewardBalanceAdapter(context, handler,2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        setupListeners();
    }
    private void setupListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes handleEntity call setData and replace the list instead
                // of appending, and resetting hasMore lets load-more run again.
                page = 1;
                hasMore = true;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more fires only when scrolling stops with the final adapter position
                    // visible; for example, with 10 rows plus the footer, getItemCount is 11 and
                    // lastVisiblePosition must be 10.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (hasMore) {
                            // footer state 1103: loading more
                            adapter.setFooterState(1103);
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle check compares against the newest last
                // visible position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }
    private LinearLayoutManager layoutManager;
    private void loadData() {
        if (dataRequest == null) {
            dataRequest = new ApiRequest2<>();
        }
        // Records which page this request asks for, so handleEntity can tell whether page has
        // moved on before the reply arrives.
        final int requestPage = page;
        dataRequest.fetchTypeList(requestPage, 1, new HttpCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request ends, whatever its result.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorReason) {
                // A transport failure leaves page unchanged, so the retry click asks for the same
                // page; without a loadingView the footer is set to 1106 instead.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorReason);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleEntity(MyRewardBalanceEntity entity) {
                super.onSuccess(entity);
                // A response for a page other than the one now expected is outdated and dropped.
                if (requestPage != page) {
                    // For example, a pull-to-refresh sets page to 1 while a request for page 3 is
                    // pending; when that reply arrives, requestPage 3 differs from 1 and it is
                    // ignored.
                    return;
                }
                // A non-zero ret is handled like a transport error, with the failed view's retry
                // reloading the same page.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 replaces the list and later pages append; page is then advanced, so
                    // after page 1 succeeds the next load asks for page 2.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setData(entity.getData());
                        } else {
                            adapter.addData(entity.getData());
                        }
                        adapter.setFooterState(1104);
                        page++;
                    } else {
                        // An empty or missing data list ends paging, and hasMore stays false until
                        // a pull-to-refresh sets it again.
                        adapter.setFooterState(1105);
                        hasMore = false;
                        // only the footer is left, show the empty view
                        if (adapter.getItemCount() == 1
                                && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }

        });

    }
    ApiRequest2<MyRewardBalanceEntity> dataRequest;
    private RewardBalanceAdapter adapter;
    private RefreshHandler handler = new RefreshHandler(this);
    public class RefreshHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment3> fragmentRef;

        RefreshHandler(MyAssetBalanceFragment3 articleReplyActivity) {
            fragmentRef = new WeakReference<>(articleReplyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null) return;
            // Only what 1103 is acted on, by calling the enclosing fragment's loadData for the
            // current page; other codes are ignored.
            switch (msg.what) {
                case 1103: {
                    loadData();
                    break;
                }
                default:
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

}
