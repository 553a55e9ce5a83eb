/*
 * Sets one fixed set of system UI flags on a window's decor view. The activity and dialog helpers
 * only pass their window to it.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Full-screen helpers for the camera, editing and video screens: hides the status and navigation
 * bars (immersive sticky) on activities, dialogs and windows.
 */
public class ActivityUtils {

    /**
     * The LAYOUT flags lay content out as if the bars were gone, so it does not jump when a bar
     * shows. IMMERSIVE_STICKY lets a swipe show the bars for a moment, then hides them again
     * without clearing the flags.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void hideSystemUi(Activity activity) {
        hideWindowSystemUi(activity.getWindow());
    }

    public static void hideDialogSystemUi(Dialog dialog) {
        hideWindowSystemUi(dialog.getWindow());
    }

    public static void hideWindowSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
    }

    public static void applyWindowStyle(Window window) {
        hideWindowSystemUi(window);
    }

    /**
     * A full-screen activity hides the bars again whenever it comes back.
     */
    public static void onActivityResumed(Activity activity) {
        // The system can clear the hide flags while the activity is away, so they are set again on
        // every resume.
        hideSystemUi(activity);
    }
}
