/*
 * Binds the download dialog's progress text view into its tv_progress field and clears it on
 * unbind, which may run only once.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class DownVideoDialog_ViewBinding implements Unbinder {
  private DownVideoDialog target;

  public DownVideoDialog_ViewBinding(DownVideoDialog target, View source) {
    this.target = target;

    // Throws if tv_progress is absent from source or is not a TextView.
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
  }

  @Override
  public void unbind() {
    DownVideoDialog target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_progress = null;
  }
}
