/*
 * Binds the views of the red-packet chat dialog layout to fields of a ChatRedPacketDialog, and
 * later clears them. The constructor looks up each view id in the source view and stores the
 * result in the matching field of the target. unbind drops the held target and nulls the same
 * thirteen fields. It may run only once after construction.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings were already cleared.
   */
  private ChatRedPacketDialog target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the named type. The
   * quoted string names the field in that error. Source must therefore be the dialog's inflated
   * layout.
   */
  public ChatRedPacketDialog_ViewBinding(ChatRedPacketDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlOpenRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_open_red_packet, "field 'rlOpenRedPacket'", ConstraintLayout.class);
    target.smvAvatar = Utils.findRequiredViewAsType(source, R.id.smv_avatar, "field 'smvAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWishes = Utils.findRequiredViewAsType(source, R.id.tv_wishes, "field 'tvWishes'", TextView.class);
    target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
    target.goldRotationView = Utils.findRequiredViewAsType(source, R.id.goldRotationView, "field 'goldRotationView'", ImageView.class);
    target.llGetMoney = Utils.findRequiredViewAsType(source, R.id.ll_get_money, "field 'llGetMoney'", ConstraintLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvIntoWallet = Utils.findRequiredViewAsType(source, R.id.tv_into_wallet, "field 'tvIntoWallet'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvWishesBig = Utils.findRequiredViewAsType(source, R.id.tv_wishes_big, "field 'tvWishesBig'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChatRedPacketDialog target = this.target;
    // A second call fails here instead of touching fields of a dialog it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer keeps the dialog reachable.
    this.target = null;

    target.ivClose = null;
    target.rlOpenRedPacket = null;
    target.smvAvatar = null;
    target.tvName = null;
    target.tvWishes = null;
    target.tvFailureReason = null;
    target.goldRotationView = null;
    target.llGetMoney = null;
    target.tvMoney = null;
    target.tvIntoWallet = null;
    target.tvDetail = null;
    target.tvWishesBig = null;
    target.rlRoot = null;
  }
}
