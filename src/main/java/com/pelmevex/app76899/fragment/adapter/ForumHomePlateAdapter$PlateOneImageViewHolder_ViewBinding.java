/*
 * Links the nine fields of a PlateOneImageViewHolder, among them the image, its count label, the
 * GIF icon and the surrounding layouts, to views in the row, and clears them again on unbind; a
 * second unbind throws.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumHomePlateAdapter$PlateOneImageViewHolder_ViewBinding implements Unbinder {
  private ForumHomePlateAdapter.PlateOneImageViewHolder target;

  public ForumHomePlateAdapter$PlateOneImageViewHolder_ViewBinding(ForumHomePlateAdapter.PlateOneImageViewHolder target,
      View source) {
    this.target = target;

    // A missing or mistyped view makes the lookup throw IllegalStateException with the quoted
    // field name, so the layout must define every id used here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    // Unlike the other two holders this one has no tv_post_time, and rlImage is filled from the
    // rl_image id.
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForumHomePlateAdapter.PlateOneImageViewHolder target = this.target;
    // Guards against double release: the first call nulls target, so any later call fails here
    // before touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.image = null;
    target.tv_image_num = null;
    target.icon_spread = null;
    target.icon_gif = null;
    target.ll_bottom = null;
    target.rlImage = null;
  }
}
