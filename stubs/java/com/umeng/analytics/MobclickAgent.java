// Stand-in for Umeng analytics (com.umeng.analytics, served common 9.5.6 fails bytecode
// verification under Robolectric): nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page and event statistics.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
