/*
 * Each of the four view fields of PaiSubscribeActivity gets its view only here, from the source
 * view, and the binder keeps the activity so that unbind can null the same fields later. A second
 * unbind finds target already null and throws IllegalStateException, so unbind runs once per
 * binding.
 */
package com.pelmevex.app76899.activity.Pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

/**
 * Butter Knife binding for PaiSubscribeActivity: fills its view fields by id;
 * unbind clears them. Every id is required, so a missing view
 * or one of another type throws.
 */
public class PaiSubscribeActivity_ViewBinding implements Unbinder {
  private PaiSubscribeActivity target;

  public PaiSubscribeActivity_ViewBinding(PaiSubscribeActivity target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.subscribe_tabLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_tabLayout, "field 'subscribe_tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PaiSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops target before clearing the fields, which is what makes a repeated call fail
    // at the check above.
    this.target = null;

    target.tool_bar = null;
    target.iv_finish = null;
    target.subscribe_tabLayout = null;
    target.viewpager = null;
  }
}
