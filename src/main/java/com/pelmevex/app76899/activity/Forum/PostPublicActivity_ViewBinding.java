/*
 * Connects a PostPublicActivity to its layout. The constructor looks up thirteen views by id and
 * type and stores them in the activity. It routes clicks on five of them (photo, add-image text,
 * publish, finish button and the at icon) to the activity's single onClick, which must tell them
 * apart by view id. Each clickable view is also kept in a private field, so unbind can detach its
 * listener after the activity fields are nulled. A missing view, or one of another class, stops
 * binding with an exception, so the layout must contain every id listed.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;
import com.pelmevex.app76899.wedgit.MyScrollView;

public class PostPublicActivity_ViewBinding implements Unbinder {
  private PostPublicActivity target;

  /**
   * Private references to the five clickable views. unbind needs them because it nulls the
   * activity's fields before removing the listeners.
   */
  private View imgPhotoView;

  private View tvAddImageTextView;

  private View tvForumPublishView;

  private View rlFinishView;

  private View imgAtView;

  public PostPublicActivity_ViewBinding(final PostPublicActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    // rv_add_content and sv_root are typed as this app's own widget classes, so the layout must
    // declare those classes, or subclasses, for the cast to succeed.
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    // Clickable views use one findRequiredView lookup followed by castView, so the same View
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'img_photo' and method 'onClick'");
    target.img_photo = Utils.castView(view, R.id.img_photo, "field 'img_photo'", ImageView.class);
    imgPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_image_text, "field 'tv_add_image_text' and method 'onClick'");
    target.tv_add_image_text = Utils.castView(view, R.id.tv_add_image_text, "field 'tv_add_image_text'", TextView.class);
    tvAddImageTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.emoji_viewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emoji_viewpager'", ViewPager.class);
    // The field names linFace and imgFace differ from their ids lin_face and img_face. The
    // description string names the field so that error messages point to it.
    target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'imgFace'", ImageView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    tvForumPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    // rl_finish is typed as Button, so the view with this id in the layout must be a Button.
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", Button.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    imgAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostPublicActivity target = this.target;
    // The first call sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_add_content = null;
    target.img_photo = null;
    target.tv_add_image_text = null;
    target.circleIndicator = null;
    target.emoji_viewpager = null;
    target.linFace = null;
    target.imgFace = null;
    target.sv_root = null;
    target.tv_forum_publish = null;
    target.rl_finish = null;
    target.img_at = null;
    target.activity_publish = null;

    // Uses the saved views because the activity fields are already null. Removing the listeners
    // releases the anonymous listeners, which capture target.
    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    tvAddImageTextView.setOnClickListener(null);
    tvAddImageTextView = null;
    tvForumPublishView.setOnClickListener(null);
    tvForumPublishView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    imgAtView.setOnClickListener(null);
    imgAtView = null;
  }
}
