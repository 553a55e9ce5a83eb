/*
 * Connects and disconnects the recyclerView field of Pai_Topic_NewFragment: the constructor finds
 * R.id.recyclerView in the given view as a RecyclerView, and unbind nulls the field.
 */
package com.pelmevex.app76899.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class Pai_Topic_NewFragment_ViewBinding implements Unbinder {
  private Pai_Topic_NewFragment target;

  public Pai_Topic_NewFragment_ViewBinding(Pai_Topic_NewFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai_Topic_NewFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
