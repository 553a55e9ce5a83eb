/*
 * Shows the gifts the user has received: a summary header with counts and cash or gold totals, and
 * a paged list of GiftRecordEntity records. initData builds the views and the ApiRequest,
 * registers on the application bus, loads page 1 and then wires the listeners. A page 1 reply
 * fills the header and replaces the adapter data, and later pages are appended. page and
 * noMoreData control paging, with a page treated as full at 10 records. Pull-to-refresh, the error
 * retry and GiftMarker events all restart from page 1. The bus registration is undone in
 * onDestroy.
 */
package com.pelmevex.app76899.fragment.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.My.gift.GiftIncomeActivity;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.gift.GiftReceiveEntity;
import com.pelmevex.app76899.entity.gift.GiftRecordEntity;
import com.pelmevex.app76899.gift.GiftMarker;
import com.pelmevex.app76899.fragment.adapter.GiftReceivedAndSendAdapter;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class MyReceivedGiftFragment extends BaseFragment {

    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.tv_all_num)
    TextView tv_all_num;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;
    @BindView(R.id.tv_money_text)
    TextView tv_money_text;
    @BindView(R.id.ll_alone_num)
    LinearLayout ll_alone_num;
    @BindView(R.id.tv_alone_num)
    TextView tv_alone_num;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private ApiRequest<GiftReceiveEntity> request;
    /**
     * Page sent by loadGifts: reset to 1 by refresh, retry and GiftMarker events, and increased by
     * the scroll listener before it loads.
     */
    private int page = 1; //当前分页加载的page
    /**
     * Also blocks repeated load-more: it is set true as soon as a load-more starts and then
     * recomputed from the reply size.
     */
    private boolean noMoreData = false; //是否到底了
    private GiftReceivedAndSendAdapter giftAdapter;
    private LinearLayoutManager layoutManager;


    @Override
    protected void initData() {
        initView();
        loadGifts();
        setListeners();

    }

    private void initView() {

        // The check avoids registering twice if initData runs again. onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        giftAdapter = new GiftReceivedAndSendAdapter(context, 0);

        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(giftAdapter);
        request = new ApiRequest<>();
        // The loading view stays up until a ret 0 reply with data dismisses it.
        loadingView.showLoading(false);

    }

    private void setListeners() {

        //跳转礼物收入
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GiftIncomeActivity.class));
            }
        });

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Page 1 replies replace the list and rebuild the header, so a refresh needs only
                // the page reset.
                page = 1;
                loadGifts();
            }
        });

        //上拉加载
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePos;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers when scrolling has stopped on the last adapter item and more data is
                // expected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePos + 1 == giftAdapter.getItemCount() && !noMoreData) {
                    // noMoreData is set first to block repeat triggers, and page is raised before
                    // the call so the request asks for the next page.
                    noMoreData = true;
                    page++;
                    loadGifts();
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
        });


        // The reload uses the current page value as it stands.
        giftAdapter.setOnReloadListener(new GiftReceivedAndSendAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                //重新加载
                loadGifts();
            }
        });

    }

    private void loadGifts() {
        request.loadRecordPage(page, new HttpCallback<GiftReceiveEntity>() {
            @Override
            public void onSuccess(GiftReceiveEntity object) {
                handleSuccess(object);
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
            public void onError(Request request, Exception e, int errorState) {
                super.onError(request, e, errorState);
                // The refresh spinner is stopped here because onAfter does not do it.
                srf_refresh.setRefreshing(false);
                loadingView.showError(errorState);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry always restarts from the first page, even if the failure happened
                        // during load-more.
                        page = 1;
                        loadGifts();
                    }
                });
            }

            public void handleSuccess(GiftReceiveEntity entity) {
                super.onSuccess(entity);
                srf_refresh.setRefreshing(false);
                try {
                    // A ret 0 reply without data, like a non-zero ret, falls to the empty message
                    // below.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        loadingView.dismissLoadingView();
                        GiftReceiveEntity.DataEntity data = entity.getData();

                        if (page == 1) {
                            // When both convert values are 0, only the lone gift count is shown
                            // and the summary header is hidden.
                            if (data.getCash_convert() == 0 && data.getGold_convert() == 0) {
                                rl_layout.setVisibility(View.GONE);
                                ll_alone_num.setVisibility(View.VISIBLE);
                                tv_alone_num.setText(data.getGifts_num());
                            } else {
                                rl_layout.setVisibility(View.VISIBLE);
                                ll_alone_num.setVisibility(View.GONE);
                                tv_all_num.setText(getResources().getString(R.string.my_received_gift_num, data.getGifts_num()));
                                // With pay_enable 1, tv_money shows cash in the RMB unit and
                                // tv_gold shows gold. Otherwise tv_money shows the gold amount
                                // under the gold name and the gold views are hidden.
                                if (data.getPay_enable() == 1) {
                                    tv_gold.setVisibility(View.VISIBLE);
                                    tv_gold_text.setVisibility(View.VISIBLE);
                                    tv_money.setText(data.getCash());
                                    tv_money_text.setText(getResources().getString(R.string.rmb_unit));
                                    tv_gold.setText(data.getGold());
                                    tv_gold_text.setText(AppConfig.getInstance().getGoldName());
                                } else {
                                    tv_money.setText(data.getGold());
                                    tv_money_text.setText(AppConfig.getInstance().getGoldName());
                                    tv_gold.setVisibility(View.GONE);
                                    tv_gold_text.setVisibility(View.GONE);
                                }
                            }

                            List<GiftRecordEntity> log = data.getLog();
                            if (log != null && log.size() > 0) {
                                // setData replaces the records, so a refreshed page 1 does not
                                // duplicate rows.
                                giftAdapter.setData(log);
                            } else {
                                loadingView.showEmptyMessage(false, context.getResources().getString(R.string.received_gift_no_data));
                                loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }

                        } else {
                            // Later pages append and never change the header.
                            List<GiftRecordEntity> log = data.getLog();
                            if (log != null) {
                                giftAdapter.addData(log); //加载更多
                            }
                        }
                        // The size of this page's log decides paging. For example, 10 records
                        // keeps the more footer and clears noMoreData, while 7 shows no more and
                        // keeps it set.
                        int size = entity.getData().getLog().size();
                        updateFooter(size);
                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            //新增的数据还有
                            noMoreData = false;
                        }
                    } else {
                        //礼物还没人送
                        loadingView.showEmptyMessage(false, context.getResources().getString(R.string.received_gift_no_data));
                        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 根据返回的数据量来控制状态
     *
     * @param num 加载了的数据
     */
    private void updateFooter(int num) {
        // 10 or more means another page may exist, and 0 to 9 means the end. A negative count
        // leaves the footer unchanged.
        if (num >= 10) {
            giftAdapter.setFooterState(4);//还有更多
        } else if (num >= 0 && num < 10) {
            giftAdapter.setFooterState(2);//没有更多
        }
    }

    /**
     * Receives GiftMarker events from the bus registered in initView and reloads from the first
     * page.
     */
    public void onEvent(GiftMarker giftMarker) {
        page = 1;
        loadGifts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_received_gift;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer delivers events to this
        // fragment.
        MyApplication.getBus().unregister(this);
    }


}
