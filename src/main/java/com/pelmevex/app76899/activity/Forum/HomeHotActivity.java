/*
 * Screen that shows a chat fragment under a toolbar titled with the today-hot string. When a user
 * is logged in, it first marks a fixed single-chat conversation as read and resets the chat
 * notifier. It also decides where back should lead: the isGoToMain extra sets the flag, but a
 * VIEW-action launch overrides it with whether this activity is the task root. onBackPressed and
 * the toolbar setup both read that flag.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.fragment.chat.ChatFragmentFactory;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class HomeHotActivity extends BaseActivity{

    private Toolbar toolbar;
    /**
     * When true, back goes to the main tab instead of only finishing. setupToolbarWithBack
     * receives the same value.
     */
    private boolean goToMain = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();
        try {
            if (UserSession.getInstance().isLogin()){
                // The final true asks the Hyphenate chat manager to create the conversation if it
                // does not exist yet, so markAllMessagesAsRead always has an object to act on.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic", EMConversation.EMConversationType.Chat, true);
                conversation.markAllMessagesAsRead();
                ChatManagerHelper.getInstance().getNotifier().reset();
            }

            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // A link that opened this screen as the only activity in its task has nothing
                // beneath it, so back must go to the main tab. Otherwise back only finishes.
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, and goToMain keeps whatever value it had reached. The
            // toolbar and fragment below are still set up.
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        setupToolbarWithBack(toolbar, ResourceUtil.getString(R.string.today_hot_name), goToMain);

        loadRootFragment(R.id.fl_container,ChatFragmentFactory.newInstance());

    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMainTab();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
