/*
 * Shows a pai post with pictures and its replies in one virtual-layout list. The first page comes
 * in the "data" argument and is shown without a request. Later pages, a refresh and the adapter's
 * messages all go through loadPage, and showPage adds each page, reading the post's details from
 * the first page into detail. detail drives the bottom bar and is required by like, reply and
 * share, which first check the login. Bus events from the reply rows open an answer box or remove
 * a deleted reply, and every local change to detail is redrawn through showCounts.
 */
package com.pelmevex.app76899.fragment.pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.adapter.PaiDetailDelegateAdapter;
import com.pelmevex.app76899.activity.Pai.adapter.PaiReplyAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.event2.UploadPaiSuccessEvent;
import com.pelmevex.app76899.holder.LayoutSlot;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PaiNewReplyView;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * A pai post with pictures: the post (module 125) and its replies, loaded page by page, with a
 * bottom bar to like, reply and share. A post just published from this device arrives with the
 * upload service's intent, which is started here while "sending" shows.
 */
public class PaiDetailImageFragment extends BaseFragment {

    Toolbar toolbar;
    RelativeLayout rlShare;
    RelativeLayout btnFinish;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView rv_content;
    RelativeLayout rlPaiDetailLike;
    LinearLayout linBottom;
    RelativeLayout relativeShare;
    TextView paiCommentNum;
    TextView paiZanNum;
    RelativeLayout paiComment;
    ImageView imvComment;
    ImageView imvLike;
    RelativeLayout rlRedPacketHint;
    RelativeLayout rlRedPacket;
    ImageView imvRedPacket;
    ImageView imvShareNew;
    View v_status_bar;
    TextView tv_publish_status;
    ViewStub vb_transparent;

    private VirtualLayoutManager layoutManager;
    private PaiDetailDelegateAdapter adapter;
    private CommunityApi<ModuleDataEntity> replyApi = new CommunityApi<>();
    private CommunityApi<SimpleReplyEntity> likeApi = new CommunityApi<>();
    /**
     * Read from module 125 of the first page. It is null until found, and while it is null, like,
     * reply and share do nothing.
     */
    private PaiNewDetailEntity detail;
    private PaiNewReplyView replyView;
    private ShareDialog shareDialog;
    /**
     * The post id sent with each reply request. When it is null or empty, scrolling never loads
     * more.
     */
    private String sid;
    /**
     * The reply id from the arguments, passed unchanged with each request.
     */
    private int replyId;
    /**
     * The next reply page. It is 2 once the first page from the arguments has been shown.
     */
    private int page = 1;
    /**
     * Blocks scroll-triggered loads while a request runs; refresh and handler messages do not
     * check it.
     */
    private boolean loading;

