/*
 * Keeps its own position counter for an InfiniteAdapter so scrolling can start mid-range and step
 * either way through a looped list.
 */
package com.pelmevex.app76899.wedgit.camera.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmevex.app76899.wedgit.camera.SingleWrapContentRecyclerView;

public class SingleLoopWrapContentRecyclerView extends SingleWrapContentRecyclerView {
    private int currentPosition;
    private int realItemCount;

    public SingleLoopWrapContentRecyclerView(Context context) {
        super(context);
    }

    public SingleLoopWrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLoopWrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(InfiniteAdapter adapter) {
        super.setAdapter(adapter);

        if (getAdapter() != null) {
            if (getAdapter().getItemCount() >= Integer.MAX_VALUE / 2) {
                // Starts at the multiple of the real count just below Integer.MAX_VALUE / 2: with
                // 10 items, 1073741823 - 3 = 1073741820, which maps to real item 0.
                currentPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % adapter.getRealItemCount();

                realItemCount = adapter.getRealItemCount();
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void scrollByStep(int direction) {
        // A positive direction moves one item toward lower positions; any other value moves one
        // item toward higher positions.
        if (direction > 0) {
            currentPosition--;
        } else {
            currentPosition++;
        }

        super.smoothScrollToPosition(currentPosition);
    }

    @Override
    public void scrollToPosition(int position) {
        // Shifts by the difference in real index and stays in the current loop cycle: from
        // 1073741820 (index 0), a request for 7 gives 1073741827. Without a looping adapter the
        // position passes through unchanged.
        if (realItemCount > 0) {
            currentPosition += (position % realItemCount - currentPosition % realItemCount);

            super.scrollToPosition(currentPosition);
        } else {
            super.scrollToPosition(position);
        }
    }
}
