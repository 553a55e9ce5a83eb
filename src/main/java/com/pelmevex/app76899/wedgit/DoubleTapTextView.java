/*
 * Text view that passes every touch it receives to a GestureDetector and forwards each double tap
 * to one stored listener. The two setters accept either listener interface but write the same
 * field, so whichever is called last wins.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Title text that reports a double tap (the tab pages scroll to the top and reload on it).
 */
public class DoubleTapTextView extends AppCompatTextView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    /**
     * The same listener under the name some pages use.
     */
    public interface DoubleTapListener extends OnDoubleTapListener {
    }

    private OnDoubleTapListener onDoubleTapListener;

    private GestureDetector gestureDetector;

    public DoubleTapTextView(Context context) {
        this(context, null);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once per view. The callback looks the listener up when the tap happens, so setting
        // it later still takes effect; with none set, the double tap is consumed silently.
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

    /**
     * A DoubleTapListener is also an OnDoubleTapListener, so it is stored in the same field.
     */
    public void setDoubleTapListener(DoubleTapListener listener) {
        setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeding every event, including ones the text view itself handles, lets the detector time
        // both taps.
        gestureDetector.onTouchEvent(event);
        // Every touch is kept while a listener is set, so the detector sees both taps.
        return super.onTouchEvent(event) || onDoubleTapListener != null;
    }
}
