/*
 * Looks up the five views of the finish-task layout by id and stores them in the dialog's fields.
 * unbind nulls them and releases the dialog, and may run only once.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class FinishTaskDialog_ViewBinding implements Unbinder {
  private FinishTaskDialog target;

  /**
   * Each lookup throws with the quoted field name if the id is missing or the view has another
   * type, so the layout must contain all five.
   */
  public FinishTaskDialog_ViewBinding(FinishTaskDialog target, View source) {
    this.target = target;

    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.btnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'btnBottom'", Button.class);
  }

  @Override
  public void unbind() {
    FinishTaskDialog target = this.target;
    // A repeat call throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvClose = null;
    target.tvTaskName = null;
    target.tvSuccess = null;
    target.tvDes = null;
    target.btnBottom = null;
  }
}
