/*
 * Binds and releases the rv_content list of a ForumLatestPublishFragment: the constructor looks up
 * R.id.rv_content in the source view as a RecyclerView and assigns it to the fragment, and unbind
 * sets it back to null.
 */
package com.pelmevex.app76899.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumLatestPublishFragment_ViewBinding implements Unbinder {
  private ForumLatestPublishFragment target;

  public ForumLatestPublishFragment_ViewBinding(ForumLatestPublishFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumLatestPublishFragment target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
