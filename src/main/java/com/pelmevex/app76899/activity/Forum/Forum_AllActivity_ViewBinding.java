/*
 * Connects a Forum_AllActivity to its inflated layout. The constructor looks up two RecyclerViews
 * and a FloatingActionButton by id and type and stores them in the activity's fields. It also
 * sends clicks on the publish button and on btn_finish to the activity's single onClick. unbind
 * undoes all of this, so it is meant to run after the constructor and only once.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class Forum_AllActivity_ViewBinding implements Unbinder {
  private Forum_AllActivity target;

  private View ivPublishView;

  private View btnFinishView;

  public Forum_AllActivity_ViewBinding(final Forum_AllActivity target, View source) {
    this.target = target;

    View view;
    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    // The raw View is kept so unbind can still detach the listener after the activity's iv_publish
    // field has been nulled.
    ivPublishView = view;
    // The ButterKnife debouncing listener filters out rapid repeat taps before forwarding the view
    // to onClick, which has to tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    // btn_finish is bound only for clicks and has no field in the activity, so this is the only
    // reference unbind can use to clear its listener.
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Forum_AllActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of running the
    // clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;

    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
