/*
 * Shows a paged list of MyLikeEntity.MyLikeData rows loaded through ForumPostApi.fetchTypePosts
 * with type 1, refreshed by pulling down and extended by scrolling to the last item. loadData
 * creates the shared likeList, the adapter and the layout manager, installs the listeners and
 * requests page 1 behind the loading view. Pull-to-refresh goes back to page 1 and flags the list
 * to be replaced. The scroll listener starts one load-more at a time, guarded by loadingMore,
 * until an empty reply clears hasMore. Each reply that carries rows appends them and moves page
 * forward.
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
 * <p/>
 * 类说明：我喜欢的
 */

public class MeLikeFragment extends LazyFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built lazily by requestData and kept for every following page.
     */
    private ForumPostApi<MyLikeEntity> request;//数据请求类
    private LikeEachOtherAdapter adapter;//喜欢互相适配器
    private LinearLayoutManager layoutManager;//布局管理器
    /**
     * Shared with the adapter by reference. Rows are added or cleared here and then announced with
     * notifyDataSetChanged.
     */
    private List<MyLikeEntity.MyLikeData> likeList;//喜欢列表


    /**
     * Becomes false when a reply has no rows and true again only on pull-to-refresh, which gates
     * the scroll-triggered load.
     */
    private boolean hasMore = true;//是否有更多数据
    /**
     * Given to the adapter so it can post message 1103 to load the next page.
     */
    private LoadHandler loadHandler = new LoadHandler(this);//一个handler
    /**
     * Next page to request: 1 at first and after a refresh, increased by one after each reply that
     * has rows. Two loaded pages leave it at 3.
     */
    private int page = 1;//当前请求第几页
    /**
     * When true, the next reply with rows clears likeList before adding them. It stays true until
     * such a reply arrives.
     */
    private boolean refreshing = false;
    /**
     * Cleared in onAfter, after both success and failure, so a later scroll can ask again.
     */
    private boolean loadingMore = false;//是否正在加载更多

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_like;
    }

    @Override
    public void loadData() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        likeList = new ArrayList<>();
        // The adapter works on likeList itself and holds loadHandler for its own load requests.
        adapter = new LikeEachOtherAdapter(context, likeList, loadHandler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        setListeners();
        // page is still 1 here, so the first screen always shows the first page.
        requestData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Setting refreshing makes the reply replace the old rows. Resetting hasMore lets
                // load-more run again even after the list had reached its end.
                refreshing = true;
                hasMore = true;
                page = 1;
                requestData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Recorded on each scroll because onScrollStateChanged does not receive positions.
            private int lastVisiblePos;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling has stopped with the last adapter item in view. The
                // count includes the footer, so with 15 rows the count is 16 and position 15 must
                // be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePos + 1 == adapter.getItemCount()) {
                    if (hasMore && !loadingMore) {
                        loadingMore = true;
                        // The footer shows loading before the request goes out.
                        adapter.setFooterState(1103);//加载中
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        if (request == null) {
            request = new ForumPostApi<>();
        }

        // Requests type 1 for the current page. handleSuccess processes the reply, onError reports
        // failure and onAfter stops both the load-more guard and the refresh spinner.
        request.fetchTypePosts(1, page, new HttpCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity entity) {
                handleSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingMore = false;
                // The bound view is null after unbind, so the check lets late replies pass without
                // touching it.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorState) {
                // A present loadingView shows a full failure screen whose click repeats the
                // request for the same page. Otherwise the footer shows the failed state.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorState);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);//加载失败
                }
            }

            // Only ret 0 and ret 1 are acted on. With ret 0, rows are appended, or paging ends
            // when none came. ret 1 shows a failure. Other values change nothing.
            public void handleSuccess(MyLikeEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case 0:
                        // The initial loading overlay goes away on any ret 0 reply.
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.dismissLoadingView();
                        }
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (refreshing) {
                                likeList.clear();
                                refreshing = false;
                            }
                            likeList.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                            // Advanced only after rows arrive, so a failed or empty reply asks for
                            // the same page next time.
                            page++;
                            adapter.setFooterState(1104);//加载完成
                        } else {
                            // After earlier pages this only marks the footer. The empty view
                            // appears only when no row was ever added.
                            adapter.setFooterState(1105);//没有更多
                            hasMore = false;
                            // only the footer (view type 1203) is left, so the list is empty
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                loadingView.showEmptyWithIcon(R.mipmap.draft_empty, "空空如也～", false);
                            }
                        }
                        break;
                    case 1:
                        if (loadingView != null) {
                            // The server's ret value is reused as the error state shown by
                            // showFailed.
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestData();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);//加载失败
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the adapter drops the list's hold on it and on the LoadHandler it keeps.
        recyclerView.setAdapter(null);
    }

    /**
     * Inner class, so requestData acts on the enclosing fragment. Only message 1103 is handled.
     */
    public class LoadHandler extends Handler {
        private WeakReference<MeLikeFragment> fragmentRef;

        LoadHandler(MeLikeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // Requests the current page without touching loadingMore or the footer state.
                    case 1103://加载更多
                        requestData();
                        break;
                }
            }
        }
    }

}
