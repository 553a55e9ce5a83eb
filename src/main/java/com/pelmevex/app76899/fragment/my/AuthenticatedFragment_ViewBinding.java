/*
 * Assigns rv_content, ll_empty and text_loadingview_empty on AuthenticatedFragment from views
 * found by id. findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class AuthenticatedFragment_ViewBinding implements Unbinder {
  private AuthenticatedFragment target;

  public AuthenticatedFragment_ViewBinding(AuthenticatedFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.text_loadingview_empty = Utils.findRequiredViewAsType(source, R.id.text_loadingview_empty, "field 'text_loadingview_empty'", TextView.class);
  }

  /**
   * Clears target first and then each bound field. A second unbind finds target null and throws
   * IllegalStateException, so bindings can be released only once.
   */
  @Override
  public void unbind() {
    AuthenticatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_empty = null;
    target.text_loadingview_empty = null;
  }
}
