/*
 * Sets up a page whose toolbar title is set in code and whose clickable views each open a message,
 * fans, hot-topic, wallet or group-notice screen. initData inflates the layout first, then finds
 * the toolbar, then titles it, so each step relies on the one before. OnClick is public and takes
 * a View, the signature a layout's onClick attribute can bind to.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.HomeHotActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;

public class ChatSysMessageActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_sys_message);
        setSlidrCanBack();
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {

        // Must run after setContentView, since findViewById searches the inflated layout;
        // loadAdConfig then reads this field.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

    }

    private void loadAdConfig() {
        setupToolbar(toolbar, "系统通知");

    }



    /**
     * Picks the target screen by the clicked view's id, and an id with no case does nothing. Fans
     * and wallet go through helper calls instead of an Intent; the wallet call passes the URL from
     * the AppConfig singleton and null as its third argument.
     */
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.ll_love_notice:
                startActivity(new Intent(context, ChatFriendActivity.class));
            break;
            case R.id.ll_chat_at:
                startActivity(new Intent(context, MessageAtActivity.class));
                break;
            case R.id.ll_chat_comment:
                startActivity(new Intent(context, MessageCommentActivity.class));
                break;
            case R.id.ll_chat_fans:
               ResourceUtil.openFansPage(context);
                break;
            case R.id.ll_today_hot:
                startActivity(new Intent(context, HomeHotActivity.class));
                break;
            case R.id.ll_chat_zan:
                startActivity(new Intent(context, MessageLikeActivity.class));
                break;
            case R.id.ll_chat_wallet:
                CameraLauncher.launch(context, AppConfig.getInstance().getWalletUrl(), null);
            break;
            case R.id.ll_chat_notice:
                startActivity(new Intent(context, GroupInformActivity.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
