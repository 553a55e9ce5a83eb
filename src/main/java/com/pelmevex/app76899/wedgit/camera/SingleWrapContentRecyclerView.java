/*
 * A RecyclerView that snaps: every constructor ends in the three-argument one, which attaches a
 * LinearSnapHelper so that a drag or fling settles with the nearest child centred.
 */
package com.pelmevex.app76899.wedgit.camera;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * One-row list of the camera (filters) that settles with a single item centred after each swipe.
 */
public class SingleWrapContentRecyclerView extends RecyclerView {

    public SingleWrapContentRecyclerView(Context context) {
        this(context, null);
    }

    public SingleWrapContentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleWrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching here makes every instance snap, whether it is inflated from XML or built in
        // code.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
