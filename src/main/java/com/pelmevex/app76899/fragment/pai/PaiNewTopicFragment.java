/*
 * page, hasMore and loading are state shared by three entry points: the first load in initData, a
 * scroll that settles on the last row, and message 2 from the adapter's retry footer. A swipe
 * calls init and then loads, so the page-1 answer clears the adapter before adding topics.
 * Subclasses change only requestPage.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app76899.fragment.pai.adapter.PaiNewTopicAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest pai topics, page by page, each with a follow button; the ranking tab is the same
 * list asked in another order. The adapter's retry footer sends message 2.
 */
public class PaiNewTopicFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PaiNewTopicAdapter adapter;
    /**
     * Handed to the adapter when it is built; this class does not touch it again.
     */
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    /**
     * Protected, like page, so that a subclass can ask for another order in requestPage.
     */
    protected CommunityApi<PaiNewTopicEntity> topicApi = new CommunityApi<>();
    protected int page = 1;
    private boolean loading;
    /**
     * Set false by an empty answer and back to true only in init; while it is false, scrolling
     * loads nothing.
     */
    private boolean hasMore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The retry sets footer 1 and asks again for the page in `page`, which a failure
            // leaves unchanged.
            if (msg.what == 2) {
                adapter.setFooterState(1);
                loadPage();
            }
        }
    };

    /**
     * Starts the list over from the first page; the pager calls it before adding the page.
     */
    public void init() {
        // Neither line empties the list; the next page-1 answer clears it.
        page = 1;
        hasMore = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_list;
    }

    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiNewTopicAdapter(context, topics, handler);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the load makes the swipe ask for page 1 even after an empty
                // page has ended the list.
                init();
                loadPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Example: with 21 rows, a last visible position of 20 gives 20 + 1 == 21 and,
                // while hasMore holds, loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    loadPage();
                }
            }
        });
        loadPage();
    }

    /**
     * Asks for the page in `page`.
     */
    protected void requestPage(HttpCallback<PaiNewTopicEntity> callback) {
        // The page is sent as a string.
        topicApi.loadTopic("", String.valueOf(page), callback);
    }

    private void loadPage() {
        loading = true;
        requestPage(new HttpCallback<PaiNewTopicEntity>() {
            @Override
            public void onAfter() {
                loading = false;
                loadingView.dismissLoadingView();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Errors and a non-zero ret set footer 3 and keep page, so the retry asks for the
                // same page.
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(PaiNewTopicEntity response) {
                if (response.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                // Only a first page clears, so a refresh replaces the list and later pages append.
                if (page == 1) {
                    adapter.clearTopics();
                }
                List<PaiNewTopicEntity.DataEntity> list = response.getData();
                if (list != null && list.size() > 0) {
                    // New topics go after the current rows, and page moves on only after a
                    // non-empty answer.
                    adapter.insertTopics(list, adapter.getItemCount());
                    adapter.setFooterState(1);
                    page++;
                } else {
                    // An empty or missing list ends paging with footer 2.
                    hasMore = false;
                    adapter.setFooterState(2);
                }
            }
        });
    }
}
