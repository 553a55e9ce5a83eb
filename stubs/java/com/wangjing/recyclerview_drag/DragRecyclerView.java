// Stand-in for the in-house wangjing drag list (com.wangjing.recyclerview_drag): a RecyclerView
// with an ItemTouchHelper; startDrag(holder) picks a row up while a finger is on the list, and
// dropping it over another row moves it there (the adapter is told with notifyItemMoved).
package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;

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

    /** Whether a finger is on the list: a row is picked up only under it. */
    private boolean touching;

    public DragRecyclerView(Context context) {
        super(context);
        itemTouchHelper.attachToRecyclerView(this);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper.attachToRecyclerView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touching = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(event);
    }

    /** Starts dragging the row of holder (it must be on screen) when a finger is on the list. */
    public void startDrag(ViewHolder holder) {
        if (touching) {
            itemTouchHelper.startDrag(holder);
        }
    }
}
