/*
 * Shows a paged, two-column feed of hot posts: the weekly list when the int extra under TYPE is 1
 * or absent, the monthly list otherwise. initData binds the views, sets up the toolbar, refresh,
 * scroll and button listeners, then requests page 1. A swipe refresh resets page to 1, and
 * reaching the last item while not loading requests the next page. Each response goes through
 * handleResult, which replaces the list on page 1 or appends to it and sets the footer state,
 * while onAfter clears the loading flag and the refresh spinner. The activity is registered on the
 * application bus from initData until onDestroy, and resizes adapter items on SizeHolder events.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.adapter.PaiWeekorMonthHotAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.SizeHolder;
import com.pelmevex.app76899.entity.pai.Pai_WeekorMonthHotEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_WeekorMonthHotActivity extends BaseActivity {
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
    private CommunityApi<Pai_WeekorMonthHotEntity> loader;
    private PaiWeekorMonthHotAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    //标是当前页的页码
    private int page = 1;
    /**
     * Starts true so the scroll listener cannot request a page before the first response; onAfter
     * sets it back to false.
     */
    private boolean loading = true;
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();

    /**
     * 1 selects the weekly title; any other value selects the monthly title. The same value is
     * passed to every request.
     */
    private int pageType = 1;
    public static final String TYPE = "type";

    /**
     * Message code the adapter can send through handler to reload the current page.
     */
    public static final int TRYAGAIN = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_weekhot);
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // If the activity is started without extras, getExtras() returns null; the catch then
        // falls back to the weekly list.
        try {
            pageType = getIntent().getExtras().getInt(TYPE, 1);
        } catch (Exception ex){
            pageType = 1;
        }
        // Must run before loadData, because it creates loader and adapter, which the request and
        // its callbacks use.
        clearCurrentActivity();
        loadAdConfig();
        loadingView.showLoading(false);
        loadData(page, pageType);
    }

    private void clearCurrentActivity() {

        if(pageType == 1){//1:本周热门，否则本月热门
            tv_name.setText("本周热门");
        }else{
            tv_name.setText("本月热门");
        }

        toolbar.setContentInsetsAbsolute(0, 0);
        loader = new CommunityApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(page, pageType);
            }
        });

        // Two spans, so findLastVisibleItemPositions below returns one position per column,
        // temp[0] and temp[1].
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        //不开启嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passing null lets the layout manager allocate an array sized to the span count.
                int[] temp = layoutManager.findLastVisibleItemPositions(null);
                lastVisiblePosition = Math.max(temp[0], temp[1]);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断滚动到底部，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                    loading = true;
                    // The field is advanced before the request and stays advanced if the request
                    // fails; the first-page retry handlers reload whatever the field holds.
                    page++;
                    loadData(page, pageType);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The Handler field is initialized when the activity instance is constructed, so it
        // already exists here; the adapter can post TRYAGAIN through it.
        adapter = new PaiWeekorMonthHotAdapter(this, dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadAdConfig() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(Pai_WeekorMonthHotActivity.this);
            }
        });
        //长按选择文本发布
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press sends a logged-in user to publish in text mode without the photo
                // picker; anyone else goes to login. Returning true consumes the press, so no
                // click follows.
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
                return true;
            }
        });
    }


    /**
     * The parameters shadow the fields: inside the callback, page is the page this request asked
     * for. The qualified Pai_WeekorMonthHotActivity.this.page reads the field instead.
     */
    private void loadData(final int page, final int pageType) {
        loader.loadTypedPage(page,pageType, new HttpCallback<Pai_WeekorMonthHotEntity>() {
            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity result) {
                handleResult((Pai_WeekorMonthHotEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Clearing loading re-enables scroll paging, and stopping the spinner ends a
                    // pull-to-refresh.
                    loading = false;
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A failure on the first page replaces the screen with the failure view, whose
                // click retries. Later pages only switch the footer to state 3 and keep the loaded
                // items.
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadData(Pai_WeekorMonthHotActivity.this.page, pageType);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            // A ret of 0 counts as success. On page 1 the old items are cleared, and the empty
            // view is shown when none arrived.
            public void handleResult(Pai_WeekorMonthHotEntity data) {
                super.onSuccess(data);
                try {
                    loadingView.dismissLoadingView();
                    if (data.getRet() == 0) {
                        List<Pai_WeekorMonthHotEntity.DataEntity> mList = data.getData();
                        int dataSize = mList.size();
                        if (page == 1) {
                            adapter.clear();
                            if (dataSize == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Inserting at the current item count appends the new items after the
                        // existing ones.
                        adapter.addData(data.getData(), adapter.getItemCount());

                        // Example: 3 items set footer state 2; 0 or 20 items set state 1.
                        if (dataSize > 0 && dataSize <= 5) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        // A non-zero ret sets footer state 3. If the field page is 1, the failure
                        // view is shown with ret as its code.
                        adapter.setFooterState(3);
                        if (Pai_WeekorMonthHotActivity.this.page == 1) {
                            loadingView.showFailed(data.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(Pai_WeekorMonthHotActivity.this.page, pageType);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called by the bus for SizeHolder events and passes the new width and height to the adapter.
     */
    public void onEventMainThread(SizeHolder holder) {
        int w = holder.getWidth();
        int h = holder.getHeight();
        adapter.updateSize(w, h);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. A
     * TRYAGAIN message reloads the page held in the field.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TRYAGAIN){
                loadData(page, pageType);
            }
        }
    };

    @Override
    protected void initLayout() {

    }
}
