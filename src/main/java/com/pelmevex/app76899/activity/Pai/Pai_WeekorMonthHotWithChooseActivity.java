/*
 * Shows a two-column staggered grid of hot posts for one of three periods and pages through them
 * as the user scrolls; hotType (0, 1 or 2) indexes tabTitles and is sent with each request.
 * initData reads the period from a VIEW intent's type query parameter or from the extras. It then
 * calls loadAdConfig, which builds the loader, adapter and listeners, before the first loadPage
 * call, which needs both. Every load goes through loadPage, whose callback shares the page,
 * isIdle, hasMore and pageSize fields with the scroll listener: isIdle blocks a second request
 * while one is running, and hasMore stops scroll paging after an empty page. Picking another
 * period in the title popup, pulling to refresh, or a TRYAGAIN message on the handler starts a new
 * load.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.adapter.PaiHotAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.Pai_WeekorMonthHotEntity;
import com.pelmevex.app76899.holder.StateHolder;
import com.pelmevex.app76899.model.SizeHolder;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;
    /**
     * Next page number to request; it starts at 1, is reset to 1 by refresh and by a period
     * change, and is incremented by the scroll listener.
     */
    private int page = 1;
    /**
     * False while a request is in flight (set by the callers and by onBefore, restored in
     * onAfter), so the scroll listener cannot start overlapping loads.
     */
    private boolean isIdle = true;
    /**
     * Set from the last response: true when it held any item, false on an empty page; the scroll
     * listener only loads more while it is true.
     */
    private boolean hasMore = false;
    /**
     * Item count of the last page; the scroll listener uses it as how close to the end a new load
     * may start.
     */
    private int pageSize;
    private StaggeredGridLayoutManager layoutManager;
    public final static int TRYAGAIN = 1;
    private List<Pai_WeekorMonthHotEntity.DataEntity> items = new ArrayList<>();
    private PaiHotAdapter adapter;
    private CommunityApi<Pai_WeekorMonthHotEntity> hotLoader;
    private int hotType;
    private static final String[] tabTitles = {"今日热门", "本周热门", "本月热门"};
    public static final String TYPE = "type";
    @Override
    protected void initLayout() {

    }

    /**
     * Given to PaiHotAdapter; a TRYAGAIN message re-requests the current page for the current
     * period.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadPage(page, hotType);
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai__weekor_month_hot_with_choose);
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        try {
            // A VIEW intent carries the period as a type query parameter: 2 selects index 1, 3
            // selects index 2, and any other number selects index 0. A missing parameter becomes
            // an empty string, which Integer.parseInt rejects, so the catch below also falls back
            // to 0.
            if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String paramString = uri.getQueryParameter(TYPE);
                    paramString = paramString == null ? "" : paramString;
                    switch (Integer.parseInt(paramString)) {
                        case 2:
                            hotType = 1;
                            break;
                        case 3:
                            hotType = 2;
                            break;
                        default:
                            hotType = 0;
                            break;
                    }
                }
            } else {
                // Otherwise the period comes from the int extra under TYPE; with no extras bundle
                // this call throws and the catch sets 0.
                Bundle bundle = getIntent().getExtras();
                hotType = bundle.getInt(TYPE, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hotType = 0;
        }
        // Must run before loadPage, because it creates hotLoader and the adapter that the request
        // and its callback use.
        loadAdConfig();
        setupClickListeners();
        loadingView.showLoading(false);
        loadPage(page, hotType);

    }

    private void loadAdConfig() {
        switch (hotType) {
            case 0:
                tv_name.setText(tabTitles[0]);
                break;
            case 1:
                tv_name.setText(tabTitles[1]);
                break;
            case 2:
                tv_name.setText(tabTitles[2]);
                break;
        }
        // The popup offers the two periods other than the current one; for example, hotType 1
        // offers indexes 0 and 2.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (hotType) {
                    case 0:
                        showTypePopup(tv_name, 1, 2);
                        break;
                    case 1:
                        showTypePopup(tv_name, 0, 2);
                        break;
                    case 2:
                        showTypePopup(tv_name, 0, 1);
                        break;
                }
            }
        });
        toolbar.setContentInsetsAbsolute(0, 0);
        hotLoader = new CommunityApi<Pai_WeekorMonthHotEntity>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the screen busy and restarts from page 1; handleResult clears the adapter
                // when page 1 arrives.
                isIdle = false;
                page = 1;
                loadPage(page, hotType);

            }
        });

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //显示规则
        recyclerView.setLayoutManager(layoutManager);
        //设置recyclerView的Item添加删除移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //不改变RecyclerView的大小
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        //监听滚动,实现上拉加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastDy;
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;

                // With two spans this returns one position per column; the larger of the two is
                // the last visible item of the grid.
                int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]);
                // If no page size is known yet, it is taken from the current count capped at 10;
                // for example, 6 items give 6 and 25 items give 10.
                if (pageSize == 0 && adapter.getItemCount() > 2) {
                    pageSize = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }

                // Loads the next page while scrolling down once the last visible item is within
                // pageSize of the end and within 10 items of it. Example with 20 items and
                // pageSize 10: at lastVisibleItem 9, 20 - 9 = 11 exceeds 10, so nothing happens.
                // At 10 both tests pass, and page 2 is requested if no request is running and
                // hasMore is true.
                if (lastVisibleItem + 1 >= adapter.getItemCount() - pageSize
                        && adapter.getItemCount() - lastVisibleItem <= 10
                        && isIdle && hasMore && dy > 0) {
                    LogUtil.d("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    isIdle = false;
                    page++;
                    loadPage(page, hotType);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Covers the list coming to rest exactly on the last item after a downward scroll
                // without onScrolled having started a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && isIdle && hasMore && lastDy > 0) {
                    isIdle = false;
                    page++;
                    loadPage(page, hotType);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new PaiHotAdapter(Pai_WeekorMonthHotWithChooseActivity.this, items, handler);
        recyclerView.setAdapter(adapter);


    }

    private void setupClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(Pai_WeekorMonthHotWithChooseActivity.this);
            }
        });
        // A long press opens text publishing when a user is logged in, and the login screen
        // otherwise.
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so releasing it does not also fire
                // the click listener above.
                return true;
            }
        });
    }

    /**
     * Requests one page for one period. The callback captures both parameters, so a response is
     * handled with the page it was asked for, while the failure retry listeners reread the page
     * field.
     */
    private void loadPage(final int page, final int hotType) {
        hotLoader.loadTypedPage(page, hotType, new HttpCallback<Pai_WeekorMonthHotEntity>() {
            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity pai_hotTodayEntity) {
                handleResult(pai_hotTodayEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set here as well, so a request started by refresh, retry or a period change also
                // blocks scroll loads.
                isIdle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure, releasing the scroll guard and stopping any
                // refresh spinner.
                isIdle = true;
                try {
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                // A failed first page replaces the screen with the failure view, whose click
                // retries; a failed later page only sets the adapter footer to state 3.
                if (page == 1) {
                    loadingView.showFailed(errorType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showRetryLoading();
                            loadPage(Pai_WeekorMonthHotWithChooseActivity.this.page, hotType);

                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            // Called from onSuccess; it hands the entity to the superclass onSuccess and then
            // applies it. A ret of 0 counts as success and any other value as failure.
            public void handleResult(Pai_WeekorMonthHotEntity pai_hotTodayEntity) {
                super.onSuccess(pai_hotTodayEntity);
                try {
                    loadingView.dismissLoading();
                    if (pai_hotTodayEntity.getRet() == 0) {
                        int count = pai_hotTodayEntity.getData().size();

                        // The first page replaces the list, and an empty first page shows the
                        // empty view.
                        if (page == 1) {
                            adapter.clear();
                            if (count == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // The next scroll threshold becomes this page's size.
                        pageSize = count;
                        if (count > 0) {
                            hasMore = true;
                            adapter.setFooterState(1);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(2);
                        }
                        adapter.addData(pai_hotTodayEntity.getData(), adapter.getItemCount());
                        // A short page also sets footer state 2 while hasMore stays true; for
                        // example, 3 items leave hasMore true with footer 2. Only an empty page
                        // stops further scroll loads.
                        if (count < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        adapter.setFooterState(3);
                        // On a non-zero ret the footer goes to state 3, and if the page field is 1
                        // the whole screen shows the failure view with a retry.
                        if (Pai_WeekorMonthHotWithChooseActivity.this.page == 1) {
                            loadingView.showFailed(pai_hotTodayEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showRetryLoading();
                                    loadPage(Pai_WeekorMonthHotWithChooseActivity.this.page, hotType);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the response, such as one from a null data
                    // list, is printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the bus stops delivering events to this
        // activity.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Forwards a width and height from a bus event to the adapter.
     */
    public void onEventMainThread(SizeHolder sizeHolder) {
        int width = sizeHolder.getWidth();
        int height = sizeHolder.getHeight();
        adapter.updateSize(width, height);
    }

    private void showTypePopup(TextView textView, final int first, final int second) {

        View popWindow = LayoutInflater.from(context).inflate(R.layout.popwindow_hot_with_choose, null);

        TextView textView1 = (TextView) popWindow.findViewById(R.id.tv_first);
        TextView textView2 = (TextView) popWindow.findViewById(R.id.tv_second);

        textView1.setText(tabTitles[first]);
        textView2.setText(tabTitles[second]);

        // The last argument makes the popup focusable, so it takes input until it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(popWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(textView);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching period clears the list and restarts at page 1. hotType is assigned
                // before loadPage, so both the request and the title use the new period.
                adapter.clear();
                page = 1;
                hotType = first;
                loadPage(page, hotType);
                tv_name.setText(tabTitles[hotType]);
                popupWindow.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clear();
                page = 1;
                hotType = second;
                loadPage(page, hotType);
                tv_name.setText(tabTitles[hotType]);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows each time the activity returns to the foreground; the null check covers
        // a resume before the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Passes a count and an enabled flag from a bus event to the adapter, ignoring events that
     * arrive before it exists.
     */
    public void onEvent(StateHolder stateHolder) {
        if (adapter != null) {
            adapter.updateState(stateHolder.getCount(), stateHolder.isEnabled());
        }
    }

}
