/*
 * Shows a paged list of threads for the forum whose id arrives in the "fid" argument, fetched
 * through ThreadApi and shown by ForumThreadAdapter. loadData sets up the views and requests page
 * 1; swipe-to-refresh and an IndexedLabel event restart at page 1, while reaching the list end or
 * the adapter's retry message asks for the next page. The fields page, isLoading and hasMore are
 * shared between the scroll listener and the request callbacks to decide when another page may be
 * requested. A good response posts the forum's is_sort setting on the app bus, replaces or extends
 * the adapter data and sets the footer; a failure on page 1 shows a full-screen retry, and on
 * later pages it steps page back and shows footer state 3.
 */
package com.pelmevex.app76899.activity.Forum;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.ForumThreadAdapter;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.event.ForumFilter;
import com.pelmevex.app76899.event.IndexHolder;
import com.pelmevex.app76899.event.IndexedLabel;
import com.pelmevex.app76899.entity.forum.ForumListActivityEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListHotFragment extends LazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private String forumId = null;
    /**
     * Sent as the sort type with every request; -1 until an IndexedLabel event replaces it with
     * the label's index.
     */
    private int sortType = -1;
    /**
     * Page currently requested or last loaded, starting at 1; the callbacks step it back when a
     * later page fails so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Set only by the end-of-list trigger and cleared in onAfter, so a second scroll to the bottom
     * cannot start an overlapping page request.
     */
    private boolean isLoading = false;
    /**
     * False once a page returns fewer than 20 threads, which stops further end-of-list loads until
     * a page-1 reload brings a full page again.
     */
    private boolean hasMore = true;
    private int topFlag = 0;
    private int sortOrder = 1;
    private int orderFlag = 0;
    private String filter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<ForumListActivityEntity> entityStore;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forumList = new ArrayList<>();
    private ForumThreadAdapter adapter;
    /**
     * The adapter receives this handler; a message with what == 1 (the footer's retry) loads the
     * page that failed (the one after page) with the current sort and filter state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                page++;
                loadList(page, sortType, forumId, topFlag, sortOrder, orderFlag, filter);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void loadData() {
        // Reads the forum id before any request, because every call to loadList passes it on.
        forumId = getArguments().getString("fid");
        ButterKnife.bind(getActivity());
        initViews();
        loadingView.showLoading(false);
        loadList(page, sortType, forumId, topFlag, sortOrder, orderFlag, filter);
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        entityStore = new ThreadApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadList(page, sortType, forumId, topFlag, sortOrder, orderFlag, filter);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);// 设置是否
        // 启用平滑滚动条
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //添加滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on every scroll so onScrollStateChanged can check, once scrolling stops,
                // whether the last item is on screen.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                IndexHolder indexHolder = new IndexHolder();
                // The holder posted while the list is moving carries index 0 only for vertical
                // movement; on idle a holder with index 1 is posted instead.
                if (dy != 0)
                    indexHolder.setIndex(0);
                MyApplication.getBus().post(indexHolder);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when the last adapter item is visible, no request is running and
                // the previous page was full; for example with 21 items and last visible position
                // 20 it requests page + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoading && hasMore) {
                    adapter.setFooterState(1);
                    isLoading = true;
                    page++;
                    loadList(page, sortType, forumId, topFlag, sortOrder, orderFlag, filter);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    IndexHolder indexHolder = new IndexHolder();
                    indexHolder.setIndex(1);
                    MyApplication.getBus().post(indexHolder);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ForumThreadAdapter(getActivity(), threadList, handler, 2);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The request uses the field page, while the page parameter captured here decides in the
     * callbacks whether the response replaces the list (1) or is appended and which page to step
     * back to on failure.
     */
    private void loadList(final int page, final int sortType, final String forumId, final int topFlag, final int sortOrder, final int orderFlag,
                          final String filter) {
        entityStore.fetchThreadList(this.page, sortType, forumId, 0, topFlag, sortOrder, orderFlag, filter, new HttpCallback<ForumListActivityEntity>() {

            @Override
            public void onSuccess(ForumListActivityEntity o) {
                handleEntity((ForumListActivityEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // A failed first page leaves nothing to show, so the full-screen failure view
                    // offers a retry that reloads with the current field values.
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading(false);
                                loadList(ForumListHotFragment.this.page, ForumListHotFragment.this.sortType, forumId, topFlag, sortOrder, orderFlag, filter);
                            }
                        });
                    } else {
                        // For example a failure while loading page 3 sets page back to 2, so the
                        // next scroll or the footer retry requests page 3 again.
                        ForumListHotFragment.this.page = page - 1;
                        adapter.setFooterState(3);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleEntity(ForumListActivityEntity forumListActivityEntity) {
                super.onSuccess(forumListActivityEntity);
                try {
                    loadingView.dismissLoading();
                    // ret 0 marks a good response; any other value is handled below as a failure,
                    // and for page 1 its code is shown on the loading view.
                    if (forumListActivityEntity.getRet() == 0) {
                        ForumFilter forumFilter = new ForumFilter();
                        forumFilter.setKey("is_sort");
                        forumFilter.setType(forumListActivityEntity.getData().getType());
                        forumFilter.setValue(forumListActivityEntity.getData().getIs_sort());
                        MyApplication.getBus().post(forumFilter);
                        // Page 1 means a fresh load (start, refresh or new sort), so old threads
                        // are cleared and the topped threads are set before the new ones are
                        // appended.
                        if (page == 1) {
                            adapter.clear();
                            adapter.setTopData(forumListActivityEntity.getData().getTopped(), forumListActivityEntity.getData().getTop_limit());
                        }
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> threads =
                                (forumListActivityEntity.getData().getThread() == null ? new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>()
                                        : forumListActivityEntity.getData().getThread());
                        int size = 0;
                        try {
                            size = threads.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addData(threads);
                        // A full page is taken as 20 threads: 20 returned keeps hasMore true with
                        // footer state 1, while 7 returned sets hasMore false and footer state 2.
                        hasMore = size >= 20;
                        if (size >= 0 && size < 20) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        adapter.setFooterState(3);
                        // Only a later page is stepped back; page 1 stays at 1 and shows the error
                        // view instead.
                        if (page > 1) {
                            ForumListHotFragment.this.page = page - 1;
                        }
                        if (page == 1) {
                            loadingView.showRetError(forumListActivityEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(false);
                                    loadList(ForumListHotFragment.this.page, ForumListHotFragment.this.sortType, forumId, topFlag, sortOrder, orderFlag, filter);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVisible() {
        if (recyclerView == null)
            return;
        // When the list is far down, it first jumps to position 20 so the smooth scroll back to
        // the top only animates over the last 20 items.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Choosing a sort label restarts from page 1 with the label's index as the new sort type; the
     * page-1 response clears the old list.
     */
    public void onEvent(IndexedLabel label) {
        page = 1;
        sortType = label.getIndex();
        loadList(page, sortType, forumId, topFlag, sortOrder, orderFlag, filter);
    }

}
