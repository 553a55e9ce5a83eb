/*
 * Fills CharacterTagsActivity's label layout and finish container fields from the source view. It
 * also routes debounced clicks on the finish container to the activity's onClick. unbind nulls
 * both fields, detaches the listener, and throws if it is called twice.
 */
package com.pelmevex.app76899.activity.My;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.labelLayout.LabelLayout;

/**
 * CharacterTagsActivity 视图绑定器
 */
public class CharacterTagsActivity_ViewBinding implements Unbinder {
  private CharacterTagsActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View rlFinishView;

  public CharacterTagsActivity_ViewBinding(final CharacterTagsActivity target, View source) {
    this.target = target;

    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    rlFinishView = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    // castView checks that the view already found is a LinearLayout instead of looking it up
    // again.
    target.rl_finish = Utils.castView(rlFinishView, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
    rlFinishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CharacterTagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lab_tags = null;
    target.rl_finish = null;

    // Removing the listener drops the anonymous object that refers to the activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
