/*
 * Wraps an Android GestureDetector whose listener accepts every down event and, on a fling,
 * compares horizontal travel with vertical travel. The owner forwards each touch event through
 * onTouchEvent and sets a listener, which receives a displacement of +1 or -1.
 */
package com.pelmevex.app76899.wedgit.camera.filter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings on the video preview into filter switches: a fling to the left asks for
 * the next filter (+1), to the right for the previous one (-1).
 */
public class FilterGestureDetector {

    public interface FilterGestureListener {
        void onSwitch(int displacement);
    }

    private GestureDetector gestureDetector;
    private FilterGestureListener listener;

    public FilterGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent return true for ACTION_DOWN, so an owner that
                // passes this value on keeps receiving the move and up events that make up the
                // fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Only mostly horizontal flings count: dx = -120 with dy = 40 gives +1, while dx =
                // 30 with dy = 90 is ignored and returns false.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    listener.onSwitch(dx < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(FilterGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
