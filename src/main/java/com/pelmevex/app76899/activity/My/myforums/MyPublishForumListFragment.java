/*
 * Loads a user's thread list page by page and shows it with a footer row for paging state.
 * initData builds the list, wires pull-to-refresh and scroll-to-end loading, then asks for the
 * first page; loadData sends the number of threads already held as the offset, so each reply
 * continues where the last ended. The flags loading and noMore stop the scroll listener from
 * sending a request while one runs or after an empty page. Failures show on the whole page when
 * nothing is listed and as a footer retry otherwise; the footer retry comes back through the
 * handler.
 */
package com.pelmevex.app76899.activity.My.myforums;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.ForumThreadAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ForumListActivityEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发表的帖子
 * The threads the user started, loaded in pages from ApiRequest.loadByOffset (type 1, the offset
 * being the number of threads shown), shown with ForumThreadAdapter. MyReplyForumListFragment lists
 * the replied ones the same way.
 */
public class MyPublishForumListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private ForumThreadAdapter adapter;
    /**
     * The same list is handed to ForumThreadAdapter; its size is the offset of the next request.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    private ApiRequest<ForumListActivityEntity> request;
    /**
     * True from the moment a request is sent until onAfter.
     */
    private boolean loading;
    /**
     * Set after an empty page; only a refresh or a rebuilt view clears it.
     */
    private boolean noMore;

    /**
     * The kind of list asked for: 1 started threads, 2 replied threads.
     */
    protected int getListType() {
        return 1;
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
        threads = new ArrayList<>();
        // getListType goes both to the adapter and, in loadData, to the request, so a subclass
        // switches both at once.
        adapter = new ForumThreadAdapter(context, threads, handler, getListType());
        recyclerView.setAdapter(adapter);
        // initData runs again when the pager rebuilds this page's view; the list starts over
        noMore = false;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared before loadData, which reads threads.size() for both the
                // offset and firstPage.
                adapter.clear();
                noMore = false;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops with the last row in view; e.g.
                // with getItemCount() 21 the last visible position must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        request = new ApiRequest<>();
        loadingView.showLoading(false);
        loadData();
    }

    private void loadData() {
        loading = true;
        // Taken before sending, so the reply knows whether it answers the first request even if
        // the list changes meanwhile.
        final boolean firstPage = threads.isEmpty();
        // The offset is sent as text; e.g. with 20 threads held it is "20".
        request.loadByOffset(getListType(), String.valueOf(threads.size()),
                new HttpCallback<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity entity) {
                        super.onSuccess(entity);
                        // A non-zero ret or missing data counts as a failure, the same as a
                        // network error.
                        if (entity.getRet() != 0 || entity.getData() == null) {
                            showFailed(entity.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> page = entity.getData().getThread();
                        if (page != null && page.size() > 0) {
                            adapter.addData(page);
                            // Footer state 1 follows a non-empty page, 2 a later empty page, 3 a
                            // failure.
                            adapter.setFooterState(1);
                        } else {
                            noMore = true;
                            // An empty first page shows the empty view instead of a footer.
                            if (firstPage) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "还没有帖子");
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
                        // Both the flag and the refresh spinner are reset here rather than
                        // separately in onSuccess and onError.
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showFailed(int code) {
        // With nothing listed the whole page shows the failure and a tap retries; otherwise the
        // rows stay and the footer offers the retry.
        if (threads.isEmpty()) {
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

    /**
     * what 1 is the footer's retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The footer goes back to state 1 before the request, so it shows loading while
                // the retry runs.
                adapter.setFooterState(1);
                loadData();
            }
        }
    };
}
