/*
 * Shows a paged list of hot entries with pull-to-refresh. initData builds the views and asks for
 * page 1. loadData sends fetchPageReverse, and its callback either replaces the list (page 1) or
 * appends to it, then sets the footer and isLastPage from how many items came back.
 * Pull-to-refresh goes back to page 1, and stopping at the last row asks for the next page.
 * isLastPage is also the in-flight guard: it is set before a next-page request and cleared only by
 * a reply with at least 5 items.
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
import com.pelmevex.app76899.entity.home.HomeHotEntity;
import com.pelmevex.app76899.fragment.adapter.HomeHotAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private List<HomeHotEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * True both while a next-page request is out and after a short page; the scroll listener loads
     * nothing while it is set.
     */
    private boolean isLastPage;
    /**
     * Starts at 1, so the first load in initData asks for page 1. Pull-to-refresh asks for page 1.
     */
    private int currentPage = 1;
    private HomeHotAdapter adapter;
    private Handler handler;

    private ForumPostApi<HomeHotEntity> repository;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homehot;
    }

    @Override
    protected void initData() {
        initViews();
        loadData(currentPage);
    }

    private void initViews() {
        repository = new ForumPostApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadData(currentPage);

            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only once scrolling stops with the final adapter position in view, e.g.
                // last visible position 9 when getItemCount() is 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!isLastPage) {
                        // Set before the request so further idle events at the bottom do not send
                        // a second request while this one is out.
                        isLastPage = true;
                        currentPage++;
                        loadData(currentPage);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new HomeHotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final int page) {
        repository.fetchPageReverse(page, new HttpCallback<HomeHotEntity>() {
            @Override
            public void onSuccess(HomeHotEntity response) {
                handleEntity((HomeHotEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The null check matters because the view binding's unbind nulls this field, and a
                // reply can still arrive after that.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errcode) {
                // Only a failed first page gets the failure screen with a retry. A failed later
                // page changes nothing on screen and leaves isLastPage true, so no more pages load
                // until a refresh.
                if (page == 1) {
                    loadingView.showFailed(errcode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(currentPage);
                        }
                    });
                }
            }

            // Runs the base onSuccess, then, for ret 0, clears the adapter on page 1, appends the
            // new items at the end, updates the footer and decides whether more pages exist.
            public void handleEntity(HomeHotEntity data) {
                super.onSuccess(data);

                try {
                    loadingView.dismissLoadingView();
                    if (data.getRet() == 0) {
                        int moreWeatherSize = data.getData().size();
                        if (page == 1) {
                            adapter.clearData();
                            // An empty first page shows the empty view; insertData still runs,
                            // with an empty list.
                            if (moreWeatherSize == 0) {
                                loadingView.showEmpty();
                            }
                        }

                        adapter.insertData(data.getData(), adapter.getItemCount());
                        updateFooterState(data.getData().size());
                        // A page with fewer than 5 items is taken as the last one: e.g. 3 items
                        // give footer state 2 and stop further loads, while 5 or more give footer
                        // 1 and allow the next page.
                        if (moreWeatherSize < 5) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                    } else {
                        // A nonzero ret sets footer state 3 and shows the failure view with ret as
                        // its code; retrying reloads currentPage.
                        adapter.setFooterState(3);
                        loadingView.showFailed(data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(currentPage);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a page size to a footer state: 5 or more gives 1, and 0 to 4 gives 2. A negative size
     * matches neither branch and leaves the footer unchanged.
     */
    private void updateFooterState(int moreWeatherSize) {
        if (moreWeatherSize >= 5) {
            adapter.setFooterState(1);
        } else if (moreWeatherSize >= 0 && moreWeatherSize < 5) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onVisible() {
        if (recyclerView != null) {
            // Jumping to position 5 first keeps the smooth scroll short: from first visible
            // position 40, the list jumps to 5 and then animates up to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
