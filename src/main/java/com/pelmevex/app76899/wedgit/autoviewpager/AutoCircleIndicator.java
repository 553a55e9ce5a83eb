/*
 * Makes a CircleIndicator work with the endless AutoPagerAdapter by passing the adapter's real
 * item count to attach instead of the pager's inflated page count; any other pager takes the
 * normal path.
 */
package com.pelmevex.app76899.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelmevex.app76899.wedgit.CircleIndicator;

/**
 * CircleIndicator for an AutoViewPager: one dot per real ad, not per page of the endless range.
 */
public class AutoCircleIndicator extends CircleIndicator {

    public AutoCircleIndicator(Context context) {
        super(context);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // The adapter must be set before this call; with none yet, the pager takes the plain
        // CircleIndicator path.
        if (pager.getAdapter() instanceof AutoPagerAdapter) {
            attach(pager, ((AutoPagerAdapter) pager.getAdapter()).getRealCount());
        } else {
            super.setViewPager(pager);
        }
    }
}
