package com.pelmevex.app76899.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

/**
 * Butter Knife binding for PaiTotalActiveFragment: fills its view fields by id;
 * unbind clears them. Every id is required, so a missing view
 * or one of another type throws.
 */
public class PaiTotalActiveFragment_ViewBinding implements Unbinder {
  private PaiTotalActiveFragment target;

  public PaiTotalActiveFragment_ViewBinding(PaiTotalActiveFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PaiTotalActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
