/*
 * Turns the pages of a banner pager on a 4-second main-thread timer. One Runnable that posts
 * itself again is the timer: startAutoScroll and stopAutoScroll start and cancel it, a touch
 * pauses it from down until up or cancel, and detaching cancels it. Call setItemCount and
 * setPagerType first, because each tick reads them, and a page only moves for type 1 with more
 * than one item.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager of the pai page that turns its pages by itself. Pager type 1 cycles through the
 * items and back to the first; type 0 (a single ad) stays put. A finger on it pauses the turning.
 */
public class CyclePaiViewPager extends FixedViewPager {

    private static final long INTERVAL = 4000;

    private int itemCount;
    private int pagerType;
    private boolean autoScroll;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The tick posts itself again whether or not it turned a page, so the loop stays alive if the
     * count or type changes later. The modulo wraps the last page to the first: with 3 items, page
     * 2 goes to 0.
     */
    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pagerType == 1 && itemCount > 1) {
                setCurrentItem((getCurrentItem() + 1) % itemCount, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from starting a second loop that would turn pages
        // twice as often.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(nextPage);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Turning resumes a full interval after the finger lifts, not at the point where
                // it was paused.
                handler.postDelayed(nextPage, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handler runs on the main looper, so the tick is removed here to keep it from running
        // after the view is gone.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
