/*
 * Shows a timeline of home posts loaded through ForumPostApi.fetchPostsAfter, with pull-to-refresh
 * and load-more on scroll. Each successful response stores four cursor values, the first and last
 * sort keys and the last post and side ids, which the next request sends. Refresh clears them and
 * resets page to 1. As in the activity list, page and lastPageReached are shared by the swipe
 * listener, the scroll listener and the request callback. lastPageReached blocks further load-more
 * requests while one is pending or after an empty page.
 */
package com.pelmevex.app76899.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.home.HomeDynamicEntity;
import com.pelmevex.app76899.fragment.adapter.HomeDynamicAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeDynamicFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private Handler handler;
    private int page = 1;
    private ForumPostApi<HomeDynamicEntity> request;
    private HomeDynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean lastPageReached;
    /**
     * Cursor fields, filled from the latest response and sent with the next request. They are null
     * before the first response and empty strings after a refresh.
     */
    private String firstSortKey;
    private String lastSortKey;
    private String lastPostId;
    private String lastSideId;

    @Override
    protected void initData() {
        initView();
        // The loading view appears before the first request and is dismissed at the start of the
        // success handler.
        loadingView.showLoading(false);
        loadDynamics(page);
    }

    private void initView() {
        request=new ForumPostApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swiperefreshlayout.setRefreshing(true);
                        page = 1;
                        // Clearing every cursor makes the next request start from the top of the
                        // timeline instead of continuing after the last loaded item.
                        firstSortKey = "";
                        lastSortKey = "";
                        lastPostId = "";
                        lastSideId = "";
                        loadDynamics(page);
                    }
                }
        );

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll callback, so onScrollStateChanged compares the position
                // from the last movement against the item count.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!lastPageReached) {
                        // Set before the request so repeated idle events at the bottom do not
                        // start overlapping loads.
                        lastPageReached = true;
                        page++;
                        loadDynamics(page);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter=new HomeDynamicAdapter(getActivity(),handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 动态时间轴数据抓取
     */
    private void loadDynamics(final int pageIndex){
        // The request reads the page field and the cursor fields at call time. The callback
        // branches on the captured pageIndex.
        request.fetchPostsAfter(page, lastSortKey, lastSideId,lastPostId,firstSortKey,
                new HttpCallback<HomeDynamicEntity>() {
            @Override
            public void onSuccess(HomeDynamicEntity homeDynamicEntity) {
                handleSuccess(homeDynamicEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after the request ends. The exception is caught and
                // printed so it never reaches the HTTP callback.
                try {
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (pageIndex == 1) {
                    // For the first page a full-screen failure view is shown. Its retry shows
                    // loading again and reloads with the current page.
                    loadingView.showFailed(false,errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadDynamics(page);
                        }
                    });
                } else {
                    // Rolls back the scroll listener's increment and clears the busy flag, so the
                    // same page can be requested on the next load-more.
                    page--;
                    lastPageReached = false;
                }
            }

            public void handleSuccess(HomeDynamicEntity homeDynamicEntity){
                super.onSuccess(homeDynamicEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (homeDynamicEntity.getRet() == 0) {
                        int size = homeDynamicEntity.getData().getList().size();
                        if (pageIndex == 1) {
                            adapter.clearItems();
                            if (size==0){
                                loadingView.showEmpty();
                            }
                        }
                        adapter.addItems(homeDynamicEntity.getData().getList(), adapter.getItemCount());
                        // Any non-empty page keeps load-more enabled, and only an empty page stops
                        // it. For example, 3 items sets false with footer 1, and 0 items sets true
                        // with footer 2.
                        if (size>0){
                            lastPageReached=false;
                            adapter.setFooterState(1);
                        }else {
                            lastPageReached=true;
                            adapter.setFooterState(2);
                        }
                        if (homeDynamicEntity.getData() != null) {
                            // The ids are turned into strings by concatenation. The sort keys come
                            // only from items whose type is not "401".
                            lastSideId = "" + (homeDynamicEntity.getData()).getLast_side_id();
                            lastPostId = "" + homeDynamicEntity.getData().getLast_post_id();
                            lastSortKey=findLastSortKey(homeDynamicEntity.getData().getList());
                            firstSortKey=findFirstSortKey((homeDynamicEntity.getData().getList()));
                        }
                    } else {
                        // A nonzero ret shows the full-screen failure view for any page, not only
                        // the first. page and lastPageReached are left unchanged.
                        adapter.setFooterState(3);
                        loadingView.showFailed(homeDynamicEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDynamics(page);
                            }
                        });
                    }
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Scans from the front and returns the sort of the first item whose type is not "401", or an
     * empty string if none. For example, types [401, 5] give the sort of index 1.
     */
    private String findFirstSortKey(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getType().equals("401")) {
                return list.get(i).getSort();
            }
        }
        return "";
    }

    /**
     * Scans from the end down to index 1 and returns the sort of the first item whose type is not
     * "401". Index 0 is not examined, so types [5, 401] give an empty string.
     */
    private String findLastSortKey(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        for (int i = list.size() - 1; i > 0; i--) {
            if (!list.get(i).getType().equals("401")) {
                return list.get(i).getSort();
            }
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homedynamic;
    }

    @Override
    public void onVisible() {
        if (recyclerView!=null){
            // Jumps to row 20 when far down so the smooth scroll to the top covers at most 20
            // rows.
            if (layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

}
