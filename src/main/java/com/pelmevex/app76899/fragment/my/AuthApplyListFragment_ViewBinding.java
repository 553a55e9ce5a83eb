/*
 * Assigns the fragment's rv_content and ll_empty fields from views found by id in the inflated
 * layout, and clears them on unbind. findRequiredViewAsType fails if a view is missing or has
 * another type. unbind nulls target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class AuthApplyListFragment_ViewBinding implements Unbinder {
  private AuthApplyListFragment target;

  public AuthApplyListFragment_ViewBinding(AuthApplyListFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuthApplyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_empty = null;
  }
}
