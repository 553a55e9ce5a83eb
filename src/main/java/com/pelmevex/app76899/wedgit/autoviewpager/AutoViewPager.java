/*
 * Runs a self-renewing timer on the main thread: nextPage moves one page on, the page change calls
 * restart, and restart posts nextPage again after four seconds, so each advance schedules the
 * next. Touch, attach and detach start or stop the same posted task, and on every restart the
 * listener gets the real index from the adapter.
 */
package com.pelmevex.app76899.wedgit.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Ad pager that moves to the next page every few seconds while it is on screen. It pauses while
 * touched. Each time a page is selected and the timer restarts, the OnRestartListener hears the
 * real position (within the AutoPagerAdapter's items).
 */
public class AutoViewPager extends ViewPager {

    public interface OnRestartListener {
        void onRestart(int position);
    }

    private static final long INTERVAL = 4000;

    private OnRestartListener onRestartListener;
    /**
     * Bound to the main looper, so nextPage runs on the UI thread, where the pager may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one page or no adapter, the timer fires but does nothing, and nothing posts it
            // again.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Always moves forward; the endless range keeps a next page available.
                setCurrentItem(getCurrentItem() + 1, true);
            }
        }
    };

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                restart();
            }
        });
    }

    public void setOnRestartListener(OnRestartListener onRestartListener) {
        this.onRestartListener = onRestartListener;
    }

    /**
     * Starts the timer over and reports the current real position.
     */
    void restart() {
        // Removing first keeps only one advance pending, so a manual swipe does not leave an older
        // timer running.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
        if (onRestartListener != null && getAdapter() instanceof AutoPagerAdapter) {
            // The raw adapter type is used, so the real position can be read without knowing the
            // item type.
            onRestartListener.onRestart(((AutoPagerAdapter) getAdapter()).toRealPosition(getCurrentItem()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down cancels the pending advance so the page does not move under it; lifting or
        // cancelling posts it again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.postDelayed(nextPage, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so that reattaching does not leave two advances pending.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that no page change is posted to a view that is off screen.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
