/*
 * Entry point for a tapped push notification. onMessage takes the "body" JSON string and hands it
 * to a Handler, which parses it into a UMessage. A message with extras goes to
 * MyApplication.dealWithUmengMessage. A message without extras, or one whose JSON fails to parse,
 * opens MainTabActivity. The activity then finishes in every branch.
 */
package com.pelmevex.app76899.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
    private static String className = "com.pelmevex.app76899.activity.MiPushActivity";
    /**
     * Built as a field, so it is tied to the looper of the thread that constructs the activity and
     * handles the message there rather than inside onMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String body = (String) msg.obj;
            try {
                UMessage uMessage = new UMessage(new JSONObject(body));
                if (uMessage.extra != null) {
                    MyApplication.dealWithUmengMessage(MiPushActivity.this, uMessage, true);
                } else {
                    Intent intent = new Intent(MiPushActivity.this, MainTabActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Intent intent = new Intent(MiPushActivity.this, MainTabActivity.class);
                startActivity(intent);
            } finally {
                // Runs after either branch, and after a JSON failure, so this screen never stays
                // open.
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Message message = Message.obtain();
        message.obj = body;
        handler.sendMessage(message);
    }
}
