/*
 * Binds the dialog's five views (avatar, user name, gift name, gift cover and count) from its root
 * view by id. Each lookup fails with an error naming the field if the view is missing or has
 * another type. unbind nulls the same five fields and may run only once.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDisplayDialog_ViewBinding implements Unbinder {
  private GiftDisplayDialog target;

  public GiftDisplayDialog_ViewBinding(GiftDisplayDialog target, View source) {
    this.target = target;

    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.sdvGiftCover = Utils.findRequiredViewAsType(source, R.id.sdv_gift_cover, "field 'sdvGiftCover'", SimpleDraweeView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftDisplayDialog target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of doing the
    // work twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.tvUserName = null;
    target.tvGiftName = null;
    target.sdvGiftCover = null;
    target.tvGiftNum = null;
  }
}
