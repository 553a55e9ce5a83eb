/*
 * Scrolls itself rather than its children. getScrollY runs from 0, with the header shown, to maxY,
 * with the header gone; maxY is the summed height of every child but the last and is found in
 * onMeasure. onInterceptTouchEvent takes a vertical drag from the children once it passes the
 * touch slop and the move is allowed. onTouchEvent then turns each move into scrollBy, and
 * scrollTo clamps every scroll to 0..maxY. Each change in scroll is reported to the listener
 * together with maxY.
 */
package com.pelmevex.app76899.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the content does. The
 * last child (the pages) is as tall as the layout, so it fills it once the header is gone. An
 * upward drag scrolls the header off first; a downward drag brings it back once the current page,
 * as told by the helper, is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Gets the offset after every scroll change along with maxY, so currentY equal to maxY means
     * the header is fully hidden.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    /**
     * Height of all children but the last, and therefore the furthest the layout can scroll.
     */
    private int maxY;
    private int touchSlop;
    private float lastY;
    /**
     * downY decides whether a drag starts; lastY is where the previous move ended and gives the
     * step sizes in onTouchEvent.
     */
    private float downY;
    /**
     * Set when a drag is taken over; it is what onTouchEvent returns for actions it does not
     * handle.
     */
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        // Children are laid out unbounded; the last one is then given the layout's own height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (count > 0) {
            View content = getChildAt(count - 1);
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // With a 200 px header in an 800 px layout, maxY is 200 and the content is 1000 px
            // tall in all.
            int headerHeight = 0;
            for (int i = 0; i < count - 1; i++) {
                headerHeight += getChildAt(i).getMeasuredHeight();
            }
            maxY = headerHeight;
            // The layout reports only its given height; the header's extra height is reached by
            // scrolling.
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so a slow drag still
                // crosses the slop.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    // An upward drag is taken while some of the header is still shown. A downward
                    // drag is taken only while some of it is hidden and the page is at its top;
                    // otherwise the page scrolls itself.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isTop())) {
                        dragging = true;
                        // Reset here so the first scroll step starts from this point and the
                        // distance already moved through the slop does not land as a jump.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claims a down that no child took, so the following moves arrive here too.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger going from 500 to 480 gives dy 20, which scrolls 20 px further toward
                // hiding the header.
                float dy = lastY - event.getY();
                lastY = event.getY();
                scrollBy(0, (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        // Any other action is consumed only while a drag is running.
        return dragging;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, scrollBy included; a request for -50 lands at 0, and
        // one for maxY plus 50 lands at maxY.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new vertical offset, already clamped.
            onScrollListener.onScroll(t, maxY);
        }
    }
}
