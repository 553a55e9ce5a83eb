/*
 * Binds a CollectionListAdapter.ViewHolder to the collection item layout, filling the container,
 * title, username, read-count and divider fields from the item view. Unbind clears those fields
 * again. Every view is required, so a layout missing one of these ids fails at holder creation.
 */
package com.pelmevex.app76899.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class CollectionListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectionListAdapter.ViewHolder target;

    public CollectionListAdapter$ViewHolder_ViewBinding(CollectionListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
        // The divider is looked up only as a plain View, so any view type at that id is accepted.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CollectionListAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.all_container = null;
        target.tvTitle = null;
        target.tvUsername = null;
        target.tvReadNum = null;
        target.divider = null;
    }
}
