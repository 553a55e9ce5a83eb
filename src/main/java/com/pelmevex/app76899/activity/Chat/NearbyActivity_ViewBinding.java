/*
 * Connects NearbyActivity's five @BindView fields to views found by id in the given source view,
 * and clears them again. The constructor fails through ButterKnife's Utils if any id is missing or
 * has the wrong type. unbind nulls the target's fields and refuses a second call.
 */
package com.pelmevex.app76899.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class NearbyActivity_ViewBinding implements Unbinder {
    private NearbyActivity target;

    public NearbyActivity_ViewBinding(NearbyActivity target, View source) {
        this.target = target;

        // The quoted field names are used only in the error message when a lookup fails.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NearbyActivity target = this.target;
        // target is cleared on the first unbind, so a repeated call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tool_bar = null;
        target.rl_finish = null;
        target.rl_select = null;
        target.recyclerView = null;
        target.swiperefreshlayout = null;
    }
}
