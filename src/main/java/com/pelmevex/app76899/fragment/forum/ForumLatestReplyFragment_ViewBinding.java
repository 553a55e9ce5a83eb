/*
 * Binds and releases the rv_content list of a ForumLatestReplyFragment: the constructor finds
 * R.id.rv_content in the source view as a RecyclerView and hands it to the fragment, and unbind
 * clears the field again.
 */
package com.pelmevex.app76899.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumLatestReplyFragment_ViewBinding implements Unbinder {
  private ForumLatestReplyFragment target;

  public ForumLatestReplyFragment_ViewBinding(ForumLatestReplyFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumLatestReplyFragment target = this.target;
    // Unbinding a second time throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
