/*
 * Shows the details of one red packet and pages through its recipient list. The packet id comes
 * from the pid query parameter of a VIEW intent or from an int extra, and an id of zero closes the
 * screen. getData fetches by packetId, page and lastUserId: the first page replaces the adapter's
 * detail and later pages append users. requestIdle is toggled around each request and, together
 * with noMoreData, gates the scroll-triggered load of the next page. isLast decides, after layout,
 * whether the bottom text goes in the fixed footer view or the adapter footer.
 */
package com.pelmevex.app76899.activity.redpacket;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.RedPacketListActivity;
import com.pelmevex.app76899.activity.adapter.PacketDetailAdapter;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.packet.PacketDetailEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.UserSession;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;

public class RedPacketDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * 是否可请求
     */
    private boolean requestIdle = true;
    /**
     * Set to true when a page with users has empty bottom text, and false otherwise. The scroll
     * listener reads it.
     */
    private boolean noMoreData = false;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with each request, starting at 1. handleEntity treats page 1 as the initial
     * load.
     */
    private int page = 1;
    /**
     * User id of the last recipient received, sent with the next request along with page. It stays
     * 0 until a page with users arrives.
     */
    private int lastUserId = 0;
    private PacketDetailAdapter adapter;
    private int packetId;
    private ApiRequest2<PacketDetailEntity> dataRequest;
    private TextView rightTitle;
    private TextView footerView;


    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();
        // Views must be bound before loadAdConfig, which uses toolbar, recyclerView and
        // rightTitle.
        clearCurrentActivity();
        loadAdConfig();
        // loadAdConfig has already called finish() when no id was found, and this return keeps the
        // first request from being sent.
        if (packetId == 0)
            return;

        if (loadingView != null)
            loadingView.showLoading();

        getData();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        footerView = (TextView) findViewById(R.id.tv_footer);

    }

    private void loadAdConfig() {

        setupToolbar(toolbar, "红包");

        if (getIntent() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // A missing or non-numeric pid leaves packetId at 0. Integer.parseInt also
                        // throws NumberFormatException on null, and this catch absorbs it.
                        packetId = Integer.parseInt(uri.getQueryParameter("pid"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                packetId = getIntent().getIntExtra("pid", 0);
            }
        }
        if (packetId == 0) {
            Toast.makeText(context, "pid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        adapter = new PacketDetailAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last adapter position visible.
                // lastVisibleItem is kept current by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (requestIdle && noMoreData) {
                        // requestIdle is cleared at once so a second idle event cannot start
                        // another request before onBefore runs. page is advanced before the fetch.
                        requestIdle = false;
                        adapter.setFooterState(1103);
                        page++;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, RedPacketListActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    CameraLauncher.startLogin((Context) context);
                }
            }
        });
    }


    /**
     * Message 1103 calls getData with the current page; other messages are ignored. The adapter is
     * given this handler in loadAdConfig.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1103:
                    getData();
                    break;
            }
        }
    };

    /**
     * 获取数据
     */
    public void getData() {
        // A single ApiRequest2 is created lazily and reused for every page.
        if (dataRequest == null) {
            dataRequest = new ApiRequest2<>();
        }
        dataRequest.fetchPackage(packetId, page, lastUserId, new HttpCallback<PacketDetailEntity>() {

            @Override
            public void onSuccess(PacketDetailEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                requestIdle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                requestIdle = true;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // When the full-screen loading view exists, it shows its failed state and a click
                // re-requests the same page. Otherwise, only the adapter footer state changes.
                super.onError(request, e, id);
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleEntity(PacketDetailEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {

                    if (loadingView != null)
                        loadingView.dismissLoading();

                    // Page 1 sets the whole detail, while later pages only append their users
                    // list.
                    if (page == 1) {
                        adapter.setDetail(entity.getData());
                    } else {
                        adapter.addUsers(entity.getData().getUsers());
                    }

                    if (entity.getData() != null
                            && entity.getData().getUsers() != null
                            && entity.getData().getUsers().size() > 0) {

                        // Example: if a page's users end with user_id 42, the next request sends
                        // lastUserId 42.
                        lastUserId = entity.getData().getUsers().get(entity.getData().getUsers().size() - 1).getUser_id();

                        if (TextUtils.isEmpty(entity.getData().getBottom())) {
                            adapter.setFooterState(1104);
                            noMoreData = true;
                        } else {
                            isLast(entity.getData().getBottom());
                            noMoreData = false;
                        }
                    } else {
                        // A page with no users still passes its bottom text to isLast.
                        isLast(entity.getData().getBottom());
                        noMoreData = false;
                    }

                } else {
                    if (loadingView != null)
                        loadingView.dismissLoading();
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void isLast(final String bottom) {

        // Posting to the RecyclerView delays the check until after the adapter changes above are
        // laid out, so the visible positions include the new items.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // If the last item is fully on screen, the text goes to the fixed footerView and
                // the adapter footer gets an empty string; otherwise, footerView is hidden and the
                // adapter footer carries the text. Example: with 3 items all visible, position 2 +
                // 1 == 3.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) { //最后一个
                    footerView.setText(bottom);
                    footerView.setVisibility(View.VISIBLE);
                    adapter.setFooterState(1105, "");
                } else {
                    footerView.setVisibility(View.GONE);
                    adapter.setFooterState(1105, bottom);
                }
            }
        });
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
