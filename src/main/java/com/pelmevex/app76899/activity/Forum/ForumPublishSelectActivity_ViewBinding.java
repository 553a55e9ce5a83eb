/*
 * Connects a ForumPublishSelectActivity to its inflated layout. The constructor looks up the two
 * RecyclerViews by id and stores them in the activity's fields. It also attaches a debounced click
 * listener to the rl_finish view that forwards to the activity's onClick. unbind reverses this
 * work and may run only once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumPublishSelectActivity_ViewBinding implements Unbinder {
  private ForumPublishSelectActivity target;

  private View finishView;

  public ForumPublishSelectActivity_ViewBinding(final ForumPublishSelectActivity target,
                                                View source) {
    this.target = target;

    View view;
    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    // Kept because unbind needs this same view to remove the click listener, and the activity has
    // no field holding it.
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
