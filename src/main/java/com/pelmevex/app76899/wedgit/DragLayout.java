/*
 * Left-drawer layout that slides its second child sideways between 0 and range with a
 * ViewDragHelper. The helper's callbacks keep the content's left edge in mainLeft, work out the
 * status and notify the DragListener. Release decides between open and close, and both start a
 * settle that computeScroll steps every frame. onFinishInflate picks the two children and
 * onSizeChanged sets range, so the layout must be inflated with both children before it is sized
 * or touched.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-child layout with a left drawer: child 0 is the drawer, child 1 the main content, which
 * slides right to uncover the drawer. It opens and closes in code; finger dragging can be
 * switched off with setIsCanDrag(false).
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Open, Close, Drag
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private ViewDragHelper dragHelper;
    private View leftView;
    private View mainView;
    private DragListener dragListener;
    /**
     * Updated only in dispatchDragEvent, that is only as the content actually moves, not when open
     * or close is called.
     */
    private Status status = Status.Close;
    private boolean canDrag = true;
    // how far the main content moves when open, in pixels
    private int range;
    /**
     * Current left edge of the main content, kept so onLayout can put it back where the drag or
     * settle left it.
     */
    private int mainLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main content can be grabbed; the drawer underneath stays fixed.
                return child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps the drag so the content never goes left of 0 or past range.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat sideways motion on this child as a drag.
                return range;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens, any leftward fling closes, and with no velocity the
                // halfway point decides: with range 864, release at 500 opens and at 400 closes.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        // smoothSlideViewTo returns true while there is distance left; the invalidate starts the
        // computeScroll loop that moves the view frame by frame.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchDragEvent() {
        Status lastStatus = status;
        // Close and Open hold only at the exact ends; any position in between is Drag.
        if (mainLeft == 0) {
            status = Status.Close;
        } else if (mainLeft == range) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
        if (dragListener == null) {
            return;
        }
        // Fraction open, from 0 to 1: mainLeft 432 of range 864 gives 0.5. A range of 0 (before
        // sizing) gives 0 and avoids a division by zero.
        dragListener.onDrag(range == 0 ? 0 : (float) mainLeft / range);
        // onOpen and onClose fire only when an end is first reached, not on every position change
        // while there.
        if (status != lastStatus) {
            if (status == Status.Open) {
                dragListener.onOpen();
            } else if (status == Status.Close) {
                dragListener.onClose();
            }
        }
    }

    @Override
    public void computeScroll() {
        // Moves the settling view one step; posting again keeps it going until the helper reports
        // it done, and each step calls onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, touches reach the children as in a plain FrameLayout.
        return canDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consuming the whole gesture keeps the helper fed until release.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order in the XML matters: child 0 is the drawer and child 1 the sliding content.
        leftView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The open main content leaves a fifth of the screen showing.
        range = (int) (w * 0.8f);
        // The drawer is made exactly as wide as the open gap: on a 1080 px wide layout, range and
        // drawer width are both 864.
        leftView.getLayoutParams().width = range;
        leftView.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts both children at 0; the main content keeps its slide offset.
        mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
    }
}
