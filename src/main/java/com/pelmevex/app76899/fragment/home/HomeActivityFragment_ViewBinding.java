/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields from the inflated view in the
 * constructor, and clears them in unbind. Utils.findRequiredViewAsType fails if an id is missing
 * or has the wrong view type.
 */
package com.pelmevex.app76899.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class HomeActivityFragment_ViewBinding implements Unbinder {
  private HomeActivityFragment target;

  public HomeActivityFragment_ViewBinding(HomeActivityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivityFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
