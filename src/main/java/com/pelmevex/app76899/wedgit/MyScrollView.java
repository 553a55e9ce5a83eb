/*
 * Remembers where each gesture went down and, on every move, declines to intercept when the
 * horizontal distance from that point exceeds the vertical one, leaving the move to the child.
 * Otherwise the ScrollView's own interception decides.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the publish screens. It takes a drag only when it is mostly vertical, so
 * horizontal lists inside it (themes, photos) keep their swipes.
 */
public class MyScrollView extends ScrollView {

    private float downX;
    private float downY;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move 40 px right and 10 px down stays with the child; 10 right and 40
                // down goes to the ScrollView's check. Once the ScrollView has intercepted, later
                // moves of that gesture no longer come here.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
