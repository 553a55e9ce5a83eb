// Stand-in for the DiDi ride-hailing SDK (com.sdu.didi.openapi): there is no DiDi service here, so
// registering does nothing and the DiDi page is never opened.
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;

/**
 * Entry point of the DiDi SDK.
 */
public class DIOpenSDK {

    public static void registerApp(Context context, String appKey, String secret) {
    }

    /** Would open DiDi's ride page; here nothing is shown. */
    public static void showDDPage(Context context, HashMap<String, String> extra) {
    }
}
