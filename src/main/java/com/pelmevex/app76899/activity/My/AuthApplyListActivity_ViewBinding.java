/*
 * Fills AuthApplyListActivity's toolbar, tab strip and pager fields by looking up each view by id
 * in the source view and casting it to the field's type. unbind nulls those fields and can only
 * run once.
 */
package com.pelmevex.app76899.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;

/**
 * AuthApplyListActivity 视图绑定器
 */
public class AuthApplyListActivity_ViewBinding implements Unbinder {
  private AuthApplyListActivity target;

  public AuthApplyListActivity_ViewBinding(AuthApplyListActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception when the id is absent from the layout or the view is of a
    // different type, so the layout must contain all three views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AuthApplyListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewpager = null;
  }
}
