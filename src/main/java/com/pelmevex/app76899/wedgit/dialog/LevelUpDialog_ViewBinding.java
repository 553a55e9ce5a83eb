/*
 * Assigns five views of the level-up layout to the dialog's fields on construction and nulls them
 * on unbind. unbind also drops the target and throws if it is called again.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class LevelUpDialog_ViewBinding implements Unbinder {
  private LevelUpDialog target;

  /**
   * Every lookup throws if its id is missing or the view type differs, and the message names the
   * field.
   */
  public LevelUpDialog_ViewBinding(LevelUpDialog target, View source) {
    this.target = target;

    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvLevelNickname = Utils.findRequiredViewAsType(source, R.id.tv_level_nickname, "field 'tvLevelNickname'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
  }

  @Override
  public void unbind() {
    LevelUpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any repeat call hits the null check above.
    this.target = null;

    target.tvLevel = null;
    target.tvLevelNickname = null;
    target.tvRank = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
