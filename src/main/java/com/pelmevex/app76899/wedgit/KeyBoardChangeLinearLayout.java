/*
 * Turns this layout's size changes into keyboard events for one listener. onSizeChanged compares
 * the new height with the old against a quarter of the display height, then calls onKeyBoardShow
 * on a large shrink or onKeyBoardHide on a large growth.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports the soft keyboard opening and closing, seen as its height shrinking
 * or growing by more than a quarter of the screen (the window resizes for the keyboard).
 */
public class KeyBoardChangeLinearLayout extends LinearLayout {

    private OnKeyBoardChangeListener listener;

    public KeyBoardChangeLinearLayout(Context context) {
        super(context);
    }

    public KeyBoardChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, when the view first gets a size; without this check that
        // first growth from nothing would be reported as a hide.
        if (listener == null || oldh == 0) {
            return;
        }
        // Example: on a 1920-pixel display the threshold is 480, so a drop from 1800 to 1100
        // reports a show, while a change of 100 px reports nothing.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            listener.onKeyBoardShow();
        } else if (h - oldh > threshold) {
            listener.onKeyBoardHide();
        }
    }

    public interface OnKeyBoardChangeListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }
}
