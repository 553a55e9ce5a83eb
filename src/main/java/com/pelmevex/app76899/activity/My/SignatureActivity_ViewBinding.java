/*
 * Binds SignatureActivity's edit field and save button, and routes clicks on both the save button
 * and rl_finish to its onClick. DebouncingOnClickListener ignores a click that follows another in
 * quick succession, so a double tap yields one call. The two clicked views are kept in fields so
 * that unbind can remove their listeners.
 */
package com.pelmevex.app76899.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View viewBtnSave;

  private View viewRlFinish;

  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; target is cleared first so any later call fails this check.
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_signature = null;
    target.btn_save = null;

    // Removing the listeners stops clicks from reaching the activity after it is unbound.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
