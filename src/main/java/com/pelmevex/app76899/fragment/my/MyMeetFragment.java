/*
 * Shows a paged list of meet entries of one type, read from the "type" argument, with
 * pull-to-refresh and loading more when the list is scrolled to its end. loadData asks UserApi for
 * the current type and page; page 1 replaces the adapter's rows and later pages append.
 * canLoadMore is cleared while a request runs and set again when it ends. hasData records whether
 * the last page had rows. Together they gate the scroll listener. A LevelHolder bus event whose
 * level matches the type reloads from page 1.
 */
package com.pelmevex.app76899.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.MyMeetEntity;
import com.pelmevex.app76899.fragment.adapter.MyMeetAdapter;
import com.pelmevex.app76899.profile.LevelHolder;
import com.squareup.okhttp.Request;

public class MyMeetFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MyMeetAdapter adapter;
    private UserApi<MyMeetEntity> meetLoader;
    private int type;
    /**
     * Cleared in onBefore and by the scroll and refresh listeners, then set again in onAfter and
     * at the end of handleResult. This keeps a second scroll-triggered load from starting while
     * one is running.
     */
    private boolean canLoadMore = true;
    /**
     * True only while the latest successful page held rows. An empty page stops scroll loading
     * until a later reply has rows, for example after a refresh.
     */
    private boolean hasData = false;
    /**
     * Page to request. The scroll listener increments it before loading, and a refresh or a
     * matching LevelHolder event resets it to 1.
     */
    private int page = 1;
    /**
     * Every message stops the refresh spinner, and a message with what 1103 also reruns loadData.
     * The adapter receives this handler in initAdapter.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 1103:
                    loadData();
                    break;
            }
        }

    };

    public static MyMeetFragment newInstance(Bundle bundle) {
        MyMeetFragment fragment = new MyMeetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        if(this.loadingView != null) {
            this.loadingView.setLoading(false);
        }
        // initViews must run first because initAdapter configures the views it looks up.
        initViews();
        initAdapter();
        loadData();

    }

    private void initViews() {
        this.refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);

    }

    //初始化adapter
    private void initAdapter() {
        if (getArguments() != null){
            // A missing argument bundle or key leaves type at 0.
            type = (int)getArguments().getInt("type", 0);
        }
        this.layoutManager = new LinearLayoutManager(context);
        this.adapter = new MyMeetAdapter(context, handler,type);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Clearing canLoadMore keeps the scroll listener from starting a load-more while
                // the page-1 request is pending.
                canLoadMore = false;
                page = 1;
                loadData();
            }
        });
        // RecyclerView加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the latest scroll step. A positive value, meaning movement toward
            // the end of the list, is required by the idle check.
            private int lastDy;

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when all four hold: the final adapter position is
                // visible, the last step moved toward the end, no request is running, and the
                // previous page had rows. Example: with 11 items, position 10 visible and a
                // downward last step, page goes from 1 to 2 and loadData runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore && hasData && lastDy > 0) {
                        // 到底了，尝试加载更多
                        canLoadMore = false;
                        // 设置脚布局为loading状态
                        adapter.setFooterState(1103);
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    // 请求数据
    public void loadData() {
        if (meetLoader == null) {
            meetLoader = new UserApi<>();
        }
        meetLoader.fetchTypePage(type, page, new HttpCallback<MyMeetEntity>() {
            @Override
            public void onSuccess(MyMeetEntity data) {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // A failed request stops the spinner here as well as in the success path. It shows
                // a full-page error with retry if a loading view exists, otherwise only footer
                // state 1106.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (loadingView != null) {
                    loadingView.showError(ret);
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

            public void handleResult(MyMeetEntity myMeetEntity) {
                super.onSuccess(myMeetEntity);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (myMeetEntity.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    // On page 1, an empty reply shows the empty view and leaves the adapter's rows
                    // as they were. Pages after 1 are appended as returned.
                    if (page == 1) {
                        if (myMeetEntity.getData() != null && myMeetEntity.getData().size() > 0) {
                            adapter.setData(myMeetEntity.getData());
                        } else {
                            if (loadingView != null) {
                                loadingView.showEmpty();
                            }
                        }
                    } else {
                        adapter.addData(myMeetEntity.getData());
                    }

                    // Footer and hasData follow the size of this reply. Any rows give footer 1104
                    // and allow more loading; none give 1105 and stop it.
                    if (myMeetEntity.getData() != null && myMeetEntity.getData() != null
                            && myMeetEntity.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        hasData = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasData = false;
                    }
                } else {
                    // A nonzero ret gets the same treatment as a failed request: the full-page
                    // error with retry, or footer state 1106.
                    if (loadingView != null) {
                        loadingView.showError(myMeetEntity.getRet());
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
                canLoadMore = true;
            }
        });

    }
    
    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    public void onEvent(LevelHolder levelHolder){
        // Only the list whose type equals the event's level reloads, and only once initViews and
        // initAdapter have set refreshLayout and adapter.
        if (levelHolder != null && this.type == levelHolder.getLevel()){
            this.page = 1;
            if (this.refreshLayout != null && this.adapter != null)
                loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
