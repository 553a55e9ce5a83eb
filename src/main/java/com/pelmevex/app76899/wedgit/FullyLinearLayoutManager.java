/*
 * Linear layout manager that measures itself to fit all its rows and turns off vertical scrolling,
 * so vertical gestures go to the scroller around it.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list nested in another list: it does not scroll, so the list shows
 * all its rows and the outer list scrolls them.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
