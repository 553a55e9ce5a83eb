/*
 * Binds four required views of SettingEMChatActivity straight into its fields when constructed,
 * and sets those fields back to null on unbind; no listeners are attached.
 */
package com.pelmevex.app76899.activity.Setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.ToggleButton;

/**
 * Butter Knife binding for SettingEMChatActivity: finds the settings list, speaker toggle,
 * toolbar and finish button by id.
 */
public class SettingEMChatActivity_ViewBinding implements Unbinder {
  private SettingEMChatActivity target;

  public SettingEMChatActivity_ViewBinding(SettingEMChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails when the binding is created.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_emchat, "field 'recyclerView'", RecyclerView.class);
    target.setting_easemob_msg_speaker_togglebutton = Utils.findRequiredViewAsType(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'", ToggleButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingEMChatActivity target = this.target;
    // unbind works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.recyclerView = null;
    target.setting_easemob_msg_speaker_togglebutton = null;
    target.toolbar = null;
    target.rl_finish = null;
  }
}
