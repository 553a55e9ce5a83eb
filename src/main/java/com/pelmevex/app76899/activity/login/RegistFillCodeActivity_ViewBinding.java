/*
 * Binds RegistFillCodeActivity's annotated fields to views found under the given root. It routes
 * clicks on the resend link, the commit button and the exit control to the activity's single
 * onClick, which tells them apart by id. Every lookup is required, so the layout must already be
 * set when the constructor runs. unbind reverses the binding once, dropping the field references
 * and the click listeners.
 */
package com.pelmevex.app76899.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.WarningView;

public class RegistFillCodeActivity_ViewBinding implements Unbinder {
  private RegistFillCodeActivity target;
  private View timeView;
  private View commitView;
  private View finishView;

  public RegistFillCodeActivity_ViewBinding(RegistFillCodeActivity target, View view) {
    this.target = target;
    // A required lookup throws if the id is absent or the view has the wrong type, and the message
    // names the field.
    target.et_sms_code = Utils.findRequiredViewAsType(view, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    View view1 = Utils.findRequiredView(view, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    target.tv_time = Utils.castView(view1, R.id.tv_time, "field 'tv_time'", TextView.class);
    timeView = view1;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap does not send two requests.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.regist_commit, "field 'regist_commit' and method 'onClick'");
    target.regist_commit = Utils.castView(view2, R.id.regist_commit, "field 'regist_commit'",
        VariableStateButton.class);
    commitView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWarningView = Utils.findRequiredViewAsType(view, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.tv_phone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // view2 is reused for rl_finish, which has no field and is kept only in finishView so unbind
    // can clear its listener.
    view2 = Utils.findRequiredView(view, R.id.rl_finish, "method 'onClick'");
    finishView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistFillCodeActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.et_sms_code = null;
    target.tv_time = null;
    target.regist_commit = null;
    target.mWarningView = null;
    target.tv_phone = null;
    // Removing the listeners stops the views from holding a reference back to the activity.
    timeView.setOnClickListener(null);
    timeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
