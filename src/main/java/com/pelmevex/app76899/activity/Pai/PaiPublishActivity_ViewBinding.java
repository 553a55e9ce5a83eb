/*
 * Wires the views of the post-publishing layout into PaiPublishActivity fields and releases them
 * again. These cover the toolbar and buttons, the text input, the photo grid, the topic and emoji
 * views, the address, the video cover and the mention row. The constructor runs once per bind and
 * sets every listed field from the supplied root view. unbind then nulls exactly those fields, so
 * the activity stops referencing the view tree. A second unbind throws because the target
 * reference is cleared on the first.
 */
package com.pelmevex.app76899.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.MyScrollView;
import com.pelmevex.app76899.wedgit.PasteEditText;
import com.pelmevex.app76899.wedgit.SquareGridView;
import com.pelmevex.app76899.wedgit.topicview.TopicView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiPublishActivity_ViewBinding implements Unbinder {
  private PaiPublishActivity target;

  /**
   * Every field is resolved through findRequiredViewAsType, which throws if the id is missing from
   * source or the found view cannot be cast to the given class. The quoted field name is only used
   * in that error message, so a renamed or deleted layout id fails here, at bind time, rather than
   * later as a null field in the activity.
   */
  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    // The layout must declare the app's own PasteEditText at this id; a plain EditText would fail
    // the class check.
    target.paiPublishEtInput = Utils.findRequiredViewAsType(source, R.id.pai_publish_et_input, "field 'paiPublishEtInput'", PasteEditText.class);
    // Bound as the app's SquareGridView, so the layout element has to be that widget class or a
    // subclass of it.
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.photo_gridview, "field 'photoGrid'", SquareGridView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'topicView'", TopicView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.llFace = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'llFace'", LinearLayout.class);
    target.imvFace = Utils.findRequiredViewAsType(source, R.id.imv_face, "field 'imvFace'", ImageView.class);
    target.llHideKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'llHideKeyBoard'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imvDelAddress = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imvDelAddress'", ImageView.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    // The scroll container is the app's MyScrollView, not a framework ScrollView, and the cast
    // requires exactly that type or a subclass.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // The video cover is a Fresco SimpleDraweeView, so the layout has to declare that class at
    // sdv_video_cover.
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.llAt = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'llAt'", LinearLayout.class);
    target.tvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the null check above already rejects any
    // repeated call.
    this.target = null;

    target.llRoot = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.btnBack = null;
    target.btnPublish = null;
    target.paiPublishEtInput = null;
    target.photoGrid = null;
    target.topicView = null;
    target.tvTopic = null;
    target.llFace = null;
    target.imvFace = null;
    target.llHideKeyBoard = null;
    target.tvAddress = null;
    target.imvDelAddress = null;
    target.emojiViewPager = null;
    target.circleIndicator = null;
    target.scrollView = null;
    target.rlVideo = null;
    target.sdvCover = null;
    target.imvPlay = null;
    target.llAt = null;
    target.tvHotTopic = null;
  }
}
