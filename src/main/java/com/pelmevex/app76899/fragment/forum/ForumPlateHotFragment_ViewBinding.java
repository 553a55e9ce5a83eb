/*
 * Finds the RecyclerView with id rv_content in the given view and assigns it to the fragment's
 * field, failing if it is absent. unbind clears the field, and a second unbind throws because
 * target was already nulled.
 */
package com.pelmevex.app76899.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumPlateHotFragment_ViewBinding implements Unbinder {
  private ForumPlateHotFragment target;

  public ForumPlateHotFragment_ViewBinding(ForumPlateHotFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
