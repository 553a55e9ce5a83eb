/*
 * Lists forum entries ordered by the "SELECT_ORDER" argument, defaulting to "hits", fetched page
 * by page through ThreadApi into a ForumHomePlateAdapter. initData registers on the app bus,
 * builds the list, requests page 1 and then attaches the scroll listener; settling on the last row
 * requests the next page. pageNumber, isLoading and hasMore are shared by the scroll listener, the
 * request callback, the handler and onEvent: a request sets isLoading, its callback clears it, and
 * a failed page rolls pageNumber back. Page 1 replaces the adapter's rows while later pages append
 * to them.
 */
package com.pelmevex.app76899.fragment.forum;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ResultForumPlateEntity;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.fragment.adapter.ForumHomePlateAdapter;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.squareup.okhttp.Request;

public class Forum24HotFragment extends LazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Page to request next; starts at 1 and is set back to 1 for every refresh.
     */
    private int pageNumber = 1;
    /**
     * True from the start of a request until its success or error callback; scroll-triggered page
     * loads are skipped meanwhile.
     */
    private boolean isLoading;
    /**
     * Cleared once a page returns fewer than 10 entries, which stops scroll loads until a later
     * result sets it again.
     */
    private boolean hasMore = true;
    private String orderType;//默认排序方式

    private ForumHomePlateAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<ResultForumPlateEntity> dataLoader;
    /**
     * Handed to the adapter in setupRecyclerView; a message whose what is 1 reloads from page 1
     * after the default dispatch has run.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                pageNumber = 1;
                loadData3();
            }
        }
    };


    /**
     * Left empty; the first page is requested from initData instead.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void initData() {
        // The isRegistered check keeps a repeated initData from registering twice; onDestroy
        // unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null) {
            orderType = getArguments().getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(orderType)) {
            orderType = "hits";
        }
        // The loader and adapter must exist before loadData3, since its callbacks call the
        // adapter.
        dataLoader = new ThreadApi<>();
        setupRecyclerView();
        loadData3();
        addScrollListener();
    }

    private void setupRecyclerView() {
        adapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setNestedScrollingEnabled(false);
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadingView.dismissLoadingView();
                    LogUtil.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Loads the next page only when scrolling has stopped with the last row visible
                // and no request is running. Example: 21 rows with last visible index 20 gives 20
                // + 1 == 21, so pageNumber goes from 1 to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoading && hasMore) {
                    pageNumber += 1;
                    loadData3();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check can compare it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    /**
     * Requests pageNumber in orderType; the callback decides whether the adapter's rows are
     * replaced, appended to or kept.
     */
    private void loadData3() {
        isLoading = true;
        dataLoader.fetchPageOrdered(pageNumber, orderType, new HttpCallback<ResultForumPlateEntity>() {
            @Override
            public void onSuccess(ResultForumPlateEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Footer state 1 is set before the request; adapter exceptions are printed and
                    // ignored.
                    adapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                isLoading = false;
                // Undoes the page step taken by the scroll listener, so the next scroll to the end
                // asks for the same page again; a failed page 3 leaves pageNumber at 2. Page 1 is
                // never decremented.
                if (pageNumber > 1) {
                    pageNumber -= 1;
                }
                try {
                    String error = getString(R.string.http_request_failed);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    loadingView.dismissLoadingView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            public void handleResult(ResultForumPlateEntity result) {
                // Runs the base HttpCallback onSuccess, since the onSuccess override above only
                // forwards here.
                super.onSuccess(result);
                isLoading = false;
                try {
                    // Only a ret of 0 counts as success; any other value rolls back the page and
                    // sets footer state 3, like a request error.
                    if (result.getRet() == 0) {
                        int dataSize = result.getData().size();
                        // Page 1 is a refresh, so existing rows are dropped before the new ones
                        // are appended.
                        if (pageNumber == 1) {
                            adapter.clearPlates();
                        }
                        adapter.appendPlates(result.getData());
                        updateLoadState(dataSize);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }

                    } else {
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        adapter.setFooterState(3);
                        loadingView.dismissLoadingView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports whether the list can still scroll toward its top; false when the view is unbound or
     * the check throws.
     */
    public boolean canScrollUp() {
        try {
            if (rv_content != null) {
                return rv_content.canScrollVertically(-1);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only on PageState events whose isVisible() string equals this fragment's orderType.
     * When getUrl() is false the list reloads page 1 at once; when true it jumps to the top and,
     * 1000 ms later, resets to page 1, calls adapter.refreshTime() and reloads.
     */
    public void onEvent(final PageState pageState) {
        String visible = pageState.isVisible();
        if (orderType.equals(visible)) {
            boolean url = pageState.getUrl();
            if (!url) {
                pageNumber = 1;
                loadData3();
            } else {
                if (rv_content != null) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // With more than 20 rows above, the list is first placed at position 20 and
                    // then at position 0.
                    if (firstVisibleItem > 20) {
                        rv_content.scrollToPosition(20);
                    }
                    rv_content.scrollToPosition(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber = 1;
                            adapter.refreshTime();
                            loadData3();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * A full page is 10 or more entries: 10 gives hasMore true and footer state 4, while 7 gives
     * hasMore false and footer state 2.
     */
    private void updateLoadState(int dataSize) {
        hasMore = dataSize >= 10;
        if (dataSize >= 10) {
            adapter.setFooterState(4);
        } else if (dataSize >= 0 && dataSize < 10) {
            adapter.setFooterState(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        MyApplication.getBus().unregister(this);
    }
}
