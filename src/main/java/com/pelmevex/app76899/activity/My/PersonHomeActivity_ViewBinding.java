/*
 * Butter Knife's generated binder for PersonHomeActivity. The constructor looks up every annotated
 * field under one root view and writes it straight into the activity's fields. unbind() clears
 * them all again. Calls must come in that order: bind once after the layout is inflated, then
 * unbind once when the views are no longer needed.
 */
package com.pelmevex.app76899.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Butter Knife binding for PersonHomeActivity: finds the profile header, the follow/chat
 * operations, the counters, the gift list and the tab pager by id.
 */
public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which marks the bindings as cleared.
   */
  private PersonHomeActivity target;

  /**
   * Every id must already exist under source when this runs, so binding has to follow inflating
   * the layout. Each lookup searches only the subtree of source.
   */
  public PersonHomeActivity_ViewBinding(PersonHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing and when the view
    // is not of the given class. The quoted field name is used only in that error message.
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerSlidingTabStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.ll_userinfo_edit = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.rl_face_img = Utils.findRequiredViewAsType(source, R.id.rl_face_img, "field 'rl_face_img'", RelativeLayout.class);
    target.img_large_userface = Utils.findRequiredViewAsType(source, R.id.img_large_userface, "field 'img_large_userface'", SimpleDraweeView.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.ll_follow_operation = Utils.findRequiredViewAsType(source, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    target.ll_unfollow_operation = Utils.findRequiredViewAsType(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    // Bound as a LinearLayout; the layout must declare this id with that type, or the cast check
    // fails.
    target.tv_chat_operation = Utils.findRequiredViewAsType(source, R.id.tv_chat_operation, "field 'tv_chat_operation'", LinearLayout.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.icon_vip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'icon_vip'", ImageView.class);
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    target.tv_title_bakname = Utils.findRequiredViewAsType(source, R.id.tv_title_bakname, "field 'tv_title_bakname'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // Fetched without a type, so any View class is accepted for this id.
    target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.rl_rootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rl_rootview'", RelativeLayout.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    // The scrollable header container comes from a third-party library; it is matched by class
    // like the others.
    target.root_userinfo = Utils.findRequiredViewAsType(source, R.id.root_userinfo, "field 'root_userinfo'", ScrollableLayout.class);
    target.ll_sayhi = Utils.findRequiredViewAsType(source, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.ll_renqi = Utils.findRequiredViewAsType(source, R.id.ll_renqi, "field 'll_renqi'", LinearLayout.class);
    target.tv_list = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tv_list'", TextView.class);
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", ImageView.class);
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.userLevelLayout, "field 'userLevelLayout'", UserLevelLayout.class);
    target.rl_person_share = Utils.findRequiredViewAsType(source, R.id.rl_person_share, "field 'rl_person_share'", RelativeLayout.class);
    target.tv_black_msg = Utils.findRequiredViewAsType(source, R.id.tv_black_msg, "field 'tv_black_msg'", TextView.class);
    // The gift list and its empty-state text are bound as a pair; both ids must be present.
    target.rv_gift_list = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rv_gift_list'", RecyclerView.class);
    target.tv_gift_null = Utils.findRequiredViewAsType(source, R.id.tv_gift_null, "field 'tv_gift_null'", TextView.class);
  }

  /**
   * Drops every view reference so the activity keeps no views after its layout is gone.
   */
  @Override
  public void unbind() {
    PersonHomeActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binder itself stops holding the activity.
    this.target = null;

    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.ll_userinfo_edit = null;
    target.ll_userinfo_operation = null;
    target.rl_finish = null;
    target.img_head = null;
    target.rl_face_img = null;
    target.img_large_userface = null;
    target.sdv_header = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.tv_chat_operation = null;
    target.tv_fans_num = null;
    target.tv_follow_num = null;
    target.tv_like_num = null;
    target.icon_vip = null;
    target.tv_title_username = null;
    target.tv_title_bakname = null;
    target.tv_username = null;
    target.iv_edit = null;
    target.tv_edit = null;
    target.fl_layout = null;
    target.tv_bak_name = null;
    target.rl_title = null;
    target.divider_bottom = null;
    target.rl_rootview = null;
    target.tv_distance = null;
    target.tv_sign = null;
    target.root_userinfo = null;
    target.ll_sayhi = null;
    target.ll_blacklist = null;
    target.ll_like = null;
    target.ll_follow = null;
    target.ll_fans = null;
    target.ll_renqi = null;
    target.tv_list = null;
    target.icon_arrow_left = null;
    target.icon_more = null;
    target.userLevelLayout = null;
    target.rl_person_share = null;
    target.tv_black_msg = null;
    target.rv_gift_list = null;
    target.tv_gift_null = null;
  }
}
