/*
 * Binds three views of the WeChat login fragment and wires its privacy link to the fragment's
 * onClick through a debouncing listener. unbind undoes both steps. The privacy view is kept in a
 * field because unbind must detach its listener.
 */
package com.pelmevex.app76899.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;

public class LoginWxFragment_ViewBinding implements Unbinder {
  private LoginWxFragment target;

  private View viewSource;

  public LoginWxFragment_ViewBinding(final LoginWxFragment target, View source) {
    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.tv_login_more = Utils.findRequiredViewAsType(source, R.id.tv_login_more, "field 'tv_login_more'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    // The debouncing listener ignores taps that arrive before the previous tap's re-enable has run
    // on the main thread, so a quick double tap calls onClick only once.
    viewSource = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.tv_login_more = null;
    target.tv_service = null;

    // Removing the listener drops the anonymous class's hold on target, which would otherwise
    // outlive unbinding.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
