/*
 * Lists notices in a RecyclerView with pull-to-refresh and load-more on scroll, and both of those
 * paths end in getData. initData inflates the layout, shows the base class's loadingView if there
 * is one, finds the views, titles the toolbar, wires the list, then requests the first load. The
 * scroll listener tracks the last visible position. ClassifyNoticeHandler also calls getData when
 * it receives message 1103, the same number the scroll listener passes to the adapter's footer.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.NoticeAdapter;
import com.pelmevex.app76899.base.BaseActivity;

import java.lang.ref.WeakReference;

public class ClassifyNoticeActivity extends BaseActivity {

    private ClassifyNoticeHandler handler = new ClassifyNoticeHandler(this);
    /**
     * Gates load-more in the scroll listener and starts as true.
     */
    private boolean canLoadMore = true;
    private Toolbar toolbar;
    private TextView tvClean;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_notice);
        setSlidrCanBack();
        if (loadingView != null) {
            loadingView.show();
        }
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvClean = (TextView) findViewById(R.id.tv_clean);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupToolbar(toolbar, "分类通知");
        clearCurrentActivity();
        getData();
    }

    private void clearCurrentActivity() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed from the layout manager on every scroll and read once scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only after scrolling has settled with the final row showing. With 10
                // items, lastVisibleItem 9 gives 9 + 1 == 10 and triggers a load, while 8 does
                // not. The adapter null check keeps getItemCount from being called on a missing
                // adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter != null
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && canLoadMore) {
                    // The footer state is set before the request starts.
                    adapter.setFooterState(1103);
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void getData(){

    }

    /**
     * Holds the activity through a WeakReference. handleMessage only checks that this field is
     * set, and only message 1103 is acted on, by calling the enclosing activity's getData.
     */
    public class ClassifyNoticeHandler extends Handler{

        private WeakReference<ClassifyNoticeActivity> activityRef;

        ClassifyNoticeHandler(ClassifyNoticeActivity activity){
            activityRef =new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef==null){
                return;
            }
            switch (msg.what){
                case 1103:
                    getData();
                    break;
            }
        }
    }
}
