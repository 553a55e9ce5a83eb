// Stand-in for the Easemob IM SDK (com.hyphenate): the SDK's log, written to android.util.Log
// (debug lines only in debug mode).
package com.hyphenate.util;

import android.util.Log;

/**
 * Log of the chat SDK.
 */
public class EMLog {

    /** Set by EMClient.setDebugMode. */
    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
