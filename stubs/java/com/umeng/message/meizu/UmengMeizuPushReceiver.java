// Stand-in for Umeng push's Meizu channel (com.umeng.message.meizu), which push 6.0.1 lacks:
// a receiver that ignores every broadcast (there is no Meizu push service here).
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Meizu push broadcasts.
 */
public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
