// Stand-in for the in-house wangjing drag list (com.wangjing.recyclerview_drag): a RecyclerView
// with an ItemTouchHelper; startDrag(holder) picks a row up, and dropping it over another row moves
// it there (the adapter is told with notifyItemMoved).
package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows can be dragged into a new order.
 */
public class DragRecyclerView extends RecyclerView {

    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    });

    public DragRecyclerView(Context context) {
        super(context);
        itemTouchHelper.attachToRecyclerView(this);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper.attachToRecyclerView(this);
    }

    /** Starts dragging the row of holder (it must be on screen). */
    public void startDrag(ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }
}
