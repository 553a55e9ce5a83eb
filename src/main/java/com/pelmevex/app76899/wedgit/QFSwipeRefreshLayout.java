/*
 * Decides, once per gesture, whether the refresh layout may take the touch. ACTION_DOWN records
 * where the finger landed, and ACTION_MOVE compares horizontal and vertical travel. Once a drag is
 * judged horizontal, every later move of that gesture skips the parent's intercept until UP or
 * CANCEL resets the flag.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that starts a pull only on a mostly vertical drag, so horizontal pagers and
 * lists inside it keep their swipes.
 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The smallest move, in px, that counts as a drag rather than a tap.
     */
    private int touchSlop;
    private float startX;
    private float startY;
    private boolean dragHorizontal;

    public QFSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With touchSlop 8, a move of dx 20 and dy 5 counts as horizontal. A move of dx 6
                // stays under the slop and leaves the decision to super.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = false;
                break;
        }
        // DOWN must still reach super so SwipeRefreshLayout can track the gesture for a vertical
        // pull.
        return super.onInterceptTouchEvent(ev);
    }
}
