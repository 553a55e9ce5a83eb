/*
 * Loads a paged list into PaiTotalActiveAdapter through loadPage, which four triggers share: the
 * first load, pull to refresh, the scroll listener at the end of the list, and the footer retry.
 * page, loading and hasMore carry the paging state between them: page names the next page to ask
 * for, loading holds back scroll loads while a request is out, and hasMore turns scroll loads off
 * after an empty page.
 */
package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app76899.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.squareup.okhttp.Request;

/**
 * The users taking part in pai, most active first, page by page with pull to refresh. The
 * adapter's retry footer sends message 1204.
 */
public class PaiParticipateListActivity extends BaseActivity {

    RelativeLayout rl_finish;
    RecyclerView recyclerView;
    SwipeRefreshLayout swiperefreshlayout;
    TextView tx_title;

    private LinearLayoutManager layoutManager;
    private PaiTotalActiveAdapter adapter;
    private CommunityApi<PaiTotalActiveEntity> activeApi = new CommunityApi<>();
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1204 is the only one handled; like the scroll path, it puts the footer in
            // state 5 before asking for the current page again.
            if (msg.what == 1204) {
                adapter.setFooterState(5);
                loadPage();
            }
        }
    };

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        // The view fields are filled only by bind, so it must follow setContentView and precede
        // their use.
        ButterKnife.bind(this);
        setSlidrCanBack();
        tx_title.setText("参与列表");
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiTotalActiveAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and allows scroll loads again; the old rows stay
                // until the reply comes, when page 1 clears them.
                page = 1;
                hasMore = true;
                loadPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Fires when scrolling stops with the last adapter position visible: with
                // getItemCount() at 21, position 20 must be on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(5);
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        // loading is raised before the request and lowered in onAfter, so the scroll listener
        // sends no second request while one is out.
        loading = true;
        activeApi.loadByType(page, 2, new HttpCallback<PaiTotalActiveEntity>() {
            @Override
            public void onAfter() {
                loading = false;
                loadingView.dismissLoadingView();
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Neither error path moves page, so the footer retry asks for the page that
                // failed.
                adapter.setFooterState(8);
            }

            @Override
            public void onSuccess(PaiTotalActiveEntity response) {
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(8);
                    return;
                }
                // Only page 1 clears the adapter, so a refresh replaces the list while later pages
                // append.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addItems(response.getData());
                // page advances only on a non-empty page; an empty one ends scroll loading but
                // leaves the footer and the rows as they were.
                if (response.getData().size() > 0) {
                    adapter.setFooterState(6);
                    page++;
                } else {
                    hasMore = false;
                }
            }
        });
    }
}
