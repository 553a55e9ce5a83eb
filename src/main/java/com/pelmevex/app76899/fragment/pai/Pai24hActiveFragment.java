/*
 * Shows a paged, pull-to-refresh list of 24-hour active entries fetched through
 * CommunityApi.loadByType with requestType 1. Loading starts lazily in loadData, which registers
 * on the app event bus, builds the views and requests page 1. Later requests come from four paths:
 * scrolling idle onto the last item, pull-to-refresh, message 1204 on the shared handler, and
 * becoming visible. All of these share pageIndex, canLoadMore and isFirstLoad, and isFirstLoad
 * decides whether a failure fills the page-wide loadingView or only the adapter footer.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.Pai24hActiveEntity;
import com.pelmevex.app76899.fragment.pai.adapter.Pai24hActiveAdapter;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Comment: 24小时活跃
 */
public class Pai24hActiveFragment extends LazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private Pai24hActiveAdapter adapter;
    private CommunityApi<Pai24hActiveEntity> request;
    private LinearLayoutManager layoutManager;
    private List<Pai24hActiveEntity.DataEntity> dataList;
    /**
     * Passed both to the request and to the adapter, so the two agree on the list type.
     */
    int requestType = 1;
    /**
     * Stays true until the first response with ret 0, and until then progress and failure are
     * shown on loadingView instead of the footer.
     */
    private boolean isFirstLoad = true;
    private String tag;
    /**
     * Holds the page to request next. It is reset to 1 by refresh and by onVisible, and is
     * incremented after every ret-0 response, even one with no data.
     */
    private int pageIndex = 1;
    /**
     * Cleared in onBefore and restored in onAfter, so the scroll listener cannot start a second
     * request while one is pending.
     */
    private boolean canLoadMore = true;
    /**
     * The adapter receives this handler as well. A message with what 1204 sets footer state 5 and
     * requests the page currently held in pageIndex.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1204:
                    loadData24h();
                    adapter.setFooterState(5);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    public void loadData() {
        // The request object must exist before initViews installs the listeners and before the
        // first loadData24h call, because both use it.
        request = new CommunityApi<>();
        tag = this.getClass().getName();
        // Registration here pairs with the unregister in onDestroy and lets onEventMainThread
        // receive PageState events.
        MyApplication.getBus().register(this);
        initViews();
        loadData24h();

    }

    private void initViews() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built with the same handler and requestType that this fragment uses.
        adapter = new Pai24hActiveAdapter(getContext(), handler, requestType);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        adapter.setFooterState(5);
                        // Resetting to page 1 makes handleResult clear the adapter before adding
                        // the fresh first page.
                        pageIndex = 1;
                        loadData24h();
                    }
                }
        );
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is made one-based so it can be compared with the item count. For
                // example, with 21 items a last fully visible index of 20 becomes 21 and matches.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition() + 1;

                // A load starts only once scrolling has stopped at the very end and no request is
                // in flight.
                if (lastVisibleItem == adapter.getItemCount() && newState == RecyclerView
                        .SCROLL_STATE_IDLE && canLoadMore) {
                    adapter.setFooterState(5);
                    loadData24h();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData24h() {
        // Requests pageIndex for requestType. Success goes through handleEntity to handleResult,
        // and errors go to loadingView before the first success or to the footer afterwards.
        request.loadByType(pageIndex, requestType, new HttpCallback<Pai24hActiveEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                // Exceptions raised while updating the views are caught and printed, so the error
                // callback itself does not throw.
                try {
                    if (isFirstLoad) {
                        loadingView.showFailed(ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retrying from the failure view requests the same pageIndex
                                // again.
                                loadData24h();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            public void handleEntity(Pai24hActiveEntity result) {
                // The base onSuccess runs before the entity is handed to handleResult.
                super.onSuccess(result);
                handleResult(result);
            }

            @Override
            public void onSuccess(Pai24hActiveEntity result) {
                handleEntity((Pai24hActiveEntity) result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Re-enables scroll-triggered loading and stops the refresh spinner once the
                    // request finishes.
                    canLoadMore = true;
                    if (swiperefreshlayout != null) {
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A nonzero ret is treated like a network error. Ret 0 dismisses the first-load view, then
     * either appends the data or, when the list is empty, only sets footer state 7.
     */
    private void handleResult(Pai24hActiveEntity result) {
        if (result.getRet() != 0) {
            if (isFirstLoad) {
                loadingView.showFailed(result.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData24h();
                    }
                });
            } else if (adapter != null) {
                adapter.setFooterState(8);
            }

        } else {
            if (isFirstLoad) {
                loadingView.dismissLoadingView();
                isFirstLoad = false;
            }

            if (result.getData().size() != 0) {

                if (adapter == null) {
                    adapter = new Pai24hActiveAdapter(context, handler, requestType);
                }

                // Page 1 replaces the list and later pages append. After a refresh, for example,
                // page 1 clears and adds, then pageIndex becomes 2.
                if (pageIndex == 1) {
                    adapter.clear();
                    adapter.addData(result.getData
                            ());
                    pageIndex++;
                } else {
                    adapter.addData(result.getData
                            ());
                    pageIndex++;
                }
                adapter.setFooterState(6);

            } else {
                if (adapter != null) {
                    adapter.setFooterState(7);
                }
                // pageIndex advances even on an empty page, so the next load asks for the page
                // after it.
                pageIndex++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 1204 messages are removed before the handler is dropped, so a queued message
        // cannot call loadData24h after teardown.
        handler.removeMessages(1204);
        handler = null;
        request = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives PageState events from the bus. Only updated ones change the adapter item at the
     * given position to the given state.
     */
    public void onEventMainThread(PageState pageState) {
        LogUtil.d("onEventMainThread", "24 active: " + pageState.isUpdated() );
        if (pageState.isUpdated()) {
            adapter.updateItem(pageState.getPosition(), pageState.getState());
        }

    }

    @Override
    public void onVisible() {
        // When the first visible item is beyond position 20, the list jumps to 20 so the smooth
        // scroll to the top stays short. If no refresh is already running, it then shows the
        // spinner and reloads page 1 after one second.
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The delayed task does nothing if onDestroy has meanwhile cleared the
                        // adapter or the request.
                        if (adapter == null || request == null) {
                            return;
                        }
                        adapter.setFooterState(5);
                        pageIndex = 1;
                        loadData24h();
                    }
                }, 1000L);
            }
        }
    }
}
