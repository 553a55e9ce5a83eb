/*
 * Shows one home column's forum feed in a RecyclerView under a header naming the forum, backed by
 * a per-column disk cache of the first page. loadData reads the column id, builds the views,
 * paints any cached page and then asks the server for a page. Refresh, visibility changes and
 * reaching the list end all go through loadPage, which sends the page and cursor fields.
 * handleEntity fills the adapter, the header and the footer, stores first pages in the cache and
 * saves the reply's cursor for the next request. page, cursor, isLoadingMore and hasMore are
 * shared by the scroll listener and the request callbacks.
 */
package com.pelmevex.app76899.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.infoflow2.QfAdAdapter;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.entity.infoflowmodule.HomeColumnForumExt;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.behavior.CommonBehavior;
import com.pelmevex.app76899.wedgit.FirstItemSpaceDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeForumFragment extends AdFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    private VirtualLayoutManager layoutManager;
    private QfAdAdapter adapter;
    private CommonBehavior topBehavior;
    /**
     * True until the list first settles idle; that first idle dismisses the loading view once and
     * clears this flag.
     */
    private boolean searchBarShown = true;
    /**
     * Page number the request sends; a reply handled as page 1 clears the list before adding its
     * items.
     */
    private int page = 1;
    /**
     * Cursor from the last successful reply, sent with the next request; every refresh resets it
     * to 0 together with page.
     */
    private int cursor = 0;
    /**
     * Lets only one next-page request run at a time; onAfter clears it only for requests whose
     * page is not 1.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by updateFooter; it becomes false only after a feed with no items, which stops load-more
     * until a later page or cache sets it again.
     */
    private boolean hasMore = true;
    private int colId;
    private ForumPostApi<ModuleDataEntity> dataLoader;
    private DataCache cache;
    /**
     * Page last read from the cache; showCachedData reads it and needs it non-null.
     */
    private ModuleDataEntity.DataEntity cachedData;

    /**
     * Stores the column id under col_id, which loadData reads back; without arguments colId stays
     * 0.
     */
    public static HomeForumFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", colId);
        HomeForumFragment f = new HomeForumFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Forum id from the latest forum info; it stays -1 until one arrives, and the header click
     * does nothing while it is -1.
     */
    private int forumId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }

    @Override
    protected void initData() {

    }

    public String cacheKey = null;

    @Override
    public void loadData() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        // Key per column, so columns keep separate caches: for column 5 it is forum_cache_key5.
        cacheKey = "forum_cache_key" + colId;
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
        // The cached page is shown at once with the refresh spinner on; the network reply then
        // replaces it and onAfter stops the spinner.
        if (cachedData != null) {
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        // page is still 1 here, so the first page is fetched even when a cached page is already
        // shown.
        loadPage(page);
    }

    private void initViews() {

        // The header behavior is kept in a field so onVisible and onInvisible can show the header
        // again.
        topBehavior = CommonBehavior.from(rl_top_forum).setDirection(80).setMinOffset(100).setDuration(400).setInterpolator(new LinearOutSlowInInterpolator());
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new QfAdAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FirstItemSpaceDecoration(context, 70.0F));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, repaints from the cache if an entry exists, then fetches page 1
                // with cursor 0.
                page = 1;
                cursor = 0;
                cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                if (cachedData != null) {
                    showCachedData();
                }
                loadPage(page);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept for onScrollStateChanged, which has no positions of its own.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first item is fully visible, so a pull
                // in mid-list does not trigger it.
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoadingMore && hasMore) {
                    // Example: with lastVisiblePosition 19 and getItemCount 20, page goes from 1
                    // to 2 and loadPage(2) sends page 2 with the saved cursor, while footer state
                    // 1103 is set.
                    isLoadingMore = true;
                    page++;
                    loadPage(page);
                    adapter.setFooterState(1103);
                }
            }
        });
        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forumId != -1) {
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    // The forum id is passed as a string extra named fid.
                    intent.putExtra("fid", String.valueOf(forumId));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * The argument is not what gets sent: the request uses the field this.page and the current
     * cursor. onError and handleEntity read the argument, which holds the value at call time.
     */
    private void loadPage(final int page) {
        // colId and cursor are read when the request is sent; the callbacks below run later, when
        // these fields may already have changed.
        dataLoader.fetchTabPostsCursor(colId, this.page, cursor, new HttpCallback<ModuleDataEntity>() {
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
                // A request made as page 1 leaves isLoadingMore unchanged.
                if (page != 1) {
                    isLoadingMore = false;
                }
                try {
                    // Stops the spinner whatever the outcome; the null check covers replies that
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
                    // A failed first page falls back to the cache; if there is none, the retry
                    // button on the failure screen resends the current field page.
                    if (page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedData == null) {
                            loadingView.showFailed(false, errorCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadPage(HomeForumFragment.this.page);
                                }
                            });
                        } else {
                            showCachedData();
                        }
                    } else {
                        // A failed later page only changes the footer; page keeps its increased
                        // value.
                        adapter.setFooterState(1106);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            public void handleEntity(ModuleDataEntity o) {
                super.onSuccess(o);
                try {
                    // Only ret 0 with data counts as success; anything else goes to the failure
                    // branch below.
                    if (o.getRet() == 0 && o.getData() != null) {
                        List<ModuleItemEntity> dataFeed = o.getData().getFeed();
                        // If getExt() returns null, the catch below logs the exception and the
                        // rest of this reply is not applied.
                        HomeColumnForumExt forumInfo = o.getData().getExt().getForumInfo();
                        if (page == 1) {
                            adapter.clearItems();
                            // A first page with neither posts nor forum info shows the empty view
                            // and is not cached, so an older cache entry stays.
                            if ((dataFeed == null || dataFeed.size() == 0) && forumInfo == null) {
                                loadingView.showEmpty(false);
                            } else {
                                // Only replies handled as page 1 are written to the cache.
                                cache.put(cacheKey, o.getData());
                            }
                        }
                        if (forumInfo != null) {
                            tv_forum_name.setText(forumInfo.getFname());
                            tv_describe.setText(forumInfo.getDescrip());
                            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                                img_forum.setImageURI(forumInfo.getLogo());
                            }
                            forumId = forumInfo.getFid();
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
                        // addData appends; the list was cleared above for page 1, so later pages
                        // extend it.
                        adapter.addData(o.getData());
                        updateFooter(length);
                        // The loading view is dismissed 200 ms later through the handler field.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.dismissLoadingView();
                            }
                        }, 200);
                        // The next request sends this cursor.
                        cursor = o.getData().getCursor();
                    } else {
                        // The footer error state is set for every failed reply, first page
                        // included.
                        adapter.setFooterState(1106);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                            if (cachedData == null) {
                                loadingView.showFailed(false, o.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        loadPage(HomeForumFragment.this.page);
                                    }
                                });
                            } else {
                                showCachedData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Needs cachedData and its ext to be non-null; refills the header, then replaces the list with
     * the cached page and sets the footer from its size.
     */
    private void showCachedData() {
        HomeColumnForumExt forumInfo = cachedData.getExt().getForumInfo();
        if (forumInfo != null) {
            tv_forum_name.setText(forumInfo.getFname());
            tv_describe.setText(forumInfo.getDescrip());
            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                img_forum.setImageURI(forumInfo.getLogo());
            }
            forumId = forumInfo.getFid();
        }

        loadingView.dismissLoadingView();
        adapter.clearItems();
        adapter.addData(cachedData);
        updateFooter(cachedData.getFeed().size());
    }

    // a full page of 20 means more may follow
    private void updateFooter(int length) {
        // Example: 20 items give hasMore true and state 1104; 7 items give true and 1105; 0 items
        // give false and 1105, which stops load-more.
        hasMore = length > 0;
        if (length >= 20) {
            adapter.setFooterState(1104);
        } else if (length >= 0 && length < 20) {
            adapter.setFooterState(1105);
        }
    }


    @Override
    public void onVisible() {
        try {
            if (recyclerView != null) {
                // From deep in the list it first jumps to position 20, so the smooth scroll back
                // to 0 stays short.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null) {
                    topBehavior.show();
                }

                // Unless a refresh is running, turns on the spinner and after 1000 ms reloads from
                // page 1 with cursor 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            loadPage(page);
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
        // Same steps as onVisible: back to the top, header shown and a delayed first-page reload.
        try {
            if (recyclerView != null) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null) {
                    topBehavior.show();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            loadPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 1 reloads the current field page; the same handler also runs the
            // delayed dismissal posted in handleEntity.
            if (msg.what == 1) {
                loadPage(page);
            }
        }
    };

    @Override
    public void loadAds() {
        // Drops this column's cached page, so later refreshes and first-page failures find no
        // cache until a first page is stored again.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }
}
