/*
 * Binds the gold-low layout's left button, right button and description text into the dialog's
 * fields. unbind clears these three fields and the target, and throws if it is called twice.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class GoldLowDialog_ViewBinding implements Unbinder {
  private GoldLowDialog target;

  /**
   * A missing id or a wrong view type throws an error that names the field.
   */
  public GoldLowDialog_ViewBinding(GoldLowDialog target, View source) {
    this.target = target;

    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  public void unbind() {
    GoldLowDialog target = this.target;
    // A second unbind fails here after the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_left = null;
    target.btn_right = null;
    target.tv_des = null;
  }
}
