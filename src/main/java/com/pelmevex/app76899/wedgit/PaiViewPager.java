/*
 * Adds no behaviour of its own: both constructors pass straight to FixedViewPager, so layouts get
 * a separate class name with the same handling.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager of the pai and like pages; it shares FixedViewPager's guard against multi-touch
 * index errors from zoomable or nested children.
 */
public class PaiViewPager extends FixedViewPager {

    public PaiViewPager(Context context) {
        super(context);
    }

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
