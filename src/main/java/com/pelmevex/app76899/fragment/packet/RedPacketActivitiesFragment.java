/*
 * Lists red packets page by page with pull-to-refresh and scroll-to-end load-more, and reacts to
 * objects passed to its onEvent methods. initData registers with MyApplication.getBus(), shows the
 * loading view, sets up the RecyclerView and listeners and fetches page 1 through
 * ApiRequest.loadPage. The loading flag is set in onBefore and cleared in onAfter, and load-more
 * needs it false and the footer at 1104; page is advanced before the request rather than after the
 * reply. A RedPacketInfo updates items in the adapter, and a RangeHolder reloads from page 1.
 */
package com.pelmevex.app76899.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.RedPacketAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.my.OpenRedPacketEntity;
import com.pelmevex.app76899.entity.my.RedPacketListEntity;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.model.RedPacketInfo;
import com.squareup.okhttp.Request;

public class RedPacketActivitiesFragment extends BaseFragment {


    private RedPacketAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    /**
     * True between a request's onBefore and onAfter; the scroll listener checks it so only one
     * page request runs at a time.
     */
    private boolean loading = false;
    private ApiRequest<RedPacketListEntity> dataRequest;

    public static RedPacketActivitiesFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketActivitiesFragment fragment = new RedPacketActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter is given this handler; what 1103 reloads the current page without changing page,
     * and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1103:
                    //刷新数据
                    loadData();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }


    @Override
    protected void initData() {
        // Registered before the first load so onEvent updates can arrive; onDestroy unregisters.
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        setupRecyclerView();
        setupListeners();
        loadData();
    }

    private void setupRecyclerView() {
        adapter = new RedPacketAdapter(context, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void setupListeners() {
        // The retry reloads whatever page is current when the failure view is clicked.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only page is reset; the list is replaced once page 1 arrives because
                // handleEntity calls setItems for page 1.
                page = 1;
                loadData();
            }
        });
        // Returning false leaves every touch to the RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // load the next page only when the footer shows 1104 (finished)
                        if (!loading && adapter.getFooterState() == 1104) {
                            // The footer is set to 1103 and page moves on before the request; for
                            // example, a finished page 2 with the footer at 1104 leads to a
                            // request for page 3.
                            adapter.setFooterState(1103);
                            page++;
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (dataRequest == null) {
            dataRequest = new ApiRequest<>();
        }
        dataRequest.loadPage(page, new HttpCallback<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity redPacketListEntity) {
                handleEntity(redPacketListEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                // Stops the refresh spinner after every request, whatever page it was for.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorReason) {
                super.onError(request, e, errorReason);
                // Shows the failed view for any page, and page is not moved back after a failed
                // load-more.
                loadingView.showFailed(false, errorReason);
            }

            public void handleEntity(RedPacketListEntity entity) {
                super.onSuccess(entity);
                if (entity != null && entity.getData() != null) {
                    if (entity.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        loadingView.dismissLoadingView();
                        if (page == 1) {
                            adapter.setItems(entity.getData());
                            // Fewer than 5 rows on page 1 end paging at once: for example, 3 rows
                            // set the footer to 1104 and then 1105, so the scroll check for 1104
                            // never starts load-more.
                            if (entity.getData().size() < 5) {
                                //数据不满一页
                                adapter.setFooterState(1105);
                            }
                        } else {
                            adapter.appendItems(entity.getData());
                        }
                    } else {
                        // An empty page 1 shows the empty view; an empty later page sets footer
                        // 1105, which stops further load-more.
                        if (page == 1) {
                            loadingView.showEmpty(false);
                        } else {
                            adapter.setFooterState(1105);
                        }
                    }
                } else {
                    // A null entity or data list shows the failed view with reason 0 on page 1,
                    // and puts the footer back to 1103 on later pages.
                    if (page == 1) {
                        loadingView.showFailed(false, 0);
                    } else {
                        adapter.setFooterState(1103);
                    }
                }
            }

        });
    }

    /**
     * A RedPacketInfo without content updates one item's status by type and position; one with
     * content passes the open result to the adapter.
     */
    public void onEvent(RedPacketInfo _info) {
        if (_info.getContent() == null) {
            adapter.updateItemStatus(_info.getType(), _info.getPosition());
        } else {
            OpenRedPacketEntity.RedPacketContentEntity content = _info.getContent();
            adapter.applyOpenResult(content);
        }
    }

    /**
     * A RangeHolder triggers a reload from page 1 with the loading view shown; none of its
     * contents are read.
     */
    public void onEvent(RangeHolder _info) {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in initData.
        MyApplication.getBus().unregister(this);
    }
}
