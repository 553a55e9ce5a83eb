/*
 * Adds a top offset, turned from dp into pixels once at construction, to the item at adapter
 * position 0 and to no other.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a space, given in dp, above the first row of a list (room for a header that floats over
 * the list).
 */
public class FirstItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public FirstItemSpaceDecoration(Context context, float spaceDp) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The check uses the adapter position, so the space follows the first item and all other
        // items keep a zero offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
