/*
 * Connects ItemTouchHelper's callback to two listeners supplied by the grid. Moves reach
 * PhotoItemListener one step at a time, while the finish notice comes once the helper clears the
 * view. The photo being dragged is dimmed to 0.7 alpha while held and set back to full in
 * clearView.
 */
package com.pelmevex.app76899.activity.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for a photo grid. Drags start from code (ItemTouchHelper.startDrag); each step
 * is handed to the adapter's onItemMove, and the DragFinishListener hears when the dragged photo
 * is let go.
 */
public class PhotoItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * The grid adapter: moves a photo, or removes one.
     */
    public interface PhotoItemListener {
        void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);

        void removeItem(int position);
    }

    public interface DragFinishListener {
        void onFinishDrag();
    }

    private PhotoItemListener itemListener;
    private DragFinishListener dragFinishListener;

    public PhotoItemTouchCallback(PhotoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public PhotoItemTouchCallback setDragFinishListener(DragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so the helper starts no swipe and gestures never reach onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move happened, so the next step is measured from the
        // target's position. The adapter must really move the item and notify, or the helper's
        // positions drift from the data.
        itemListener.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemListener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag begins only when code calls startDrag on the helper.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper passes a null holder when the selection ends, hence the check.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Reset here because clearView runs once the drag and its settle animation are over,
        // whatever dimmed the view.
        viewHolder.itemView.setAlpha(1f);
        if (dragFinishListener != null) {
            dragFinishListener.onFinishDrag();
        }
    }
}
