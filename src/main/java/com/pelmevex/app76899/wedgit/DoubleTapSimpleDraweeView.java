/*
 * Image view that passes every touch it receives to a GestureDetector and reports each double tap
 * to one listener. Both constructors call init, so the detector exists however the view is
 * created.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Title image that reports a double tap (the tab pages scroll to the top and reload on it).
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    private OnDoubleTapListener onDoubleTapListener;

    private GestureDetector gestureDetector;

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
        init(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The callback reads the listener at tap time, so it can be set or replaced after
        // construction; returning true marks the double tap as handled even with no listener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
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
        // The detector must see down, up and the second down to measure the gap between taps.
        gestureDetector.onTouchEvent(event);
        // Every touch is kept while a listener is set, so the detector sees both taps.
        return super.onTouchEvent(event) || onDoubleTapListener != null;
    }
}
