/*
 * Reads the drawer state from its DragLayout parent on every touch. While that status is anything
 * but Close, onInterceptTouchEvent takes the whole gesture from the children and onTouchEvent
 * consumes it, closing the drawer when the finger lifts. With a closed drawer, or with any other
 * parent, touches behave as in a plain RelativeLayout.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Main content of MainTabActivity inside a DragLayout. While the drawer is open it takes every
 * touch, and a tap on it closes the drawer.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragLayout getDragLayout() {
        // Null when the parent is not a DragLayout, which turns the drawer handling off.
        return getParent() instanceof DragLayout ? (DragLayout) getParent() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        DragLayout dragLayout = getDragLayout();
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragLayout dragLayout = getDragLayout();
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            // Only the lift closes the drawer; returning true for the down and moves as well keeps
            // the gesture coming to this view until then.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
