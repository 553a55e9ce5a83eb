/*
 * Returns false from both touch hooks, so the pager never starts or follows a drag and touches
 * stay with the pages or go to the parent; setCurrentItem always jumps without animation.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * FixedViewPager that cannot be swiped: pages change only through setCurrentItem (the tab bar).
 */
public class NoHScrollFixedViewPager extends FixedViewPager {

    public NoHScrollFixedViewPager(Context context) {
        super(context);
    }

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming lets a touch that no page handles go back up to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // No smooth scroll, so distant pages are not built on the way.
        super.setCurrentItem(item, false);
    }
}
