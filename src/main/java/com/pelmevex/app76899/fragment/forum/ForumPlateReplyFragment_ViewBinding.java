/*
 * Binds the fragment's rv_content RecyclerView for ButterKnife: the constructor finds it in the
 * source view and fails if it is absent, and unbind sets it back to null.
 */
package com.pelmevex.app76899.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumPlateReplyFragment_ViewBinding implements Unbinder {
  private ForumPlateReplyFragment target;

  public ForumPlateReplyFragment_ViewBinding(ForumPlateReplyFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateReplyFragment target = this.target;
    // A second unbind call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
