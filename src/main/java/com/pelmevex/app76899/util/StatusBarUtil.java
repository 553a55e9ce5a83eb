/*
 * Makes the status bar translucent, then switches it to light mode, through the statusbar library.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;

/**
 * The status bar of the screens with a white title bar: drawn under the content, with dark icons.
 */
public class StatusBarUtil {

    public static void applyStatusBar(Activity activity) {
        com.samluys.statusbar.StatusBarUtil.setTranslucent(activity);
        com.samluys.statusbar.StatusBarUtil.setLightMode(activity);
    }
}
