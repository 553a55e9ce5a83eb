/*
 * Wires the views of a video-viewing screen into fields of its activity and clears them again. The
 * constructor looks up ten views in the given source view by resource id, casts each one to its
 * declared type and stores it on the target. unbind later nulls the same ten fields, and it may
 * run only once per binding.
 */
package com.pelmevex.app76899.activity.video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.FixedViewPager;

public class ViewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks this binding as already cleared.
   */
  private ViewVideoActivity target;

  /**
   * Each lookup is required: a missing id, or a view of another type, makes findRequiredViewAsType
   * throw with the quoted field name in its message. The layout must therefore contain all ten
   * ids.
   */
  public ViewVideoActivity_ViewBinding(ViewVideoActivity target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixedViewPager.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'tvReasonTitle'", TextView.class);
    target.tvReasonDetail = Utils.findRequiredViewAsType(source, R.id.tv_reason_detail, "field 'tvReasonDetail'", TextView.class);
    target.tvEditRight = Utils.findRequiredViewAsType(source, R.id.tv_edit_right, "field 'tvEditRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewVideoActivity target = this.target;
    // The reference is copied and then cleared before the fields are nulled, so a second unbind
    // call fails here and does not run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvPosition = null;
    target.btnCommit = null;
    target.toolbar = null;
    target.viewPager = null;
    target.tvEdit = null;
    target.rlBottom = null;
    target.tvReasonTitle = null;
    target.tvReasonDetail = null;
    target.tvEditRight = null;
  }
}
