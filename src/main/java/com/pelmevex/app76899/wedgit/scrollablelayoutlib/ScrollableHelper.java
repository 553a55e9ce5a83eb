/*
 * Holds the page that ScrollableLayout asks about when a downward drag starts. Whoever switches
 * pages calls setCurrentScrollableContainer; otherwise isTop keeps answering for the old page.
 */
package com.pelmevex.app76899.wedgit.scrollablelayoutlib;

import android.view.View;

/**
 * Knows the scrolling view of the page currently under a ScrollableLayout's header, to tell
 * whether that view is at its top.
 */
public class ScrollableHelper {

    /**
     * Implemented by each page under the header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * Null until set; while it is null, isTop answers true, so the header can always be pulled
     * back down.
     */
    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentScrollableContainer = container;
    }

    /**
     * True when there is no page, no view, or the view cannot scroll further up.
     */
    public boolean isTop() {
        if (currentScrollableContainer == null) {
            return true;
        }
        View view = currentScrollableContainer.getScrollableView();
        // canScrollVertically(-1) asks whether the view can still move up; false means its content
        // is already at the top.
        return view == null || !view.canScrollVertically(-1);
    }
}
