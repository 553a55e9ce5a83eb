/*
 * Binds and releases the tv_text view of a FilterTypeFragment: the constructor finds R.id.tv_text
 * in the source view as a TextView and stores it in the fragment, and unbind clears that field.
 */
package com.pelmevex.app76899.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class FilterTypeFragment_ViewBinding implements Unbinder {
  private FilterTypeFragment target;

  public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source) {
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterTypeFragment target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
  }
}
