/*
 * Runs the shared flow of the notice screens: subclasses give only a notice type and a title, and
 * the layout, pull-to-refresh, load-more on scroll, failure view and empty view all live here. The
 * offset field counts the rows received so far and is sent with each request. A successful answer
 * at offset zero clears the adapter first, so a refresh replaces rows in place. The loading and
 * noMore flags keep requests from overlapping or going on past an empty page, and the adapter's
 * footer retry arrives through handler.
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
import com.pelmevex.app76899.activity.adapter.ForumMessageAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.my.TipMessageEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * The notices behind one system conversation (@ me, comments, likes): a list loaded page by page
 * from SocialApi.getNoticeListByOffset with the notice type, the offset being the number of rows
 * already shown. The subclasses give the type and the title.
 */
public abstract class MessageNoticeActivity extends BaseActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ForumMessageAdapter adapter;
    private SocialApi<NoticeResult> noticeRequest;
    /**
     * Rows received so far and the offset sent next, e.g. pages of 20 and 15 make it 35; only a
     * pull-to-refresh resets it to 0.
     */
    private int offset;
    private boolean loading;
    private boolean noMore;

    /** The notice type sent to the server. */
    protected abstract String getNoticeType();

    protected abstract String getTitleText();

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
        setupToolbar(toolbar, getTitleText());
        noticeRequest = new SocialApi<>();
        // The handler goes to the adapter so its footer retry can post what 1 back here.
        adapter = new ForumMessageAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are kept until the first page returns; the success handler clears them when
                // it sees offset 0.
                offset = 0;
                noMore = false;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the adapter's last item visible, no
                // request out and paging not ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // State 1 is also what the footer retry sets before loading.
                    adapter.setFooterState(1);
                    loadData();
                }
            }
        });
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        noticeRequest.getNoticeListByOffset(getNoticeType(), String.valueOf(offset), new HttpCallback<NoticeResult>() {
            @Override
            public void onSuccess(NoticeResult result) {
                super.onSuccess(result);
                // A non-zero ret goes through showFailed like a transport error; offset is left as
                // it was, so a retry repeats the same request.
                if (result.getRet() != 0) {
                    showFailed(result.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Clearing here rather than in onRefresh keeps the old rows on screen between the
                // pull and the answer.
                if (offset == 0) {
                    adapter.clearMessages();
                }
                List<TipMessageEntity> data = result.getData();
                if (data != null && data.size() > 0) {
                    adapter.addMessages(data);
                    // Moving on by the rows actually received keeps the offset right for short
                    // pages, e.g. 20 then 7 gives 27.
                    offset += data.size();
                    adapter.setFooterState(1);
                } else {
                    noMore = true;
                    // An empty first answer turns the whole page into the empty view; an empty
                    // later one only sets footer state 2.
                    if (offset == 0) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "暂无消息");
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
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFailed(int code) {
        // offset 0 means no rows have arrived since the last reset, so the whole page shows a
        // failure view with a retry; otherwise the rows stay and the footer switches to state 3.
        if (offset == 0) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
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
            // Any other what value is ignored.
            if (msg.what == 1) {
                adapter.setFooterState(1);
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
    public static class NoticeResult extends BaseResultEntity {
        private List<TipMessageEntity> data;

        public List<TipMessageEntity> getData() {
            return data;
        }

        public void setData(List<TipMessageEntity> data) {
            this.data = data;
        }
    }
}
