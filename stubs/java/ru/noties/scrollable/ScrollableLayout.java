// Stand-in for Scrollable (ru.noties.scrollable): a small collapsing-header layout. Children are
// stacked top to bottom; the first child is the header, whose height is the maximum scroll; the
// last child fills the height left once the header has scrolled away. A vertical drag scrolls the
// header away (up) or back (down, only when the content is at its top), with fling.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Layout whose header scrolls away before its content scrolls.
 */
public class ScrollableLayout extends FrameLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private int maxScrollY;
    private boolean scrollingDisabled;
    private boolean dragging;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to FrameLayout: none of the library's scrollable_* XML attributes (such as
     * a fixed maximum scroll) are read, so the maximum scroll is always the first child's measured
     * height from onMeasure.
     */
    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    /** Stops a running fling. */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /** While disabled, drags and flings leave the scroll as it is. */
    public void setScrollingDisabled(boolean disabled) {
        scrollingDisabled = disabled;
        if (disabled) {
            stopScroll();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int used = 0;
        maxScrollY = 0;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            int childHeight = child.getMeasuredHeight() + margins((LayoutParams) child.getLayoutParams());
            if (i == 0) {
                maxScrollY = childHeight;
            }
            used += childHeight;
        }
        if (count > 0) {
            View last = getChildAt(count - 1);
            int lastHeight = Math.max(0, height - used + maxScrollY - margins((LayoutParams) last.getLayoutParams()));
            measureChildWithMargins(last, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY), 0);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
    }

    private static int margins(LayoutParams params) {
        return params.topMargin + params.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childLeft = getPaddingLeft() + params.leftMargin;
            y += params.topMargin;
            child.layout(childLeft, y, childLeft + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + params.bottomMargin;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        int newY = Math.max(0, Math.min(y, maxScrollY));
        super.scrollTo(0, newY);
        if (newY != oldY && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(newY, oldY, maxScrollY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Whether a drag by dy (positive: finger moving up) moves the header. */
    private boolean canDrag(float dy) {
        if (scrollingDisabled) {
            return false;
        }
        if (dy > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0
                && (canScrollVerticallyDelegate == null || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                stopScroll();
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dy = downY - ev.getY();
                if (Math.abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                endDrag();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(downY - ev.getY()) > touchSlop && canDrag(downY - ev.getY())) {
                    dragging = true;
                }
                if (dragging) {
                    scrollTo(0, getScrollY() + (int) (lastY - ev.getY()));
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
