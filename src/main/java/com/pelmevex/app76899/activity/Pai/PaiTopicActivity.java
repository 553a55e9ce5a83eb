/*
 * Keeps two views in one place: the tab pager, shown at first, and one RecyclerView that shows
 * either my topics or search results, depending on which adapter is set on it. showList swaps the
 * adapter in, hides the pager and loads page 1; loadPage then picks its request by comparing the
 * set adapter with myTopicAdapter. page, loading and hasMore are shared by both lists: page is
 * reset by showList, while hasMore is set by each reply. onBackPressed hides the list again and
 * brings the pager back.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.adapter.PaiMyTopicAdapter;
import com.pelmevex.app76899.activity.Pai.adapter.PaiTopicPagerAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiMyTopicActivityEntity;
import com.pelmevex.app76899.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.pelmevex.app76899.entity.pai.PaiSearchTopicEntity;
import com.pelmevex.app76899.fragment.pai.adapter.PaiSearchTopicAdapter;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Pai topics: the ranking and the newest topics under two tabs; "my topics" (created and
 * followed, under sticky headers) and a topic search show their list in place of the tabs until
 * back is pressed.
 */
public class PaiTopicActivity extends BaseActivity {

    private static final String[] TITLES = {"话题排行榜", "最新话题"};

    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private EditText searchText;
    private PaiMyTopicAdapter myTopicAdapter;
    private PaiSearchTopicAdapter searchAdapter;
    private StickyRecyclerHeadersDecoration headers;
    private List<PaiMyTopicActivity_AdapterEntity> myTopics = new ArrayList<>();
    private List<PaiSearchTopicEntity.DataEntity> foundTopics = new ArrayList<>();
    private CommunityApi<PaiMyTopicActivityEntity> myTopicApi = new CommunityApi<>();
    private CommunityApi<PaiSearchTopicEntity> searchApi = new CommunityApi<>();
    private String keyword = "";
    private int page = 1;
    private boolean loading;
    /**
     * hasMore starts false, so scroll loads stay off until a first page has come back with rows.
     */
    private boolean hasMore;

    /**
     * The footers' retry: 1 from my topics, 2 from the search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message reloads whichever list is showing, without looking at the message's
            // value.
            loadPage();
        }
    };

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onBackPressed, so it also closes an open list
                // before it closes the screen.
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PaiTopicPagerAdapter(getSupportFragmentManager(), TITLES));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        myTopicAdapter = new PaiMyTopicAdapter(context, myTopics, handler);
        searchAdapter = new PaiSearchTopicAdapter(context, foundTopics, handler);
        headers = new StickyRecyclerHeadersDecoration(myTopicAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The adapter is read from the view, so one check serves both lists; with 15 rows
                // counted, position 14 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == view.getAdapter().getItemCount()) {
                    loadPage();
                }
            }
        });

        findViewById(R.id.tv_my_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens login and leaves the screen as it was.
                if (!UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Removing before adding keeps a single header decoration however many times my
                // topics is opened.
                recyclerView.removeItemDecoration(headers);
                recyclerView.addItemDecoration(headers);
                // Old rows are cleared before page 1 is requested, because the reply appends.
                myTopicAdapter.clearTopics();
                showList(myTopicAdapter);
            }
        });
        searchText = (EditText) findViewById(R.id.et_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // keyword is read on every editor action but used only for the search action with
                // non-empty text; returning false leaves other actions to the default handling.
                keyword = searchText.getText().toString().trim();
                if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.isEmpty()) {
                    return false;
                }
                // The sticky headers belong to the my-topics adapter, so they are removed while
                // search results show.
                recyclerView.removeItemDecoration(headers);
                searchAdapter.clearTopics();
                showList(searchAdapter);
                return true;
            }
        });
    }

    /**
     * Shows the list in place of the tabs and loads its first page.
     */
    private void showList(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Switching lists restarts at page 1; loading and hasMore carry over until the new reply
        // sets them.
        page = 1;
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // The adapter set on the list decides which request goes out, so a reload after a switch
        // always asks for the list now shown.
        if (recyclerView.getAdapter() == myTopicAdapter) {
            myTopicApi.loadFollowers(page, new HttpCallback<PaiMyTopicActivityEntity>() {
                @Override
                public void onAfter() {
                    loading = false;
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    myTopicAdapter.setTabType(3);
                }

                @Override
                public void onSuccess(PaiMyTopicActivityEntity response) {
                    if (response.getRet() != 0 || response.getData() == null) {
                        myTopicAdapter.setTabType(3);
                        return;
                    }
                    PaiMyTopicActivityEntity.DataEntity data = response.getData();
                    // A reply counts as more when either list has rows; only then are both lists
                    // handed to addTopics with the page number and page advanced, and the tab type
                    // becomes 1 or 2 by the same test.
                    hasMore = !data.getMy_created_topics().isEmpty() || !data.getMy_followed_topics().isEmpty();
                    if (hasMore) {
                        myTopicAdapter.addTopics(data.getMy_created_topics(), data.getMy_followed_topics(), page);
                        page++;
                    }
                    myTopicAdapter.setTabType(hasMore ? 1 : 2);
                }
            });
        } else {
            searchApi.searchSide(keyword, page, new HttpCallback<PaiSearchTopicEntity>() {
                @Override
                public void onAfter() {
                    loading = false;
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    searchAdapter.setFooterState(3);
                }

                @Override
                public void onSuccess(PaiSearchTopicEntity response) {
                    // A non-zero ret shows the server's text and sets footer state 3, the same
                    // state a failed request gets.
                    if (response.getRet() != 0) {
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        searchAdapter.setFooterState(3);
                        return;
                    }
                    // Null or empty data ends paging; otherwise the rows go at the end and page
                    // advances.
                    hasMore = response.getData() != null && !response.getData().isEmpty();
                    if (hasMore) {
                        searchAdapter.insertTopics(response.getData(), searchAdapter.getItemCount());
                        page++;
                    }
                    searchAdapter.setFooterState(hasMore ? 1 : 2);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While a list shows, back only hides it, and its adapter and rows stay set; finish runs
        // only from the tab view.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
