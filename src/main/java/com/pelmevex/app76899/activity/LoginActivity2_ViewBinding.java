/*
 * Binds LoginActivity2's toolbar, close button, TabLayout and PaiViewPager to views in the given
 * root, and unbind nulls them again. It adds no click listeners, because the activity sets its
 * own.
 */
package com.pelmevex.app76899.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.PaiViewPager;

public class LoginActivity2_ViewBinding implements Unbinder {
  private LoginActivity2 target;

  /**
   * Each lookup throws if its id is missing or the view has the wrong type.
   */
  public LoginActivity2_ViewBinding(LoginActivity2 target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tl_tab = Utils.findRequiredViewAsType(view, R.id.tl_tab, "field 'tl_tab'", TabLayout.class);
    target.vp_content = Utils.findRequiredViewAsType(view, R.id.vp_content, "field 'vp_content'", PaiViewPager.class);
  }

  @Override
  public void unbind() {
    LoginActivity2 target = this.target;
    // Nulling the target first makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rl_finish = null;
    target.tl_tab = null;
    target.vp_content = null;
  }
}
