/*
 * Lets the whole layout be pulled downward. Interception starts once downward movement passes the
 * touch slop and is larger than the sideways movement. onTouchEvent then moves and shrinks the
 * layout by the downward distance, and on release either calls the listener or animates back to
 * rest.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content can be pulled down to leave the page: it follows the finger and shrinks a
 * little; let go beyond a fifth of its height and the OnDragOutListener is told, otherwise it
 * springs back.
 */
public class DragOutLayout extends FrameLayout {

    public interface OnDragOutListener {
        void onDragOut();
    }

    private OnDragOutListener onDragOutListener;
    /**
     * The system's minimum movement before a touch counts as a drag, scaled for the screen.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragOutLayout(Context context) {
        this(context, null);
    }

    public DragOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragOutListener(OnDragOutListener onDragOutListener) {
        this.onDragOutListener = onDragOutListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the layout moves and scales itself,
                // which would shift view-local coordinates under the finger.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Only downward moves count, and only when steeper than sideways, so side swipes
                // and upward scrolls stay with the children.
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Travel above the start is clamped to 0. The scale falls linearly to 0.7 at a
                // full height: with a height of 1000, dy 500 gives 0.85.
                float dy = Math.max(0, event.getRawY() - downY);
                float scale = 1 - Math.min(dy / getHeight(), 1) * 0.3f;
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is a fifth of the height, 200 px for a 1000 px layout. When the
                // listener fires, the layout stays where it was dropped; with no listener it
                // always springs back.
                if (getTranslationY() > getHeight() / 5f && onDragOutListener != null) {
                    onDragOutListener.onDragOut();
                } else {
                    animate().translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                return true;
        }
        return true;
    }
}
