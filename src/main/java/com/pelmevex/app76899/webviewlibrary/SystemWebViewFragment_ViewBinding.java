/*
 * Binds the views of a SystemWebViewFragment's layout into the fragment's fields and later clears
 * them. The constructor looks up each of thirteen views by resource id on the given root view and
 * assigns it to the fragment. unbind reverses this by nulling the same fields. One instance serves
 * one bind followed by one unbind.
 */
package com.pelmevex.app76899.webviewlibrary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.androidwebview.CustomWebview;

public class SystemWebViewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind runs and is null afterwards, which is how a second
     * unbind is detected.
     */
    private SystemWebViewFragment fragment;

    /**
     * ButterKnife's findRequiredViewAsType throws IllegalStateException naming the quoted field
     * when an id is absent from view, and casts the match to the given class. A layout change that
     * drops or retypes one of these views therefore fails here, at bind time.
     */
    public SystemWebViewFragment_ViewBinding(SystemWebViewFragment fragment, View view) {
        this.fragment = fragment;
        fragment.tool_bar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'tool_bar'",Toolbar.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", DoubleTapTextView.class);
        fragment.sdv_icon = Utils.findRequiredViewAsType(view, R.id.sdv_icon, "field 'sdv_icon'",SimpleDraweeView.class);
        fragment.btn_scan = Utils.findRequiredViewAsType(view, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
        fragment.btn_share = Utils.findRequiredViewAsType(view, R.id.btn_share, "field 'btn_share'", SimpleDraweeView.class);
        fragment.rl_search = Utils.findRequiredViewAsType(view, R.id.rl_search, "field 'rl_search'",RelativeLayout.class);
        // The field webView is filled from the id wb_live, so renaming either side means changing
        // this line.
        fragment.webView = Utils.findRequiredViewAsType(view, R.id.wb_live, "field 'webView'", CustomWebview.class);
        fragment.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'",ProgressBar.class);
        fragment.rel_root = Utils.findRequiredViewAsType(view, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
        fragment.rel_novideo = Utils.findRequiredViewAsType(view, R.id.rel_novideo, "field 'rel_novideo'",RelativeLayout.class);
        fragment.video_fullView = Utils.findRequiredViewAsType(view, R.id.video_fullView, "field 'video_fullView'",FrameLayout.class);
        fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",SwipeRefreshLayout.class);
        fragment.imv_title = Utils.findRequiredViewAsType(view, R.id.imv_title, "field 'imv_title'",DoubleTapSimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SystemWebViewFragment target = this.fragment;
        // The first call nulls the reference below, so a repeated unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Once these references are nulled, the fragment no longer holds its old views after the
        // hierarchy is gone.
        target.tool_bar = null;
        target.tvTitle = null;
        target.sdv_icon = null;
        target.btn_scan = null;
        target.btn_share = null;
        target.rl_search = null;
        target.webView = null;
        target.progressbar = null;
        target.rel_root = null;
        target.rel_novideo = null;
        target.video_fullView = null;
        target.swipeRefreshLayout = null;
        target.imv_title = null;
    }
}
