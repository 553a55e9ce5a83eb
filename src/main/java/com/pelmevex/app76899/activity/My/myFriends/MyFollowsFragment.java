/*
 * Shows the accounts the signed-in user follows as a paged list with pull-to-refresh, requesting
 * pages through ApiRequest.loadPageByType with type 1. initData builds the views and loads page 1.
 * Pull-to-refresh and any TextHolder event on the bus restart from page 1, and scrolling to the
 * last row asks for the next page. A page-1 response replaces the list and posts the follow count
 * on the bus; later pages are appended. The loading flag ends paging after a page shorter than 10
 * rows, and onDestroy drops the bus registration made in initView.
 */
package com.pelmevex.app76899.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.FriendsAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.ResultFriendsEntity;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.profile.FriendCountEvent;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

public class MyFollowsFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView; loadData depends on it.
     */
    private ApiRequest<ResultFriendsEntity> dataHolder;
    private int page = 1;
    private FriendsAdapter adapter;
    /**
     * Set when a next-page request starts; cleared only by a page of 10 or more rows.
     */
    private boolean loading = false;

    @Override
    protected void initData() {
        initView();
        loadData();
    }


    private void initView() {
        // The isRegistered check avoids registering this fragment twice if initView runs again.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        dataHolder = new ApiRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        // FriendsAdapter receives handler so its rows can request a reload with message 1.
        adapter = new FriendsAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Example: with 11 adapter items, stopping with position 10 visible gives 10 + 1 == 11, so
        // page moves to 2 and loadData runs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount()) {
                    // Keeps repeated idle events at the bottom from skipping pages while a request
                    // is pending.
                    if (!loading) {
                        loading = true;
                        page += 1;
                        loadData();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Message what 1 reloads the current page; other codes are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private void loadData() {
        // Type 1 selects the follow list. Unlike the fans list, no first-load spinner is shown
        // here.
        dataHolder.loadPageByType(1, page, new HttpCallback<ResultFriendsEntity>() {

            @Override
            public void onSuccess(ResultFriendsEntity result) {
                handleSuccess((ResultFriendsEntity) result);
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
            public void onError(Request request, Exception e, int order) {
                // Errors set footer state 3, and a failed first page shows the retry screen.
                try {
                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, order);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ResultFriendsEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    // Only ret 0 with data and list present is loaded. For page 1, any other ret
                    // is shown on the failed view.
                    if (result.getRet() == 0 && result.getData() != null && result.getData().getList() != null) {//加载数据
                        int size = result.getData().getList().size();
                        if (page == 1) {
                            adapter.clearFriends();
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "去关注些大神吧");
                            }
                            // The count is the second argument and the first is empty, so
                            // MyFriendActivity retitles only the follow tab.
                            MyApplication.getBus().post(new FriendCountEvent("", result.getData().getCount()));
                        }
                        adapter.addFriends(result.getData().getList());
                        setFooterState(size);
                        // Example: 10 rows leave paging open; 4 rows set loading so no further
                        // page is requested.
                        if (size < 10) {
                            loading = true;
                        } else {
                            loading = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                    // Stops the refresh spinner only if one is showing.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 10 or more rows give footer 1, and 0 to 9 give footer 2.
     */
    private void setFooterState(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follows;
    }

    /**
     * Runs for TextHolder events posted on the bus and reloads the list from page 1.
     */
    public void onEvent(TextHolder textHolder) {
        try {
            page = 1;
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters to match the registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
