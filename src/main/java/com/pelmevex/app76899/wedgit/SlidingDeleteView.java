/*
 * onMeasure sets the content width from this view's own width and records the last child's width
 * as menuWidth. onTouchEvent uses menuWidth on release to snap the row open or shut. Every down
 * and move reports this view through onSlidingViewChanged, and closeMenu scrolls back to the
 * start.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * List row that swipes left to uncover a delete button. Its one child is a horizontal layout: the
 * row content first, made as wide as this view, and the button last. Let go past half the button
 * and the row stays open; otherwise it closes. The listener hears each touch and each opening.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    public interface SlidingButtonListener {
        void onSlidingViewOpened(View view);

        void onSlidingViewChanged(SlidingDeleteView view);
    }

    private SlidingButtonListener slidingButtonListener;
    private int menuWidth;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Turns off the glow and bounce past the ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.slidingButtonListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() > 0) {
                // Set before super measures, so the content is measured at this view's full width
                // and the button starts just off the right edge.
                row.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            // With only one child, menuWidth is 0, so a release always closes.
            menuWidth = row.getChildCount() > 1 ? row.getChildAt(row.getChildCount() - 1).getMeasuredWidth() : 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (slidingButtonListener != null) {
                    // Called on every move as well as on down, so the listener hears many calls
                    // per swipe.
                    slidingButtonListener.onSlidingViewChanged(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when scrollX reaches half the button: with a 160 px button, letting go at
                // 80 or more opens and at 79 closes. The menuWidth > 0 test keeps a row without a
                // button from reporting an opening.
                if (getScrollX() >= menuWidth / 2 && menuWidth > 0) {
                    smoothScrollTo(menuWidth, 0);
                    if (slidingButtonListener != null) {
                        slidingButtonListener.onSlidingViewOpened(this);
                    }
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returns without passing UP or CANCEL to super, so HorizontalScrollView's own
                // release fling does not run against the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        // Closes with an animation and tells no listener.
        smoothScrollTo(0, 0);
    }
}
