/*
 * Connects CropImageActivity's ButterKnife annotations to the inflated views. The constructor
 * looks up id_clipImageLayout into mClipImageLayout. It also attaches debouncing click listeners
 * to btn_ok and rl_finish, and both forward to target.onClick. unbind reverses all of this. The
 * two click views are kept in private fields so unbind can still reach them and detach their
 * listeners.
 */
package com.pelmevex.app76899.activity.My;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.view.ClipImageLayout;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View btnOkView;

  private View rlFinishView;

  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ClipImageLayout, so a layout mismatch fails
    // at bind time rather than at first use.
    target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, "field 'mClipImageLayout'", ClipImageLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipImageLayout = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
