/*
 * Shows the likes of the user whose uid arrives in the intent as a paged RecyclerView with
 * pull-to-refresh and load-more. loadData is the single fetch path: it asks ForumPostApi for page
 * `page` of that uid, and handleEntity appends the results to `items`, the list the adapter was
 * built with, then advances `page`. Pull-to-refresh sets needClear and resets page to 1, so the
 * old rows are replaced only when the new data arrives. More fetches come from the scroll listener
 * when scrolling stops on the last row, and from LikeHandler when a message with what 1103
 * arrives. Failures go to loadingView when present, otherwise to the adapter footer.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.LikeEachOtherAdapter;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他人 喜欢 Activity
 */
public class MyLikeStrangerActiivty extends BaseActivity {

    private LinearLayout finishButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LikeEachOtherAdapter adapter;
    private List<MyLikeEntity.MyLikeData> items;
    private ForumPostApi<MyLikeEntity> forumPostApi;
    /**
     * Checked by the scroll listener before it asks for the next page.
     */
    private boolean canLoadMore = true;
    /**
     * Passed to the adapter so it can post messages that trigger loadData; the handler holds the
     * activity only through a WeakReference.
     */
    private LikeHandler handler = new LikeHandler(this);

    /**
     * Next page to request. It starts at 1, rises by one after each non-empty page and goes back
     * to 1 on refresh.
     */
    private int page = 1;
    // 要查看的用户的 uid
    private int uid = 0;
    /**
     * Deferred clear: the old items stay visible during a refresh and are cleared just before the
     * new page is added. If the refreshed page comes back empty, the flag stays set and the old
     * rows remain.
     */
    private boolean needClear = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishButton = (LinearLayout) findViewById(R.id.rl_finish);
        if(getIntent() != null) {
            // A missing extra yields 0.
            uid = getIntent().getIntExtra("uid", 0);
        }
        // 0 counts as no user; finish() only schedules the close, so the setup below still runs.
        if( uid == 0 ) {
            Toast.makeText(context,"uid不能为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // The same list instance is handed to the adapter; handleEntity changes it in place and
        // then calls notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new LikeEachOtherAdapter(this, items, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Scrolling is handled by the RecyclerView itself instead of being passed to a parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        setListeners();
        // Fetches page 1; the loading view from BaseActivity covers the list until the first
        // response.
        loadData();
        if( loadingView != null ){
            loadingView.showLoading();
        }
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                // Fetching restarts at page 1 while the current rows stay on screen until
                // needClear takes effect.
                page = 1;
                loadData();
            }
        });
        // 设置一个滚动监听器，用于在滚动切换到新页（当用户可以看到 RecyclerView 的结尾）时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, refreshed on every scroll so the idle check below
            // sees the latest value.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. For example, with getItemCount() of
                // 11 and lastVisible of 10, 10 + 1 == 11, so the bottom row is on screen and the
                // next page is requested.
                if (newState == 0 && lastVisible + 1 == adapter.getItemCount()) {
                    if (canLoadMore) {
                        // 1103：加载中
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager
                        .findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //返回
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLikeStrangerActiivty.this.finish( );
            }
        });
    }
    private void loadData() {
        // Created on the first call and reused for every later page.
        if( forumPostApi == null ) {
            forumPostApi = new ForumPostApi<>();
        }

        forumPostApi.fetchUserPosts(uid, page, new HttpCallback<MyLikeEntity>() {

            @Override
            public void onSuccess(MyLikeEntity myLikeEntity) {
                // Delegates to handleEntity, which also calls the base onSuccess.
                handleEntity(myLikeEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner once the request has finished, whatever its result.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // With a loading view, the failure is shown there and tapping it calls loadData
                // again for the same page. Otherwise only the list footer changes.
                if( loadingView != null ) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    // 1106：加载失败
                    adapter.setFooterState(1106);
                }
            }
            public void handleEntity(MyLikeEntity entity) {
                // Called by hand, because the onSuccess override above does not call super.
                super.onSuccess(entity);
                int status = entity.getRet();
                // A nonzero ret is treated like a network error and is passed to showFailed as the
                // code.
                if( status != 0 ) {
                    if( loadingView != null ){
                        loadingView.showFailed(status);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }else {
                        adapter.setFooterState(1106);
                    }
                    return ;
                }
                // After the first good response the full-screen loading view is removed, and the
                // list and its footer take over.
                if( loadingView != null && loadingView.isShown()) {
                    loadingView.dismissLoadingView();
                }
                // 添加返回数据到适配器
                if( entity.getData() != null && entity.getData().size() > 0 ) {
                    // 下拉刷新后，清除之前的项目
                    if (needClear) {
                        items.clear();
                        needClear = false;
                    }
                    items.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                    // Advanced only for a non-empty page, so after an empty reply the next
                    // load-more asks for the same page again.
                    page ++;
                    // 1104：加载完成
                    adapter.setFooterState(1104);
                } else {
                    // 1105：没有更多数据
                    adapter.setFooterState(1105);
                    // 1203：列表为空时唯一一项的类型
                    if (adapter.getItemCount() == 1
                            && adapter.getItemViewType(0) == 1203) {
                        // The empty-state view takes the place of the list when the first response
                        // brings no rows.
                        loadingView.showEmpty(R.mipmap.draft_empty, "成为第一次喜欢TA的人吧～", true);
                    }
                }
            }
        });
    }
    /**
     * Inner Handler: loadData runs on the enclosing activity. Only messages with what 1103 start a
     * fetch of the current page; any other message is ignored.
     */
    public class LikeHandler extends Handler {
        private WeakReference<MyLikeStrangerActiivty> activityRef;
        LikeHandler(MyLikeStrangerActiivty activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            if (msg.what == 1103) {
                loadData();
            }
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView release its item views.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
