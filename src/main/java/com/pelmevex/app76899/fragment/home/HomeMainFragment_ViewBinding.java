/*
 * Binds seven views of a HomeMainFragment from its layout into its fields: the custom
 * QFSwipeRefreshLayout, the home list, a cover view, a floating actions menu and three floating
 * action buttons. The constructor looks up each required view by id, casting each one except the
 * cover to its field type; a missing id or wrong type throws. unbind drops the target reference
 * first and then nulls every bound field, so a second unbind call throws.
 */
package com.pelmevex.app76899.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class HomeMainFragment_ViewBinding implements Unbinder {
  private HomeMainFragment target;

  public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", RecyclerView.class);
    // The cover is looked up with findRequiredView, so it is bound as a plain View without a type
    // check.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    // The field famHome is bound to the view with id multiple_actions_left.
    target.famHome = Utils.findRequiredViewAsType(source, R.id.multiple_actions_left, "field 'famHome'", FloatingActionsMenu.class);
    target.fabForum = Utils.findRequiredViewAsType(source, R.id.fab_forum, "field 'fabForum'", FloatingActionButton.class);
    target.fabPai = Utils.findRequiredViewAsType(source, R.id.fab_pai, "field 'fabPai'", FloatingActionButton.class);
    target.fabVideo = Utils.findRequiredViewAsType(source, R.id.fab_video, "field 'fabVideo'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HomeMainFragment target = this.target;
    // Clearing this.target before nulling the fields makes any later unbind call fail at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.home_recyclerview = null;
    target.cover = null;
    target.famHome = null;
    target.fabForum = null;
    target.fabPai = null;
    target.fabVideo = null;
  }
}
