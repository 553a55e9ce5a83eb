/*
 * Wires the section title and close icon of RewardListAdapter.SectionViewHolder to their layout
 * ids; unbind drops both references, and a second unbind throws.
 */
package com.pelmevex.app76899.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class RewardListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.SectionViewHolder target;

  /**
   * Both views are required: a missing id or a wrong class fails while the holder is being
   * created.
   */
  public RewardListAdapter$SectionViewHolder_ViewBinding(RewardListAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.imvClose = null;
  }
}
