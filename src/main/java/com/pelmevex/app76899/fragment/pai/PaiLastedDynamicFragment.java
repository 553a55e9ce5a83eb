/*
 * Shows the newest community posts in a RecyclerView and pages through them by page number and the
 * id of the last ordinary post. refreshList resets paging and either binds an entity handed over
 * by a PaiRecommendHolder bus event or fetches page 0. bindEntities then builds PaiFlowItem rows,
 * creates the adapter on the first non-empty result and advances page and lastId. The adapter's
 * load-more callback runs loadPage with those two fields, appending rows until an empty or failed
 * page swaps in a no-more footer. Becoming visible or invisible scrolls the list to the top and
 * refreshes, and a scroll listener rebinds image grids whenever scrolling stops.
 */
package com.pelmevex.app76899.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.adapter.BaseRecyclerAdapter;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.model.PaiRecommendHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.fragment.pai.adapter.PaiRecommendAdapter;
import com.pelmevex.app76899.fragment.pai.adapter.PaiFlowItem;
import com.pelmevex.app76899.holder.FlagHolder;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.wedgit.YcNineImageLayout.YcNineGridView;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/***
 * 最新动态
 */
public class PaiLastedDynamicFragment extends LazyFragment implements BaseRecyclerAdapter.LoadMoreListener {
    /**
     * Assigned by PaiLastedDynamicFragment_ViewBinding from R.id.recyclerView and set back to null
     * when that binding is cleared.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PaiRecommendAdapter adapter;
    private LinearLayoutManager layoutManager;

    CommunityApi<PaiRecommendEntity> listLoader;
    /**
     * Page number sent with the next load-more request; a refresh sets it to 1 and the successful
     * bind then increments it, so the first load-more asks for page 2.
     */
    private int page = 1;

    private int lastId = 0; // 记录当前页最后一篇文章的ID,没有为0
    /**
     * Copied from the preference switch on every refresh and handed to the adapter through
     * setSwitchOn.
     */
    private boolean loadMoreEnabled = true;

    private boolean scrollingToTop = false; // 滚动至顶部标识，上下滚不刷新

    @Override
    protected void initData() {
        // The bus delivers PaiRecommendHolder and FlagHolder events to the onEvent methods below;
        // onDestroy undoes this registration.
        MyApplication.getBus().register(this);
    }

