/*
 * Shows a paged popularity ranking for the user and list type passed in the fragment arguments,
 * and posts a FileInfo summary of that user's own entry to the application event bus. initAdapters
 * registers on the bus and reads the arguments before the first loadData, and onDestroy
 * unregisters. Paging uses the same page and noMoreData scheme as the sent gift list: reaching the
 * end advances page, and a page under 10 rows stops paging. A RequestCode event asks for the
 * cached summary again, and a RangeHolder event reloads from page 1.
 */
package com.pelmevex.app76899.fragment.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.gift.GiftHotListEntity;
import com.pelmevex.app76899.entity.gift.HotListEntity;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.gift.FileInfo;
import com.pelmevex.app76899.gift.RequestCode;
import com.pelmevex.app76899.fragment.adapter.GiftListAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

/**
 * 人气排行榜
 */

public class PopularityListFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    private GiftListAdapter adapter;
    private int page = 1;
    private ApiRequest<HotListEntity> request;
    private int listType;
    private boolean noMoreData = false;
    private LinearLayoutManager layoutManager;
    private int uid;
    private String hotKing;
    private GiftHotListEntity hotListEntity;
    private boolean needRefresh;
    private int eventListType;


    @Override
    protected void initData() {
        initAdapters();

        loadData();

        setListeners();

    }

    private void initAdapters() {
        // Checked first so that a repeated initAdapters call does not register the fragment twice.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new GiftListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        request = new ApiRequest<>();
        Bundle bundle = getArguments();
        // getArguments must not be null here; missing keys read as 0 for both list_type and uid.
        listType = bundle.getInt("list_type");
        uid = bundle.getInt("uid");
        // Shown before the first request; each response dismisses it or replaces it with a failure
        // or empty view.
        loadingView.showLoading(false);

    }

    private void setListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the page 1 response replaces the ranking.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) ==
                        adapter.getItemCount()) {
                    if (!noMoreData) {
                        // Set before the request to block repeat loads until the response decides
                        // whether more pages remain; page is advanced first, e.g. from 2 to 3.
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
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
            }
        });
        // An adapter-triggered load reuses the current page.
        adapter.setOnLoadListener(new GiftListAdapter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });
    }

    private void loadData() {
        request.loadUserRecords(listType, uid, page, new HttpCallback<HotListEntity>() {
            @Override
            public void onSuccess(HotListEntity hotListEntity) {
                handleSuccess(hotListEntity);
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

                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry from the failure screen restarts at page 1.
                        page = 1;
                        loadData();
                    }
                });

            }

            public void handleSuccess(HotListEntity result) {
                super.onSuccess(result);

                srf_refresh.setRefreshing(false);

                try {
                    if (result.getRet() == 0 && result.getData() != null) {
                        //隐藏加载层
                        loadingView.dismissLoadingView();

                        if (page == 1) {
                            // A first page with a missing or empty rank list shows the empty
                            // screen.
                            if (result.getData().getRank() != null&&result.getData().getRank().size()>0) {
                                adapter.setData(result.getData().getRank());
                            } else {
                                showEmptyView();
                            }
                        } else {
                            adapter.addData(result.getData().getRank());
                        }

                        // If rank is null this throws, and the catch prints it, leaving the
                        // footer, paging flag and cached summary unchanged.
                        int size = result.getData().getRank().size();
                        //该显示的footer
                        updateFooter(size);

                        //控制底部加载
                        if (size < 10) {
                            // Under 10 rows, e.g. 6, counts as the last page.
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                        // Cached for onEvent(RequestCode), which builds the same FileInfo from
                        // these two fields.
                        hotKing = result.getData().getHot_king();
                        hotListEntity = result.getData().getUser_send();

                        // Before any RangeHolder event, only the list of type 0 posts its summary;
                        // afterwards only the list whose type matches the last RequestCode posts.
                        // needRefresh is never cleared, so the second rule holds from then on.
                        if (!needRefresh) {
                            if (listType == 0) {
                                FileInfo fileInfo = new FileInfo(hotListEntity.getRank(),hotListEntity.getAvatar(),hotListEntity.getHot(),hotListEntity.getIs_vip(),hotKing);
                                MyApplication.getBus().post(fileInfo);
                            }
                        } else {
                            if (eventListType == listType) {
                                FileInfo fileInfo = new FileInfo(hotListEntity.getRank(),hotListEntity.getAvatar(),hotListEntity.getHot(),hotListEntity.getIs_vip(),hotKing);
                                MyApplication.getBus().post(fileInfo);
                            }
                        }
                    } else {
                        //请求失败或无数据时显示空的视图
                       showEmptyView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void showEmptyView() {
        // Uses the own-list text when uid equals the session's getUid2 value, otherwise the text
        // for another user.
        if (uid == UserSession.getInstance().getUid2()) {
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_popularity));
        } else {
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_other_popularity));
        }
        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * 10 or more rows gives footer state 4, and 0 to 9 gives 2.
     */
    private void updateFooter(int size) {
        if (size >= 10)
            adapter.setFooterState(4);
        else if (size >= 0 && size < 10)
            adapter.setFooterState(2);
    }

    /**
     * Stores the requested type even before data arrives, so a reload after RangeHolder can check
     * it. The cached summary is reposted only once data exists and the code equals this fragment's
     * listType.
     */
    public void onEvent(RequestCode requestCode) {
        eventListType = requestCode.getCode();
        if (hotListEntity != null) {
            if (requestCode.getCode() == listType) {
                FileInfo fileInfo = new FileInfo(hotListEntity.getRank(),hotListEntity.getAvatar(),hotListEntity.getHot(),hotListEntity.getIs_vip(),hotKing);
                MyApplication.getBus().post(fileInfo);
            }
        }
    }

    /**
     * Reloads from page 1 and switches the posting rule in handleSuccess to the eventListType
     * match.
     */
    public void onEvent(RangeHolder event) {
        needRefresh = true;
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initAdapters.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_week_list;
    }
}
