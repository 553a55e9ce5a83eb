/*
 * Converts the gap from dp to px once in the constructor, then for each item adds it to the right
 * edge unless the item is the adapter's last.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap, given in dp, after every item of a horizontal list but the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(Context context, int spaceDp) {
        // Adding 0.5f rounds to the nearest px: 5 dp at density 1.5 gives 7.5 + 0.5, which
        // truncates to 8 px.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the right edge gets the gap, so the gaps fall between items of a horizontal list
        // and the last item ends flush.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
