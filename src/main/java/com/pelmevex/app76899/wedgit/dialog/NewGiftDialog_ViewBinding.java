/*
 * Assigns the button, close image and two text views of NewGiftDialog from the inflated view when
 * ButterKnife.bind runs, and unbind nulls them.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class NewGiftDialog_ViewBinding implements Unbinder {
  private NewGiftDialog target;

  public NewGiftDialog_ViewBinding(NewGiftDialog target, View source) {
    this.target = target;

    // Fails with an exception naming the field if an id is missing or the view has a different
    // type.
    target.btnLoginGet = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'btnLoginGet'", Button.class);
    target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageView.class);
    target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
    target.tv_gold_name = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tv_gold_name'", TextView.class);
  }

  @Override
  public void unbind() {
    NewGiftDialog target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binder no longer holds the fragment.
    this.target = null;

    target.btnLoginGet = null;
    target.imv_close = null;
    target.tv_gold_num = null;
    target.tv_gold_name = null;
  }
}
