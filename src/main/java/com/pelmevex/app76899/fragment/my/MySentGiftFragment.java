/*
 * Shows the user's sent gift records: a horizontal strip of gifts and a vertical, paged list of
 * send records, both filled from one loadRecordList response. The first page sets the gift strip
 * and replaces the records; later pages only append records. Scrolling to the last row advances
 * page and loads. noMoreData is both an end-of-list flag and a guard against duplicate loads while
 * a request runs, and each successful response resets it from the number of records returned.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.GiftAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.gift.GiftDataEntity;
import com.pelmevex.app76899.entity.gift.GiftRecordEntity;
import com.pelmevex.app76899.entity.gift.GiftSendEntity;
import com.pelmevex.app76899.fragment.adapter.GiftReceivedAndSendAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 我送出的礼物记录
 */

public class MySentGiftFragment extends BaseFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    private LinearLayoutManager contentLayoutManager;
    private GiftReceivedAndSendAdapter adapter;
    private GiftAdapter giftAdapter;
    private int page = 1;
    private ApiRequest<GiftSendEntity> request;
    private boolean noMoreData = false;

    @Override
    protected void initData() {

        initAdapters();

        loadingView.showLoading(false);

        loadData();

        setListeners();
    }

    private void initAdapters() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //礼物列表
        request = new ApiRequest<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        giftAdapter = new GiftAdapter(context);
        rv_gift.setLayoutManager(layoutManager);
        rv_gift.setAdapter(giftAdapter);

        //送出礼物记录
        adapter = new GiftReceivedAndSendAdapter(context, 1);
        contentLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(contentLayoutManager);
        rv_content.setAdapter(adapter);
    }

    private void setListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only resets page; noMoreData is recomputed from the page 1 response.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Fires when scrolling stops with the last adapter position visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) ==
                        adapter.getItemCount()) {
                    if (!noMoreData) {
                        // Set before the request so further idle events do nothing until the
                        // response recomputes it; page is advanced up front, e.g. from 1 to 2.
                        noMoreData = true;
                        page++;
                        loadData();

                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = contentLayoutManager
                        .findLastVisibleItemPosition();
            }
        });
        // The adapter's load callback reloads the current page without changing page.
        adapter.setOnLoadListener(new GiftReceivedAndSendAdapter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });
    }

    private void loadData() {
        request.loadRecordList(page, new HttpCallback<GiftSendEntity>() {
            @Override
            public void onSuccess(GiftSendEntity giftSendEntity) {
                handleSuccess(giftSendEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }


            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);

                srf_refresh.setRefreshing(false);

                // Retry from the failure screen restarts at page 1.
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        page = 1;
                        loadData();
                    }
                });
            }

            public void handleSuccess(GiftSendEntity giftSendEntity) {
                super.onSuccess(giftSendEntity);

                srf_refresh.setRefreshing(false);


                try {
                    // A nonzero ret or missing data shows the white empty screen instead.
                    if (giftSendEntity.getRet() == 0 && giftSendEntity.getData() != null) {
                        GiftSendEntity.DataEntity dataEntity = giftSendEntity.getData();

                        //隐藏加载层
                        loadingView.dismissLoadingView();

                        //设置礼品列表
                        if (page == 1) {

                            // The gift strip is set only from the first page's items.
                            List<GiftDataEntity> giftDataEntities = dataEntity.getItems();
                            giftAdapter.setGifts(giftDataEntities);

                            List<GiftRecordEntity> giftEntities = dataEntity.getLog();
                            if (giftEntities != null && giftEntities.size() > 0) {
                                adapter.setData(giftEntities);
                            } else {
                                loadingView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                                loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            // Later pages append records; a null log adds nothing.
                            List<GiftRecordEntity> giftEntities = dataEntity.getLog();
                            if(giftEntities!=null){
                                adapter.addData(giftEntities);
                            }
                        }
                        // If log is null this throws, and the catch below leaves the footer and
                        // noMoreData as they were.
                        int size = giftSendEntity.getData().getLog().size();
                        //该显示的footer
                        updateFooter(size);

                        //控制底部加载

                        if (size < 10) {
                            // Fewer than 10 records marks the last page: 7 rows stops load-more,
                            // while 10 rows allows it.
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else {
                        loadingView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                } catch (Exception e) {
                    // Any exception while handling the reply is printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a page's record count to a footer state: 10 or more gives 4, and 0 to 9 gives 2.
     */
    private void updateFooter(int size) {
        if (size >= 10)
            adapter.setFooterState(4);
        else if (size >= 0 && size < 10)
            adapter.setFooterState(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sent_gift;
    }
}
