/*
 * Loads a paged two-column feed of short videos through ForumPostApi and shows it with
 * ShortVideoAdapter, as either a recommend or a follow list chosen by the arguments. initData
 * reads the arguments and sets the loading view. loadData creates the API object and the views,
 * then fetches the first page unless this is a follow list with no login. loadFeed is reached from
 * the scroll listeners, pull-to-refresh, the adapter's load-more callback, retry and empty clicks,
 * onVisible and bus events. Its callback advances pageIndex, maintains isLoading and isEndReached,
 * and uses the full-screen loading view for page 1 but footer states for later pages.
 */
package com.pelmevex.app76899.fragment.pai;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.ShortVideoEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.model.IndexEvent;
import com.pelmevex.app76899.model.NewPostEvent;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.holder.StateHolder;
import com.pelmevex.app76899.fragment.adapter.ShortVideoAdapter;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil.ShortVideoListFragment.LIST_TYPE;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListFragment extends LazyFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private StaggeredGridLayoutManager layoutManager;
    /**
     * Created in loadData; loadFeed calls it, so loadFeed must not run before loadData.
     */
    private ForumPostApi<ModuleDataEntity> listAdapter;
    private ShortVideoAdapter feedAdapter;

    private LIST_TYPE listType;
    /**
     * Starts at 1 and goes back to 1 through resetPaging. Page 1 replaces the list and reports
     * through loadingView. It is advanced only after a non-empty page, so an empty result asks for
     * the same index next time.
     */
    private int pageIndex = 1;
    /**
     * isLoading is true from onBefore to onAfter. isEndReached is set by an empty page or an error
     * and cleared by a non-empty page or resetPaging. Either flag stops the pre-load in
     * onScrolled.
     */
    private boolean isLoading = false, isEndReached = false;
    /**
     * Sent with NewPostEvent so receivers can tell which list reported new posts.
     */
    private String tag;

    /**
     * Both values go into the arguments, which initData reads back.
     */
    public static ShortVideoListFragment newInstance(LIST_TYPE listType, String tag) {
        ShortVideoListFragment longVideoListFragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_type", listType);
        bundle.putString("tag", tag);
        longVideoListFragment.setArguments(bundle);
        return longVideoListFragment;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        if (getArguments() != null) {
            listType = (LIST_TYPE) getArguments().getSerializable("list_type");
            tag = getArguments().getString("tag");
        } else {
            // Without arguments the fragment acts as the recommend list and tag stays null.
            listType = LIST_TYPE.RECOMMEND;
        }
        if (listType == LIST_TYPE.FOLLOW) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.showLoading(false);
            } else {
                loadingView.showEmptyWithImage(R.mipmap.draft_empty,
                        getResources().getString(R.string.pai_friend_dynamic_not_loading),
                        false);
                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CameraLauncher.launch(ShortVideoListFragment.this.context);
                    }
                });
            }
        } else {
            loadingView.showLoading(false);
        }
    }

    @Override
    public void loadData() {
        listAdapter = new ForumPostApi<>();
        setupViews();
        // A follow list with no login still gets its views built but never fetches.
        if (listType == LIST_TYPE.FOLLOW) {
            if (UserSession.getInstance().isLogin()) {
                loadFeed();
            }
        } else {
            loadFeed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }


    private void setupViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        feedAdapter = new ShortVideoAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The method returns one index per span, and only the first span is compared.
                // Unlike onScrolled, this path ignores isEndReached. With 30 items and last
                // positions [29, 28], idle scrolling loads again if nothing is loading.
                int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItems[0] + 1 == feedAdapter.getItemCount() && !isLoading) {
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading || isEndReached)
                    return;
                if (dy > 0) { // scroll down
                    int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
                    // Pre-loads before the end: with 30 items and a first-span last position of
                    // 21, 30 minus 21 is 9, which is below 10, so the next page is requested.
                    if (feedAdapter.getItemCount() - lastVisibleItems[0] < 10) { //预加载
                        loadFeed();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset first, so the callback treats the result as page 1 and clears
                // the old videos.
                resetPaging();
                loadFeed();
            }
        });

        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current pageIndex, which is 1 after a first-page failure.
                loadFeed();
                loadingView.showLoading(false);
            }
        });

        feedAdapter.setLoadMoreListener(new ShortVideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFeed();
            }
        });

    }

    public void loadFeed() {
        // Only the recommend list sends the stored cursor; others send 0. The list type travels as
        // its enum ordinal, so reordering LIST_TYPE changes the request.
        int cursor = 0;
        if (listType == LIST_TYPE.RECOMMEND) {
            cursor = PreferenceHelper.getInstance().getRecommendCursor();
        }
        listAdapter.fetchNewPosts(pageIndex, listType.ordinal(), cursor, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                handleEntity((ModuleDataEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Footer 1103 is set as the request starts, and isLoading blocks the scroll
                // listeners from requesting again.
                isLoading = true;
                feedAdapter.setFooterState(1103);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears isLoading and stops the refresh spinner.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int status) {
                super.onError(request, e, status);
                // A failed first page replaces the screen with the failed view, while a failed
                // later page only changes the footer to 1106. isEndReached then stops pre-loading
                // until paging is reset or a later page succeeds.
                if (pageIndex == 1) {
                    loadingView.showFailed(status);
                } else {
                    feedAdapter.setFooterState(1106);
                }
                isEndReached = true;
            }

            public void handleEntity(ModuleDataEntity module) {
                // onSuccess above does not call super, so the parent callback's success handling
                // runs here.
                super.onSuccess(module);
                if (module.getRet() == 0) {
                    loadingView.dismissLoading();
                    if (pageIndex == 1) {
                        // Clearing before parseFeedItems matters, because that method drops
                        // entries already held by the adapter; on a refresh every returned video
                        // would otherwise be filtered out.
                        feedAdapter.getVideos().clear();
                    }
                    List<ShortVideoEntity> entities = parseFeedItems(module);
                    // Only the first recommend page posts a NewPostEvent, carrying the tag and the
                    // server's new-post value.
                    if (pageIndex == 1 && listType == LIST_TYPE.RECOMMEND && module.getData() != null && module.getData().getExt() != null) {
                        MyApplication.getBus().post(new NewPostEvent(tag, module.getData().getExt().getNew_post()));
                    }
                    //  空数据
                    if (module.getData().getFeed() == null || module.getData().getFeed().size() == 0) {
                        // An empty first page shows an empty view whose tap reloads, with a
                        // generic view for recommend and fixed text for follow. An empty later
                        // page sets footer 1105.
                        if (pageIndex == 1) {
                            if (listType == LIST_TYPE.RECOMMEND) {
                                loadingView.showEmpty(false);
                            } else {
                                loadingView.showEmptyWithText("关注列表为空", "你关注的好友发布作品会出现在这里", false);
                            }
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFeed();
                                    loadingView.showLoading(false);
                                }
                            });
                        } else {
                            //  无更多数据
                            feedAdapter.setFooterState(1105);
                        }
                        isEndReached = true;
                    } else {
                        if (pageIndex == 1) {
                            // The first page replaces the adapter list and later pages append to
                            // it; footer 1104 follows either.
                            feedAdapter.setVideos(entities);
                        } else {
                            feedAdapter.addVideos(entities);
                        }
                        feedAdapter.setFooterState(1104);
                        pageIndex++;
                        isEndReached = false;
                    }
                    // The follow list stores the returned new-post id whenever the response has
                    // ext data, even when the page was empty.
                    if (listType == LIST_TYPE.FOLLOW && module.getData().getExt() != null) {
                        //缓存id来判断是否有新增数据
                        PreferenceHelper.getInstance().saveNewPostId(module.getData().getExt().getNew_post_id());
                    }
                } else {
                    // A non-zero ret is handled like a network error, but it does not set
                    // isEndReached.
                    if (pageIndex == 1) {
                        loadingView.showFailedWithCode(false, module.getRet());
                    } else {
                        feedAdapter.setFooterState(1106);
                    }
                }
            }
        });
    }

    /**
     * Converts each feed item's data into a ShortVideoEntity and skips any the adapter already
     * holds, matched with contains. A null feed yields an empty list.
     */
    private List<ShortVideoEntity> parseFeedItems(ModuleDataEntity module) {
        List<ShortVideoEntity> entities = new ArrayList<>();
        if (module.getData().getFeed() == null) {
            return entities;
        }
        for (ModuleItemEntity item : module.getData().getFeed()) {
            ShortVideoEntity entity = parseObject(item.getData(), ShortVideoEntity.class);
            if (!feedAdapter.getVideos().contains(entity)) {
                entities.add(entity);
            }
        }
        return entities;
    }

    private void resetPaging() {
        // isLoading is left alone, so a request in flight still blocks the scroll listeners.
        pageIndex = 1;
        isEndReached = false;
    }

    @Override
    public void onVisible() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadFeed();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Serialises the fastjson JSONObject back to text and parses it as clazz. Data that is not a
     * JSONObject throws ClassCastException, which is caught, and the method returns null.
     */
    private <T> T parseObject(Object object, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) object).toJSONString(), clazz);
        } catch (ClassCastException e) {
        }
        return null;
    }

    /**
     * Only the follow list reacts: it shows loading and reloads from page 1, once loadData has
     * created the adapter.
     */
    public void onEventMainThread(RangeHolder message) {
        if (listType == LIST_TYPE.FOLLOW && feedAdapter != null) {
            loadingView.showLoading(false);
            resetPaging();
            loadFeed();
        }
    }

    /**
     * Replaces a loaded follow list with the same empty image and camera shortcut that initData
     * shows without login.
     */
    public void onEventMainThread(EmptyHolderNineteen message) {
        if (listType == LIST_TYPE.FOLLOW && feedAdapter != null) {
            loadingView.showEmptyWithImage(R.mipmap.draft_empty,
                    getResources().getString(R.string.pai_friend_dynamic_not_loading),
                    false);
            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraLauncher.launch(ShortVideoListFragment.this.context);
                }
            });
        }
    }

    /**
     * Passes the event's count and enabled flag to the adapter.
     */
    public void onEvent(StateHolder stateHolder) {
        if (feedAdapter != null) {
            feedAdapter.updateLikeState(stateHolder.getCount(), stateHolder.isEnabled());
        }
    }

    /**
     * Removes the video at the index carried by the event.
     */
    public void onEvent(IndexEvent indexEvent) {
        if (feedAdapter != null) {
            feedAdapter.removeVideo(indexEvent.getIndex());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * The first two positions get 7 dp on top, and every item gets 4 dp on each side and 7 dp
     * below. Two neighbouring columns are therefore 8 dp apart, and the screen edges get 4 dp.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 || position == 1) {
                outRect.top = ResourceUtil.dpToPx(context, 7.0F);
            }
            outRect.left = ResourceUtil.dpToPx(context, 4.0F);
            outRect.right = ResourceUtil.dpToPx(context, 4.0F);
            outRect.bottom = ResourceUtil.dpToPx(context, 7.0F);
        }
    }
}