    /**
     * 刷新
     */
    private void refreshList(final PaiRecommendEntity entity) {
        // The loader is created on first use and shared with loadPage, which creates it the same
        // way.
        if (listLoader == null) {
            listLoader = new CommunityApi<>();
        }
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // Paging restarts before the new first page is bound; bindEntities then moves page to 2
        // and lastId to the last ordinary post id.
        this.page = 1;
        this.lastId = 0;
        loadMoreEnabled = PreferenceHelper.getInstance().isSwitchOn();
        if (adapter != null) {
            adapter.setSwitchOn(loadMoreEnabled);
        }

        //有传入参数就不用走接口了
        if (entity != null) {
            bindEntities(entity);
        } else {
            // Page 0 with last id 0 requests the first page from scratch, as described for
            // loadPage.
            listLoader.loadPageById(0, 0, new HttpCallback<PaiRecommendEntity>() {
                @Override
                public void onSuccess(PaiRecommendEntity obj) {
                    handleEntity((PaiRecommendEntity) obj);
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
                public void onError(Request request, Exception e, int requestId) {
                    // A network failure shows the failed state with a retry that shows loading and
                    // runs the refresh again with no entity.
                    loadingView.showFailed(false, requestId);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            refreshList(null);
                        }
                    });
                }

                public void handleEntity(PaiRecommendEntity entity) {
                    super.onSuccess(entity);
                    // Any ret other than 0 is shown as a failure with that code and the same retry
                    // as a network error.
                    if (entity.getRet() == 0) { // 请求成功
                        bindEntities(entity);
                    } else {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                refreshList(null);
                            }
                        });
                    }
                }
            });
        }
    }

    private void bindEntities(PaiRecommendEntity entity) {
        // The loading view is dismissed first; an empty item list then switches it to the empty
        // state while any existing adapter rows stay in place.
        loadingView.dismissLoadingView();
        List<PaiFlowItem> items = buildItems(entity);
        if (items.size() > 0) {
            // The adapter, layout manager, scroll listener and click handler are set up only once;
            // later refreshes replace the rows with setData.
            if (adapter == null) {
                adapter = new PaiRecommendAdapter(items, getFragmentManager());
                layoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addOnScrollListener(new DynamicScrollListener());
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Taps within one second of the previous tap are ignored, see
                        // isDoubleClick.
                        if (!isDoubleClick()) {
                            InfoFlowPaiEntity infoFlowPaiEntity = ((PaiFlowItem) adapter.getData().get(position)).getEntity();
                            // Ads (is_ad 1) navigate by their to_type, to_id and to_url and report
                            // the click under "5_2"; other rows open PaiDetailActivity with the
                            // post id as a string extra.
                            if (infoFlowPaiEntity.getIs_ad() == 1) {
                                ResourceUtil.navigate(context, infoFlowPaiEntity.getTo_type(), infoFlowPaiEntity.getTo_id() + "", "",
                                        infoFlowPaiEntity.getTo_url(), 0, "");
                                AdStatisticsUtil.reportClick(context, 0, "5_2", infoFlowPaiEntity.getId() + "");
                            } else {
                                Intent intent = new Intent(context, PaiDetailActivity.class);
                                intent.putExtra("id", infoFlowPaiEntity.getId() + "");
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                adapter.setData(items);
            }
            // Load-more is re-enabled with the new row count on every non-empty refresh, and this
            // fragment is set as its listener.
            adapter.enableLoadMore(items.size(), true);
            adapter.setLoadMoreListener(this);
            page++;
            if (items != null && items.size() > 0) {
                if (items.get((items.size() - 1)).getEntity() != null) {
                    // lastId becomes the id of the last ordinary post, because findLastId skips
                    // rows whose to_type is not 0.
                    lastId = findLastId();
                }
            }
        } else {
            loadingView.showEmpty(R.mipmap.draft_empty, "");
        }
    }

    /**
     * 加载
     *
     * @param page   0-下拉刷新，else-加载更多
     * @param lastId 最后一项的id ,类型为0-下拉刷新
     */
    private void loadPage(final int page, int lastId) {
        if (listLoader == null) {
            listLoader = new CommunityApi<>();
        }
        listLoader.loadPageById(page, lastId, new HttpCallback<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity obj) {
                handleEntity((PaiRecommendEntity) obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleEntity(PaiRecommendEntity entity) {
                super.onSuccess(entity);
                // page and lastId advance only on a successful non-empty page. An empty or failed
                // page stops load-more and shows the no-more footer.
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().getList() != null
                        && entity.getData().getList().size() > 0) {
                    List<PaiFlowItem> items = buildItems(entity);
                    adapter.enableLoadMore(items.size(), true);
                    adapter.addData(items, true);
                    PaiLastedDynamicFragment.this.page++;
                    PaiLastedDynamicFragment.this.lastId = findLastId();
                } else {
                    adapter.resetLoadMore(false);
                    // The no-more footer is inflated against the list's parent without being
                    // attached to it; the adapter then shows it.
                    View footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    adapter.setFooterView(footerView);
                }
            }
        });
    }

    /**
     * Scans rows from the end and returns the id of the last row whose entity is non-null with
     * to_type 0, keeping the stored lastId when no such row exists. Example: ids 5, 9, 11 with
     * to_type 0, 0, 2 and stored lastId 5: index 2 is skipped, index 1 sets 9, and the next pass
     * breaks, returning 9.
     */
    private int findLastId() {
        int lastId = this.lastId;
        List items = adapter.getData();
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            PaiFlowItem item = (PaiFlowItem) items.get(i);
            // The scan ends as soon as the local id differs from the stored one, so the first
            // matching row from the end wins.
            if (lastId != this.lastId) break;
            if (item.getEntity() == null) continue;
            if (item.getEntity().getTo_type() == 0)
                lastId = item.getEntity().getId();
        }
        return lastId;
    }

    /**
     * 组装
     */
    private List<PaiFlowItem> buildItems(PaiRecommendEntity entity) {
        // One row per post, in response order; a null or empty list yields an empty result, which
        // bindEntities shows as the empty state. The entity's getData() must not be null.
        List<PaiFlowItem> items = new ArrayList<>();
        if (entity.getData().getList() == null || entity.getData().getList().isEmpty()) {
            return items;
        }

        for (InfoFlowPaiEntity en : entity.getData().getList()) {
            PaiFlowItem item = new PaiFlowItem();
            // A video with a non-empty URL makes a type 1 row; a missing video or blank URL gives
            // type 0.
            if (en.getVideo() != null && (en.getVideo() != null && !StringUtils.isEmpty(en.getVideo().getUrl()))) {
                item.setType(1);
            } else {
                item.setType(0);
            }
            item.setEntity(en);
            items.add(item);
        }
        return items;
    }


    @Override
    public void onLoadMore() {
        // Uses the page and lastId left by the last successful bind or append.
        loadPage(page, lastId);
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_lasted_dynamic;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fresco加载图片
     */
    private void loadImage(Context context, SimpleDraweeView simpleDraweeView, String url) {
        // Asks Fresco to resize to 200 by 200 and reuses the view's current controller, so a
        // recycled view swaps its image in place.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri("" + url, context))
                .setResizeOptions(new ResizeOptions(200, 200)).build();
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()).setImageRequest(request).build());
    }

    private Uri toUri(String url, Context context) {
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageLoader.toLocalPath(url));
        } else if (ImageLoader2.isRemoteUrl(url)) {
            return Uri.parse(url + UrlBuilder.IMAGE_URL_SUFFIX);
        } else {
            return Uri.parse(url + "");
        }
    }

    /**
     * 是否可以向上滑动
     */
    public boolean canScrollUp() {
        // Direction -1 asks whether content lies above; a missing view or any exception gives
        // false.
        boolean canScrollUp = false;
        try {
            if (mRecyclerView != null) {
                canScrollUp = mRecyclerView.canScrollVertically(-1);
            }
        } catch (Exception e) {
        }
        return canScrollUp;
    }

    /**
     * 已在顶部则刷新，否则平滑滚动到顶部后刷新
     */
    @Override
    public void onVisible() {
        // Only a fully visible first row counts as the top here. Otherwise the flag is set and the
        // smooth scroll ends in the scroll listener, which refreshes once it is idle at the top.
        // Before the first bind both branches do nothing, so the first data comes from a
        // PaiRecommendHolder event.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refreshList(null);
        } else {
            if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
                scrollingToTop = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 已在顶部则刷新，否则直接跳到顶部并延时刷新
     */
    @Override
    public void onInvisible() {
        // Unlike onVisible, a partly visible first row already counts as the top. Otherwise the
        // list jumps to row 0 without animation and refreshes 500 ms later.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            refreshList(null);
        } else {
            if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
                scrollingToTop = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(null);
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEvent(PaiRecommendHolder event) {
        // Index 1 addresses this list; the event's recommend entity, when non-null, is bound
        // without a request.
        if (event.getIndex() == 1) refreshList(event.getRecommend());
    }

    public void onEvent(FlagHolder event) {
        if (adapter != null) {
            // Only the adapter's switch changes here; loadMoreEnabled keeps its old value until
            // the next refresh.
            adapter.setSwitchOn(event.getFlag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Reacts only to the idle state: it rebinds every grid the adapter tracks, reloads each
     * tracked image from its tag URL, then handles a pending scroll-to-top.
     */
    class DynamicScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动后重新绑定九宫格和图片
                for (YcNineGridView yc : adapter.getImageGridViews()) {
                    // Each grid view's tag holds its InfoFlowPaiEntity, and each image view's tag
                    // holds its URL.
                    InfoFlowPaiEntity infoFlowPaiEntity = (InfoFlowPaiEntity) yc.getTag();
                    yc.bindData(infoFlowPaiEntity, false, infoFlowPaiEntity.getIs_ad());
                }

                for (SimpleDraweeView view : adapter.getSimpleDraweeViews()) {
                    loadImage(getContext(), view, (String) view.getTag());
                }
            }
            // This check must run before the flag is cleared below; an idle stop away from the top
            // drops the request without refreshing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingToTop && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                refreshList(null);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollingToTop = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    long lastClickTime = 0;

    /**
     * Returns true when the previous call was at most 1000 ms earlier, and records every call,
     * blocked or not. Taps at 0, 800 and 1500 ms: the first passes, the second is blocked (800),
     * and the third is blocked too (700).
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }
}
