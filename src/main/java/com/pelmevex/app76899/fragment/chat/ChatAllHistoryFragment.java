/*
 * Builds the list given to ChatHistoryAdapter and keeps it current: loadConversations reads all
 * Easemob conversations, drops empty ones and, while the adapter's static unfollow flag is set,
 * those whose last message marks the other user as unfollowed, then sorts them by last message
 * time. refreshConversations is the single entry point used by initData, pull-to-refresh,
 * onResume, the bus events and the message listener. The message listener is held only between
 * onResume and onPause, the bus registration from initData to onDestroy. The unfollow flag is
 * static on ChatHistoryAdapter, so setting it here affects every user of that class.
 */
package com.pelmevex.app76899.fragment.chat;

import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.contact.ContactPlaceholder;
import com.pelmevex.app76899.entity.my.PrivateStatusEntity;
import com.pelmevex.app76899.fragment.chat.adapter.ChatHistoryAdapter;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The conversations page of the chat tab: every Easemob conversation with at least one message,
 * newest first. It reloads when a message arrives, on pull-to-refresh and when shown again. When
 * shown it reads the user's chat privacy: limited to some people, the conversations with people
 * the user doesn't follow gather in the unfollowed row (UnfollowMessageActivity) instead.
 */
public class ChatAllHistoryFragment extends BaseFragment implements EMMessageListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_all_history;
    }

    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatHistoryAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshConversations();
                // The reload runs synchronously, so the spinner can be stopped right after it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // initData runs again when the pager rebuilds this page's view
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        refreshConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so messages reach this page only while it is in the
        // foreground.
        EMClient.getInstance().chatManager().addMessageListener(this);
        // This first reload uses the current flag; the privacy call below reloads again once it
        // knows the new flag.
        refreshConversations();
        if (UserSession.getInstance().isLogin()) {
            new ApiRequest<PrivateStatusEntity>().loadHome(new HttpCallback<PrivateStatusEntity>() {
                @Override
                public void onSuccess(PrivateStatusEntity entity) {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        // Any non-zero chat_privacy_status turns the filter on and 0 turns it off;
                        // when ret is not 0 or data is missing the previous flag stays.
                        ChatHistoryAdapter.setUnfollowFlag(entity.getData().getChat_privacy_status() != 0);
                        refreshConversations();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Scrolls back to the top and reloads the list.
     */
    public void refresh() {
        // recyclerView is null until initData has run, so a call before that does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshConversations();
        }
    }

    /**
     * Reloads the conversations; a guest sees an empty list.
     */
    public void refreshConversations() {
        // Also null before initData, when events or listener calls may already arrive.
        if (adapter == null) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            adapter.setConversations(loadConversations());
        } else {
            adapter.clearConversations();
        }
    }

    private List<EMConversation> loadConversations() {
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Walks the values while holding the map's monitor, so other code that locks the same map
        // cannot change it mid-walk.
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                // Empty conversations are skipped before getLastMessage is read, and the unfollow
                // test runs only while the flag is set.
                if (conversation.getAllMessages().size() != 0
                        && !(ChatHistoryAdapter.isUnfollowFlag() && isUnfollowed(conversation.getLastMessage()))) {
                    // Pairs each conversation with its last message time, so sorting uses one
                    // fixed key per entry even if a message arrives during the sort.
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // newest conversation first
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // Reversed operands sort in descending order: for con1 at 200 and con2 at 100, 100
                // compared with 200 is negative, so con1, the newer one, comes first.
                return con2.first.compareTo(con1.first);
            }
        });
        List<EMConversation> conversations = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            conversations.add(sortItem.second);
        }
        return conversations;
    }

    /**
     * UnfollowMessageActivity's rule: the last message says the user doesn't follow the other one.
     */
    private static boolean isUnfollowed(EMMessage last) {
        // The last message is the user's own when its sender equals uid2 as text; then
        // "mefollowed" is read, otherwise "followed".
        boolean mine = last.getFrom().equals("" + UserSession.getInstance().getUid2());
        // A missing attribute defaults to 1, so only an explicit 0 counts as unfollowed.
        return last.getIntAttribute(mine ? "mefollowed" : "followed", 1) == 0;
    }

    private void refreshOnUiThread() {
        if (getActivity() != null) {
            // Listener calls are moved to the UI thread before the adapter is touched; with no
            // attached activity the update is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshConversations();
                }
            });
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        refreshOnUiThread();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // A recalled message can change which message is last or leave a conversation empty, so
        // the whole list is rebuilt.
        refreshOnUiThread();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * Logout empties the list.
     */
    public void onEventMainThread(EmptyHolderNineteen event) {
        if (adapter != null) {
            adapter.clearConversations();
        }
    }

    /**
     * Posted when a conversation row was marked read.
     */
    public void onEventMainThread(ContactPlaceholder event) {
        refreshConversations();
    }
}
