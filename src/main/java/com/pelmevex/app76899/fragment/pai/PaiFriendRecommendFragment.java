/*
 * initData builds the list, registers on the app bus and loads the first page. Later pages come
 * when the list settles on its last row, and a swipe or refresh starts over from page 1.
 * Subclasses change only requestPage and isPaged and share all the footer handling in loadPage.
 * The adapter reaches back through RecommendHandler: message 0 fetches greetings for a user into a
 * dialog. A GreetEvent whose tag matches this page's class name is answered by sending the
 * greeting and saving it as a chat message.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.pai.PaiChatEntity;
import com.pelmevex.app76899.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app76899.entity.pai.PaiHiEntity;
import com.pelmevex.app76899.fragment.adapter.PaiFriendRecommendAdapter;
import com.pelmevex.app76899.holder.GreetEvent;
import com.pelmevex.app76899.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Make-friends page of recommended users, loaded page by page; the goddess, man and nearby pages
 * are the same list of other users. A card's "hi" asks the server for greetings to pick from.
 */
public class PaiFriendRecommendFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PaiFriendRecommendAdapter adapter;
    /**
     * Static, holding only a weak reference, so a queued message does nothing once the fragment is
     * gone.
     */
    private RecommendHandler handler = new RecommendHandler(this);
    /**
     * Protected so that subclasses can ask for other lists with it.
     */
    protected CommunityApi<PaiFriendRecommendEntity> userApi = new CommunityApi<>();
    private CommunityApi<PaiHiEntity> hiApi = new CommunityApi<>();
    private CommunityApi<PaiChatEntity> greetApi = new CommunityApi<>();
    private FriendRecommendDialog hiDialog;
    /**
     * Next page to ask for; subclasses' requestPage reads it, and it moves on only after a
     * non-empty answer.
     */
    protected int page = 1;
    /**
     * True from the start of a request until onAfter; it blocks scroll loads in the meantime.
     */
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_list;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiFriendRecommendAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // A one-page list never loads more on scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && isPaged()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    /**
     * Whether the list comes in pages; a one-page list ends after its first answer.
     */
    protected boolean isPaged() {
        return true;
    }

    /**
     * Asks for the page in `page`; the pages differ only here.
     */
    protected void requestPage(HttpCallback<PaiFriendRecommendEntity> callback) {
        userApi.loadUsers(page, 0, 1, 0, callback);
    }

    private void loadPage() {
        loading = true;
        // Footer 1103 is set before every request; the handler loads again on this same code.
        adapter.setFooterState(1103);
        requestPage(new HttpCallback<PaiFriendRecommendEntity>() {
            @Override
            public void onAfter() {
                // Clears the loading flag and both spinners once the request is done.
                loading = false;
                loadingView.dismissLoadingView();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(1106);
            }

            @Override
            public void onSuccess(PaiFriendRecommendEntity response) {
                if (response.getRet() != 0) {
                    adapter.setFooterState(1106);
                    return;
                }
                // Clearing only on page 1 lets a refresh replace the list while later pages
                // append.
                if (page == 1) {
                    adapter.clearItems();
                }
                // Example: a paged list gets 10 users on page 1, shows them with footer 1104 and
                // asks for page 2 next. An empty answer sets 1105 and keeps page, so the next
                // scroll asks for the same page again.
                if (response.getData() != null && response.getData().size() > 0) {
                    adapter.appendData(response.getData());
                    // A one-page list ends with 1105 after its first non-empty answer.
                    adapter.setFooterState(isPaged() ? 1104 : 1105);
                    page++;
                } else {
                    adapter.setFooterState(1105);
                }
            }
        });
    }

    /**
     * Reloads from the first page.
     */
    public void refresh() {
        // Before initData has built the adapter, a refresh does nothing.
        if (adapter == null) {
            return;
        }
        page = 1;
        loadPage();
    }

    /**
     * Called when the page leaves the screen: drops pending messages and the refresh spinner.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * uid is the one the adapter put in arg1. A non-empty greeting list fills the dialog, which is
     * built once and tagged with the runtime class name, so each subclass page has its own tag.
     * Any other answer toasts the server's text.
     */
    private void sayHi(final int uid) {
        hiApi.loadUserInfo(uid, new HttpCallback<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity response) {
                if (response.getRet() == 0 && response.getData() != null && response.getData().size() > 0) {
                    if (hiDialog == null) {
                        hiDialog = new FriendRecommendDialog(context, PaiFriendRecommendFragment.this.getClass().getName());
                    }
                    hiDialog.updateData(uid, response.getData());
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A greeting picked in this page's dialog (tagged with this class's name) is sent to the user.
     */
    public void onEvent(GreetEvent event) {
        // Any GreetEvent closes this page's open dialog, before the tag check, so a pick on
        // another page closes it too.
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        // Every page of the pager is registered at once, so only the page whose class name matches
        // the tag sends the greeting.
        if (!getClass().getName().equals(event.getTag())) {
            return;
        }
        // On ret 0 the returned chat data is saved as a greeting message and a success toast is
        // shown; other answers show nothing.
        greetApi.markNotifyRead(event.getSelfId(), event.getAnotherId(), new HttpCallback<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                if (response.getRet() == 0) {
                    EaseMessageUtils.saveGreetMessage(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        // Queued card messages are dropped along with the bus registration.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Messages of the card list: 0 says hi to the user in arg1, 1103 loads the next page again.
     */
    public static class RecommendHandler extends Handler {

        private WeakReference<PaiFriendRecommendFragment> fragment;

        public RecommendHandler(PaiFriendRecommendFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PaiFriendRecommendFragment target = fragment.get();
            if (target == null) {
                return;
            }
            // Other message codes are ignored.
            if (msg.what == 0) {
                target.sayHi(msg.arg1);
            } else if (msg.what == 1103) {
                target.loadPage();
            }
        }
    }
}
