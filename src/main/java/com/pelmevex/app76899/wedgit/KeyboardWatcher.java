/*
 * Registers itself on the global layout of the activity's content view in the constructor. On each
 * layout it measures how much of the root view lies below the visible window frame, and calls the
 * callback only when that crosses the quarter-screen line in either direction. The shown flag
 * keeps the last reported state, so repeated layouts in the same state report nothing. release
 * unregisters the listener and drops the callback.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: the visible area of the content shrinking
 * by more than a quarter of the screen means it opened. Call release when the activity ends.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardClosed();
    }

    private View rootView;
    private KeyboardCallback keyboardCallback;
    private boolean shown;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardCallback(KeyboardCallback keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // The visible frame ends at the keyboard's top, so the height below it is taken as the
        // keyboard. Example: a 2000-pixel root with bottom 1200 gives 800, above the 500
        // threshold, so it counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean nowShown = keyboardHeight > screenHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (keyboardCallback != null) {
                if (nowShown) {
                    keyboardCallback.onKeyboardShown(keyboardHeight);
                } else {
                    keyboardCallback.onKeyboardClosed();
                }
            }
        }
    }

    public void release() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        keyboardCallback = null;
    }
}
