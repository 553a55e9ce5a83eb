/*
 * Connects BindPhoneActivity to its layout by assigning each view field from the source view. It
 * also installs debounced click listeners on three buttons (send SMS, bind, finish), and each
 * listener forwards to the activity's single onClick method. The views that carry listeners are
 * kept in this binder's own fields so that unbind can detach the listeners after it nulls the
 * activity's fields. unbind works only once and throws on a second call.
 */
package com.pelmevex.app76899.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

/**
 * BindPhoneActivity 视图绑定器
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * These hold the clickable views so unbind can remove their listeners. finishView has no
   * matching activity field and exists only for that purpose.
   */
  private View sendSmsView;
  private View bindView;
  private View finishView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ll_pic_code = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'll_pic_code'", LinearLayout.class);
    target.edit_check = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'edit_check'", EditText.class);
    target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
    // The description string names both the field and the method, and appears in the error raised
    // when the view is missing.
    sendSmsView = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
    // castView reuses the view already found rather than doing a second lookup, and checks that it
    // is a Button.
    target.btn_send_sms = Utils.castView(sendSmsView, R.id.btn_send_sms, "field 'btn_send_sms'", Button.class);
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been processed, which prevents double taps.
    sendSmsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons call the same onClick with the clicked view, so the activity must
        // branch on the view's id.
        target.onClick(v);
      }
    });
    bindView = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
    target.btn_bind = Utils.castView(bindView, R.id.btn_bind, "field 'btn_bind'", Button.class);
    bindView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    // edit_sms_code is looked up as a TextView rather than an EditText, so the activity field must
    // accept a TextView.
    target.edit_sms_code = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'edit_sms_code'", TextView.class);
    target.ll_change_pic = Utils.findRequiredViewAsType(source, R.id.ll_change_pic, "field 'll_change_pic'", LinearLayout.class);
    target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'll_manager'", LinearLayout.class);
    target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_national, "field 'll_national'", LinearLayout.class);
    target.tv_national = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tv_national'", TextView.class);
    target.tv_phone_title = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'tv_phone_title'", TextView.class);
    // line and the divider views are fetched without a type cast, so their activity fields are
    // plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.divider_national = Utils.findRequiredView(source, R.id.divider_national, "field 'divider_national'");
    target.divider_phone = Utils.findRequiredView(source, R.id.divider_phone, "field 'divider_phone'");
    target.divider_pic_code = Utils.findRequiredView(source, R.id.divider_pic_code, "field 'divider_pic_code'");
    target.divider_sms_code = Utils.findRequiredView(source, R.id.divider_sms_code, "field 'divider_sms_code'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
    // btn_finish has only a method binding; no activity field is assigned for it.
    finishView = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ll_pic_code = null;
    target.edit_check = null;
    target.img_check = null;
    target.btn_send_sms = null;
    target.btn_bind = null;
    target.edit_phone = null;
    target.edit_sms_code = null;
    target.ll_change_pic = null;
    target.ll_manager = null;
    target.ll_national = null;
    target.tv_national = null;
    target.tv_phone_title = null;
    target.line = null;
    target.divider_national = null;
    target.divider_phone = null;
    target.divider_pic_code = null;
    target.divider_sms_code = null;
    target.tvTitle = null;
    target.tvVerifyCode = null;
    target.tvManager = null;

    // Clearing the listeners removes the anonymous objects that reference the activity, so the
    // views no longer reach it after unbinding.
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    bindView.setOnClickListener(null);
    bindView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
