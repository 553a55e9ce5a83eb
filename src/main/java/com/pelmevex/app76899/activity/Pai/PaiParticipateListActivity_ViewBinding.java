/*
 * Connects four views of the participate-list layout to fields of PaiParticipateListActivity, and
 * later clears them. The constructor looks up each view by id in the given root and casts it.
 * unbind nulls the same fields. The two calls must run in that order, and unbind may run only
 * once.
 */
package com.pelmevex.app76899.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class PaiParticipateListActivity_ViewBinding implements Unbinder {
  private PaiParticipateListActivity target;

  /**
   * Each lookup throws if the id is absent from source or the view is not the stated class; the
   * quoted field name appears in that error.
   */
  public PaiParticipateListActivity_ViewBinding(PaiParticipateListActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_participate_list, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.pai_participate_title, "field 'tx_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiParticipateListActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.tx_title = null;
  }
}
