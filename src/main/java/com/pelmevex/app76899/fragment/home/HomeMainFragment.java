/*
 * Shows the home feed for channel 0 along with a floating publish menu. initData wires up the
 * list, pull to refresh, scroll-to-end loading and the footer retry, and every one of them goes
 * through loadPage. loadPage sends page and cursor, and on success it appends the returned modules
 * and advances both. Each request takes a new requestId, and callbacks from any older request are
 * dropped, so a refresh started during a load-more replaces it. The cover shows only while the
 * menu is expanded, and each publish button collapses the menu before opening its screen.
 */
package com.pelmevex.app76899.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.fragment.adapter.HomeMainAdapter;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.squareup.okhttp.Request;

/**
 * The home main page: the module feed of channel 0, page by page with pull to refresh, and a
 * floating menu to publish a thread, a pai post or a video. The cover dims the page while the
 * menu is open; tapping it closes the menu.
 */
public class HomeMainFragment extends BaseFragment {

    QFSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView home_recyclerview;
    View cover;
    FloatingActionsMenu famHome;
    FloatingActionButton fabForum;
    FloatingActionButton fabPai;
    FloatingActionButton fabVideo;

    private VirtualLayoutManager layoutManager;
    private HomeMainAdapter adapter;
    private ForumPostApi<ModuleDataEntity> feedApi = new ForumPostApi<>();
    /**
     * The next page to request. When it is 1, a successful response clears the old items before
     * adding the new ones.
     */
    private int page = 1;
    /**
     * The cursor returned by the last successful page, sent with the next request. A refresh
     * resets it to 0 along with page.
     */
    private int cursor = 0;
    /**
     * True from the start of a request until its onAfter. It only stops scroll-triggered loads;
     * refresh and the footer retry still send a request.
     */
    private boolean loading;
    /**
     * Counts sent requests. A callback whose captured id differs from this value belongs to a
     * superseded request.
     */
    private int requestId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initData() {
        layoutManager = new VirtualLayoutManager(context);
        home_recyclerview.setLayoutManager(layoutManager);
        adapter = new HomeMainAdapter(context, home_recyclerview.getRecycledViewPool(), layoutManager);
        home_recyclerview.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old items stay on screen until the new first page arrives, because clearing
                // happens in onSuccess when page is 1.
                page = 1;
                cursor = 0;
                loadPage();
            }
        });
        home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Loads more only when the list is at rest, no request is running, the adapter
                // allows more, and the last adapter item is visible. For example, with 21 items, a
                // last visible position of 20 qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.isLoadMore()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1103);
                    loadPage();
                }
            }
        });
        adapter.setFooterClickListener(new HomeMainAdapter.FooterClickListener() {
            @Override
            public void onFooterAction(int action) {
                // 1106 is the state the error paths set, so this footer action reloads the page
                // that failed. A failure never advances page or cursor, so the retry repeats the
                // same request.
                if (action == 1106) {
                    loadPage();
                }
            }
        });

        // Starts hidden to match the collapsed menu; the update listener below keeps the two in
        // step.
        cover.setVisibility(View.GONE);
        famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                cover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                cover.setVisibility(View.GONE);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famHome.collapse();
            }
        });
        fabForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famHome.collapse();
                ResourceUtil.startPublish(context);
            }
        });
        fabPai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famHome.collapse();
                startActivity(new Intent(context, PaiPublishActivity.class));
            }
        });
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famHome.collapse();
                Intent intent = new Intent(context, CameraActivity.class);
                // CameraActivity receives the pai mode under "from_type".
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                startActivity(intent);
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // Captured for this request and compared against requestId in each callback.
        final int id = ++requestId;
        feedApi.fetchTabPostsCursor(0, page, cursor, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onAfter() {
                if (id != requestId) {
                    return;
                }
                // Only the latest request clears the flag, so a stale finish cannot reopen scroll
                // loading while a newer request is still running.
                loading = false;
                loadingView.dismissLoadingView();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (id != requestId) {
                    return;
                }
                adapter.setFooterState(1106);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                if (id != requestId) {
                    return;
                }
                // A nonzero ret or missing data is handled the same way as a network error.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(1106);
                    return;
                }
                if (page == 1) {
                    adapter.clearItems();
                }
                adapter.addData(response.getData());
                // An empty or missing feed sets 1105, and a non-empty one sets 1104. Either way
                // the page counts as loaded, and page and cursor advance.
                boolean more = response.getData().getFeed() != null && response.getData().getFeed().size() > 0;
                adapter.setFooterState(more ? 1104 : 1105);
                cursor = response.getData().getCursor();
                // Advanced only here, so a failed request repeats the same page and cursor.
                page++;
            }
        });
    }
}
