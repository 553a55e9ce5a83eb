/*
 * A list meant to sit inside a scrolling parent, measured to the height of all its content.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView placed inside a scrolling parent: it measures all its rows and leaves vertical
 * scrolling to the parent.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turning off nested scrolling leaves the drags to the parent.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An unbounded height makes the list as tall as all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Max int shifted right by two fits in the 30 bits MeasureSpec leaves for the size; the
        // width spec passes through unchanged.
        super.onMeasure(widthSpec, expandSpec);
    }
}
