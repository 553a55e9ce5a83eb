/*
 * Connects PaiFragment's view fields to the views under a given root and later releases them. The
 * constructor looks up each id in the source view and assigns the result to the matching field on
 * the target. unbind sets each of those fields back to null and forgets the target, so it can
 * succeed only once. Both methods cover the same thirty-two fields, so a field added to one must
 * also be added to the other.
 */
package com.pelmevex.app76899.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.CyclePaiViewPager;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app76899.wedgit.PaiViewPager;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Butter Knife binding for PaiFragment: fills its view fields by id;
 * unbind clears them. Every id is required, so a missing view
 * or one of another type throws.
 */
public class PaiFragment_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; once it is null, the bindings count as cleared.
   */
  private PaiFragment target;

  /**
   * source is the root that must contain every id. Fields are assigned in order, so if a lookup
   * throws, the fields before it are already set on the target.
   */
  public PaiFragment_ViewBinding(PaiFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the view is missing or is not
    // of the given class.
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycleViewPager, "field 'cycleViewPager'", CyclePaiViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imv_red_point, "field 'imvRedPoint'", ImageView.class);
    target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rl_block_friend, "field 'rlBlockFriend'", RelativeLayout.class);
    target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rl_block_topic, "field 'rlBlockTopic'", RelativeLayout.class);
    target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rl_block_nearby, "field 'rlBlockNearby'", RelativeLayout.class);
    target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rl_block_talent, "field 'rlBlockTalent'", RelativeLayout.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.llHeaderContainer, "field 'llHeaderContainer'", LinearLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
    target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field 'llRecommendHot'", LinearLayout.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rl_recommend_topic_top, "field 'rlRecommendTopicTop'", RelativeLayout.class);
    target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rl_day_hot_top, "field 'rlDayHotTop'", RelativeLayout.class);
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.llBlock, "field 'llBlock'", LinearLayout.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    // This field, dividerRecommend and tabHold are bound as plain View, so any view type is
    // accepted; only their presence is checked.
    target.dividerBlock = Utils.findRequiredView(source, R.id.dividerBlock, "field 'dividerBlock'");
    target.dividerRecommend = Utils.findRequiredView(source, R.id.dividerRecommend, "field 'dividerRecommend'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PaiViewPager.class);
    target.dividerTab = Utils.findRequiredView(source, R.id.dividerTab, "field 'dividerTab'");
    target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field 'rl_block_meet'", RelativeLayout.class);
    target.tabHold = Utils.findRequiredView(source, R.id.tabHold, "field 'tabHold'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the fragment.
    PaiFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the fragment object itself lives
    // on.
    target.imv_pai = null;
    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.slRoot = null;
    target.cycleViewPager = null;
    target.indicator = null;
    target.swipeRefreshLayout = null;
    target.imvRedPoint = null;
    target.rlBlockFriend = null;
    target.rlBlockTopic = null;
    target.rlBlockNearby = null;
    target.rlBlockTalent = null;
    target.paifragment_tool_bar = null;
    target.llHeader = null;
    target.llHeaderContainer = null;
    target.tvUploadSize = null;
    target.llRecommendTopic = null;
    target.llRecommendHot = null;
    target.rvTopic = null;
    target.rvHot = null;
    target.rlUpload = null;
    target.rlRecommendTopicTop = null;
    target.rlDayHotTop = null;
    target.llBlock = null;
    target.rlAd = null;
    target.dividerBlock = null;
    target.dividerRecommend = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.dividerTab = null;
    target.rl_block_meet = null;
    target.tabHold = null;
  }
}
