/*
 * Connects AddGroupCheckActivity to its layout. The constructor looks up every required view by
 * id, casts it to the field's type and stores it on the target. For tv_apply_name, btn_reject and
 * btn_agree it also installs a click listener that forwards to target.onClick. unbind reverses
 * this by clearing the target's view fields and detaching those listeners, so it may run only once
 * per binding.
 */
package com.pelmevex.app76899.activity.Chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class AddGroupCheckActivity_ViewBinding implements Unbinder {
    private AddGroupCheckActivity target;
    /**
     * These references are kept only so unbind can remove the click listeners it installed.
     */
    private View viewApplyName;
    private View viewReject;
    private View viewAgree;

    public AddGroupCheckActivity_ViewBinding(final AddGroupCheckActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // the layout or has a different type. A layout change that drops one of these ids
        // therefore breaks binding when the screen opens.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.tv_apply_name, "field 'tv_apply_name' and method 'onClick'");
        target.tv_apply_name = Utils.castView(view, R.id.tv_apply_name, "field 'tv_apply_name'", TextView.class);
        viewApplyName = view;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // rapid double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        target.tv_apply_time = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tv_apply_time'", TextView.class);
        target.tv_apply_reason = Utils.findRequiredViewAsType(source, R.id.tv_apply_reason, "field 'tv_apply_reason'", TextView.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
        target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_reject, "field 'btn_reject' and method 'onClick'");
        target.btn_reject = Utils.castView(view2, R.id.btn_reject, "field 'btn_reject'", TextView.class);
        viewReject = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'onClick'");
        target.btn_agree = Utils.castView(view3, R.id.btn_agree, "field 'btn_agree'", TextView.class);
        viewAgree = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_apply_result = Utils.findRequiredViewAsType(source, R.id.tv_apply_result, "field 'tv_apply_result'", TextView.class);
    }

    @Override
    public void unbind() {
        AddGroupCheckActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tv_apply_name = null;
        target.tv_group_name = null;
        target.tv_apply_time = null;
        target.tv_apply_reason = null;
        target.btn_back = null;
        target.ll_check = null;
        target.btn_reject = null;
        target.btn_agree = null;
        target.tv_apply_result = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        viewApplyName.setOnClickListener(null);
        viewApplyName = null;
        viewReject.setOnClickListener(null);
        viewReject = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
    }
}
