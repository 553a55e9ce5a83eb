/*
 * Draws one dot per page for a pager and highlights the current one. attach builds the dots and
 * hooks a page listener. toRealPosition folds each selection into the dot range, and select
 * repaints the dots.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a pager, one per page, with the current page's dot highlighted.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int count;

    /**
     * A single listener instance, so attach can remove it from the previous pager.
     */
    private ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(toRealPosition(position));
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // A pager without an adapter gets no dots.
        attach(pager, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }

    /**
     * For a cycling pager: one dot per ad it was given.
     */
    public void setViewPager1(CyclePaiViewPager pager) {
        // The dot count comes from the pager's own item count, not from its adapter's count.
        attach(pager, pager.getItemCount());
    }

    protected void attach(ViewPager pager, int dotCount) {
        // Unhooking the old pager stops it from moving the dots after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        count = dotCount;
        removeAllViews();
        // Dots are 6dp wide with 3dp margins on each side, which leaves 6dp between neighbours.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        pager.addOnPageChangeListener(pageListener);
        select(toRealPosition(pager.getCurrentItem()));
    }

    protected int toRealPosition(int position) {
        // Folds positions of a cycling pager into the dot range: 3 dots and position 7 give 1.
        // With no dots it returns 0 instead of dividing by zero.
        return count == 0 ? 0 : position % count;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Full white marks the current dot and half-transparent white the rest; a position
            // outside the range leaves every dot dim.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
