/*
 * Looks up every view ForumPublishActivity needs in the given source view, stores each in the
 * activity's field, and gives publish_forum_title, img_at, rl_finish and ll_add_imgtxt debounced
 * click listeners that all forward to the activity's single onClick. The constructor does all the
 * binding at once. unbind later nulls the same fields and detaches those four listeners, and may
 * be called only once. The four clickable views are also kept here because two of them have no
 * field in the activity, and unbind still has to reach them to remove their listeners.
 */
package com.pelmevex.app76899.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Butter Knife binding for ForumPublishActivity: fills its view fields by id and routes
 * the clicks to onClick; unbind clears them. Every id is required, so a missing view
 * or one of another type throws.
 */
public class ForumPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ForumPublishActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View publishForumTitleView;
  private View imgAtView;
  /**
   * rl_finish and ll_add_imgtxt have no field in the activity, so these references are the only
   * way back to them.
   */
  private View rlFinishView;
  private View llAddImgtxtView;

  public ForumPublishActivity_ViewBinding(final ForumPublishActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the binding in the exception thrown when the id is absent or the view
    // is not a RecyclerView.
    target.rv_themes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rv_themes'", RecyclerView.class);
    target.ll_classify_info = Utils.findRequiredViewAsType(source, R.id.ll_classify_info, "field 'll_classify_info'", LinearLayout.class);
    target.ll_select_theme = Utils.findRequiredViewAsType(source, R.id.ll_select_theme, "field 'll_select_theme'", LinearLayout.class);
    target.tv_select_theme = Utils.findRequiredViewAsType(source, R.id.tv_select_theme, "field 'tv_select_theme'", TextView.class);
    // These two dividers are bound as plain View, so no type check is done on them.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_classify_divider = Utils.findRequiredView(source, R.id.v_classify_divider, "field 'v_classify_divider'");
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", FrameLayout.class);
    target.tv_forum_publish = Utils.findRequiredViewAsType(source, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click binding; castView then checks the type
    // without searching the tree again.
    view = Utils.findRequiredView(source, R.id.publish_forum_title, "field 'publish_forum_title' and method 'onClick'");
    target.publish_forum_title = Utils.castView(view, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    publishForumTitleView = view;
    // DebouncingOnClickListener collapses rapid repeat taps so onClick runs once per burst;
    // passing the View on lets onClick tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.sv_input_content = Utils.findRequiredViewAsType(source, R.id.sv_input_content, "field 'sv_input_content'", MyScrollView.class);
    target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emojiViewpager, "field 'emojiViewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.linFace = Utils.findRequiredViewAsType(source, R.id.linFace, "field 'linFace'", LinearLayout.class);
    target.edit_forumPublishTitle = Utils.findRequiredViewAsType(source, R.id.edit_forumPublishTitle, "field 'edit_forumPublishTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    imgAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_fun_splash = Utils.findRequiredViewAsType(source, R.id.iv_fun_splash, "field 'iv_fun_splash'", ImageView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    // Bound only for its click, since the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_imgtxt, "method 'onClick'");
    llAddImgtxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // activity.
    ForumPublishActivity target = this.target;
    // A second unbind fails here instead of clearing an activity that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_themes = null;
    target.ll_classify_info = null;
    target.ll_select_theme = null;
    target.tv_select_theme = null;
    target.v_divider = null;
    target.v_classify_divider = null;
    target.linBottom = null;
    target.activity_publish = null;
    target.tv_forum_publish = null;
    target.toolbar = null;
    target.publish_forum_title = null;
    target.rv_add_content = null;
    target.sv_root = null;
    target.sv_input_content = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.ll_sort = null;
    target.linFace = null;
    target.edit_forumPublishTitle = null;
    target.img_at = null;
    target.iv_fun_splash = null;
    target.imgPhoto = null;
    target.imgFace = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so these views no
    // longer reach it after unbind.
    publishForumTitleView.setOnClickListener(null);
    publishForumTitleView = null;

    imgAtView.setOnClickListener(null);
    imgAtView = null;

    rlFinishView.setOnClickListener(null);
    rlFinishView = null;

    llAddImgtxtView.setOnClickListener(null);
    llAddImgtxtView = null;
  }
}
