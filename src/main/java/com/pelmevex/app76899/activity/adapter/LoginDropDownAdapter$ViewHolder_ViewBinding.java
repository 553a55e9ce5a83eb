/*
 * Binds a LoginDropDownAdapter.ViewHolder to one drop-down row, taking the phone text, delete area
 * and phone area from the item view; unbind clears those three fields. Each view is required, so a
 * row layout without one of these ids fails when the holder is built.
 */
package com.pelmevex.app76899.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class LoginDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LoginDropDownAdapter.ViewHolder target;

    public LoginDropDownAdapter$ViewHolder_ViewBinding(LoginDropDownAdapter.ViewHolder target, View source) {
        this.target = target;
        target.phone = Utils.findRequiredViewAsType(source, R.id.textview, "field 'phone'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
        target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        LoginDropDownAdapter.ViewHolder target = this.target;
        // Unbinding a second time throws, because target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.phone = null;
        target.delete = null;
        target.linear_phone = null;
    }
}
