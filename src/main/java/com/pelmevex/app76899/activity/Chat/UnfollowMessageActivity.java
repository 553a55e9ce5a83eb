/*
 * Shows the chat conversations whose last message marks the other user as not followed, newest
 * first, and lets the user delete all of them at once. initData sets up the toolbar and adapter,
 * then clearCurrentActivity fills the shared conversations list, and only after that loadAdConfig
 * hands the list to the adapter and decides whether to show the empty state. The clear button
 * opens ClearMsgDialog, whose confirm action deletes each listed conversation from the chat client
 * and empties the adapter.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ConversationAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.dialog.ClearMsgDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class UnfollowMessageActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;


    List<EMConversation> conversations = new ArrayList<>();
    ConversationAdapter adapter;
    ClearMsgDialog clearDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        // The bar's own title view shows 未关注人消息, not the app name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The adapter must exist before loadAdConfig attaches it, but it gets its data only after
        // clearCurrentActivity has filled the list.
        adapter = new ConversationAdapter(this, this);
        loadingView.showLoading(false);
        setListeners();
        // Must run before loadAdConfig, because that method reads conversations.size() to choose
        // between the list and the empty message.
        clearCurrentActivity();
        loadAdConfig();
    }

    @Override
    protected void initLayout() {

    }

    private void loadAdConfig() {
        clearDialog = new ClearMsgDialog(context);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setData(conversations);
        loadingView.dismissLoadingView();
        // The empty text appears only when no conversation passed the not-followed filter;
        // otherwise the loading view is just dismissed.
        if (conversations.size() == 0) {
            loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
        }
    }

    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.show();
                // The confirm listener is set after show(), on the button the dialog exposes, so
                // it refers to the dialog's current button.
                clearDialog.getClearMsgButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllConversations();
                        clearDialog.dismiss();
                        // The chat client deletes the conversations, but the adapter is emptied
                        // separately so the screen matches without reloading.
                        adapter.clearData();
                        loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
                    }
                });
            }
        });
    }

    private void clearAllConversations() {
        ListIterator<EMConversation> iterator = conversations.listIterator();
        while (iterator.hasNext()) {
            EMConversation emConversation = iterator.next();
            EMMessage lastMessage = emConversation.getLastMessage();
            // the conversation is keyed by the other party, so use the recipient when the last message is our own
            String username = lastMessage.getFrom();
            if (username.equals("" + UserSession.getInstance().getUid2())) {
                username = lastMessage.getUserName();
            }
            LogUtil.d("clearMsg", "MyUid: " + UserSession.getInstance().getUid2() + "; from: " + username
                    + "; username: " + lastMessage.getStringAttribute("from", "")
                    + "; to: " + lastMessage.getStringAttribute("to", ""));
            // The id comes from the last message's parties, so a conversation whose last message
            // we sent is deleted under the recipient's name.
            EMClient.getInstance().chatManager().deleteConversation(username, true);
        }
    }

    protected void clearCurrentActivity() {
        // Only conversations with at least one message are collected, because an empty one has no
        // last message to sort or inspect.
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The map from the chat client is locked while it is read, so the values are not walked
        // while another thread changes it.
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the trace is printed and the list keeps the map's order rather than
        // failing the screen.
        try {
            sortConversationsByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String myUid = "" + UserSession.getInstance().getUid2();
        // keep only conversations with users that are not followed
        for (Pair<Long, EMConversation> sortItem : sortList) {
            int isfollowed;
            // The follow flag is read from whichever side sent the last message: "mefollowed" for
            // our own message, "followed" for the other party's.
            if (sortItem.second.getLastMessage().getFrom().equals(myUid)) {
                // A missing attribute defaults to 1, so a message without the flag counts as
                // followed and its conversation is left out.
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1);
            } else {
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            }
            // Only an explicit 0 keeps the conversation, and that conversation is also marked read
            // at once.
            if (isfollowed == 0) {
                LogUtil.d("loadConversationList", "isfollowed==0");
                conversations.add(sortItem.second);
                sortItem.second.markAllMessagesAsRead();
            }
        }
    }

    // newest conversation first
    private void sortConversationsByTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // Returning 1 when con2 is newer puts newer items earlier; for times 100 and 200,
                // the item at 200 sorts first.
                if (con1.first == con2.first) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
