/*
 * Relative layout that feeds every touch it receives to a GestureDetector and passes each double
 * tap to one listener, with itself as the view. Touches that child views consume never reach this
 * onTouchEvent, so only its free area counts.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Title bar that reports a double tap on its free area (the page scrolls to the top or reloads).
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    public interface OnDoubleTapListener {
        void onDoubleTap(View v);
    }

    private OnDoubleTapListener onDoubleTapListener;

    private GestureDetector gestureDetector;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is built once per view. Its callback reads the listener at the moment of
        // the tap, so a listener set later still works; with none set, the tap is quietly
        // swallowed.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap(DoubleTapRelativeLayout.this);
                }
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.onDoubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector needs the whole stream (down, up, second down) to time the two taps.
        gestureDetector.onTouchEvent(event);
        // Every touch is kept while a listener is set, so the detector sees both taps.
        return super.onTouchEvent(event) || onDoubleTapListener != null;
    }
}
