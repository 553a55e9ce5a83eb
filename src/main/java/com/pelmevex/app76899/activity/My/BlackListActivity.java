/*
 * Shows the user's blacklist as a paged RecyclerView. entityLoader.loadNotices fetches the current
 * page, and loads are triggered by pull-to-refresh (reset to page 1), by scrolling to the end of
 * the list, and by a retry message that the adapter sends through the handler. The fields page,
 * isFirstLoad and canLoadMore are shared by all these triggers and by the request callbacks. While
 * isFirstLoad is true, progress and errors go to the full-screen loadingView; after that they go
 * to the adapter's footer state. canLoadMore stays false from the start of a request until its
 * response or error, which keeps scroll-triggered loads from overlapping.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.BlackListAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.BlackListEntity;
import com.squareup.okhttp.Request;

public class BlackListActivity extends BaseActivity {

    /**
     * Message code the handler acts on. The adapter receives the handler in its constructor and
     * can post this code to retry a load.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    ApiRequest<BlackListEntity> entityLoader;
    LinearLayoutManager layoutManager;
    // footer states passed to the adapter: 5 loading, 6 page loaded, 7 no more data, 8 failed
    BlackListAdapter adapter;
    /**
     * Starts true and is cleared on the first response with ret 0. It is set to true again when
     * page 1 comes back empty, so the next load uses the full-screen loading view again.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the next page to request. It goes up by one after each successful response with data,
     * and also after an empty response for any page beyond 1.
     */
    private int page = 1;
    /**
     * Set to false in onBefore and back to true in both the success and error paths. The scroll
     * listener loads only when it is true.
     */
    private boolean canLoadMore = true;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FootView_GET_DATA_AGAIN) {
                adapter.setFooterState(5);
                // The retry uses the unchanged page value, because a failed request never
                // increments page.
                loadData();
            }
        }
    };


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        entityLoader = new ApiRequest<>();
        adapter = new BlackListAdapter(this,handler);
        // Must run after the adapter is created, since it attaches the adapter to the
        // RecyclerView.
        clearCurrentActivity();
        loadData();
    }

    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Despite its name, loadAdConfig here only wires the back button, scroll and refresh
        // listeners; it makes no request.
        loadAdConfig();
    }

    private void loadAdConfig() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The load fires only when scrolling has stopped and the last item is fully
                // visible. For example, with getItemCount 21 it fires once position 20 is
                // completely on screen.
                super.onScrollStateChanged(recyclerView, newState);
                //自动加载更多的实现
                if(layoutManager.findLastCompletelyVisibleItemPosition()+1== adapter.getItemCount() && newState==RecyclerView.SCROLL_STATE_IDLE) {
                    //当前是自动加载更多的状态, 而且没有正在进行加载更多
                    if (canLoadMore && !loadingView.isShowing()) {
                        adapter.setFooterState(5);
                        loadData();
                    }
                }
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                adapter.setFooterState(5);
                // Resetting page to 1 makes handleEntity clear the old rows before adding the new
                // ones.
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        entityLoader.loadNotices(page, new HttpCallback<BlackListEntity>() {
            @Override
            public void onSuccess(BlackListEntity o) {
                handleEntity((BlackListEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Before any successful load, a failure shows a full-screen error whose retry
                    // reloads the data. Later failures only set footer state 8 and leave the
                    // existing rows in place.
                    if (isFirstLoad){
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData();
                            }
                        });
                    }else {
                        adapter.setFooterState(8);
                    }
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Re-enables scroll loading so the user can trigger another attempt after a
                    // failure.
                    canLoadMore = true;
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            public void handleEntity(BlackListEntity entity) {
                // handleEntity is called from onSuccess. It passes the entity on to the base
                // onSuccess before processing it.
                super.onSuccess(entity);

                // A non-zero ret counts as a failure and is shown with ret as the error code, the
                // same way as a network error.
                if (entity.getRet() != 0) {
                    if (isFirstLoad) {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }

                } else {
                    if (isFirstLoad) {
                        loadingView.dismissLoadingView();
                        isFirstLoad = false;
                    }

                    // Example: page 1 returns 10 rows, so the adapter is cleared, the 10 rows are
                    // added, page becomes 2, and the footer shows state 6.
                    if (entity.getData().size() > 0) {
                        if (page == 1) {
                            //如果是第一页数据则清除原先的数据
                            adapter.clear();
                            adapter.addData(entity.getData());
                            page++;
                        } else {
                            //如果不是则按照追加的方式加入数据
                            adapter.addData(entity.getData());
                            page++;
                        }
                        adapter.setFooterState(6);

                    } else {
                        if (page == 1) {
                            loadingView.showEmpty(R.mipmap.icon_empty,
                                    "还没有被您拉黑的用户",
                                    true);
                            // Setting isFirstLoad back to true means the next attempt uses the
                            // full-screen loading and failure views.
                            isFirstLoad = true;
                        } else {
                            adapter.setFooterState(7);
                            // page still advances on an empty later page, so the next scroll-end
                            // load asks for the page after it.
                            page++;
                        }
                    }
                }

                canLoadMore = true;

                // The refresh spinner is stopped on every success path, whether the load came from
                // a refresh or not.
                if (swiperefreshlayout != null) {
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                }

            }

        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
