/*
 * Binds the pull-to-refresh and list views of a HomeHotFragment from its layout into its fields,
 * and clears them again. The constructor finds each required view by id and casts it. unbind nulls
 * the target and then both fields; the HomeHotFragment reply callback checks swiperefreshlayout
 * for null because of this.
 */
package com.pelmevex.app76899.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class HomeHotFragment_ViewBinding implements Unbinder {
  private HomeHotFragment target;

  public HomeHotFragment_ViewBinding(HomeHotFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeHotFragment target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
