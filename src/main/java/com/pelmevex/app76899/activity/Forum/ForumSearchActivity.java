/*
 * Runs a paged keyword search and shows the result modules in a list laid out by
 * VirtualLayoutManager and fed by ModuleAdapter. A search starts from the search bar, from a tap
 * on a history row, or from scrolling to the end of the list. All three go through search(), which
 * reads the shared keyword and page fields, so callers must set those first. The loading flag is
 * set there and cleared in onAfter, which keeps the scroll listener from firing a second request
 * while one is running. Each submitted keyword is moved to the top of the stored history.
 */
package com.pelmevex.app76899.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.activity.infoflow2.ModuleAdapter;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.forum.SearchHistoryItemEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.wedgit.SearchForumBar;
import com.greendao.SearchHistoryItemEntityDao;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebview;

import java.util.List;

/**
 * Search: the keyword from the search bar goes to the server page by page and the matching
 * modules are listed below it; "no data" shows when nothing matched. Before a search the recent
 * keywords (SearchHistoryItemDao) are listed in ll_root; a tap searches one again. The web view and
 * the video frame of the layout stay hidden.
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
    /**
     * Set to 1 for a new keyword and raised only by the scroll listener.
     */
    private int page = 1;
    /**
     * True from the start of a request until onAfter, to keep page loads from overlapping.
     */
    private boolean loading;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The screen shows its own states, so the base loading view is dismissed at once.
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
                // Loads the next page only when scrolling has stopped, no request is pending, the
                // adapter reports more, and the last item is visible. Example: with 20 items and
                // position 19 last visible, 19 + 1 == 20, so page goes to 2.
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
                // A new keyword restarts at page 1, so onSuccess clears the earlier results.
                keyword = text;
                page = 1;
                hideKeyboard();
                saveKeyword(text);
                search();
            }
        });
        showHistory();
    }

    /** The ten most recent keywords, newest first. */
    private void showHistory() {
        // Newest first relies on ids growing with each insert; saveKeyword re-inserts a repeated
        // keyword so it gets a fresh id and moves to the top.
        List<SearchHistoryItemEntity> history = DaoManager.getSearchHistoryDao().queryBuilder()
                .orderDesc(SearchHistoryItemEntityDao.Properties.Id).limit(10).list();
        ll_root.removeAllViews();
        // With no stored keywords the whole block is hidden and no header row is added.
        ll_root.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        if (!history.isEmpty()) {
            // Header row; its null listener also selects the grey colour in addHistoryRow.
            addHistoryRow("搜索历史", null);
        }
        for (SearchHistoryItemEntity item : history) {
            addHistoryRow(item.getKeyword(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read back from the tapped row, so the same kind of listener
                    // serves every row.
                    String text = ((TextView) v).getText().toString();
                    searchForumBar.getEditText().setText(text);
                    keyword = text;
                    page = 1;
                    saveKeyword(text);
                    search();
                }
            });
        }
    }

    private void addHistoryRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // 12dp converted to pixels: at density 2.0 that gives 24 px at the sides and 12 px above
        // and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setText(text);
        row.setTextColor(getResources().getColor(listener == null ? R.color.color_999999 : R.color.color_222222));
        row.setOnClickListener(listener);
        ll_root.addView(row);
    }

    /** Keeps the keyword as the most recent one (once) and hides the history for the results. */
    private void saveKeyword(String text) {
        // Deleting any earlier copy first keeps each keyword in the history only once.
        DaoManager.getSearchHistoryDao().queryBuilder().where(SearchHistoryItemEntityDao.Properties.Keyword.eq(text))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getSearchHistoryDao().insert(new SearchHistoryItemEntity(null, text));
        ll_root.setVisibility(View.GONE);
    }

    private void search() {
        loading = true;
        searchApi.searchKeyword(page, keyword, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                // Only the first page shows the progress bar; later pages load without it.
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
                // A non-zero ret or missing data keeps the items already shown and only changes
                // the status.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setStatus(1106);
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    adapter.clearItems();
                }
                if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                    adapter.addItems(response.getData().getFeed());
                    adapter.setStatus(1104);
                } else {
                    adapter.setStatus(1105);
                }
                // The no-data view appears only when a first page came back empty; an empty later
                // page keeps the list as it is.
                rl_no_history_data.setVisibility(page == 1 && adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
