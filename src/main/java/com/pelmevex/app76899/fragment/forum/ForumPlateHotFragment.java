/*
 * Shows a forum board's thread list in a RecyclerView laid out by a VirtualLayoutManager and
 * filled by a ModuleAdapter, loading it page by page through ThreadApi. initData reads fid and
 * typeid from the arguments, builds the list, fetches page 1 and adds a scroll listener that
 * fetches the next page when scrolling stops on the last item. The shared page field decides
 * whether a response replaces the list or appends to it, so each event that reloads sets it back
 * to 1 first. Bus events scroll to the top, reload, or switch typeId, and native ad views held by
 * list items are destroyed before reloads and on destroy.
 */
package com.pelmevex.app76899.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.activity.infoflow2.ModuleAdapter;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.event.IndexedLabel;
import com.pelmevex.app76899.event.ModuleHolder;
import com.pelmevex.app76899.event.ResultCode;
import com.pelmevex.app76899.event.ScoreHolder;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

public class ForumPlateHotFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Next page to request. It starts at 1, the scroll listener increments it, and each reload
     * resets it to 1 so that handleResult clears the list instead of appending.
     */
    private int page = 1;
    private VirtualLayoutManager layoutManager;
    private ModuleAdapter adapter;
    private ThreadApi<ModuleDataEntity> threadApi;
    private String fid;
    /**
     * Stays -1 when the arguments carry no typeid; an IndexedLabel event replaces it before
     * reloading.
     */
    private int typeId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }


    @Override
    protected void initData() {
        // The check keeps registration single, because onResume registers too and the fragment
        // unregisters on pause, stop and destroy.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        Bundle bundle = getArguments();
        fid = bundle.getString("fid");
        typeId=bundle.getInt("typeid",-1);
        // setupRecycler must run before loadThreads and addScrollListener, since both use the
        // adapter, layout manager and threadApi it creates.
        setupRecycler();
        loadThreads();
        addScrollListener();
    }

    private void setupRecycler() {
        threadApi = new ThreadApi<>();

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);

        adapter = new ModuleAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setListType(2);
    }

    private void loadThreads() {
        // This list always passes 3, 0 and null for the remaining arguments, so only page, typeId
        // and fid vary between requests.
        threadApi.fetchThreadListByTab(page, typeId, fid, 3, 0, null, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity object) {
                handleResult((ModuleDataEntity) object);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // Each failure re-arms the loading view's retry click. The retry reuses the
                // current page value, so a failed later page is requested again as that same page.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadThreads();
                    }
                });
            }

            // An empty feed sets status 1105, clears the shown items on page 1 and keeps them on
            // later pages. A non-zero ret or missing
            // data sets 3. ModuleHolder is posted after every handled response, including empty
            // and failed ones, unless an exception is thrown first.
            public void handleResult(ModuleDataEntity result) {
                // The base onSuccess runs before the adapter is touched, and the try block only
                // prints any exception so it never leaves the callback.
                super.onSuccess(result);
                try {


                    if (result.getRet() == 0 && result.getData() != null) {
                        if (result.getData().getFeed() != null && result.getData().getFeed().size() > 0) {
                            adapter.setStatus(1104);
                            if (page == 1) {
                                // Page 1 replaces the list; clearing first keeps a refresh from
                                // stacking the new feed under the old one.
                                adapter.clear();
                                adapter.addItems(result.getData().getFeed());
                            } else {
                                adapter.addItems(result.getData().getFeed());
                            }
                        } else {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.setStatus(1105);
                        }

                    } else {
                        adapter.setStatus(3);
                    }
                    ModuleHolder moduleHolder = new ModuleHolder();
                    MyApplication.getBus().post(moduleHolder);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call, so it holds the last visible position at the
            // moment scrolling settles.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount() && adapter.hasMore()) {//如果滚动已停止 并且 最后显示的view的position+1==总数 并且 hasMore 则加载更多
                    // Example: with 20 items, last visible position 19 and more pages available,
                    // page becomes 2, status 1103 is set and the fetch runs; handleResult then
                    // appends the result.
                    page++;
                    adapter.setStatus(1103);
                    loadThreads();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onVisible() {
        // rv_content is null until the view is bound, so the call is ignored before then.
        if (rv_content == null) {
            return;
        }
        // Example: if the first visible position is 35, the list jumps straight to 20 and then
        // smooth-scrolls to 0, so the animation crosses at most 20 items; at 20 or below it only
        // smooth-scrolls.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ResultCode event) {
        // Only code 2 scrolls this list to the top; other codes are ignored.
        if (event.getCode() == 2) {
            onVisible();
        }
    }

    public void onEvent(ScoreHolder event) {

        // Only score 2 reloads. Ad views are destroyed first because the page-1 response clears
        // the items that hold them.
        if (event.getScore() == 2) {
            destroyAds(adapter);
            page = 1;
            loadThreads();
        }
    }

    /**
     * Any IndexedLabel switches the type filter and restarts from page 1, with no check on the
     * index value.
     */
    public void onEvent(IndexedLabel event) {
        page = 1;
        typeId = event.getIndex();
        loadThreads();
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    /**
     * True when the first fully visible item is past position 0; false when the views aren't set
     * up or the layout manager throws.
     */
    public boolean isTop() {
        try {
            if (rv_content != null && layoutManager != null) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Walks the adapter items. For each GdtAdAdapter whose entity holds a NativeExpressADView, it
     * destroys that view and clears the entity's reference to it. Other item types, and ad
     * entities holding other view groups, are left untouched; a null adapter or item list does
     * nothing.
     */
    protected void destroyAds(ModuleAdapter adapter) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof GdtAdAdapter) {
                    GdtAdAdapter gdtAdAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                    if (gdtAdAdapter != null && gdtAdAdapter.getEntity() != null && gdtAdAdapter.getEntity().getViewGroup() != null
                            && gdtAdAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {

                        NativeExpressADView nativeExpressADView = (NativeExpressADView) gdtAdAdapter.getEntity().getViewGroup();

                        if (nativeExpressADView != null) {
                            Log.e("GDTDEBUG2", "" + nativeExpressADView.getId());
                            nativeExpressADView.destroy();
                            gdtAdAdapter.getEntity().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }
}
