/*
 * Butter Knife binding for GiftDialog. The constructor finds each bound id in the inflated view
 * and assigns it to the matching field, and findRequiredViewAsType fails when a view is missing or
 * of the wrong type. unbind clears all ten fields and detaches the target.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.CircleIndicator;

public class GiftDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind throws instead of clearing twice.
   */
  private GiftDialog target;

  public GiftDialog_ViewBinding(GiftDialog target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the view is missing or
    // mistyped.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
    target.rlReduce = Utils.findRequiredViewAsType(source, R.id.rl_reduce, "field 'rlReduce'", RelativeLayout.class);
    target.imvReduce = Utils.findRequiredViewAsType(source, R.id.imv_reduce, "field 'imvReduce'", ImageView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.imvAdd = Utils.findRequiredViewAsType(source, R.id.imv_add, "field 'imvAdd'", ImageView.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_give, "field 'btnGive'", Button.class);
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above catches any later unbind.
    this.target = null;

    target.llRoot = null;
    target.viewpager = null;
    target.circleIndicator = null;
    target.tvRest = null;
    target.rlReduce = null;
    target.imvReduce = null;
    target.tvGiftNum = null;
    target.rlAdd = null;
    target.imvAdd = null;
    target.btnGive = null;
  }
}
