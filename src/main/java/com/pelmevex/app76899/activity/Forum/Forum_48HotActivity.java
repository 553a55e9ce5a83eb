/*
 * Shows a paged, pull-to-refresh list of forum threads fetched through ThreadApi, sorted by the
 * key held in orderBy. initData inflates and binds the layout, then clearCurrentActivity builds
 * the list, adapter and scroll listener, loadAdConfig wires the two header buttons, and the first
 * page is requested. loadData is the only place a request is made: page 1 replaces the list and
 * drives the full-screen loading view, while later pages append and report through the adapter
 * footer. The scroll listener, refresh listener, retry handler and response callbacks all share
 * isLoading and currentPage.
 */
package com.pelmevex.app76899.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Forum.adapter.Forum48HotAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.forum.Forum_48HotActivityEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_48HotActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_publish)
    ImageButton imv_publish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ThreadApi<Forum_48HotActivityEntity> dataLoader;
    private LinearLayoutManager layoutManager;
    private Forum48HotAdapter adapter;
    /**
     * Starts true so the scroll listener cannot ask for page 2 before page 1 has succeeded; only a
     * successful non-empty response sets it false.
     */
    private boolean isLoading = true;
    /**
     * Page number for the next request: the scroll listener increments it before loading,
     * pull-to-refresh resets it to 1, and a failure never rolls it back.
     */
    private int currentPage = 1;
    private String orderBy = "hits";
    private List<Forum_48HotActivityEntity.DataEntity> dataList = new ArrayList<Forum_48HotActivityEntity.DataEntity>();

    public static final int TRYAGAIN = 1;
    /**
     * The adapter is given this handler, so a TRYAGAIN message posted to it reloads currentPage.
     * For example, after a failed page 3 request currentPage is still 3, so the same page is
     * requested again.
     */
    private Handler handler = new Handler() {
        @ Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData(currentPage,orderBy);
                    break;
                }
        }
    };

    @Override
    protected void initLayout() {
    }

    @ Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_48hot);
        ButterKnife.bind(this);

        setSlidrCanBack();
        clearCurrentActivity();
        loadAdConfig();

        loadingView.showLoading();
        loadData(currentPage, orderBy);
    }

    /**
     * Sets up the list screen: toolbar insets, the loader, refresh colours and listener, the
     * layout manager, the load-more scroll listener and finally the adapter over dataList. It must
     * run before loadData, which uses the dataLoader and adapter created here.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        dataLoader = new ThreadApi<Forum_48HotActivityEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onSuccess clear the adapter before appending the
                // fresh items.
                currentPage = 1;
                loadData(currentPage, orderBy);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible index on every scroll so the idle check below can tell
                // whether the final item is on screen.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter item visible: with 20
                // items the last index must be 19, since 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == adapter.getItemCount())) {
                    // isLoading blocks a second request while one is pending, or after a page came
                    // back empty.
                    if (!isLoading) {
                        isLoading = true;
                        currentPage++;
                        loadData(currentPage, orderBy);
                        LogUtil.d("onScrollStateChanged==》","到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new Forum48HotAdapter(this, dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadAdConfig() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @ Override
    public void onBackPressed() {
        finish();
    }

    private void loadData(final int page, final String order) {
        dataLoader.fetchPageOrdered(page, order, new HttpCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the pull-to-refresh spinner once the request has finished; any
                    // exception thrown here is printed and swallowed.
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // Only a failure on the first page takes over the screen, with a retry that
                // reloads currentPage. A failure on a later page sets footer state 3 and leaves
                // isLoading true, so scrolling does not retry until a refresh or a TRYAGAIN reload
                // succeeds.
                if (page == 1) {
                    loadingView.showFailed(errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadData(currentPage, order);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onSuccess(Forum_48HotActivityEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoading();
                    // A ret of 0 marks a usable response; any other value goes to the else branch,
                    // which on page 1 shows the failure view with that ret as its code.
                    if (response.getRet() == 0) {
                        int count = response.getData().size();
                        if (page == 1) {
                            // Page 1 replaces the old items, and an empty first page also shows
                            // the empty view.
                            adapter.clear();
                            if (count == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        adapter.appendItems(response.getData(), adapter.getItemCount());

                        // A non-empty page reopens paging with footer state 1. An empty page keeps
                        // isLoading true and sets footer state 2, so scrolling requests nothing
                        // further; for example, if page 4 returns 0 items, currentPage stays 4 and
                        // the list stops growing.
                        if (count > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(currentPage, order);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
