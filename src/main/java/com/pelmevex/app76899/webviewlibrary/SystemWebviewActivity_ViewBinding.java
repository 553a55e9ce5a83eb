/*
 * Binds nine views of a SystemWebviewActivity's layout into the activity's fields and clears them
 * again. The constructor resolves each id against the given root view. unbind nulls the same nine
 * fields and clears the stored activity, so it can run once after construction.
 */
package com.pelmevex.app76899.webviewlibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class SystemWebviewActivity_ViewBinding implements Unbinder {
    private SystemWebviewActivity activity;

    /**
     * Each lookup throws IllegalStateException naming the quoted field when the id is missing from
     * view, and casts the result to the class given. icon_share is bound as a RelativeLayout and
     * imv_close as an ImageButton, so the layout must declare them as those types.
     */
    public SystemWebviewActivity_ViewBinding(SystemWebviewActivity activity, View view) {
        this.activity = activity;
        activity.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'",TextView.class);
        activity.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        activity.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'",ProgressBar.class);
        activity.rel_root = Utils.findRequiredViewAsType(view, R.id.rel_root, "field 'rel_root'",RelativeLayout.class);
        activity.icon_share = Utils.findRequiredViewAsType(view, R.id.icon_share, "field 'icon_share'",RelativeLayout.class);
        activity.imv_close = Utils.findRequiredViewAsType(view, R.id.imv_close, "field 'imv_close'",ImageButton.class);
        activity.rel_top_refresh = Utils.findRequiredViewAsType(view, R.id.rel_top_refresh, "field 'rel_top_refresh'",RelativeLayout.class);
        activity.rel_novideo = Utils.findRequiredViewAsType(view, R.id.rel_novideo, "field 'rel_novideo'",RelativeLayout.class);
        activity.video_fullView = Utils.findRequiredViewAsType(view, R.id.video_fullView, "field 'video_fullView'",FrameLayout.class);
    }

    @Override
    public void unbind() {
        SystemWebviewActivity target = this.activity;
        // A cleared activity reference means unbind already ran, so a second call throws instead
        // of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.tv_title = null;
        target.rl_finish = null;
        target.progressbar = null;
        target.rel_root = null;
        target.icon_share = null;
        target.imv_close = null;
        target.rel_top_refresh = null;
        target.rel_novideo = null;
        target.video_fullView = null;
    }
}
