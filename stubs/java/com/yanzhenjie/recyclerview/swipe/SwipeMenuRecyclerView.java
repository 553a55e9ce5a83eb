// Stand-in for SwipeRecyclerView 1.0 (com.yanzhenjie.recyclerview.swipe): a RecyclerView that hands its
// menu creator and item click listener to its SwipeMenuAdapter.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows can be swiped to show a menu.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    /**
     * This view adds no touch handling of its own, so touching another row leaves an open menu
     * open, unlike the library's view, which closes the row swiped before.
     */
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
        passToAdapter(getAdapter());
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
        passToAdapter(getAdapter());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        passToAdapter(adapter);
        super.setAdapter(adapter);
    }

    private void passToAdapter(Adapter adapter) {
        if (adapter instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter) adapter).swipeMenuCreator = swipeMenuCreator;
            ((SwipeMenuAdapter) adapter).swipeMenuItemClickListener = swipeMenuItemClickListener;
        }
    }
}
