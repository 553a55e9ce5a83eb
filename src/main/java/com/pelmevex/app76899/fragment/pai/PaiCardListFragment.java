/*
 * Base class for lists of pai cards that differ only in which request fetches a page. initData
 * builds the list, hooks up pull to refresh and scroll-to-end loading, registers with the app bus,
 * and loads the first page. Every path goes through loadPage, which calls the subclass's
 * requestPage. Each request takes a new requestId and callbacks from older ones are ignored, so a
 * refresh or a reload on becoming visible replaces any load still running. page moves forward only
 * on a non-empty result.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.fragment.adapter.InfoFlowPaiAdapter;
import com.pelmevex.app76899.holder.ReplyHolder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pai cards loaded page by page, with pull to refresh and a footer (1 loading, 2 no
 * more, 3 retry, 4 more). Subclasses say which pages to ask for.
 */
public abstract class PaiCardListFragment extends BaseFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowPaiAdapter adapter;
    /**
     * The backing list, handed to the adapter when it is created.
     */
    private List<InfoFlowPaiEntity> items = new ArrayList<>();
    /**
     * Protected so subclasses can send their request from requestPage.
     */
    protected CommunityApi<PaiRecommendEntity> paiApi = new CommunityApi<>();
    /**
     * The page the next request asks for; subclasses read it inside requestPage.
     */
    protected int page = 1;
    private boolean loading;
    /**
     * Incremented for each request; callbacks carrying an older id are ignored.
     */
    private int requestId;

    /**
     * Message 1 from the adapter's retry footer loads the page again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadPage();
            }
        }
    };

    /**
     * Asks for the page in `page`.
     */
    protected abstract void requestPage(HttpCallback<PaiRecommendEntity> callback);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_list;
    }

    @Override
    protected void initData() {
        // Registered before any load so reply events reach onEvent; onDestroy undoes it.
        MyApplication.getBus().register(this);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The handler lets the adapter's retry footer send message 1 back to this fragment.
        adapter = new InfoFlowPaiAdapter(context, items, handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Items are cleared only when the first page arrives, so the old cards stay
                // visible during the refresh.
                page = 1;
                loadPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Loads only when the footer shows 4 (more), so after 2 (no more) or 3 (retry)
                // scrolling does nothing. The footer is set to 1 before the request goes out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.getFooterState() == 4
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        final int id = ++requestId;
        requestPage(new HttpCallback<PaiRecommendEntity>() {
            @Override
            public void onAfter() {
                if (id != requestId) {
                    return;
                }
                // Only the latest request clears loading and stops the refresh spinner.
                loading = false;
                loadingView.dismissLoadingView();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (id != requestId) {
                    return;
                }
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(PaiRecommendEntity response) {
                if (id != requestId) {
                    return;
                }
                // A nonzero ret or missing data gets the retry footer, the same as a network
                // error.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                if (page == 1) {
                    adapter.clearItems();
                }
                List<InfoFlowPaiEntity> list = response.getData().getList();
                if (list != null && list.size() > 0) {
                    // New cards are inserted at the adapter's current item count.
                    adapter.insertItems(list, adapter.getItemCount());
                    adapter.setFooterState(4);
                    page++;
                } else {
                    // An empty page means no more results. page does not advance, so a later retry
                    // asks for the same page.
                    adapter.setFooterState(2);
                }
            }
        });
    }

    public boolean canScrollUp() {
        // -1 checks upward scrolling. Returns false before the list exists.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    /**
     * Shown again: back to the top and reloaded.
     */
    @Override
    public void onVisible() {
        // Before initData the list does not exist, and the first load happens there instead.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        page = 1;
        loadPage();
    }

    /**
     * Hidden: back to the top, so the page opens at its start next time.
     */
    @Override
    public void onInvisible() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void onEvent(ReplyHolder holder) {
        // A reply posted elsewhere is added to the card at the holder's reply index.
        adapter.addReply(holder.getReplyIndex(), holder.getReply());
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        // adapter is null when the view was never built.
        if (adapter != null) {
            adapter.unregisterBus();
        }
        super.onDestroy();
    }
}
