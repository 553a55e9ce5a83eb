/*
 * Shows a paged, pull-to-refresh list of home activities fetched with ForumPostApi.fetchPage.
 * initData builds the views and loads page 1. The swipe listener resets page to 1 and reloads, and
 * the scroll listener increments page when the list comes to rest on its last item. The fields
 * page and lastPageReached are shared by these listeners and the request callback. The callback
 * uses its own pageIndex to choose between clearing the list and driving the full-screen
 * loadingView (page 1) or only updating the list footer (later pages).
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
import com.pelmevex.app76899.entity.home.HomeActivitysEntity;
import com.pelmevex.app76899.fragment.adapter.ActivityListAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeActivityFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Handler handler;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private ForumPostApi<HomeActivitysEntity> request;
    private List<HomeActivitysEntity.DataEntity> dataList;
    private LinearLayoutManager layoutManager;
    private ActivityListAdapter adapter;
    /**
     * Also acts as a busy flag. The scroll listener sets it before requesting the next page, and
     * a successful full page or a failed later page clears it.
     */
    private boolean lastPageReached;
    /**
     * 1-based number of the latest requested page. The scroll listener increments it before a
     * request and a failed later page decrements it, so the same number is requested again on the
     * next attempt.
     */
    private int page = 1;

    @Override
    protected void initData() {
        // initView creates request and adapter, which loadActivities and its callback use, so it
        // must run first.
        initView();
        loadActivities(page);
    }

    /**
     * pageIndex is captured as a final copy so the callback sees the page it asked for, even if
     * the page field changes before the response arrives.
     */
    private void loadActivities(final int pageIndex){
        request.fetchPage(pageIndex, new HttpCallback<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity datas) {
                handleSuccess(datas);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Every error sets this footer state. For the first page the full-screen failure
                // view with a retry click is shown as well.
                adapter.setFooterState(3);
                if (pageIndex == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadActivities(page);
                        }
                    });
                } else {
                    // Undoes the scroll listener's increment and clears the busy flag, so the next
                    // idle scroll at the bottom asks for the same page again. Example: page 3
                    // fails, page returns to 2, and the next load-more requests 3.
                    page--;
                    lastPageReached = false;
                }
            }

            public void handleSuccess(HomeActivitysEntity datas){
                super.onSuccess(datas);
                try {
                    loadingView.dismissLoadingView();
                    if (datas.getRet()==0){
                        int size = datas.getData().size();
                        // Only a first-page result clears the adapter. Later pages are appended,
                        // because the insert position is the current item count.
                        if (pageIndex == 1) {
                            adapter.clear();
                            if (size==0){
                                // The empty view is shown, but the code still falls through to
                                // addData and the footer update with the empty list.
                                loadingView.showEmpty(R.mipmap.icon_empty,"这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        adapter.addData(datas.getData(), adapter.getItemCount());
                        updateLoadMoreState(datas.getData().size());
                        // A page shorter than 10 items is taken as the end, which stops the scroll
                        // listener. For example, 7 items sets true and 10 sets false. With exactly
                        // 10 remaining, the next request returns 0 items and then stops.
                        if (size<10){
                            lastPageReached=true;
                        }else {
                            lastPageReached=false;
                        }
                    }else {
                        // A nonzero ret is a failure. Unlike onError, this branch leaves page and
                        // lastPageReached as they are.
                        adapter.setFooterState(3);
                        if (pageIndex==1){
                            loadingView.showFailed(((HomeActivitysEntity)datas).getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   loadActivities(page);
                                }
                            });
                        }
                    }
                    // unbind nulls this field, so a response that arrives after the views are
                    // released skips this call.
                    if (swiperefreshlayout!=null){
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Any exception above is printed and swallowed, and the steps after it,
                    // including stopping the refresh spinner, do not run.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 根据返回条目的条数确定状态
     */
    private void updateLoadMoreState(int size) {
        try {
            // Sets footer state 1 for 10 or more items and 2 for 0 to 9. A negative size leaves
            // the footer unchanged.
            if (size >= 10) {
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        request = new ForumPostApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh path leaves lastPageReached alone. The first-page success
                        // handler sets it again from the new result size.
                        page=1;
                        loadActivities(page);
                    }
                }
        );
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerTopic, int newState) {
                // Read when the scroll state changes. The list is at its end when this position
                // plus one equals the item count, for example position 19 of 20 items.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!lastPageReached) {
                        // Set before the request so further idle events at the bottom do not start
                        // a second load while this one is pending.
                        lastPageReached = true;
                        page++;
                        loadActivities(page);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }

                super.onScrollStateChanged(recyclerTopic, newState);
            }
        });
        adapter=new ActivityListAdapter(getActivity(),dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homeactivity;
    }

    @Override
    public void onVisible() {
        if (recyclerView!=null){
            // When the list is far down, it first jumps to row 20 so the smooth scroll to the top
            // animates over at most 20 rows. For example, first visible 150 jumps to 20, then
            // animates to 0.
            if (layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
