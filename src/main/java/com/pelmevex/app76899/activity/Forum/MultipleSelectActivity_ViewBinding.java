/*
 * Connects a MultipleSelectActivity to its layout. It stores the toolbar, the list and the publish
 * text view in the activity. It also sends clicks on the publish view and on rl_finish to the
 * activity's onClick, which tells them apart by id. unbind clears the fields and both listeners,
 * and may be called only once.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class MultipleSelectActivity_ViewBinding implements Unbinder {
  private MultipleSelectActivity target;

  private View tvForumPublishView;

  private View rlFinishView;

  public MultipleSelectActivity_ViewBinding(final MultipleSelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    // The raw View is kept so unbind can remove the listener after the activity's field has been
    // nulled.
    tvForumPublishView = view;
    // The anonymous listener captures the final target, so it keeps a reference to the activity
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_finish has no field in the activity; only its click is bound. rlFinishView is therefore
    // the only reference kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultipleSelectActivity target = this.target;
    // The first call sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_content = null;
    target.tv_forum_publish = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and with them
    // the activity.
    tvForumPublishView.setOnClickListener(null);
    tvForumPublishView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
