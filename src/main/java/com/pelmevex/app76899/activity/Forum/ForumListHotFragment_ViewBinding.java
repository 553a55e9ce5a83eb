/*
 * Binds the fragment's swipe refresh layout and recycler view to the views with matching ids when
 * constructed, failing through Utils if a required view is missing; unbind nulls both fields.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumListHotFragment_ViewBinding implements Unbinder {
    private ForumListHotFragment target;

    public ForumListHotFragment_ViewBinding(ForumListHotFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumListHotFragment target = this.target;
        // Clearing the target makes a second unbind throw instead of silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
