/*
 * Links the five text and icon fields of a PlateNoImageViewHolder to views in its row and clears
 * them on unbind, which throws if called a second time.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding implements Unbinder {
  private ForumHomePlateAdapter.PlateNoImageViewHolder target;

  public ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding(ForumHomePlateAdapter.PlateNoImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or has the wrong type;
    // tv_author is read from the tv_source view and tv_comments_num from tv_view_num.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForumHomePlateAdapter.PlateNoImageViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind sees null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
  }
}
