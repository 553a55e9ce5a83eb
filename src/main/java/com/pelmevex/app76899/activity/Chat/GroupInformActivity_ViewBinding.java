/*
 * Binds GroupInformActivity's toolbar, list and back button from the source view, failing if a
 * view is missing or has another type. unbind nulls those fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.pelmevex.app76899.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class GroupInformActivity_ViewBinding implements Unbinder {
    private GroupInformActivity target;

    public GroupInformActivity_ViewBinding(GroupInformActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when the view is absent.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupInformActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_content = null;
        target.btn_back = null;
    }
}
