/*
 * Looks up fifteen views in a fragment's inflated layout, stores them into the fragment's fields,
 * and later clears them. The constructor resolves each id under the given root view and casts the
 * result to the field's declared class. unbind reverses this by setting every one of those fields
 * to null. The stored target is the only state the two methods share, so construction must come
 * first and unbind can succeed only once per instance.
 */
package com.pelmevex.app76899.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.NoHScrollFixedViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; unbind sets it to null, which marks this binding as
   * spent.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field text if the id is absent from
    // source or the view is not of the given class, so a layout that drops one of these ids fails
    // here instead of leaving a null field. Ids and fields do not always match by name: rl_tab
    // fills rlTab and rl_tab_right fills rlTabRight.
    target.tv_hometitle = Utils.findRequiredViewAsType(source, R.id.tv_hometitle, "field 'tv_hometitle'", DoubleTapTextView.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.imv_search = Utils.findRequiredViewAsType(source, R.id.imv_search, "field 'imv_search'", SimpleDraweeView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoHScrollFixedViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", CrossAnimationButton.class);
    target.rl_channel = Utils.findRequiredViewAsType(source, R.id.rl_channel, "field 'rl_channel'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.rlTabRight = Utils.findRequiredViewAsType(source, R.id.rl_tab_right, "field 'rlTabRight'", FrameLayout.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.imv_weather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imv_weather'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Reading and clearing this.target before touching any field makes a second call throw here
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected once the fragment's view is gone, even
    // while the fragment object itself lives on.
    target.tv_hometitle = null;
    target.imv_title = null;
    target.sdv_icon = null;
    target.imv_search = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tool_bar = null;
    target.rlTab = null;
    target.crossButton = null;
    target.rl_channel = null;
    target.btn_edit = null;
    target.rlTabRight = null;
    target.tv_recommend = null;
    target.tv_msg = null;
    target.imv_weather = null;
  }
}