    /**
     * Adapter messages: 1 retries the next page, 17 loads all replies, 2052 opens the reply box.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 and 17 both call loadPage with the current page.
            if (msg.what == 1 || msg.what == 17) {
                loadPage();
            } else if (msg.what == 2052) {
                reply();
            }
        }
    };

    public static PaiDetailImageFragment newInstance(ModuleDataEntity.DataEntity data, String sid, int replyId,
                                                     int position, boolean fromHotFragment, boolean isLocal,
                                                     Intent serviceIntent) {
        PaiDetailImageFragment fragment = new PaiDetailImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("sid", sid);
        args.putInt("reply_id", replyId);
        args.putInt("position", position);
        args.putBoolean("from_hot", fromHotFragment);
        args.putBoolean("is_local", isLocal);
        args.putParcelable("service_intent", serviceIntent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_image;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        Bundle args = getArguments();
        sid = args.getString("sid");
        replyId = args.getInt("reply_id");
        ModuleDataEntity.DataEntity data = (ModuleDataEntity.DataEntity) args.getSerializable("data");

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new PaiDetailDelegateAdapter(context, getChildFragmentManager(), rv_content.getRecycledViewPool(),
                layoutManager, true, handler);
        rv_content.setAdapter(adapter);
        // The page passed in is shown as page 1, so the next request asks for page 2. With no
        // data, page stays at 1.
        showPage(data);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the result clear the list and read detail again.
                page = 1;
                loadPage();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Loads the next page whenever the list comes to rest on its last item, no request
                // is running and sid is set. The footer is set to 1 first.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && sid != null && !sid.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    loadPage();
                }
            }
        });

        Intent serviceIntent = args.getParcelable("service_intent");
        // Only a post published from this device, with its upload intent, shows the status text
        // and starts the upload service. onEvent(UploadPaiSuccessEvent) hides the text again.
        if (args.getBoolean("is_local") && serviceIntent != null) {
            tv_publish_status.setVisibility(View.VISIBLE);
            tv_publish_status.setText("发送中...");
            context.startService(serviceIntent);
        } else {
            tv_publish_status.setVisibility(View.GONE);
        }
        // Both red-packet views are always hidden here.
        rlRedPacketHint.setVisibility(View.GONE);
        rlRedPacket.setVisibility(View.GONE);
    }

    /**
     * Shows one answer page; the first page also fills the bottom bar.
     */
    private void showPage(ModuleDataEntity.DataEntity data) {
        // A missing page changes neither the footer nor page.
        if (data == null) {
            return;
        }
        if (page == 1) {
            // Page 1 replaces the list and rereads detail, so a refresh also refreshes the bottom
            // bar.
            adapter.clearItems();
            findDetail(data);
        }
        adapter.addModuleData(data);
        boolean more = data.getFeed() != null && data.getFeed().size() > 0;
        // Footer 1 when the feed has modules, 2 when it is empty or missing; the error paths set
        // 3.
        adapter.setFooterState(more ? 1 : 2);
        // page advances even after an empty page.
        page++;
    }

    private void findDetail(ModuleDataEntity.DataEntity data) {
        if (data.getFeed() == null) {
            return;
        }
        for (ModuleItemEntity module : data.getFeed()) {
            // Only the first module of type 125 whose data is a JSONObject is used. It is turned
            // back into JSON text and parsed as a PaiNewDetailEntity. If no module matches, detail
            // keeps its earlier value.
            if (module.getType() == 125 && module.getData() instanceof JSONObject) {
                detail = JSON.parseObject(((JSONObject) module.getData()).toJSONString(), PaiNewDetailEntity.class);
                showCounts();
                return;
            }
        }
    }

    /** The bottom bar's counts and the post's header follow the detail. */
    private void showCounts() {
        // Called only after detail has been set.
        adapter.updateDetail(detail);
        paiZanNum.setText(String.valueOf(detail.getLike_num()));
        paiCommentNum.setText(String.valueOf(detail.getReply_num()));
        // is_liked 1 marks the like button as selected.
        imvLike.setSelected(detail.getIs_liked() == 1);
    }

