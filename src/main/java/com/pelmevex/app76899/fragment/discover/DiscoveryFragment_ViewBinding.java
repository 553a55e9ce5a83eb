/*
 * Binds the annotated view fields of DiscoveryFragment: the constructor finds each id in the
 * source view and casts it to the field's type, and unbind clears those fields again.
 */
package com.pelmevex.app76899.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing from the layout or has the wrong
     * type, so the layout must contain all seven views.
     */
    public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);

        target.btn_scan = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'btn_scan'", SimpleDraweeView.class);

        target.sdv_icon = Utils.findRequiredViewAsType(source,R.id.sdv_icon,"field 'sdv_icon'",SimpleDraweeView.class);

        target.tv_title = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'",DoubleTapTextView.class);

        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);

        target.rl_search = Utils.findRequiredViewAsType(source,R.id.rl_search,"field 'rl_search'",RelativeLayout.class);

    }

    @Override
    public void unbind() {
        DiscoveryFragment target = this.target;
        // Unbinding twice is rejected, because target is set to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are null from here on, which is what the null checks in
        // updateIcon, onAfter and onVisible guard against.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.btn_scan = null;
        target.sdv_icon = null;
        target.tv_title = null;
        target.tool_bar = null;
        target.rl_search = null;
    }
}
