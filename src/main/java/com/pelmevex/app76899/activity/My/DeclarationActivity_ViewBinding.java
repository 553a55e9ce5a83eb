/*
 * Binds DeclarationActivity's three fields and its single click handler. rl_finish is looked up
 * once, cast to LinearLayout for the field, and given a debouncing listener that calls onClick.
 * et_declaration and tv_count are looked up by type. unbind clears the fields and the listener,
 * and throws if it is called twice.
 */
package com.pelmevex.app76899.activity.My;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class DeclarationActivity_ViewBinding implements Unbinder {
  private DeclarationActivity target;

  private View rlFinishView;

  public DeclarationActivity_ViewBinding(final DeclarationActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, which is why the error text names both
    // uses. castView throws if that view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_declaration = Utils.findRequiredViewAsType(source, R.id.et_declaration, "field 'et_declaration'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  public void unbind() {
    DeclarationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.et_declaration = null;
    target.tv_count = null;

    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
