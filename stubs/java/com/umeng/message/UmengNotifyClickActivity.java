// Stand-in for Umeng push (com.umeng.message, served push 6.0.1 fails bytecode verification under
// Robolectric): the activity a vendor-channel push click opens. An intent that carries the message
// JSON in the "body" extra is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the activity that handles a push click from a phone maker's channel.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    private void deliver(Intent intent) {
        if (intent != null && intent.getStringExtra("body") != null) {
            onMessage(intent);
        }
    }

    /** Receives the clicked message; the JSON is in the "body" extra. */
    public void onMessage(Intent intent) {
    }
}
