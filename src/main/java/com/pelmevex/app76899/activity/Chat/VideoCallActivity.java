/*
 * Shows a video call screen from intent extras and keeps EaseHXSDKHelper.isVideoCalling true for
 * the activity's lifetime: it is set while the views are built and cleared in onDestroy. The
 * hang-up button and the back key both end the call through the Easemob call manager before
 * finishing, so closing the screen either way also ends the call.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.pelmevex.app76899.EaseHXSDKHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader;

/**
 * 视频通话
 * The video call screen with user "uid": avatar ("headimagename"), nickname and the call state;
 * "isComingCall" tells an incoming call from an outgoing one. While it is open,
 * EaseHXSDKHelper.isVideoCalling is set so chat notifications lead back here.
 * Hanging up ends the call.
 */
public class VideoCallActivity extends BaseActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call);
        // Set before the views are filled; onDestroy is the only place here that clears it.
        EaseHXSDKHelper.getInstance().isVideoCalling = true;
        SimpleDraweeView avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        TextView nameText = (TextView) findViewById(R.id.tv_nickname);
        TextView stateText = (TextView) findViewById(R.id.tv_call_state);
        ImageLoader.loadImage(context, avatarView, getIntent().getStringExtra("headimagename") + "");
        nameText.setText(getIntent().getStringExtra("nickname"));
        // A missing "isComingCall" counts as an outgoing call and shows the waiting text.
        if (getIntent().getBooleanExtra("isComingCall", false)) {
            stateText.setText("邀请你进行视频通话");
        } else {
            stateText.setText("正在等待对方接受邀请...");
        }
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMClient.getInstance().callManager().endCall();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared in onDestroy rather than on hang-up, so it also resets when the activity ends
        // any other way.
        EaseHXSDKHelper.getInstance().isVideoCalling = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back ends the call as hang-up does, instead of only closing the screen.
        EMClient.getInstance().callManager().endCall();
        finish();
    }
}
