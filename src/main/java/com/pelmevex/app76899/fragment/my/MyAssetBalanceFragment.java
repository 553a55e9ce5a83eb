/*
 * Shows a paged list of asset balance records in a RecyclerView, with pull-to-refresh and
 * load-more when scrolling stops on the last row. initData wires the views and adapter, issues the
 * first loadData, then installs the listeners. Every path into loading goes through loadData:
 * first load, refresh, scroll end, retry click and handler message 1103. The listeners and the
 * response handler share page and hasMore: page only advances after a non-empty successful page,
 * and hasMore turns false on an empty one.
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

public class MyAssetBalanceFragment extends BaseFragment {


    private static final String tag = PaiFriendRecommendFragment.class.getSimpleName();


    private AssetBalanceAdapter adapter;

    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    ApiRequest2<MyAssetBalanceEntity> balanceRequest;

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);

        // The adapter is given the ReloadHandler, and a message with what 1103 sent to that
        // handler reruns loadData for the current page.
        adapter = new AssetBalanceAdapter(context, handler);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadData();

        // Shown after the request is issued; the response handler later dismisses it or replaces
        // it with a failure or empty view.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        setListeners();

    }

    /**
     * Initialised when the fragment is constructed, so it already exists when initData passes it
     * to the adapter; onDestroy sets the field back to null.
     */
    private ReloadHandler handler = new ReloadHandler(this);

    public class ReloadHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment> activityRef;

        ReloadHandler(MyAssetBalanceFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            switch (msg.what) {
                // Reloads without touching page, so it fetches again the page that failed, or the
                // next one after a success.
                case 1103:
                    loadData();
                    break;
            }
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page and re-enables load-more; the page 1
                // response then replaces the adapter data instead of appending.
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
                // Load-more fires only when scrolling settles with the last adapter position
                // visible, e.g. 21 items and last visible position 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) ==
                        adapter.getItemCount()) {
                    if (!hasMore)
                        return;
                    // The footer is put in its 1103 state before the request; the response later
                    // moves it to 1104, 1105 or 1106.
                    adapter.setFooterState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Next page to request, starting at 1; loadData never changes it, only a non-empty success
     * increments it and a refresh resets it.
     */
    private int page = 1;
    private boolean hasMore = true;

    private void loadData() {
        if (balanceRequest == null) {
            balanceRequest = new ApiRequest2<>();
        }
        // Snapshot of the page this request is for, compared with page when the response arrives.
        final int requestPage = page;
        balanceRequest.fetchListData(page,2, new HttpCallback<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity myAssetBalanceEntity) {
                handleSuccess(myAssetBalanceEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner once the request has finished, whatever the outcome.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {


                // With a loading view, the failure screen offers a click that retries the same
                // page; without one, the footer shows state 1106.
                if (loadingView != null) {
                    loadingView.showLoadFailed(false, errorCode);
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

            public void handleSuccess(MyAssetBalanceEntity msg) {
                super.onSuccess(msg);
                // Drops stale replies: if a page 3 request is still running when a refresh resets
                // page to 1, its reply has requestPage 3 != 1 and is ignored.
                if (requestPage != page)
                    return;
                // A nonzero ret is handled like onError, with ret passed as the error code.
                if (msg.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showLoadFailed(false, msg.getRet());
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
                    if (msg.getData() != null && msg.getData().size() > 0) {
                        // Page 1 replaces the list and later pages append; page then advances,
                        // e.g. from 2 to 3 after page 2 returned rows.
                        if (page == 1) {
                            adapter.setData(msg.getData());
                        } else {
                            adapter.addData(msg.getData());
                        }
                        adapter.setFooterState(1104);
                        page++;
                    } else {
                        // An empty or null page ends paging: with hasMore false the scroll
                        // listener does nothing until a refresh.
                        adapter.setFooterState(1105);
                        hasMore = false;
                        // When the adapter holds exactly one item and that item has view type
                        // 1203, the empty-record image is shown.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) ==
                                1203) {
                            loadingView.showEmptyWithImage(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }
}
