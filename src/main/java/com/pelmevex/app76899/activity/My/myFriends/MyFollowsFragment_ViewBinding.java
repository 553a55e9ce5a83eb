/*
 * Binds MyFollowsFragment's swipe-refresh layout and list from a root view by id, using
 * Utils.findRequiredViewAsType, which fails if a view is missing or has another type. unbind sets
 * both fields and its own target to null, so it can be called only once; a repeat throws
 * IllegalStateException.
 */
package com.pelmevex.app76899.activity.My.myFriends;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class MyFollowsFragment_ViewBinding implements Unbinder {
  private MyFollowsFragment target;

  public MyFollowsFragment_ViewBinding(MyFollowsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFollowsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
