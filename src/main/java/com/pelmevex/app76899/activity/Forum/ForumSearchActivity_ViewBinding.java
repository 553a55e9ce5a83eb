/*
 * Binds a ForumSearchActivity's view fields to its layout. The constructor finds seven required
 * views by id, casts each to its declared type and writes it straight into the activity, and
 * unbind writes null back into the same fields. No listeners are attached here, so unbind only has
 * to clear references.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.SearchForumBar;
import com.wangjing.androidwebview.CustomWebview;

public class ForumSearchActivity_ViewBinding implements Unbinder {
  private ForumSearchActivity target;

  public ForumSearchActivity_ViewBinding(ForumSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so the
    // bound layout must contain every id listed below with matching view classes.
    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView'", RecyclerView.class);
    target.system_webview = Utils.findRequiredViewAsType(source, R.id.system_webview, "field 'system_webview'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ForumSearchActivity target = this.target;
    // The null check makes unbind one-shot: the first call clears target, and any later call
    // throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchForumBar = null;
    target.recyclerView = null;
    target.system_webview = null;
    target.progressbar = null;
    target.ll_root = null;
    target.rl_no_history_data = null;
    target.video_fullView = null;
  }
}
