/*
 * Shows the user's make-friends notices as a paged list with pull-to-refresh, loading more when
 * scrolling stops at the end. The number of rows in friends is also the request offset, so the
 * list itself holds the paging state. A refresh empties it before asking again from zero, and each
 * page is appended as it arrives. The loading and noMore flags are set around every request and
 * keep the scroll listener from starting a second request while one is out, or after an empty
 * page. Failures show a full-page retry when nothing is listed yet and a footer state otherwise;
 * the adapter's footer retry comes back through handler.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ChatFriendAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.ChatFriendEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友通知
 * The make-friends notices (who liked or greeted the user), loaded page by page from
 * SocialApi.getNoticeListByOffset with the type "friend". Rows open the person's home page.
 */
public class ChatFriendActivity extends BaseActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatFriendAdapter adapter;
    /**
     * Passed to the adapter at construction and changed in place here before each
     * notifyDataSetChanged; its size is the offset of the next page, e.g. after pages of 20 and 20
     * the next request asks from 40.
     */
    private List<ChatFriendEntity.ChatFriendData> friends = new ArrayList<>();
    private SocialApi<FriendResult> friendRequest;
    /**
     * True from the start of a request until onAfter; the scroll listener checks it so requests
     * never overlap.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; only a pull-to-refresh clears it again.
     */
    private boolean noMore;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_list);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupToolbar(toolbar, "交友通知");
        friendRequest = new SocialApi<>();
        adapter = new ChatFriendAdapter(this, friends, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first makes friends.size() zero, so loadData asks for the
                // first page; noMore is reset so paging can go on past the old end.
                friends.clear();
                adapter.notifyDataSetChanged();
                noMore = false;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has stopped and the adapter's last item is on screen,
                // e.g. with 20 items the last visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // State 1103 is the same one the footer retry sets before loading (see
                    // handler).
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        // The offset sent is the count of rows already held, not a page number.
        friendRequest.getNoticeListByOffset("friend", String.valueOf(friends.size()), new HttpCallback<FriendResult>() {
            @Override
            public void onSuccess(FriendResult result) {
                super.onSuccess(result);
                // A non-zero ret is handled through showFailed like a transport error, and no rows
                // are added.
                if (result.getRet() != 0) {
                    showFailed(result.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // An empty or missing data list ends paging; whether the page turns into the empty
                // view or only the footer changes depends on whether any rows were loaded before.
                if (result.getData() != null && result.getData().size() > 0) {
                    friends.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    adapter.setFooterState(1104);
                } else {
                    noMore = true;
                    if (friends.size() == 0) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "暂无交友通知");
                    } else {
                        adapter.setFooterState(1105);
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
                // Releases the scroll guard and stops the pull-to-refresh spinner.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFailed(int code) {
        // With nothing listed, the whole page becomes a failure view whose tap retries from offset
        // zero; otherwise the loaded rows stay and only the footer changes to state 1106.
        if (friends.size() == 0) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(1106);
        }
    }

    /**
     * what 1103 is the footer's retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            if (msg.what == 1103) {
                adapter.setFooterState(1103);
                loadData();
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The answer of the notice list: the rows in data.
     */
    public static class FriendResult extends BaseResultEntity {
        private List<ChatFriendEntity.ChatFriendData> data;

        public List<ChatFriendEntity.ChatFriendData> getData() {
            return data;
        }

        public void setData(List<ChatFriendEntity.ChatFriendData> data) {
            this.data = data;
        }
    }
}
