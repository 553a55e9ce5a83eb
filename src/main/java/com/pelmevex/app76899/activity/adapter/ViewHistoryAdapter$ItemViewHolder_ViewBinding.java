/*
 * Binds a ViewHistoryAdapter.ItemViewHolder to a history row, filling the content, user name,
 * time, like-count, comment-count and container fields; unbind clears them again. All six lookups
 * are required, so a row layout that lacks any of these ids, or holds a different view type there,
 * fails when the holder is created.
 */
package com.pelmevex.app76899.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ViewHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ViewHistoryAdapter.ItemViewHolder target;

    public ViewHistoryAdapter$ItemViewHolder_ViewBinding(ViewHistoryAdapter.ItemViewHolder target, View source) {
        this.target = target;
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.numLike = Utils.findRequiredViewAsType(source, R.id.num_like, "field 'numLike'", TextView.class);
        target.numComment = Utils.findRequiredViewAsType(source, R.id.num_comment, "field 'numComment'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ViewHistoryAdapter.ItemViewHolder target = this.target;
        // A repeated unbind throws, since target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.content = null;
        target.userName = null;
        target.time = null;
        target.numLike = null;
        target.numComment = null;
        target.container = null;
    }
}
