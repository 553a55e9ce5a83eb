/*
 * Any type other than exactly "video", including a missing one, opens the voice call screen.
 */
package com.pelmevex.app76899.easemob.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.app76899.activity.Chat.VideoCallActivity;
import com.pelmevex.app76899.activity.Chat.VoiceCallActivity;

/**
 * Hears the IM's incoming-call broadcast (extras "from" and "type": "video" or "voice") and opens
 * the call screen for the caller.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        Intent callIntent = new Intent(context, "video".equals(type) ? VideoCallActivity.class : VoiceCallActivity.class);
        callIntent.putExtra("uid", from);
        // The broadcast carries no display name, so the caller's id also serves as the nickname.
        callIntent.putExtra("nickname", from);
        callIntent.putExtra("isComingCall", true);
        // Needed because a receiver's context is not an activity, and Android requires a new task
        // to start an activity from outside one.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
