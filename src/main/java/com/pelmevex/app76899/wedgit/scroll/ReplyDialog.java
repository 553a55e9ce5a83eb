/*
 * Checks on each downward scroll how near the last visible row is to the end of the list and, when
 * the callback's flags allow it, asks the callback for the next page.
 */
package com.pelmevex.app76899.wedgit.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the reply list: when the list is scrolled down to its last rows (less the
 * callback's offset), and the callback is not loading, has more and is not disabled, it asks for
 * the next page.
 */
public class ReplyDialog extends RecyclerView.OnScrollListener {

    private ScrollCallback callback;

    public ReplyDialog(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls, scrolls with no vertical movement and layout managers that are not
        // linear are ignored.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int lastRow = layoutManager.getItemCount() - 1;
        // With 20 rows and offset 3, loading starts once row 16 is visible; offset 0 waits for row
        // 19, the last. The loading flag keeps further scrolls from asking again while a page is
        // on its way.
        if (lastVisible >= lastRow - callback.getOffset()
                && !callback.isDisabled() && !callback.isLoading() && callback.hasMore()) {
            callback.onLoadMore();
        }
    }
}
