/*
 * The outer class holds no state or methods; it only groups the nested interface that fragments
 * implement.
 */
package com.pelmevex.app76899.headerscrolllayout;

import android.view.View;

/**
 * Scroll contract between a page with a collapsing header and the fragments below the header.
 */
public class HeaderScrollListener {

    /**
     * Implemented by a fragment under the header: the view whose scroll position decides whether
     * the header may expand again.
     */
    public interface OnHeaderScrollListener {
        View getScrollableView();
    }
}
