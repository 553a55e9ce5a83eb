/*
 * Loads pages of MyLikeEntity.MyLikeData with ForumPostApi.fetchTypePosts(2, page, ...) into
 * items, which LikeEachOtherAdapter renders inside a SwipeRefreshLayout. Pull-to-refresh resets
 * page to 1 and sets refreshing, so the next non-empty page replaces items instead of adding to
 * them. Scrolling to the last item and stopping appends the next page. The fields page, loading,
 * hasMore and refreshing are shared by the listeners and the request callback. onAfter clears
 * loading, an empty page clears hasMore, and a non-empty page increments page. RefreshHandler,
 * handed to the adapter, calls loadData9 when it handles message 1103.
 */
package com.pelmevex.app76899.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.LikeEachOtherAdapter;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 互相喜欢
 */

public class LikeEachOtherFragment extends LazyFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<MyLikeEntity.MyLikeData> items;
    private LikeEachOtherAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered loads. Only a
     * pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    private ForumPostApi<MyLikeEntity> loader;
    /**
     * Built with the fragment. A Handler created with no Looper argument is bound to the Looper of
     * the thread that constructs it, and this one holds the fragment only through a WeakReference.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    @Override
    public void loadData() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        items = new ArrayList<>();
        // The adapter receives the same items list that the callback clears and appends to, so
        // notifyDataSetChanged after addAll is enough to show new rows.
        adapter = new LikeEachOtherAdapter(context,items,handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        setupListeners();
        loadData9();
        if(loadingView != null)
            loadingView.showLoading(false);
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets refreshing, resets page to 1 and sets hasMore back to true before the
                // request is sent, so the response replaces the list starting from the first page.
                refreshing = true;
                hasMore = true;
                page = 1;
                loadData9();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reached the last item while idle: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()&& hasMore && !loading) {

                    // For example, with getItemCount() 11 and last visible position 10, 10 + 1 ==
                    // 11 triggers a load. The loading flag stops a second request while one is in
                    // flight.
                    adapter.setFooterState(1103);
                    loadData9();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on each scroll because onScrollStateChanged receives no position; the
                // idle check reads the last value stored here.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    private boolean refreshing = false;//是否在刷新
    /**
     * Set just before each request and cleared in onAfter, whether the request succeeded or
     * failed.
     */
    private boolean loading = false;
    /**
     * Page number of the next request, starting at 1. It is incremented only after a non-empty
     * page has been appended.
     */
    private int page = 1;
    private void loadData9() {
        if (loader == null)
            loader = new ForumPostApi<>();
        loading = true;
        loader.fetchTypePosts(2, page, new HttpCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity models) {
                handleSuccess(models);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing loading here lets the scroll listener start the next page. The refresh
                // spinner is stopped whatever the outcome.
                loading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // With a loading view the error is shown with a retry listener; otherwise the
                // adapter footer is set to state 1106.
                if(loadingView != null) {
                    loadingView.showFailed(false, errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData9();
                        }
                    });
                }else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleSuccess(MyLikeEntity models){
                super.onSuccess(models);
                switch (models.getRet()) {
                    case 0: {
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.dismissLoadingView();
                        }
                        if (models.getData() != null && models.getData().size() > 0) {
                            // For example, after a refresh has reset page to 1, the first
                            // non-empty response clears items before adding to them, and page then
                            // becomes 2.
                            if(refreshing) {
                                items.clear();
                                refreshing = false;
                            }
                            items.addAll(models.getData());
                            adapter.notifyDataSetChanged();
                            page++;
                            adapter.setFooterState(1104);
                        }else{
                            // An empty or null page ends paging. If the adapter then holds one
                            // item whose view type is 1203, the loading view switches to its empty
                            // state.
                            adapter.setFooterState(1105);
                            hasMore = false;
                            if(adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "空空如也～", false);
                            }
                        }
                        break;
                    }
                    // ret 1 is handled like a network error. Any ret other than 0 or 1 matches no
                    // case and leaves the UI as it is.
                    case 1: {
                        if (loadingView != null) {
                            loadingView.showFailed(false, models.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData9();
                                }
                            });
                        }else
                            adapter.setFooterState(1106);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView when the fragment is destroyed.
        recyclerView.setAdapter(null);
    }
    public class RefreshHandler extends Handler {
        private WeakReference<LikeEachOtherFragment> fragmentRef;

        RefreshHandler(LikeEachOtherFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        // Message 1103 asks for the list to be loaded again
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is handled only when msg.what is 1103. loadData9 runs on the enclosing
            // fragment instance that created this handler.
            if (fragmentRef != null) {
                if (msg.what == 1103) {
                    loadData9();
                }
            }
        }
    }
}
