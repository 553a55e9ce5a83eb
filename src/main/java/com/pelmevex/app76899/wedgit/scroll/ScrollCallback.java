/*
 * Read on every downward scroll of the list; onLoadMore is called only when disabled and loading
 * are false and hasMore is true.
 */
package com.pelmevex.app76899.wedgit.scroll;

/**
 * What a ReplyDialog scroll listener asks its list owner before loading the next page.
 */
public interface ScrollCallback {

    boolean isLoading();

    boolean hasMore();

    void onLoadMore();

    /** True turns loading more off altogether. */
    boolean isDisabled();

    /** How many rows before the last one loading may start. */
    int getOffset();
}
