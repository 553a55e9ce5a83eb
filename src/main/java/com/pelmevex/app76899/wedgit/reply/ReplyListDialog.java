/*
 * Shows a bottom sheet listing the replies to one post, loading them page by page through
 * CommunityApi.loadSideReplies and passing each page to ReplyListAdapter. The constructor runs
 * setup, which inflates and sizes the sheet, wires the list and its footer and scroll callbacks,
 * and sends the first request. Each request sends page, cursor and remaining, and the loading and
 * hasMore flags feed the scroll-driven load-more. show registers the dialog on the app event bus
 * and the dismiss listener unregisters it, so the two onEvent handlers, which open the reply input
 * and remove a deleted reply, act only between those calls.
 */
package com.pelmevex.app76899.wedgit.reply;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiReplyAdapter;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;
import com.pelmevex.app76899.holder.LayoutSlot;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.LoadingView;
import com.pelmevex.app76899.wedgit.PaiNewReplyView;
import com.pelmevex.app76899.wedgit.scroll.ReplyDialog;
import com.pelmevex.app76899.wedgit.scroll.ScrollCallback;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

/**
 * des: 回复列表对话框（可以浏览所有回复，发表回复）
 */
public class ReplyListDialog extends BottomSheetDialog implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private PaiNewReplyView replyView;

    private CommunityApi<ModuleDataEntity> api;
    private ReplyListAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private LoadingView loadingView;
    /**
     * One-based page number; when it is 1, failures go to the full-screen loading view instead of
     * the list footer.
     */
    private int page = 1;
    private int targetId;

    private TextView replyCountView;
    /**
     * Set from every successful response (ret 0) and sent back with the next request.
     */
    private int cursor = 0;//分页游标
    /**
     * Starts as the constructor argument and is cleared only by footer state 1109; while it is
     * above 0, a page that has replies stops paging instead of advancing.
     */
    private int remaining;// 传递给服务端
    private int replyCount;

    /**
     * True from the request's onBefore until its onAfter, and reported to the scroll callback
     * through isLoading.
     */
    private boolean loading = false;
    private boolean hasMore = true;


    private Context context;
    private RefreshListener refreshListener;

    private OnReplySentListener replySentListener;

    /**
     * Only applies the theme; the public constructor chains here with R.style.transparent_dialog
     * and then fills the fields.
     */
    private ReplyListDialog(Context context, int theme) {
        super(context, theme);
    }

    public ReplyListDialog(Context context, FragmentManager fm, int pid, int replyCount, int remaining) {
        this(context, R.style.transparent_dialog);
        this.context = context;
        this.fragmentManager = fm;
        this.targetId = pid;
        this.replyCount = replyCount;
        this.remaining = remaining;
        // Must come after the fields are assigned, because setup builds the adapter from targetId
        // and fragmentManager and sends the first request with page, cursor and remaining.
        setup();
    }

    private void setup() {

        if (getWindow() != null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // 点击阴影区域时取消窗口
            decorView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_pai_reply_list, null, false);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pairs with the register call in show; a later show registers the dialog again.
                MyApplication.getBus().unregister(ReplyListDialog.this);
            }
        });

        setContentView(dialogView);
        initSheet(dialogView);
        initContent(dialogView);
        // Shown before the first request; handleReplies hides it on a ret 0 response, and onError
        // or a nonzero ret turns it into the failed state on page 1.
        loadingView.showLoading(false);
        loadReplies();
    }

    private void initSheet(View dialogView) {
        RelativeLayout contentView = (RelativeLayout) dialogView.findViewById(R.id.rl_content);

        if (getWindow() != null) {
            // Zero dim means no shade is drawn behind the sheet.
            getWindow().setDimAmount(0.0f);
            setCanceledOnTouchOutside(true);

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(
                    (ViewGroup) ((ViewGroup) getWindow().getDecorView()).findViewById(R.id.design_bottom_sheet));
            // Content height is fixed at 77% of the screen height, truncated to int; for example,
            // a 1920 px screen gives 1920 × 0.77 = 1478.4, so 1478 px.
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.77f);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = height;
            contentView.setLayoutParams(params);
            int peekHeight = ResourceUtil.dp2px(context, height);
            bottomSheetBehavior.setPeekHeight(peekHeight);

            // Once expanded, the sheet goes straight to hidden instead of stopping at the
            // collapsed state.
            bottomSheetBehavior.setSkipCollapsed(true);
        }
    }

    private void initContent(View dialogView) {
        replyCountView = (TextView) dialogView.findViewById(R.id.tv_reply_num);
        // The count label is rebuilt in this form wherever replyCount changes.
        replyCountView.setText(replyCount + "条评论");

        loadingView = (LoadingView) dialogView.findViewById(R.id.loadingView);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadReplies();
            }
        });

        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadReplies();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReplyListAdapter(context, targetId, fragmentManager, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFooterClickListener(new FeedAdapter.FooterClickListener() {
            @Override
            public void onFooterAction(int state) {
                if (state == 1106) { // 加载失败，重试
                    loadReplies();
                } else if (state == 1109) { // 重新从第一页加载
                    // Page, cursor and remaining are reset before the items are cleared so the
                    // next request starts from the first page, and the zero remaining lets later
                    // pages keep advancing.
                    page = 1;
                    cursor = 0;
                    remaining = 0;
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    adapter.clearItems();
                    loadReplies();
                    loadingView.showLoading(false);
                } else if (state == 1108) { // 没有数据，发表回复
                    openReply(targetId);
                }
            }
        });

        // The callback reports loading and hasMore to the scroll listener; onLoadMore sets footer
        // state 1103 and then requests the current page.
        recyclerView.addOnScrollListener(new ReplyDialog(new ScrollCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                adapter.setFooterState(1103);
                loadReplies();
            }

            @Override
            public boolean isDisabled() {
                return false;
            }

            @Override
            public int getOffset() {
                return 0;
            }
        }));

        RelativeLayout relativeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_close);
        relativeLayout.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.ll_reply);
        linearLayout.setOnClickListener(this);
    }

    private void loadReplies() {
        if (api == null) {
            // Created once on first load and reused for every later request.
            api = new CommunityApi<ModuleDataEntity>();
        }
        api.loadSideReplies("" + targetId, page, cursor, remaining, new HttpCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity response) {
                // The success path goes through handleReplies, which calls super.onSuccess itself.
                handleReplies(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (page == 1) {
                    loadingView.showFailed(code);
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleReplies(ModuleDataEntity response) {
                super.onSuccess(response);
                // ret 0 means success; any other ret is handled like a failure, with the ret value
                // passed to showFailed on page 1.
                if (response.getRet() == 0) { //执行成功
                    loadingView.dismissLoadingView();
                    // A non-empty feed is appended through ReplyListAdapter.appendItems, which
                    // skips replies whose ids are already listed.
                    if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                        adapter.addData(response.getData());
                        // This counts reply rows across the whole adapter, not only this page; if
                        // only ad rows exist, paging stops with footer 1108.
                        if (adapter.getItemsOfType(PaiReplyAdapter.class).size() > 0) {
                            // With remaining at 0 or below, paging continues, page advances and
                            // the footer shows 1104; with remaining above 0, paging stops on
                            // footer 1109, whose tap reloads from the first page.
                            if(remaining <= 0){
                                hasMore = true;
                                page++;
                                adapter.setFooterState(1104);
                            } else {
                                hasMore = false;
                                adapter.setFooterState(1109);
                            }
                        } else {
                            hasMore = false;
                            adapter.setFooterState(1108);
                        }
                    } else {
                        if (page == 1) {
                            // 没有数据
                            adapter.setFooterState(1108);
                            adapter.notifyDataSetChanged();
                            hasMore = false;
                        } else {
                            // 没有数据了
                            hasMore = false;
                            adapter.setFooterState(1105);
                        }
                    }
                    // Taken from any ret 0 response, including one with an empty feed.
                    cursor = response.getData().getCursor();
                } else {
                    if (page == 1) {
                        loadingView.showFailed(response.getRet());
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
            }
        });
    }

    /**
     * Resets page and cursor but keeps remaining and the existing rows; replies that reload on
     * page 1 are skipped by the adapter's id check.
     */
    public void showForCount(int count) {
        page = 1;
        cursor = 0;
        this.replyCount = count;
        replyCountView.setText(replyCount + "条评论");
        loadingView.showLoading(false);
        loadReplies();
        show();
    }

    @Override
    public void show() {
        super.show();
        // The check keeps repeated show calls from registering the dialog twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.ll_reply) {
            // Users who are not logged in are sent to login instead of the reply input.
            if (UserSession.getInstance().isLogin()) {
                openReply(targetId);
            } else {
                CameraLauncher.toLogin(context);
            }
        } else if (vid == R.id.rl_close) {
            dismiss();
        }
    }

    public void onEvent(PageState state) {
        // Events for other posts are ignored; total and label are passed on as the input's type
        // and username.
        if (state.getPage() == targetId) {
            showReplyInput(state.getPage(), state.getTotal(), state.getLabel());
        }
    }

    public void onEvent(LayoutSlot slot) {
        // Matched on position against targetId, with span used as the id of the reply to remove.
        if (slot.getPosition() == targetId) {
            replyCount--;
            replyCountView.setText(replyCount + "条评论");
            adapter.removeReply(slot.getSpan());
        }
    }

    private void openReply(int id) {
        showReplyInput(id, 0, "");
    }

    private void showReplyInput(int targetId, int type, String username) {
        // One reply view is created and reused, but its listener is replaced on every call, so
        // only the latest listener receives sent replies.
        if (replyView == null) {
            replyView = new PaiNewReplyView();
        }

        replyView.showWithTarget(fragmentManager, targetId, type, username);
        replyView.setReplyListener(new PaiNewReplyView.PaiReplyListener() {

            @Override
            public void onReplySent(PaiReplyCallBackEntity entity) {
                // The new reply goes to index 0, and the list scrolls there so it is visible.
                adapter.insertReply(entity.getReply());
                layoutManager.scrollToPosition(0);
                // Switches the empty-list footer 1108 to 1105 once a reply exists.
                if (adapter.getFooterState() == 1108) {
                    adapter.setFooterState(1105);
                }

                replyCount++;
                replyCountView.setText(replyCount + "条评论");

                if (replySentListener != null) {
                    replySentListener.onReplySent(entity);
                }
            }
        });

    }

    public interface OnReplySentListener {
        void onReplySent(PaiReplyCallBackEntity entity);
    }

    public void setOnReplySentListener(OnReplySentListener listener) {
        this.replySentListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ad views are released each time the dialog stops, not only when it is dismissed for
        // good.
        destroyAds(adapter);
    }

    protected void destroyAds(FeedAdapter adapter) {
        if(adapter != null && adapter.getItems() != null) {
            // For each GdtAdAdapter item whose entity holds a NativeExpressADView, the view is
            // destroyed and the entity's reference is cleared, so a later call finds null and
            // skips it.
            for (int i=0; i<adapter.getItems().size();i++) {
                if(adapter.getItems().get(i) instanceof GdtAdAdapter) {
                    GdtAdAdapter delegateAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                    if(delegateAdapter != null && delegateAdapter.getEntity() != null && delegateAdapter.getEntity().getViewGroup() != null
                            && delegateAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView ad = (NativeExpressADView) delegateAdapter.getEntity().getViewGroup();
                        if (ad != null) {
                            Log.e("GDTDEBUG2", "" + ad.getId());
                            ad.destroy();
                            delegateAdapter.getEntity().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }
}
