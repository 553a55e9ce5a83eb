/*
 * Fills the four view fields of PublishEditPhotoActivity from a root view, and clears them again
 * on unbind.
 */
package com.pelmevex.app76899.activity.publish.edit.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishEditPhotoActivity_ViewBinding implements Unbinder {
  private PublishEditPhotoActivity target;

  public PublishEditPhotoActivity_ViewBinding(PublishEditPhotoActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type. ButterKnife throws if the
    // view is absent or of another type, and the quoted field name appears in the message.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
    target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishEditPhotoActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.rlBack = null;
    target.imvBack = null;
    target.imvNextStep = null;
  }
}
