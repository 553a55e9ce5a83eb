/*
 * Binds the five footer views of PaiTotalActiveAdapter.FooterViewHolder by resource id when
 * constructed, and sets them back to null on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails if the view is missing or of the wrong class. The
 * quoted field name is used in that failure message.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class PaiTotalActiveAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PaiTotalActiveAdapter.FooterViewHolder target;

  /**
   * All lookups run against the one source view, so it must be the inflated footer layout holding
   * every listed id.
   */
  public PaiTotalActiveAdapter$FooterViewHolder_ViewBinding(PaiTotalActiveAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiTotalActiveAdapter.FooterViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
