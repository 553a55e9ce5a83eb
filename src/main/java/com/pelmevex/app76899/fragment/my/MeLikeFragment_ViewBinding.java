/*
 * Assigns the fragment's swipeRefreshLayout and recyclerView from the root view by id.
 * findRequiredViewAsType fails if either view is missing or of the wrong class. unbind nulls both
 * fields and the stored target, so it works only once.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class MeLikeFragment_ViewBinding implements Unbinder {
    private MeLikeFragment target;

    public MeLikeFragment_ViewBinding(MeLikeFragment target, View source) {
        this.target = target;

        // The string names the field in the error raised when the view cannot be bound.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        MeLikeFragment target = this.target;
        // target was nulled by the first unbind, so calling it again throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
