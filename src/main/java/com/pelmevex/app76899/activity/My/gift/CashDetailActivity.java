/*
 * Shows a paged list of withdrawal records for one currency, with the total and its unit in a
 * header. The "cash_type" extra picks the currency: 0 is gold and 1 is cash. initData builds the
 * list and reads the type in clearCurrentActivity, starts the first request with loadData, then
 * wires the close button, pull-to-refresh and the scroll listener in loadAdConfig. The page and
 * reachedEnd fields are shared by these listeners and the response handler. Refresh and retry
 * reset page to 1, reaching the last row raises it, and each response decides whether another page
 * may be requested.
 */
package com.pelmevex.app76899.activity.My.gift;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.My.adapter.CashDetailAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.gift.GiftCashDetailEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class CashDetailActivity extends BaseActivity{

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.tv_total_num)
    TextView tv_total_num;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    private int cashType;//提现类型 0 金币 1 现金

    private ApiRequest<GiftCashDetailEntity> dataLoader;
    private CashDetailAdapter cashDetailAdapter;

    /**
     * Page sent with each request; page 1 replaces the list and refreshes the header, while any
     * later page is appended.
     */
    private int page = 1;
    /**
     * Gate for the scroll listener: it is true while a next-page request is pending or after a
     * short page, so reaching the bottom starts at most one load.
     */
    private boolean reachedEnd = false;

    //==========================================abstract=====================================

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Must run before loadData, because it creates dataLoader and sets the cashType that the
        // request sends.
        clearCurrentActivity();
        loadData();
        loadAdConfig();
    }

    @Override
    protected void initLayout() {

    }

    //==========================================private=========================================
    private void clearCurrentActivity(){
        dataLoader = new ApiRequest<>();

        cashDetailAdapter = new CashDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);

        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(cashDetailAdapter);

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Without the extra, cashType stays 0, so the gold history is loaded.
        if(getIntent()!=null){
            cashType = getIntent().getIntExtra("cash_type",0);
        }

        // The loading view stays up until handleEntity dismisses it or onError replaces it with
        // the failure view.
        loadingView.showLoading();
    }

    private void loadAdConfig(){

        rl_finish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CashDetailActivity.this.finish();
            }
        });

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes handleEntity replace the list and header instead of
                // appending.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll event so the idle check can compare it with the adapter's
            // item count.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped and the last item is visible; for
                // example, with 10 items the last visible position must be 9.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1 == cashDetailAdapter.getItemCount()){
                    if(!reachedEnd){
                        // Set before the request so repeated idle events at the bottom cannot ask
                        // for the same page twice; handleEntity clears it again after a full page.
                        reachedEnd=true;
                        page++;
                        loadData();
                        LogUtil.d("onScrollStateChanged==》","到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void loadData(){
        dataLoader.loadTypePage(cashType,page,new HttpCallback<GiftCashDetailEntity>(){
            @Override
            public void onSuccess(GiftCashDetailEntity entity) {
                handleEntity((GiftCashDetailEntity) entity);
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
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // Stops the pull-to-refresh spinner, which would otherwise keep turning after a
                // failed request.
                srf_refresh.setRefreshing(false);

                loadingView.showFailed(code);
                // The retry starts again from page 1, even when the failed request was for a later
                // page.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadData();
                    }
                });
            }

            public void handleEntity(GiftCashDetailEntity entity){
                // handleEntity is called from onSuccess, so the base success handling still runs
                // before the list is updated.
                super.onSuccess(entity);
                srf_refresh.setRefreshing(false);
                try{
                    if(entity.getRet()==0&&entity.getData()!=null){
                        loadingView.dismissLoadingView();

                        GiftCashDetailEntity.DataEntity dataEntity = entity.getData();
                        // Only the first page sets the header: the total, then the unit, which is
                        // the rmb string for type 1 and the configured gold name otherwise.
                        if(page==1){
                            tv_total_num.setText(dataEntity.getTotal());
                            if(cashType==1){
                                tv_unit.setText(getResources().getString(R.string.rmb_unit));
                            }else{
                                tv_unit.setText(AppConfig.getInstance().getGoldName());
                            }
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> lists = dataEntity.getList();
                            if(lists!=null&&lists.size()>0){
                                cashDetailAdapter.setData(lists);
                            }else{
                                loadingView.showEmptyMessage(true,getResources().getString(R.string.cash_detail_no_data));
                            }
                        }else{
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> lists = dataEntity.getList();
                            // Later pages are appended; an empty later page adds nothing and falls
                            // through to the size check.
                            if(lists!=null){
                                cashDetailAdapter.addData(lists);
                            }
                        }
                        // A page of fewer than 10 rows counts as the last one. For example, 7 rows
                        // set footer state 2 and reachedEnd true, while 10 rows set state 4 and
                        // allow the next scroll to load.
                        int size = entity.getData().getList().size();
                        updateLoadMoreState(size);
                        if(size<10){
                            reachedEnd = true;
                        }else{
                            reachedEnd = false;
                        }
                    }else{
                        // A non-zero ret or missing data shows the same empty message as an empty
                        // first page.
                        loadingView.showEmptyMessage(true,getResources().getString(R.string.cash_detail_no_data));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sizes of 10 or more select footer state 4, and 0 to 9 select state 2; a negative size leaves
     * the footer unchanged.
     */
    private void updateLoadMoreState(int size){
        if (size >= 10) {
            //"加载更多中..."
            cashDetailAdapter.setFooterState(4);
        } else if (size < 10 && size >= 0) {
            //"数据已加载完毕"
            cashDetailAdapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
