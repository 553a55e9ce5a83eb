/*
 * Binds the six views the activity needs by id. The constructor finds each one in source and
 * assigns it to the matching field of the target, and findRequiredViewAsType fails when a view is
 * missing or has the wrong type. unbind nulls those fields and drops the target reference, so the
 * bindings can be cleared only once.
 */
package com.pelmevex.app76899.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class Pai_WeekorMonthHotActivity_ViewBinding implements Unbinder {
    private Pai_WeekorMonthHotActivity target;

    public Pai_WeekorMonthHotActivity_ViewBinding(Pai_WeekorMonthHotActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Pai_WeekorMonthHotActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call hits this
        // check and throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.rl_finish = null;
        target.tv_name = null;
        target.rl_pai = null;
    }
}
