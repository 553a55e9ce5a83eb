/*
 * Looks up the recycler list and the swipe-refresh container for a RedPacketShareFragment in the
 * inflated view, and nulls them again in unbind. A missing or wrongly typed view throws while the
 * constructor runs. The target is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.pelmevex.app76899.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class RedPacketShareFragment_ViewBinding implements Unbinder {
  private RedPacketShareFragment target;

  public RedPacketShareFragment_ViewBinding(RedPacketShareFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
