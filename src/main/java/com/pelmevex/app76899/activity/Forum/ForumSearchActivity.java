package com.pelmevex.app76899.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.activity.infoflow2.ModuleAdapter;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.wedgit.SearchForumBar;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebview;

/**
 * Search: the keyword from the search bar goes to the server page by page and the matching
 * modules are listed below it; "no data" shows when nothing matched. The web view and the video
 * frame of the layout stay hidden.
 */
public class ForumSearchActivity extends BaseActivity {

    SearchForumBar searchForumBar;
    RecyclerView recyclerView;
    CustomWebview system_webview;
    ProgressBar progressbar;
    LinearLayout ll_root;
    RelativeLayout rl_no_history_data;
    FrameLayout video_fullView;

    private VirtualLayoutManager layoutManager;
    private ModuleAdapter adapter;
    private CommunityApi<ModuleDataEntity> searchApi = new CommunityApi<>();
    private String keyword;
    private int page = 1;
    private boolean loading;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        system_webview.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        video_fullView.setVisibility(View.GONE);
        rl_no_history_data.setVisibility(View.GONE);

        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModuleAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.hasMore()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    adapter.setStatus(1103);
                    search();
                }
            }
        });
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                keyword = text;
                page = 1;
                hideKeyboard();
                search();
            }
        });
    }

    private void search() {
        loading = true;
        searchApi.searchKeyword(page, keyword, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                if (page == 1) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter() {
                loading = false;
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setStatus(1106);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setStatus(1106);
                    return;
                }
                if (page == 1) {
                    adapter.clearItems();
                }
                if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                    adapter.addItems(response.getData().getFeed());
                    adapter.setStatus(1104);
                } else {
                    adapter.setStatus(1105);
                }
                rl_no_history_data.setVisibility(page == 1 && adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
