/*
 * Lists shared red packets page by page for one of two share types, with pull-to-refresh and
 * scroll-to-end load-more. loadData calls ApiRequest2.fetchPageByType with shareType and page;
 * onBefore and onAfter toggle loadFinished, and handleEntity replaces or appends rows and sets
 * hasMore from the size of the returned list. A handler message with what 1 switches shareType
 * between 1 and 2 and reloads from page 1, and a RangeHolder passed to onEvent reloads page 1 of
 * the current type. The fragment registers with MyApplication.getBus() in initData and unregisters
 * in onDestroy.
 */
package com.pelmevex.app76899.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.packet.RedPacketShareEntity;
import com.pelmevex.app76899.fragment.adapter.RedPacketShareAdapter;
import com.pelmevex.app76899.model.RangeHolder;
import com.squareup.okhttp.Request;

public class RedPacketShareFragment extends BaseFragment {

    private RedPacketShareAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * False while a request runs between onBefore and onAfter, and also false until the first
     * request ends, since booleans start false; load-more needs it true.
     */
    private boolean loadFinished;
    private ApiRequest2<RedPacketShareEntity> dataRequest;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private int page = 1;
    /**
     * Starts false and becomes true only after a reply whose list has more than 5 entries.
     */
    private boolean hasMore = false;
    /**
     * Either 1 or 2; sent with every request and flipped by handler message 1.
     */
    private int shareType = 1;

    public static RedPacketShareFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketShareFragment fragment = new RedPacketShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initData() {
        setupRecyclerView();
        setupListeners();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        MyApplication.getBus().register(this);
        loadData();
    }

    private void setupRecyclerView() {
        // handler is a field initialised with the fragment, so it is already set when the adapter
        // receives it here.
        adapter = new RedPacketShareAdapter(context, handler);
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
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current shareType and restarts at its page 1.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;
            // Vertical delta from the latest onScrolled; a positive value means the last movement
            // was towards the end of the list.
            private int lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // only when scrolled downwards to the end
                        if (loadFinished && hasMore && lastDy > 0) {
                            // page is advanced before the request, so reaching the end after page
                            // 1 with hasMore requests page 2.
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
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (dataRequest == null) {
            dataRequest = new ApiRequest2<>();
        }
        dataRequest.fetchPageByType(shareType, page, new HttpCallback<RedPacketShareEntity>() {
            @Override
            public void onSuccess(RedPacketShareEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadFinished = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadFinished = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorReason) {
                super.onError(request, e, errorReason);
                // The refresh spinner is stopped here and in handleEntity, not in onAfter.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    // Without a loadingView the failure only shows as footer 1106; with one, its
                    // retry reloads the current page and type.
                    loadingView.showFailed(errorReason);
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

            public void handleEntity(RedPacketShareEntity entity) {
                super.onSuccess(entity);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (entity.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 gives the adapter the whole data object together with shareType;
                    // later pages append only its list.
                    if (page == 1) {
                        adapter.setShareData(shareType, entity.getData());
                    } else {
                        adapter.addItems(entity.getData().getList());
                    }
                    // More than 5 entries counts as a full page: 6 entries set footer 1104 and
                    // hasMore, while 5 or fewer, or a missing list, set 1105 and stop load-more.
                    if (entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 5) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }
                } else {
                    // A non-zero ret shows the failed view with that code, or footer 1106 when
                    // there is no loadingView.
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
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
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //切换
                    if (shareType == 1) {
                        shareType = 2;
                    } else {
                        shareType = 1;
                    }
                    page = 1;
                    loadData();
                    break;
                case 1103:
                    //刷新数据
                    loadData();
                    break;
            }
        }
    };

    public void onEvent(RangeHolder _info) {
        if (loadingView != null) {
            // A RangeHolder reloads page 1 of the current share type with the loading view shown;
            // its contents are not read.
            loadingView.showLoading(false);
        }
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        MyApplication.getBus().unregister(this);
    }
}
