/*
 * Connects each view field of a ChatActivity to the view with the matching id under source, and
 * clears those fields again on unbind. source must already contain every listed id. Each lookup is
 * required, so a missing id, or a view that cannot be cast to the field's class, makes Utils throw
 * instead of leaving the field null. unbind may run only once. It drops the target reference
 * first, so a second call throws IllegalStateException, and the activity may use these fields only
 * between construction and unbind.
 */
package com.pelmevex.app76899.activity.Chat;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.KeyBoardChangeLinearLayout;
import com.pelmevex.app76899.wedgit.PasteEditText;

/**
 * Butter Knife binding for ChatActivity: finds the message list, the input bar, the emoji
 * and more panels, the recording hint and the title views by id.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity. Setting it to null also marks this binding as used
   * up.
   */
  private ChatActivity target;

  /**
   * Lookups run in the order written. The first one that fails stops the rest, and fields assigned
   * before it keep their views.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // The quoted "field ..." text goes into the exception message and names the field whose view
    // could not be found or cast.
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
    target.emojiIconContainer = Utils.findRequiredViewAsType(source, R.id.emoji_icon_container, "field 'emojiIconContainer'", LinearLayout.class);
    target.buttonSetModeVoice = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_voice, "field 'buttonSetModeVoice'", Button.class);
    target.buttonSetModeKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_keyboard, "field 'buttonSetModeKeyboard'", Button.class);
    target.containerGift = Utils.findRequiredViewAsType(source, R.id.container_to_gift, "field 'containerGift'", LinearLayout.class);
    target.containerRedPacket = Utils.findRequiredViewAsType(source, R.id.container_redpacket, "field 'containerRedPacket'", LinearLayout.class);
    target.edittext_layout = Utils.findRequiredViewAsType(source, R.id.edittext_layout, "field 'edittext_layout'", RelativeLayout.class);
    // Typed as PasteEditText, so the layout must declare that class, or a subclass of it, at
    // et_sendmessage rather than a plain EditText.
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", PasteEditText.class);
    target.tv_voice_press = Utils.findRequiredViewAsType(source, R.id.tv_voice_press, "field 'tv_voice_press'", TextView.class);
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'buttonSend'", Button.class);
    // Bound as a LinearLayout, so the view at btn_press_to_speak must be that class or a subclass,
    // whatever the field's name suggests.
    target.buttonPressToSpeak = Utils.findRequiredViewAsType(source, R.id.btn_press_to_speak, "field 'buttonPressToSpeak'", LinearLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.iv_emoticons_normal = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageView.class);
    target.iv_emoticons_checked = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageView.class);
    target.ll_black = Utils.findRequiredViewAsType(source, R.id.ll_black, "field 'll_black'", LinearLayout.class);
    target.tv_blacked = Utils.findRequiredViewAsType(source, R.id.tv_blacked, "field 'tv_blacked'", TextView.class);
    target.tv_no_black = Utils.findRequiredViewAsType(source, R.id.tv_no_black, "field 'tv_no_black'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_followed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tv_followed'", TextView.class);
    target.tv_no_follow = Utils.findRequiredViewAsType(source, R.id.tv_no_follow, "field 'tv_no_follow'", TextView.class);
    target.recordingContainer = Utils.findRequiredViewAsType(source, R.id.recording_container, "field 'recordingContainer'", RelativeLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    // The field name and the id differ here, so renaming view_pager in the layout means changing
    // this line as well.
    target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'expressionViewpager'", ViewPager.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_group_number = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tv_group_number'", TextView.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.tv_record_text = Utils.findRequiredViewAsType(source, R.id.tv_record_text, "field 'tv_record_text'", TextView.class);
    target.btn_more_detail = Utils.findRequiredViewAsType(source, R.id.btn_more_detail, "field 'btn_more_detail'", ImageView.class);
    // The field is swiperefreshlayout but the id is refresh_layout. Both must be kept in step when
    // either one is renamed.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.iv_horn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'iv_horn'", ImageView.class);
    // The message list is looked up by chat_list_view, not by a recyclerView id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'recyclerView'", RecyclerView.class);
    target.locationImgview = Utils.findRequiredViewAsType(source, R.id.location_img, "field 'locationImgview'", ImageView.class);
    target.voiceCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_voice_call, "field 'voiceCallBtn'", ImageView.class);
    target.videoCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_video_call, "field 'videoCallBtn'", ImageView.class);
    target.container_voice_call = Utils.findRequiredViewAsType(source, R.id.container_voice_call, "field 'container_voice_call'", LinearLayout.class);
    target.container_video_call = Utils.findRequiredViewAsType(source, R.id.container_video_call, "field 'container_video_call'", LinearLayout.class);
    // Needs the custom KeyBoardChangeLinearLayout at ll_keyboard; a plain LinearLayout would fail
    // the cast.
    target.ll_keyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'll_keyboard'", KeyBoardChangeLinearLayout.class);
    // The field imv_finish is found under the id img_finish.
    target.imv_finish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imv_finish'", ImageView.class);
    // Needs the app's own CircleIndicator class at indicator.
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
    // The field tool_bar is found under the id toolbar. This differs from the tool_bar id that the
    // other chat screens look up.
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tool_bar'", Toolbar.class);
    target.flCloseUnreadMsg = Utils.findRequiredViewAsType(source, R.id.fl_close_unread_msg, "field 'flCloseUnreadMsg'", FrameLayout.class);
    target.llUnreadMsg = Utils.findRequiredViewAsType(source, R.id.ll_unread_msg, "field 'llUnreadMsg'", LinearLayout.class);
    target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    target.flUserGuide = Utils.findRequiredViewAsType(source, R.id.fl_user_guide, "field 'flUserGuide'", FrameLayout.class);
    target.ivGuideClose = Utils.findRequiredViewAsType(source, R.id.iv_guide_close, "field 'ivGuideClose'", ImageView.class);
    // This is the last lookup, so when it succeeds every field above is set.
    target.ivRedCircle = Utils.findRequiredViewAsType(source, R.id.iv_red_circle, "field 'ivRedCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must name the same fields as the constructor. A field bound there but missing here
    // would keep its view after unbind.
    target.btnMore = null;
    target.btnContainer = null;
    target.emojiIconContainer = null;
    target.buttonSetModeVoice = null;
    target.buttonSetModeKeyboard = null;
    target.containerGift = null;
    target.containerRedPacket = null;
    target.edittext_layout = null;
    target.mEditTextContent = null;
    target.tv_voice_press = null;
    target.buttonSend = null;
    target.buttonPressToSpeak = null;
    target.ll_top = null;
    target.iv_emoticons_normal = null;
    target.iv_emoticons_checked = null;
    target.ll_black = null;
    target.tv_blacked = null;
    target.tv_no_black = null;
    target.ll_follow = null;
    target.tv_followed = null;
    target.tv_no_follow = null;
    target.recordingContainer = null;
    target.micImage = null;
    target.recordingHint = null;
    target.expressionViewpager = null;
    target.more = null;
    target.tv_name = null;
    target.tv_group_number = null;
    target.tv_bak_name = null;
    target.tv_record_text = null;
    target.btn_more_detail = null;
    target.swiperefreshlayout = null;
    target.iv_horn = null;
    target.recyclerView = null;
    target.locationImgview = null;
    target.voiceCallBtn = null;
    target.videoCallBtn = null;
    target.container_voice_call = null;
    target.container_video_call = null;
    target.ll_keyboard = null;
    target.imv_finish = null;
    target.circleIndicator = null;
    target.tool_bar = null;
    target.flCloseUnreadMsg = null;
    target.llUnreadMsg = null;
    target.tvUnreadMsg = null;
    target.flUserGuide = null;
    target.ivGuideClose = null;
    // This is the last field cleared, matching the last lookup in the constructor.
    target.ivRedCircle = null;
  }
}
