/*
 * dispatchTouchEvent sees every event first and sets a flag that decides whether
 * onInterceptTouchEvent may take the gesture away from the zoomable child. Both touch hooks
 * swallow IllegalArgumentException from ViewPager and report the event as not handled.
 */
package com.pelmevex.app76899.activity.photo.photodraweeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of zoomable photos. While a second finger is down (a pinch) it does not page, and the
 * pointer index errors a pinch can cause are ignored.
 */
public class MultiTouchViewPager extends ViewPager {

    /**
     * True from a second finger going down until the whole gesture ends; lifting only the second
     * finger keeps it true.
     */
    private boolean pinching;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the last finger's up or a cancel clears it, so the next gesture starts with
                // paging allowed.
                pinching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pinching) {
            // Returning false leaves the events with the child, so a pinch can zoom without the
            // pager taking over.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
