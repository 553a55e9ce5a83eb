/*
 * Loads a user's pai posts by page number and shows them with MyPublishPaiAdapter, which keeps its
 * own rows plus a footer row for paging state. initData wires pull-to-refresh and scroll-to-end
 * loading and asks for page 1; each non-empty reply is added and moves page on by one, while an
 * empty one sets noMore. Subclasses pick the list by overriding requestPage. The adapter is kept
 * for the fragment's life and unregistered from its bus in onDestroy.
 */
package com.pelmevex.app76899.activity.My.mypai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.MyPublishPaiAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.my.MyPublishPaiEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 我发布的拍拍
 * The pai posts the user published, page by page from CommunityApi.loadMyPosts, shown with
 * MyPublishPaiAdapter. MyReplyPaiFragment lists the ones replied to the same way.
 */
public class MyPublishPaiFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private MyPublishPaiAdapter adapter;
    /**
     * The next page to ask for, starting at 1; it grows only after a non-empty page, so a failed
     * page is asked for again with the same number.
     */
    private int page = 1;
    /**
     * Blocks a second scroll load while one runs; set in loadData, cleared in onAfter.
     */
    private boolean loading;
    private boolean noMore;

    /**
     * Asks for one page of the list.
     */
    protected void requestPage(int page, HttpCallback<PaiListResult> callback) {
        // A new CommunityApi per request, typed to the PaiListResult reply.
        new CommunityApi<PaiListResult>().loadMyPosts(page, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_posts;
    }

    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // initData runs again when the pager rebuilds this page's view; the adapter (registered
        // on the bus) is kept and the list starts over
        if (adapter == null) {
            // Created once per fragment instance, so onDestroy has a single adapter to unregister.
            adapter = new MyPublishPaiAdapter(context, getActivity(), handler);
        }
        page = 1;
        noMore = false;
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not clear the adapter here; the old rows stay until page 1's reply
                // clears them.
                page = 1;
                noMore = false;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll loading starts when the list stops with its last row visible; e.g. with
                // getItemCount() 11 the last visible position must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        loadingView.showLoading(false);
        loadData();
    }

    private void loadData() {
        loading = true;
        requestPage(page, new HttpCallback<PaiListResult>() {
            @Override
            public void onSuccess(PaiListResult result) {
                super.onSuccess(result);
                if (result.getRet() != 0) {
                    showFailed(result.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Page 1 replaces the rows, so a refresh swaps the list only once its reply
                // arrives.
                if (page == 1) {
                    adapter.clearPublishes();
                }
                if (result.getData() != null && result.getData().size() > 0) {
                    adapter.addPublishes(result.getData());
                    adapter.setFooterState(1);
                    // E.g. after pages 1 and 2 come back full, page is 3; an empty page 3 then
                    // sets noMore and footer state 2.
                    page++;
                } else {
                    noMore = true;
                    // An empty page 1 shows the empty view instead of a footer.
                    if (page == 1) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "还没有拍拍");
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                showFailed(code);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFailed(int code) {
        // A failure on page 1 covers the page with the failure view and a retry; a later page
        // keeps the rows and sets footer state 3.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is null if initData never ran.
            adapter.unregisterBus();
        }
    }

    /**
     * what 1 is the footer's retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Footer state 1 shows before the same page number is asked for again.
                adapter.setFooterState(1);
                loadData();
            }
        }
    };

    /**
     * One page of pai posts.
     */
    public static class PaiListResult extends BaseResultEntity {
        /**
         * The posts of one page; null or empty means there are no more.
         */
        private List<MyPublishPaiEntity> data;

        public List<MyPublishPaiEntity> getData() {
            return data;
        }

        public void setData(List<MyPublishPaiEntity> data) {
            this.data = data;
        }
    }
}
