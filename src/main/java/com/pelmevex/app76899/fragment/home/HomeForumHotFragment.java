/*
 * Shows a column's hot forum posts in a RecyclerView with pull-to-refresh, load-more and a
 * per-column disk cache of the first page. loadData reads the column id, builds the views, paints
 * any cached page and requests page 1. Refresh, visibility changes and the scroll listener reset
 * or advance page and then call loadPage. loadPage copies page into requestPage, so each reply is
 * handled as the page it asked for, and a failed later page moves page back. Replies set cursor,
 * the footer and hasMore, which together with loadingMore decide when the next load-more may
 * start.
 */
package com.pelmevex.app76899.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow2.QfAdAdapter;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeForumHotFragment extends AdFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private VirtualLayoutManager layoutManager;
    private QfAdAdapter adapter;
    /**
     * Page the request sends; a reply handled as page 1 clears the list first.
     */
    private int page = 1;
    private int cursor = 0;
    private int colId;
    /**
     * True until the list first settles idle; that first idle dismisses the loading view once.
     */
    private boolean searchBarShown = true;
    private boolean initialized = true;
    /**
     * Set before a load-more request; onAfter clears it only for requests above page 1.
     */
    private boolean loadingMore = false;
    /**
     * Recomputed for each successful reply as length >= 10, so a short page stops load-more.
     */
    private boolean hasMore = true;
    private ForumPostApi<ModuleDataEntity> dataLoader;
    private DataCache cache;
    private ModuleDataEntity.DataEntity cachedData;

    /**
     * Stores the column id under col_id for loadData; without arguments colId stays 0.
     */
    public static HomeForumHotFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", colId);
        HomeForumHotFragment f = new HomeForumHotFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum_hot;
    }

    @Override
    protected void initData() {

    }

    /**
     * loadData replaces this default with the column id appended, e.g. forum_hot_cache_key7 for
     * column 7.
     */
    public String cacheKey = "forum_hot_cache_key";

    @Override
    public void loadData() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        cacheKey = "forum_hot_cache_key" + colId;
        loadingView.showLoading(false);
        dataLoader = new ForumPostApi<>();
        cache = DataCache.get(context);
        initViews();
        try {
            // A stored object of another type counts as no cache.
            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
        } catch (ClassCastException e) {
            cachedData = null;
            e.printStackTrace();
        }
        // The cached page shows at once under a running spinner until the reply to loadPage
        // arrives.
        if (cachedData != null) {
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        loadPage();
    }

    private void initViews() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QfAdAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and fetches page 1; unlike loadData, it does not repaint from the
                // cache first.
                page = 1;
                cursor = 0;
                loadPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first item is fully visible.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (searchBarShown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadingView.dismissLoadingView();
                    searchBarShown = false;
                    LogUtil.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // reached the last item: request the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter
                        .getItemCount() && !loadingMore && hasMore) {
                    // Example: page goes from 2 to 3 and loadPage sends page 3; loadingMore blocks
                    // further triggers until onAfter runs.
                    loadingMore = true;
                    page++;
                    loadPage();
                    adapter.setFooterState(1103);
                }
            }
        });
    }

    @Override
    public void loadAds() {
        // Removes this column's cached page; later first-page failures then show the failure
        // screen instead of old posts.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    /**
     * Sends the fields page and cursor as they are when called. The callbacks use the page that was
     * sent, so a later change to page does not alter how this reply is handled.
     */
    private void loadPage() {
        final int requestPage = page;
        // cursor is also read now; handleEntity replaces it with the reply's cursor.
        dataLoader.fetchTabPostsCursor(colId, page, cursor, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity o) {
                handleEntity((ModuleDataEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A page-1 request leaves loadingMore unchanged.
                if (requestPage > 1) {
                    loadingMore = false;
                }
                try {
                    // Stops the spinner after every reply; the null check covers replies that
                    // arrive after unbind has set the field to null.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // A first-page failure falls back to the cached page, or to the failure screen
                    // with a retry. Later pages change the footer and step page back.
                    if (requestPage == 1) {
                        cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedData == null) {
                            loadingView.showFailed(false, errorCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadPage();
                                }
                            });
                        } else {
                            showCachedData();
                        }
                    } else {
                        adapter.setFooterState(1106);
                        // Example: a request for page 3 fails while page is still 3, so page
                        // becomes 2 and the next load-more asks for page 3 again; if a refresh has
                        // already set page to 1, page is left alone.
                        if (page == requestPage) {
                            page--;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            public void handleEntity(ModuleDataEntity o) {
                super.onSuccess(o);
                try {
                    // Only ret 0 with data counts as success.
                    if (o.getRet() == 0 && o.getData() != null) {
                        List<ModuleItemEntity> dataFeed = o.getData().getFeed();
                        if (requestPage == 1) {
                            adapter.clearItems();
                            // An empty first page shows the empty view and is not cached, so the
                            // older cache entry stays.
                            if (dataFeed == null || dataFeed.size() == 0) {
                                loadingView.showEmpty(false);
                            } else {
                                cache.put(cacheKey, o.getData());
                            }
                        }
                        if (dataFeed == null) {
                            dataFeed = new ArrayList<>();
                        }
                        int length = 0;
                        try {
                            length = dataFeed.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Appends the items; for page 1 the list was cleared above.
                        adapter.addData(o.getData());
                        updateFooter(length);
                        // Example: 10 items keep load-more on and 9 turn it off; updateFooter does
                        // not change hasMore.
                        hasMore = length >= 10;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.dismissLoadingView();
                            }
                        }, 200);
                        // The next request sends this cursor.
                        cursor = o.getData().getCursor();
                    } else {
                        // The footer error state is set for failed first pages too.
                        adapter.setFooterState(1106);
                        if (requestPage == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                            if (cachedData == null) {
                                loadingView.showFailed(false, o.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        loadPage();
                                    }
                                });
                            } else {
                                showCachedData();
                            }
                        } else if (page == requestPage) {
                            page--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Needs cachedData non-null; replaces the list with the cached page and sets the footer, but
     * leaves hasMore unchanged.
     */
    private void showCachedData() {
        loadingView.dismissLoadingView();
        adapter.clearItems();
        adapter.addData(cachedData);
        updateFooter(cachedData.getFeed().size());
    }

    // a full page of 10 means more may follow
    private void updateFooter(int length) {
        // Example: 10 or more items give state 1104; 0 to 9 give 1105.
        if (length >= 10) {
            adapter.setFooterState(1104);
        } else if (length >= 0 && length < 10) {
            adapter.setFooterState(1105);
        }
    }

    @Override
    public void onVisible() {
        try {
            if (recyclerView != null) {
                // Jumps to position 20 before the smooth scroll, so the scroll back to 0 stays
                // short.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                // Unless a refresh is running, turns on the spinner and after 1000 ms reloads page
                // 1 with cursor 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            loadPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInvisible() {
        try {
            if (recyclerView != null) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                // Unlike onVisible, returns to the top with an instant jump rather than a smooth
                // scroll.
                recyclerView.scrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cursor = 0;
                            page = 1;
                            loadPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The callback handles no messages and returns false; handleEntity uses this handler only to
     * post the delayed dismissal of the loading view.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
}
