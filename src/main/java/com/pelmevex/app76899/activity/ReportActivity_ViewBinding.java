/*
 * The constructor takes the activity and its root view, finds the views by id, stores three of
 * them on the activity and attaches click listeners to the finish and commit buttons. unbind
 * undoes all of this exactly once.
 */
package com.pelmevex.app76899.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

/**
 * Butter Knife binding for ReportActivity: finds its views by id and sends the finish and
 * commit clicks to target.onClick.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so unbind can detach their listeners; rl_commit is never stored on the activity.
   */
  private View rlFinishView;

  private View rlCommitView;

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a layout without
    // rl_finish fails at bind time rather than at click time.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_reportReason, "field 'edit_reportReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    rlCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.toolbar = null;
    target.edit_reportReason = null;

    // Listeners are detached so the views no longer hold a reference back to the activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlCommitView.setOnClickListener(null);
    rlCommitView = null;
  }
}
