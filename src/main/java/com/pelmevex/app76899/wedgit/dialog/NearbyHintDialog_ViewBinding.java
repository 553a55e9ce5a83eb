/*
 * Assigns the checkbox and the two buttons of NearbyHintDialog from the inflated view when
 * ButterKnife.bind runs, and unbind clears them once.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class NearbyHintDialog_ViewBinding implements Unbinder {
  private NearbyHintDialog target;

  public NearbyHintDialog_ViewBinding(NearbyHintDialog target, View source) {
    this.target = target;

    // Fails with an exception naming the field if an id is missing or has the wrong type.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    NearbyHintDialog target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.btnCancel = null;
    target.btnSure = null;
  }
}
