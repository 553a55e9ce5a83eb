/*
 * Shows the post passed in the arguments at once, then fetches more reply pages from CommunityApi
 * when the list settles on its last row or when the adapter posts a message to handler. Fields
 * page and loading are shared by every path: showPage moves page on after each page it shows, and
 * loading keeps the scroll listener from starting a second request while one is out. The post id
 * sid is read once in initData, and both scroll loading and sharing need it.
 */
package com.pelmevex.app76899.fragment.pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiDetailDelegateAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.DragOutLayout;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.squareup.okhttp.Request;

/**
 * A pai post with a video: the post (module 125, which plays the video) and its replies, loaded
 * page by page, over a dark background that can be pulled down to leave. The host hears through
 * OnVideoSlideListener whether the list is at its top (0) or scrolled (1). A post just published
 * from this device arrives with the upload service's intent, which is started here.
 */
public class PaiDetailVideoFragment extends BaseFragment {

    RecyclerView recyclerView;
    FrameLayout flBack;
    FrameLayout flShare;
    LinearLayout llTop;
    FrameLayout flContent;
    ProgressBar progressBar;
    DragOutLayout dragOutLayout;

    private VirtualLayoutManager layoutManager;
    private PaiDetailDelegateAdapter adapter;
    private CommunityApi<ModuleDataEntity> replyApi = new CommunityApi<>();
    private OnVideoSlideListener slideListener;
    private ShareDialog shareDialog;
    /**
     * Post id; when null or empty, scrolling loads nothing and share does nothing.
     */
    private String sid;
    private String scenario;
    private int replyId;
    /**
     * Next page to show; the argument data counts as page 1, so the first request made here asks
     * for page 2.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared in onAfter, so an idle scroll during a request does
     * not start another.
     */
    private boolean loading;

    /**
     * Adapter messages: 1 retries the next page, 17 loads all replies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes run the same request as the scroll path, for the page in `page`, without
            // setting the footer first.
            if (msg.what == 1 || msg.what == 17) {
                loadPage();
            }
        }
    };

    public static PaiDetailVideoFragment newInstance(ModuleDataEntity.DataEntity data, String scenario, int replyId,
                                                     boolean isRecommend, boolean isLocal, Intent serviceIntent,
                                                     int targetX, int targetY, int targetWidth, int targetHeight) {
        // Every input goes into the arguments Bundle, so data must be Serializable and
        // serviceIntent Parcelable; initData reads them back.
        PaiDetailVideoFragment fragment = new PaiDetailVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("scenario", scenario);
        args.putInt("reply_id", replyId);
        args.putBoolean("is_recommend", isRecommend);
        args.putBoolean("is_local", isLocal);
        args.putParcelable("service_intent", serviceIntent);
        args.putInt("target_x", targetX);
        args.putInt("target_y", targetY);
        args.putInt("target_width", targetWidth);
        args.putInt("target_height", targetHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnVideoSlideListener(OnVideoSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_video;
    }

    @Override
    protected void initData() {
        // getArguments is non-null only when the fragment came from newInstance; initData reads it
        // without a check.
        Bundle args = getArguments();
        scenario = args.getString("scenario");
        replyId = args.getInt("reply_id");
        ModuleDataEntity.DataEntity data = (ModuleDataEntity.DataEntity) args.getSerializable("data");
        // The post id comes as the host's link query (sid) or as its "id" extra.
        Intent intent = getActivity().getIntent();
        // A view intent without data falls back to the extra, which may be null; a null sid turns
        // off loading and sharing.
        sid = Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                ? intent.getData().getQueryParameter("sid") : intent.getStringExtra("id");
        progressBar.setVisibility(View.GONE);

        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiDetailDelegateAdapter(context, getChildFragmentManager(), recyclerView.getRecycledViewPool(),
                layoutManager, true, handler);
        recyclerView.setAdapter(adapter);
        // The passed post fills the list first: page is 1, so showPage clears the adapter, adds
        // the data and moves page to 2.
        showPage(data);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (slideListener != null) {
                    // Reported on every scroll state change, not only on idle:
                    // canScrollVertically(-1) is true when content lies above, giving 1, and at
                    // the top it gives 0.
                    slideListener.onSlide(view.canScrollVertically(-1) ? 1 : 0);
                }
                // Loads only when idle, with no request out and a known sid, and only when the
                // last row shows: with 12 items, a last visible position of 11 gives 11 + 1 == 12
                // and loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && sid != null && !sid.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    loadPage();
                }
            }
        });
        dragOutLayout.setOnDragOutListener(new DragOutLayout.OnDragOutListener() {
            @Override
            public void onDragOut() {
                // Dragging the page out leaves it the same way the back button does.
                getActivity().onBackPressed();
            }
        });
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        flShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        Intent serviceIntent = args.getParcelable("service_intent");
        // The upload service starts only after the list and listeners are set up, and only for a
        // local post that came with an intent.
        if (args.getBoolean("is_local") && serviceIntent != null) {
            context.startService(serviceIntent);
        }
    }

    /**
     * Null data changes nothing, not even page. A non-empty feed sets footer 1 and an empty or
     * missing feed sets 2; page moves on in both cases, so the next request asks for the following
     * page.
     */
    private void showPage(ModuleDataEntity.DataEntity data) {
        if (data == null) {
            return;
        }
        if (page == 1) {
            adapter.clearItems();
        }
        adapter.addModuleData(data);
        boolean more = data.getFeed() != null && data.getFeed().size() > 0;
        adapter.setFooterState(more ? 1 : 2);
        page++;
    }

    private void loadPage() {
        loading = true;
        // Sends the page in `page`; only showPage changes page, so a failed request leaves it and
        // a retry asks for the same page.
        replyApi.loadReplies(page, sid, replyId, scenario, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onAfter() {
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A network error and a non-zero ret both set footer 3 and keep page as it is.
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                if (response.getRet() == 0) {
                    showPage(response.getData());
                } else {
                    adapter.setFooterState(3);
                }
            }
        });
    }

    private void share() {
        if (sid == null || sid.isEmpty()) {
            return;
        }
        // The dialog is built once and reused for every share.
        if (shareDialog == null) {
            shareDialog = new ShareDialog.Builder(context, 1).setBottomOthers(true).build();
        }
        // The link is the app_name_pinyin string, then ://pai/?id= and the sid; it is used as the
        // share URL and again as the last argument.
        String link = ResourceUtil.getString(R.string.app_name_pinyin) + "://pai/?id=" + sid;
        String text = adapter.getDetailText();
        // A null detail text is sent as an empty string.
        ShareEntity shareEntity = new ShareEntity(sid, getString(R.string.pai_name), link, text == null ? "" : text, "", 1, 1, link);
        shareDialog.showShare(shareEntity, new LocalShareEntity(sid, link, 1, 0, 0, 0), null);
    }

    @Override
    public void onDestroy() {
        // Drops queued adapter messages so none of them starts a load after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Told whether the list is at its top (0) or scrolled (1).
     */
    public interface OnVideoSlideListener {
        void onSlide(int state);
    }
}