    private void loadPage() {
        loading = true;
        replyApi.loadReplies(page, sid, replyId, "", new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onAfter() {
                loading = false;
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                // A ret of 0 with null data reaches showPage, which ignores it and leaves the
                // footer as it was.
                if (response.getRet() == 0) {
                    showPage(response.getData());
                } else {
                    adapter.setFooterState(3);
                }
            }
        });
    }

    /**
     * Both share views trigger a share, and both comment views open a reply.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                getActivity().onBackPressed();
                break;
            case R.id.rl_share:
            case R.id.pai_share:
                share();
                break;
            case R.id.rl_pai_detail_like:
                like();
                break;
            case R.id.pai_comment:
            case R.id.ll_write_comment:
                reply();
                break;
        }
    }

    private boolean checkLogin() {
        // A logged-out user is sent to the login screen and the action stops. A logged-in user
        // still gets false while detail is null.
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return detail != null;
    }

    private void like() {
        if (!checkLogin()) {
            return;
        }
        // Disabled until onAfter, so repeated taps cannot send overlapping requests.
        rlPaiDetailLike.setEnabled(false);
        likeApi.loadSide(String.valueOf(detail.getId()), 2, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onAfter() {
                rlPaiDetailLike.setEnabled(true);
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    // The like state is flipped locally without a reload. For example, is_liked 0
                    // with like_num 5 becomes 1 and 6, and a second success takes it back to 0 and
                    // 5.
                    boolean liked = detail.getIs_liked() != 1;
                    detail.setIs_liked(liked ? 1 : 0);
                    detail.setLike_num(detail.getLike_num() + (liked ? 1 : -1));
                    showCounts();
                }
            }
        });
    }

    private void reply() {
        if (!checkLogin()) {
            return;
        }
        if (replyView == null) {
            // Created once and reused for later replies.
            replyView = new PaiNewReplyView();
        }
        replyView.showWithType(getChildFragmentManager(), detail.getId(), 2);
        // The listener is set again each time the box opens, so a sent reply updates this post's
        // list and count.
        listenToReply();
    }

    /**
     * A tap on one of this post's replies (PaiReplyAdapter): answer that reply.
     */
    public void onEvent(PageState state) {
        // Events for other posts are dropped before checkLogin runs, so only a tap on this post's
        // reply can open the login screen.
        if (detail == null || state.getPage() != detail.getId() || !checkLogin()) {
            return;
        }
        if (replyView == null) {
            replyView = new PaiNewReplyView();
        }
        replyView.showWithTarget(getChildFragmentManager(), detail.getId(), state.getTotal(), state.getLabel());
        listenToReply();
    }

    /**
     * One of this post's replies was deleted (PaiReplyAdapter): its row goes.
     */
    public void onEvent(LayoutSlot slot) {
        if (detail == null || slot.getPosition() != detail.getId()) {
            return;
        }
        // Iterates over a copy because removeReply changes the adapter's items during the loop.
        for (DelegateAdapter.Adapter item : new ArrayList<>(adapter.getItems())) {
            if (item instanceof PaiReplyAdapter && ((PaiReplyAdapter) item).getReplyEntity().getId() == slot.getSpan()) {
                adapter.removeReply(item, slot.getSpan());
                // The count drops once per removed row; for example, 4 becomes 3.
                detail.setReply_num(detail.getReply_num() - 1);
                showCounts();
            }
        }
    }

    private void listenToReply() {
        replyView.setReplyListener(new PaiNewReplyView.PaiReplyListener() {
            @Override
            public void onReplySent(PaiReplyCallBackEntity entity) {
                // For example, reply_num 3 becomes 4 and the bottom bar shows it.
                adapter.addReply(entity.getReply());
                detail.setReply_num(detail.getReply_num() + 1);
                showCounts();
            }
        });
    }

    private void share() {
        if (detail == null) {
            return;
        }
        if (shareDialog == null) {
            // Built on the first share and reused after that.
            shareDialog = new ShareDialog.Builder(context, 1).setBottomOthers(true).build();
        }
        String shareId = String.valueOf(detail.getId());
        // A deep link made of the app_name_pinyin string, "://pai/?id=" and the post id. It serves
        // as both the share link and the URL.
        String link = ResourceUtil.getString(R.string.app_name_pinyin) + "://pai/?id=" + shareId;
        // The title names the author, or an empty name when there is no author, followed by the
        // pai_name string.
        String title = "来自" + (detail.getAuthor() == null ? "" : detail.getAuthor().getUsername())
                + "的" + getString(R.string.pai_name);
        ShareEntity shareEntity = new ShareEntity(shareId, title, link, detail.getContent() + "", "", 1, 1, link);
        LocalShareEntity localShareEntity = new LocalShareEntity(shareId, link, 1, 0, 0, 0);
        shareDialog.showShare(shareEntity, localShareEntity, null);
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        // Any upload success hides the status text. The null check covers the case where the view
        // is not bound.
        if (tv_publish_status != null) {
            tv_publish_status.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        // Drops any queued adapter messages, so none of them calls loadPage or reply after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
