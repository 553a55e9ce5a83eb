/*
 * Wires EditPersonInfoActivity's bound views from the inflated layout. Each id is looked up and,
 * except view_percent, cast into the target's matching field. Twenty of them also get a debouncing
 * click listener that forwards to the single target.onClick, which has to tell them apart by view
 * id. Those clickable views are also kept in private fields so unbind can detach their listeners
 * after nulling the target's fields. A missing id or wrong view type throws during construction,
 * so layout and field types must stay in step.
 */
package com.pelmevex.app76899.activity.My;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.labelLayout.LabelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here is how a repeated unbind is
   * detected.
   */
  private EditPersonInfoActivity target;

  /**
   * Each of the twenty View fields below holds one clickable view. They are assigned only in the
   * constructor and used only in unbind to remove the listener.
   */
  private View rlBirthdayView;

  private View tvAudioView;

  private View rlStatureView;

  private View rlWeightView;

  private View rlEducationView;

  private View rlProfessionView;

  private View rlIncomeView;

  private View rlAddrView;

  private View rlHopeView;

  private View rlCarView;

  private View rlFeelingView;

  private View tvLabelView;

  private View rlDeclarationView;

  private View flSyncAvatarView;

  private View tvCheckTextView;

  private View llSaveView;

  private View rlFinishView;

  private View rlHeadView;

  private View rlGenderView;

  private View llTagsView;

  /**
   * source is the root searched for every id. Lookups run in order, and the first missing or
   * mistyped view throws, leaving every later field of the target unset.
   */
  public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // view_percent is taken as a plain View with no cast, so any View subclass in the layout is
    // accepted.
    target.view_percent = Utils.findRequiredView(source, R.id.view_percent, "field 'view_percent'");
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    // img_head must be a Fresco SimpleDraweeView in the layout; a plain ImageView at that id would
    // fail the type check.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_no_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_no_renzheng, "field 'tv_no_renzheng'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    // This is the pattern for every clickable view: a single findRequiredView result feeds both
    // the typed field and the listener, so the field and the click target are always the same
    // view.
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday' and method 'onClick'");
    target.rl_birthday = Utils.castView(view, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    rlBirthdayView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on a row reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_audio is a TextView but still takes clicks, which go to the same onClick as the rows.
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tv_audio' and method 'onClick'");
    target.tv_audio = Utils.castView(view, R.id.tv_audio, "field 'tv_audio'", TextView.class);
    tvAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_photo_tips and tv_value_profile_percent are bound for display only; no listener is
    // attached to them.
    target.rl_photo_tips = Utils.findRequiredViewAsType(source, R.id.rl_photo_tips, "field 'rl_photo_tips'", RelativeLayout.class);
    target.tv_value_profile_percent = Utils.findRequiredViewAsType(source, R.id.tv_value_profile_percent, "field 'tv_value_profile_percent'", TextView.class);
    // Stature, weight, education, profession and income follow the same pairing: the rl_ row takes
    // clicks, while the tv_ text bound after it gets no listener.
    view = Utils.findRequiredView(source, R.id.rl_stature, "field 'rl_stature' and method 'onClick'");
    target.rl_stature = Utils.castView(view, R.id.rl_stature, "field 'rl_stature'", RelativeLayout.class);
    rlStatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_stature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tv_stature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rl_weight' and method 'onClick'");
    target.rl_weight = Utils.castView(view, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rl_education' and method 'onClick'");
    target.rl_education = Utils.castView(view, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
    rlEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_profession, "field 'rl_profession' and method 'onClick'");
    target.rl_profession = Utils.castView(view, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
    rlProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_income, "field 'rl_income' and method 'onClick'");
    target.rl_income = Utils.castView(view, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
    rlIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    // rl_addr and rl_hope are bound back to back, and their texts tv_hope and tv_addr come after
    // both. Order does not change the result, because each id is found independently under source.
    view = Utils.findRequiredView(source, R.id.rl_addr, "field 'rl_addr' and method 'onClick'");
    target.rl_addr = Utils.castView(view, R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
    rlAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hope, "field 'rl_hope' and method 'onClick'");
    target.rl_hope = Utils.castView(view, R.id.rl_hope, "field 'rl_hope'", RelativeLayout.class);
    rlHopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_hope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tv_hope'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    // Car and feeling repeat the row pattern: clickable rl_ container, listener-free tv_ value.
    view = Utils.findRequiredView(source, R.id.rl_car, "field 'rl_car' and method 'onClick'");
    target.rl_car = Utils.castView(view, R.id.rl_car, "field 'rl_car'", RelativeLayout.class);
    rlCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rl_feeling' and method 'onClick'");
    target.rl_feeling = Utils.castView(view, R.id.rl_feeling, "field 'rl_feeling'", RelativeLayout.class);
    rlFeelingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_feeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tv_feeling'", TextView.class);
    // tv_label takes clicks, while lab_tags, a LabelLayout, is bound without a listener.
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'");
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    tvLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    // The declaration row is clickable; tv_description_content bound next gets no listener of its
    // own.
    view = Utils.findRequiredView(source, R.id.rl_declaration, "field 'rl_declaration' and method 'onClick'");
    target.rl_declaration = Utils.castView(view, R.id.rl_declaration, "field 'rl_declaration'", RelativeLayout.class);
    rlDeclarationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_description_content = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tv_description_content'", TextView.class);
    // fl_sync_avatar must be a FrameLayout. The two sync icons that follow are bound as separate
    // ImageViews with no listeners.
    view = Utils.findRequiredView(source, R.id.fl_sync_avatar, "field 'fl_sync_avatar' and method 'onClick'");
    target.fl_sync_avatar = Utils.castView(view, R.id.fl_sync_avatar, "field 'fl_sync_avatar'", FrameLayout.class);
    flSyncAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_sync_unselect = Utils.findRequiredViewAsType(source, R.id.iv_sync_unselect, "field 'iv_sync_unselect'", ImageView.class);
    target.iv_sync_select = Utils.findRequiredViewAsType(source, R.id.iv_sync_select, "field 'iv_sync_select'", ImageView.class);
    // tv_check_text is another clickable TextView, dispatched through onClick like the rows.
    view = Utils.findRequiredView(source, R.id.tv_check_text, "field 'tv_check_text' and method 'onClick'");
    target.tv_check_text = Utils.castView(view, R.id.tv_check_text, "field 'tv_check_text'", TextView.class);
    tvCheckTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_commit, tv_commit1 and iv_heart are bound without listeners.
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.tv_commit1 = Utils.findRequiredViewAsType(source, R.id.tv_commit1, "field 'tv_commit1'", TextView.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    // ll_save must be a LinearLayout in this layout and forwards its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onClick'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    // Here rl_finish must be a RelativeLayout. The same id is cast to LinearLayout in
    // DeclarationActivity's binding, so the expected type depends on which layout is inflated.
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_set_header is bound without a listener, separately from rl_head just below, which does
    // take clicks.
    target.ll_set_header = Utils.findRequiredViewAsType(source, R.id.ll_set_header, "field 'll_set_header'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = Utils.castView(view, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rl_gender' and method 'onClick'");
    target.rl_gender = Utils.castView(view, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    // ll_tags is the last click target; it must be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_tags, "field 'll_tags' and method 'onClick'");
    target.ll_tags = Utils.castView(view, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    llTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four remaining views are bound without listeners; fl_layout must be a FrameLayout.
    target.tv_fengmian = Utils.findRequiredViewAsType(source, R.id.tv_fengmian, "field 'tv_fengmian'", TextView.class);
    target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
    target.iv_dec_status = Utils.findRequiredViewAsType(source, R.id.iv_dec_status, "field 'iv_dec_status'", ImageView.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target is cleared before any field is touched, so a
    // repeat call throws at the null check instead of clearing twice.
    EditPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 53 target fields are nulled, in the same order they were bound, so the activity holds no
    // view references after unbind.
    target.view_percent = null;
    target.rv_content = null;
    target.img_head = null;
    target.tv_name = null;
    target.tv_renzheng = null;
    target.tv_no_renzheng = null;
    target.tv_signature = null;
    target.tv_birthday = null;
    target.tv_constellation = null;
    target.rl_birthday = null;
    target.tv_audio = null;
    target.rl_photo_tips = null;
    target.tv_value_profile_percent = null;
    target.rl_stature = null;
    target.tv_stature = null;
    target.rl_weight = null;
    target.tv_weight = null;
    target.rl_education = null;
    target.tv_education = null;
    target.rl_profession = null;
    target.tv_profession = null;
    target.rl_income = null;
    target.tv_income = null;
    target.rl_addr = null;
    target.rl_hope = null;
    target.tv_hope = null;
    target.tv_addr = null;
    target.rl_car = null;
    target.tv_car = null;
    target.rl_feeling = null;
    target.tv_feeling = null;
    target.tv_label = null;
    target.lab_tags = null;
    target.rl_declaration = null;
    target.tv_description_content = null;
    target.fl_sync_avatar = null;
    target.iv_sync_unselect = null;
    target.iv_sync_select = null;
    target.tv_check_text = null;
    target.tv_commit = null;
    target.tv_commit1 = null;
    target.iv_heart = null;
    target.ll_save = null;
    target.rl_finish = null;
    target.ll_set_header = null;
    target.rl_head = null;
    target.rl_gender = null;
    target.tv_gender = null;
    target.ll_tags = null;
    target.tv_fengmian = null;
    target.iv_video_status = null;
    target.iv_dec_status = null;
    target.fl_layout = null;

    // Listeners are removed through the private copies because the target's fields were already
    // nulled above. Without this, clicks could still reach onClick on an unbound activity.
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    tvAudioView.setOnClickListener(null);
    tvAudioView = null;
    rlStatureView.setOnClickListener(null);
    rlStatureView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    rlEducationView.setOnClickListener(null);
    rlEducationView = null;
    rlProfessionView.setOnClickListener(null);
    rlProfessionView = null;
    rlIncomeView.setOnClickListener(null);
    rlIncomeView = null;
    rlAddrView.setOnClickListener(null);
    rlAddrView = null;
    rlHopeView.setOnClickListener(null);
    rlHopeView = null;
    rlCarView.setOnClickListener(null);
    rlCarView = null;
    rlFeelingView.setOnClickListener(null);
    rlFeelingView = null;
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    rlDeclarationView.setOnClickListener(null);
    rlDeclarationView = null;
    flSyncAvatarView.setOnClickListener(null);
    flSyncAvatarView = null;
    tvCheckTextView.setOnClickListener(null);
    tvCheckTextView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
    llTagsView.setOnClickListener(null);
    llTagsView = null;
  }
}
