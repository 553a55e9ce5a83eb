/*
 * Connects MakeFriendPhotoActivity to its layout: it fills rv_content and routes clicks on the
 * rl_finish view to the activity's onClick, then undoes both on unbind.
 */
package com.pelmevex.app76899.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class MakeFriendPhotoActivity_ViewBinding implements Unbinder {
  private MakeFriendPhotoActivity target;

  private View finishView;

  public MakeFriendPhotoActivity_ViewBinding(final MakeFriendPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    // Wraps the handler in ButterKnife's debouncing listener, so rapid repeated taps are debounced
    // before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeFriendPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds the
    // activity through it.
    finishView.setOnClickListener(null);
    finishView = null;
	}
	}
