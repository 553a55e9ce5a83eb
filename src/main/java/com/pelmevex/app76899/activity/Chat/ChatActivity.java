/*
 * Runs one chat screen, either with a single peer or with a group, whose id and type come from a
 * view URI or from intent extras. Once the user is logged in, loadAdConfig starts initChat, which
 * builds the toolbar, the input panels and the message list. It then opens the Hyphenate
 * conversation and asks the server for the permission fields canSend, supportMedia, usersRelative,
 * meRelative and isForbid. Every send path reads those fields to choose between a real media
 * message, a placeholder text or a refusal toast, and then scrolls the adapter to its last item.
 * SDK listener callbacks, bus events and DelayedActionHandler messages refresh or scroll the
 * adapter, update the title or close the page. The SDK message listener is added in onResume and
 * removed in onStop.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.EaseHXSDKHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ChatMessageAdapter;
import com.pelmevex.app76899.activity.Chat.adapter.ExpressionGridAdapter;
import com.pelmevex.app76899.activity.Chat.adapter.ExpressionPagerAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.easemob.notify.ChatRecordManager;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.chat.Chat_BadManEntity;
import com.pelmevex.app76899.entity.chat.Chat_PermissionsEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.gift.GiftSourceEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.profile.TitledStatus;
import com.pelmevex.app76899.contact.ContactPage;
import com.pelmevex.app76899.contact.ContactSelection;
import com.pelmevex.app76899.contact.ContactSize;
import com.pelmevex.app76899.contact.GroupChangedEvent;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.event.ViewMetrics;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.BlacklistStore;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.SmileUtils;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.AtSymbolConfig;
import com.pelmevex.app76899.wedgit.BlackListDialog;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.KeyBoardChangeLinearLayout;
import com.pelmevex.app76899.wedgit.NoScrollGridView;
import com.pelmevex.app76899.wedgit.PasteEditText;
import com.pelmevex.app76899.wedgit.VoiceShortToast;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.VoiceRecorder;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for one conversation. It is its own swipe-refresh listener (loads older history),
 * click listener (input bar buttons), base-setting listener (admin uid and red-packet switch) and
 * Hyphenate message listener (incoming, read, delivered, recalled and changed messages).
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AppConfig.BaseSettingListener,EMMessageListener {

    static int pendingCount;

    /**
     * Values carried in EXTRA_CHAT_TYPE. Every branch in this class tests only for
     * CHATTYPE_SINGLE, so CHATTYPE_GROUP and CHATTYPE_CHATROOM both take the group paths: group
     * permission loading, the unread banner and the @ picker condition aside, which checks for
     * CHATTYPE_GROUP alone.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Clipboard marker. When a REQUEST_CODE_COPY_AND_PASTE result arrives and the clipboard text
     * starts with this prefix, the prefix is stripped and the rest is sent as an image path.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    /**
     * Intent extra keys shared with callers: peer or group id, display name and avatar.
     */
    public static final String UID = "uid";
    public static final String USERNAME = "nickname";
    public static final String ToHeadImageName = "headimagename";
    private static final String TAG = "ChatActivity";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_CHAT_DETAIL = 101;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    /**
     * Result codes returned by the context-menu activity. COPY and DELETE are handled for
     * REQUEST_CODE_CONTEXT_MENU. EXIT_GROUP ends this screen whatever the request code was.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    public static final int RESULT_CODE_SAVE = 8;
    public static final int SENT_MESSAGE_AT = 1;

    private static long lastClickTime;
    /**
     * Static double-tap guard shared by every instance. It returns true when called within 800 ms
     * after the last accepted call. The timestamp moves only when it returns false, so with an
     * accepted tap at t=1000 a call at 1500 is rejected and a call at 1900 (900 ms later) is
     * accepted and becomes the new mark. A gap of zero or less counts as a new tap.
     */
    public static boolean isFastDoubleClick1() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Peer uid for a single chat, or group/conversation id otherwise. It keys the Hyphenate
     * conversation, the server requests and event matching. It starts empty and is filled in
     * initData.
     */
    private String chatUserId = "";
    private String chatNickname = "";
    private String chatAvatar = "";

    /**
     * Nine microphone level frames built in initViews. micHandler indexes them from 0 to 8, and
     * onDestroy drops them.
     */
    private Drawable[] recordAnimDrawables;
    private List<String> expressionNames;

    /**
     * Server-provided flag passed with every outgoing message. Set in handlePermissions from
     * ignore_notice (0 gives false, anything else gives true).
     */
    private boolean ignoreNotice = false;
    private EMConversation conversation;
    private ChatMessageAdapter messageAdapter;
    private boolean isFromPaiFriend = false;

    /**
     * Defaults to single chat when neither the view URI nor the extras provide a type.
     */
    private int chatType = CHATTYPE_SINGLE;

    /**
     * Recorder bound to micHandler in initViews. It is started on press-to-speak and stopped or
     * discarded on release, on cancel and in onPause.
     */
    private VoiceRecorder voiceRecorder;
    private PowerManager.WakeLock wakeLock;
    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager2;
    /**
     * Gate used with hasMoreHistory in loadMoreMessages. hasMoreHistory becomes false once a
     * history page comes back with fewer than 20 messages or empty, after which pull-to-refresh
     * only shows a toast.
     */
    private boolean loadingMore;
    private boolean hasMoreHistory = true;

    @BindView(R.id.btn_more) Button btnMore;
    @BindView(R.id.btn_container) LinearLayout btnContainer;
    @BindView(R.id.emoji_icon_container) LinearLayout emojiIconContainer;
    @BindView(R.id.btn_set_mode_voice) Button buttonSetModeVoice;
    @BindView(R.id.btn_set_mode_keyboard) Button buttonSetModeKeyboard;
    @BindView(R.id.container_to_gift) LinearLayout containerGift;
    @BindView(R.id.container_redpacket) LinearLayout containerRedPacket;
    @BindView(R.id.edittext_layout) RelativeLayout edittext_layout;
    @BindView(R.id.et_sendmessage) PasteEditText mEditTextContent;
    @BindView(R.id.tv_voice_press) TextView tv_voice_press;
    @BindView(R.id.btn_send) Button buttonSend;
    @BindView(R.id.btn_press_to_speak) LinearLayout buttonPressToSpeak;
    @BindView(R.id.ll_top) LinearLayout ll_top;
    @BindView(R.id.iv_emoticons_normal) ImageView iv_emoticons_normal;
    @BindView(R.id.iv_emoticons_checked) ImageView iv_emoticons_checked;
    @BindView(R.id.ll_black) LinearLayout ll_black;
    @BindView(R.id.tv_blacked) TextView tv_blacked;
    @BindView(R.id.tv_no_black) TextView tv_no_black;
    @BindView(R.id.ll_follow) LinearLayout ll_follow;
    @BindView(R.id.tv_followed) TextView tv_followed;
    @BindView(R.id.tv_no_follow) TextView tv_no_follow;
    @BindView(R.id.recording_container) RelativeLayout recordingContainer;
    @BindView(R.id.mic_image) ImageView micImage;
    @BindView(R.id.recording_hint) TextView recordingHint;
    // 表情
    @BindView(R.id.view_pager) ViewPager expressionViewpager;
    @BindView(R.id.more) LinearLayout more;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_group_number) TextView tv_group_number;
    @BindView(R.id.tv_bak_name) TextView tv_bak_name;
    @BindView(R.id.tv_record_text) TextView tv_record_text;
    @BindView(R.id.btn_more_detail) ImageView btn_more_detail;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.iv_horn) ImageView iv_horn;

    @BindView(R.id.chat_list_view) RecyclerView recyclerView;
    @BindView(R.id.location_img) ImageView locationImgview;
    @BindView(R.id.btn_voice_call) ImageView voiceCallBtn;
    @BindView(R.id.btn_video_call) ImageView videoCallBtn;
    @BindView(R.id.container_voice_call) LinearLayout container_voice_call;
    @BindView(R.id.container_video_call) LinearLayout container_video_call;
    @BindView(R.id.ll_keyboard) KeyBoardChangeLinearLayout ll_keyboard;

    @BindView(R.id.img_finish) ImageView imv_finish;
    @BindView(R.id.indicator) CircleIndicator circleIndicator;
    @BindView(R.id.toolbar) Toolbar tool_bar;

    private File cameraFile;
    // 录音时按音量刷新麦克风动画
    private Handler micHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!micEnabled) {
                int index = msg.what >= 8 ? 8 : msg.what;
                micImage.setImageDrawable(recordAnimDrawables[index]);
            }
        }
    };
    /**
     * unreadCount is the group unread total read before the conversation is marked read. When
     * hasUnreadOverflow is true, unreadCount holds only the unread messages not yet loaded into
     * memory, which the banner click then fetches from the database.
     */
    private int unreadCount;
    private boolean hasUnreadOverflow;

    @BindView(R.id.fl_close_unread_msg) FrameLayout flCloseUnreadMsg;
    @BindView(R.id.ll_unread_msg) LinearLayout llUnreadMsg;
    @BindView(R.id.tv_unread_msg) TextView tvUnreadMsg;
    @BindView(R.id.fl_user_guide) FrameLayout flUserGuide;
    @BindView(R.id.iv_guide_close) ImageView ivGuideClose;
    private LinearLayoutManager layoutManager;
    /**
     * True when the chat was opened through an ACTION_VIEW intent as the task root. The finish
     * button and back press then go to the main tab instead of only finishing.
     */
    private boolean isTaskRoot = false;
    private String distance, age, height;
    /**
     * Pairing data for the automatic greeting. It is read from extras only when isFromPaiFriend is
     * set, and age, distance and height are filled only when is_join equals 1.
     */
    private int isJoin;
    /**
     * Permission state from the server. canSend and supportMedia decide whether media goes out as
     * media or as a placeholder text. A value of 2 in usersRelative or meRelative, or isForbid
     * equal to 1, blocks input. usersRelative equal to 1 is required for voice and video calls.
     */
    private boolean canSend = true;
    private boolean supportMedia = true;
    private int usersRelative = 0;
    private int meRelative = 0;
    private int isForbid = 0;
    private String forbidReason;
    @BindView(R.id.iv_red_circle) ImageView ivRedCircle;
    private SocialApi<Chat_BadManEntity> badManRequest;
    private BlackListDialog unblacklistDialog;
    private ConfirmDialog blacklistDialog;
    private SocialApi<Chat_PermissionsEntity> permissionRequest;
    private ApiRequest<SimpleReplyEntity> followRequest;
    public String playMsgId;

    /**
     * Releases the recording wake lock, calls the adapter's stop, and discards any recording in
     * progress so it does not continue while the screen is in the background. Failures during the
     * discard are ignored.
     */
    @Override protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        if (messageAdapter != null){
            messageAdapter.stop();
        }

        try {
            if (voiceRecorder != null && voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch(Exception e){
        }
    }

    /**
     * On every return to the screen: collapses the more panel, re-enables the call buttons and
     * refreshes the list. If the first load never ran because the user was logged out, it starts
     * it now. It then registers with the helper and the SDK listener, and for groups clears stored
     * records for the conversation and reloads the group name and horn icon.
     */
    @Override protected void onResume() {
        super.onResume();
        if (more != null && more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
        }
        // 每次进入会话时刷新
        voiceCallBtn.setEnabled(true);
        videoCallBtn.setEnabled(true);
        if (messageAdapter != null)
            messageAdapter.refresh();

        // 如果登陆成功，加载聊天内容
        if (messageAdapter == null && loadingView != null && loadingView.isShowing() && UserSession.getInstance().isLogin()) {
            // A null adapter while the loading view is still showing means initChat has not run
            // yet, for example after logging in from the failed-state screen.
            loadAdConfig();
        }
        // 注册在EaseHXSDKHelper中
        EaseHXSDKHelper.getInstance().pushActivity(this);
        // The listener is added only for a logged-in user. onStop removes it under the same check,
        // so each resume is matched by one stop.
        if (UserSession.getInstance().isLogin()){
            EMClient.getInstance().chatManager().addMessageListener(this);
            if (conversation != null) {
                // For group chats, records held by ChatRecordManager for this conversation are
                // cleared on each resume and again in onDestroy.
                if (chatType != CHATTYPE_SINGLE) {
                    ChatRecordManager.getInstance().clearConversation(conversation.conversationId());
                }
            }
            // 更新会话名称及喇叭状态
            if (chatType != CHATTYPE_SINGLE) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(chatUserId);
                if (group != null) {
                    try {
                        chatNickname = group.getGroupName();
                        // The horn icon follows ChatManagerHelper for this group id. Exceptions
                        // from the group lookup are printed and the previous icon state stays.
                        if (ChatManagerHelper.getInstance().hasHorn(chatUserId)) {
                            iv_horn.setVisibility(View.VISIBLE);
                        } else {
                            iv_horn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Undoes what onResume registered: the SDK message listener (only when logged in) and the
     * helper's activity stack entry.
     */
    @Override protected void onStop() {
        if (UserSession.getInstance().isLogin())
            EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseHXSDKHelper.getInstance().popActivity(this);
        super.onStop();
    }

    /**
     * Clears the app-wide selected-image list so picks from this chat do not reach the next
     * picker. For groups it clears all ChatRecordManager data plus this conversation's records,
     * and it unregisters from the event bus.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        recordAnimDrawables = null;
        MyApplication.getmSeletedImg().clear();
        if (chatType != CHATTYPE_SINGLE) {
            ChatRecordManager.getInstance().clearAll();
            if (conversation != null) {
                ChatRecordManager.getInstance().clearConversation(conversation.conversationId());
            }
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Entry point from the base activity. It inflates and binds the views, registers for bus
     * events, reads the chat target, resends a camera picture saved across recreation, schedules
     * the pairing greeting, and starts loading only for a logged-in user.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        /*进入聊天消息的外部数据*/
        try {
            if (getIntent() != null) {
                // 推送来的或外部跳转过来的
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    // A view URI supplies uid, name and avatar as query parameters and always
                    // opens a single chat. Missing parameters become null here, not empty strings.
                    Uri uchat = getIntent().getData();
                    if (uchat != null) {
                        chatUserId = uchat.getQueryParameter("uid");
                        chatNickname = uchat.getQueryParameter("name");
                        chatAvatar = uchat.getQueryParameter("avatar");
                    }
                    // Remembered so that leaving this screen returns to the main tab when nothing
                    // else is below it in the task.
                    if (isTaskRoot()) {
                        isTaskRoot = true;
                    } else {
                        isTaskRoot = false;
                    }
                    chatType = CHATTYPE_SINGLE;
                } else {
                    // Extras path: missing values fall back to empty strings and to a single chat.
                    if (getIntent().getExtras() != null) {
                        chatUserId = getIntent().getExtras().getString(UID, "");
                        chatNickname = getIntent().getExtras().getString(USERNAME, "");
                        chatAvatar = getIntent().getExtras().getString(ToHeadImageName, "");
                        chatType = getIntent().getExtras().getInt(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        MyApplication.getmSeletedImg().clear();
        // Sends the path stored by onSaveInstanceState when the activity is recreated after a
        // camera capture.
        if (savedInstanceState != null && savedInstanceState.getString("camera_path") != null)
            sendPictureByPath(savedInstanceState.getString("camera_path"));

        if (getIntent() != null) {
            isFromPaiFriend = getIntent().getBooleanExtra("isFromPaiFriend", false);
            if (isFromPaiFriend) {
                // 发送默认消息
                isJoin = getIntent().getIntExtra("is_join", 0);
                if (isJoin == 1) {
                    if (getIntent().getStringExtra("age") != null)
                        age = getIntent().getStringExtra("age");
                    else
                        age = "";
                    if (getIntent().getStringExtra("distance") != null)
                        distance = getIntent().getStringExtra("distance");
                    else
                        distance = "";
                    if (getIntent().getStringExtra("height") != null)
                        height = getIntent().getStringExtra("height");
                    else
                        height = "";
                }
                // Delays the greeting by one second. DelayedActionHandler then calls
                // sendEncounterText for case 0x00 with the isJoin, age, distance and height read
                // above.
                actionHandler.sendEmptyMessageDelayed(0x00, 1000);
            }
        }

        // 未登录用户不显示聊天页面
        if (!UserSession.getInstance().isLogin()) {
            // Logged-out users see the failed state. Its click opens the login screen, and
            // onResume continues loading once the user comes back logged in.
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivity(loginIntent);
                }
            });
        } else {
            loadAdConfig();
        }
    }

    /** 初始化状态设置 */
    private void loadAdConfig() {
        // 禁止和自己聊天
        if (chatType == CHATTYPE_SINGLE && chatUserId.equals("" + UserSession.getInstance().getUid2())) {
            Toast.makeText(context, "自己不能和自己聊天哦……", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 单聊对象uid不能为空
        if (chatType == CHATTYPE_SINGLE && StringUtils.isEmpty(chatUserId)) {
            Toast.makeText(context, "toUid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (loadingView != null)
                loadingView.showLoading(false);
            initChat();
        }
    }

    /**
     * Builds the screen in a fixed order. initToolbar attaches the layout manager, initViews
     * creates the recorder and panels, and initListeners opens the conversation and creates
     * messageAdapter, which many later calls need. Single chats then load peer permissions and
     * show the gift entry, with its red dot until the user's first gift tap. Group chats hide the
     * single-only bars and load group data.
     */
    private void initChat() {
        initToolbar();
        initViews();
        initListeners();
        AppConfig.getInstance().setBaseSettingListener(this);
        if (chatType == CHATTYPE_SINGLE) {
            getData();
            containerGift.setVisibility(View.VISIBLE);
            if (!PreferenceHelper.getInstance().getBoolean("chat_gift" + UserSession.getInstance().getUid2())) {
                ivRedCircle.setVisibility(View.VISIBLE);
            } else {
                ivRedCircle.setVisibility(View.GONE);
            }
        } else {
            containerGift.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            flUserGuide.setVisibility(View.GONE);
            container_voice_call.setVisibility(View.GONE);
            container_video_call.setVisibility(View.GONE);
            loadGroupData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            String newUid = intent.getStringExtra(UID) + "";
            int newChatType = intent.getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
            if (chatUserId.equals(newUid) && newChatType == chatType) {
                super.onNewIntent(intent);
            } else {
                finish();
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            startActivity(intent);
        }
    }

    /**
     * One-shot callback: on success it unregisters itself. The detail button is hidden when the
     * single-chat peer is the admin uid, and the red-packet entry shows only when the switch
     * equals 1. loadChatPermissions' onAfter also makes the detail button visible, so whichever of
     * the two callbacks runs later decides its visibility. On failure the loading view offers a
     * retry of the base-setting request.
     */
    @Override public void onBaseSettingSucceed(boolean success) {
        if (success) {
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
            if (chatType == CHATTYPE_SINGLE) {
                if (chatUserId.equals("" + AppConfig.getInstance().getAdminUid()))
                    btn_more_detail.setVisibility(View.GONE);
                else
                    btn_more_detail.setVisibility(View.VISIBLE);
            }
            if (AppConfig.getInstance().getRedPacketSwitch() == 1) {
                containerRedPacket.setVisibility(View.VISIBLE);
            } else {
                containerRedPacket.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }

    /*点对点-数据获取*/
    public void getData() {
        loadChatPermissions(true);
    }

    /**
     * Loads the peer's permission and relation data. isFirst is true only for the initial load.
     * Later reloads after a follow or blacklist change pass false, so a followed peer does not
     * hide the top bar again mid-session.
     */
    private void loadChatPermissions(final boolean isFirst) {
        permissionRequest = new SocialApi<>();
        permissionRequest.getUserDetail(chatUserId, new HttpCallback<Chat_PermissionsEntity>() {
            @Override
            public void onSuccess(Chat_PermissionsEntity data) {
                handlePermissions((Chat_PermissionsEntity) data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Runs after success or error. It hides the loading view and always shows the detail
            // button.
            @Override
            public void onAfter() {
                super.onAfter();
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                btn_more_detail.setVisibility(View.VISIBLE);
            }

            // On request failure, sending stays allowed and the failed view retries the whole load
            // through getData.
            @Override public void onError(Request request, Exception error, int errorCode) {
                super.onError(request, error, errorCode);
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    canSend = true;
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            // Applies a successful reply. ret 0 sets supportMedia (1 gives true), ignoreNotice,
            // the remark name in full-width brackets, and both relation values. The top
            // follow/blacklist bar is hidden when me_relative is 1 (first load only) or when the
            // peer is the admin uid, which falls back to a string resource when the config value
            // is 0. Otherwise it is shown with the follow label reset and the blacklist label
            // taken from me_relative == 2. Any other ret shows a failed view with retry, and
            // exceptions are printed and ignored.
            public void handlePermissions(final Chat_PermissionsEntity entity) {
                super.onSuccess(entity);
                try {
                    canSend = true;
                    if (entity.getRet() == 0) {
                        if (entity.getData().getSupport_media() == 1) {
                            supportMedia = true;
                        } else {
                            supportMedia = false;
                        }
                        if (entity.getData().getIgnore_notice() == 0) {
                            ignoreNotice = false;
                        } else {
                            ignoreNotice = true;
                        }
                        if (StringUtils.isEmpty(entity.getData().getShow_name())) {
                            tv_bak_name.setVisibility(View.GONE);
                        } else {
                            tv_bak_name.setVisibility(View.VISIBLE);
                            tv_bak_name.setText("（" + entity.getData().getShow_name() + "）");
                        }
                        usersRelative = entity.getData().getUsers_relative();
                        meRelative = entity.getData().getMe_relative();
                        int me_relative = entity.getData().getMe_relative();
                        int myUid = AppConfig.getInstance().getAdminUid();
                        String uid;
                        if (myUid == 0) {
                            uid = ResourceUtil.getString(R.string.hxadmin_uid);
                        } else {
                            uid = String.valueOf(myUid);
                        }
                        if (me_relative == 1) {
                            if (isFirst) {
                                ll_top.setVisibility(View.GONE);
                                flUserGuide.setVisibility(View.GONE);
                            }
                        } else if (chatUserId.equals(uid)) {
                            ll_top.setVisibility(View.GONE);
                            flUserGuide.setVisibility(View.GONE);
                        } else {
                            ll_top.setVisibility(View.VISIBLE);
                            if (! PreferenceHelper.getInstance().isChatGuideClosed()) {
                                flUserGuide.setVisibility(View.VISIBLE);
                            } else {
                                flUserGuide.setVisibility(View.GONE);
                            }
                            tv_no_follow.setVisibility(View.VISIBLE);
                            tv_followed.setVisibility(View.GONE);
                            if (me_relative == 2) {
                                tv_blacked.setVisibility(View.VISIBLE);
                                tv_no_black.setVisibility(View.GONE);
                            } else {
                                tv_no_black.setVisibility(View.VISIBLE);
                                tv_blacked.setVisibility(View.GONE);
                            }
                        }
                        isForbid = entity.getData().getIs_forbid();
                        forbidReason = entity.getData().getForbid_reason();
                        // Any of these blocks input: the keyboard is hidden and the field stops
                        // taking focus, so taps reach the click listener that shows the reason.
                        // Otherwise focus and the keyboard are restored in a posted runnable so
                        // they apply after the current layout pass.
                        if (isForbid == 1 || usersRelative == 2 || meRelative == 2) {
                            hideKeyboard2();
                            mEditTextContent.setFocusable(false);
                            mEditTextContent.setFocusableInTouchMode(false);
                        }else{
                            mEditTextContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEditTextContent.setFocusable(true);
                                    mEditTextContent.setFocusableInTouchMode(true);
                                    showKeyboard(mEditTextContent);
                                }
                            });
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*群聊-数据获取*/
    private int groupId;
    private int memberCount;
    /**
     * Loads group settings for the conversation id, reusing the permission request object. ret 0
     * with data sets isForbid and groupId, hides the detail button when the group is closed, and
     * updates the member count in the title. The forbid reason is read only when the user is
     * forbidden. Failures show a failed view whose click retries this method.
     */
    private void loadGroupData() {
        if (permissionRequest == null) {
            permissionRequest = new SocialApi<>();
        }
        permissionRequest.getEventDetail(chatUserId, new HttpCallback<Chat_PermissionsEntity>() {
            @Override
            public void onSuccess(Chat_PermissionsEntity data) {
                handlePermissions((Chat_PermissionsEntity) data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }

            @Override public void onError(Request request, Exception error, int errorCode) {
                super.onError(request, error, errorCode);
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            loadGroupData();
                        }
                    });
                }
            }

            public void handlePermissions(final Chat_PermissionsEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0 && entity.getData() != null) {
                    if (loadingView != null)
                        loadingView.dismissLoadingView();
                    isForbid = entity.getData().getIs_forbid();
                    groupId = entity.getData().getGid();
                    if (entity.getData().getIs_close() == 1) {
                        btn_more_detail.setVisibility(View.GONE);
                    } else {
                        btn_more_detail.setImageResource(R.mipmap.icon_group_detail);
                        btn_more_detail.setVisibility(View.VISIBLE);
                    }
                    memberCount = entity.getData().getUser_num();
                    refreshTitle();
                    if (isForbid == 1) {
                        hideKeyboard2();
                        forbidReason = entity.getData().getForbid_reason();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                        showKeyboard(mEditTextContent);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Title is the nickname, falling back to the id when the nickname is empty. A non-zero member
     * count is appended in brackets, so 12 members shows "(12)" and 0 shows nothing.
     */
    private void refreshTitle() {
        String nickname = "" + chatUserId;
        if (!StringUtils.isEmpty(chatNickname))
            nickname = "" + chatNickname;
        tv_name.setText(nickname);
        if (memberCount != 0) {
            tv_group_number.setText("(" + memberCount + ")");
        } else {
            tv_group_number.setText("");
        }
    }

    /**
     * Sets up the input bar: idle styling, the nine recording frames, four emoji pages over 78
     * names with a page indicator, the recorder and press-to-speak listener, focus-driven
     * background changes, the blocked-input check on tap, and the text watcher that swaps the send
     * and more buttons.
     */
    private void initViews() {
        LogUtil.d("chatActivity", "initViews");
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.GONE);
        edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);

        recordAnimDrawables = new Drawable[] {
            ContextCompat.getDrawable(this, R.mipmap.record_animate_01),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_02),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_03),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_04),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_05),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_06),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_07),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_08),
            ContextCompat.getDrawable(this, R.mipmap.record_animate_09)
        };

        // Produces the names ee_1 to ee_78, which createExpressionPage splits into pages of 20,
        // 20, 20 and 18.
        expressionNames = getExpressionRes(78);

        List<View> views = new ArrayList<>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        View gv3 = createExpressionPage(3);
        View gv4 = createExpressionPage(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        circleIndicator.setViewPager(expressionViewpager);
        edittext_layout.requestFocus();
        // The recorder reports volume through micHandler, which drives the frames above.
        voiceRecorder = new VoiceRecorder(micHandler);
        buttonPressToSpeak.setOnTouchListener(new VoiceTouchListener());
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });

        // Each tap re-checks the block rules in the order forbidden, peer privacy, own blacklist,
        // shows the matching reason and turns focus off so no keyboard opens. It then closes the
        // emoji and more panels.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForbid == 1) {
                    String toastText = "您已被禁言,请联系客服处理……";
                    if (!TextUtils.isEmpty(forbidReason))
                        toastText = forbidReason;
                    Toast.makeText(ChatActivity.this, toastText, Toast.LENGTH_SHORT).show();
                    mEditTextContent.setFocusable(false);
                    mEditTextContent.setFocusableInTouchMode(false);
                } else if (usersRelative == 2) {
                    Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
                    mEditTextContent.setFocusable(false);
                    mEditTextContent.setFocusableInTouchMode(false);
                } else if (meRelative == 2) {
                    Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
                    mEditTextContent.setFocusable(false);
                    mEditTextContent.setFocusableInTouchMode(false);
                } else {
                    mEditTextContent.setFocusable(true);
                    mEditTextContent.setFocusableInTouchMode(true);
                }
                edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
            }
        });

        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }

                // Opens the @ member picker (request 26) when, in a group with a known groupId,
                // exactly one character was just inserted and it is '@'. Typing "hi @" gives start
                // 3 and count 1, so it triggers. Pasting "@x" gives count 2, so it does not.
                if (chatType == CHATTYPE_GROUP && count == 1 && groupId != 0
                        && "@".equals(String.valueOf(s.charAt(start)))) {
                    startActivityForResult(
                            new Intent(context, PickAtUserActivity.class).putExtra("groupId", groupId),
                            26);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Configures the toolbar title, the detail button target, the pull-to-refresh colours and
     * listener, and the vertical list with its animator. It also scrolls to the last message
     * whenever the keyboard appears and makes the guide's close button persistent. The detail
     * button opens ChatDetailActivity for a result in single chats and GroupDetailActivity
     * otherwise.
     */
    private void initToolbar() {
        LogUtil.d("chatActivity", "initViews");
        tool_bar.setContentInsetsAbsolute(0, 0);
        String nickname = "" + chatUserId;
        if (!StringUtils.isEmpty(chatNickname))
            nickname = "" + chatNickname;
        tv_name.setText(nickname);
        btn_more_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
                if (chatType == CHATTYPE_SINGLE) {
                    Intent intent = new Intent(ChatActivity.this, ChatDetailActivity.class);
                    intent.putExtra("headimg", "" + chatAvatar);
                    intent.putExtra("uid", "" + chatUserId);
                    startActivityForResult(intent, REQUEST_CODE_CHAT_DETAIL);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("nickname", "" + chatNickname);
                    intent.putExtra("eid", "" + chatUserId);
                    intent.putExtra("headimg", "" + chatAvatar);
                    startActivity(intent);
                }
            }
        });
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swiperefreshlayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_keyboard.setOnKeyBoardChangeListener(new KeyBoardChangeLinearLayout.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow() {
                // 软键盘弹出，滚动到底部
                messageAdapter.refreshSelectLast();
            }

            @Override
            public void onKeyBoardHide() {
            }
        });
        ivGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.getInstance().setChatGuideClosed(true);
                flUserGuide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pull-to-refresh history loading. It runs only when the first row is visible, no load is in
     * progress and history may remain. Otherwise it shows "no more messages". Up to 20 messages
     * older than the current first item are loaded, and the list seeks to the last newly loaded
     * one so the view stays where the old top was. In every case the spinner is stopped at the
     * end.
     */
    private void loadMoreMessages() {
        if (layoutManager.findFirstVisibleItemPosition() == 0 && !loadingMore && hasMoreHistory) {
            List<EMMessage> messages;
            try {
                // An empty adapter or a database failure lands here: the spinner stops and nothing
                // else changes.
                messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), 20);
            } catch (Exception e1) {
                swiperefreshlayout.setRefreshing(false);
                e1.printStackTrace();
                return;
            }
            if (messages != null && messages.size() > 0) {
                messageAdapter.notifyDataSetChanged();
                messageAdapter.refreshSeekTo(messages.size() - 1);
                // A short page means the database has no older messages left, so later pulls only
                // show the toast.
                if (messages.size() != 20) {
                    hasMoreHistory = false;
                }
                // 刷新滚动到未读处
                if (llUnreadMsg.getVisibility() == View.VISIBLE) {
                    unreadCount = unreadCount - messages.size();
                    if (unreadCount <= 0)
                        llUnreadMsg.setVisibility(View.GONE);
                }
            } else {
                hasMoreHistory = false;
                // 刷新滚动到未读处
                if (llUnreadMsg.getVisibility() == View.VISIBLE)
                    llUnreadMsg.setVisibility(View.GONE);
            }
            loadingMore = false;
        } else {
            Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT)
                    .show();
        }
        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    private void initListeners() {
        // button点击事件
        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        flCloseUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadCount = 0;
                llUnreadMsg.setVisibility(View.GONE);
            }
        });
        // Jumps to the first unread message. Without overflow all unread messages are already in
        // the adapter, so with 50 items and 12 unread it seeks to position 38. With overflow,
        // fewer than 100 remaining are loaded in one query and the list seeks to the top.
        // Otherwise 100 are loaded, the banner stays and shows the rest: 230 remaining loads 100
        // and shows 130.
        llUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! hasUnreadOverflow) {
                    llUnreadMsg.setVisibility(View.GONE);
                    messageAdapter.refreshSeekTo(messageAdapter.getItemCount() - unreadCount);
                    unreadCount = 0;
                } else {
                    if (unreadCount < 100) {
                        llUnreadMsg.setVisibility(View.GONE);
                        swiperefreshlayout.setRefreshing(true);
                        try {
                            List<EMMessage> messages = conversation
                                    .loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), unreadCount);
                            if (messages != null && messages.size() > 0) {
                                messageAdapter.refreshSeekTo(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                                swiperefreshlayout.setRefreshing(false);
                        }
                        unreadCount = 0;
                    } else {
                        llUnreadMsg.setVisibility(View.VISIBLE);
                        swiperefreshlayout.setRefreshing(true);
                        try {
                            List<EMMessage> messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), 100);
                            if (messages != null && messages.size() > 0) {
                                messageAdapter.refreshSeekTo(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                                swiperefreshlayout.setRefreshing(false);
                            unreadCount = unreadCount - 100;
                            if (unreadCount > 0) {
                                tvUnreadMsg.setText(unreadCount + "条未读消息");
                            } else {
                                llUnreadMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        imv_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideKeyboard2();
                if (isTaskRoot)
                    backToMainTab();
                else
                    finish();
            }
        });
        // The top bar's blacklist toggle. While the "not blacklisted" label shows, confirming
        // calls setBlacklistState with action "0", which blacklists the peer. Otherwise confirming
        // sends "1", which removes the peer. Each dialog is created once and its button listeners
        // are replaced on every tap.
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (tv_no_black.getVisibility() == View.VISIBLE) {
                    if(unblacklistDialog ==null)
                        unblacklistDialog = new BlackListDialog(context);
                    unblacklistDialog.showBlacklist(chatNickname, "确定", "取消");
                    unblacklistDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            setBlacklistState("0", "" + chatUserId);
                            unblacklistDialog.dismiss();
                        }
                    });
                    unblacklistDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            unblacklistDialog.dismiss();
                        }
                    });
                } else {
                    if(blacklistDialog ==null){
                        blacklistDialog = new ConfirmDialog(context);
                    }
                    blacklistDialog.showWithButtons("确定要将" + chatNickname + "移出黑名单？", "确定", "取消");
                    blacklistDialog.getOkButton().setTextColor(getResources().getColor(R.color.color_0072ff));
                    blacklistDialog.getCancelButton().setTextColor(getResources().getColor(R.color.color_0072ff));
                    blacklistDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            setBlacklistState("1", "" + chatUserId);
                            blacklistDialog.dismiss();
                        }
                    });
                    blacklistDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            blacklistDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Follows the peer (action 1) while the "not followed" label is visible, otherwise
        // unfollows (action 0).
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (tv_no_follow.getVisibility() == View.VISIBLE) {
                    setFollowState(chatUserId, 1);
                } else {
                    setFollowState(chatUserId, 0);
                }
            }
        });
        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager2 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Partial wake lock acquired while press-to-speak recording runs and released on release,
        // on failure and in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voicerecord");
        // A missing nickname falls back to the id, which the blacklist dialogs and outgoing
        // messages then show.
        if (TextUtils.isEmpty(chatNickname)) {
            chatNickname = chatUserId;
        }
        if (TextUtils.isEmpty(chatAvatar)) {
            chatAvatar = "";
        }
        // Must run before clearCurrentActivity, which reads the unreadCount computed here and
        // creates the adapter. The @ listener and forwarding below need that adapter.
        initConversation();
        clearCurrentActivity();
        // Tapping a sender in the list inserts an @ mention for them in the input and records the
        // uid with ChatRecordManager.
        messageAdapter.setOnAtClickListener(new ChatMessageAdapter.OnAtClickListener() {
            @Override
            public void onClick(String uid, String nickname) {
                AtSymbolConfig atSymbolConfig = new AtSymbolConfig(nickname);
                mEditTextContent.requestFocus();
                mEditTextContent.setObject(atSymbolConfig);
                ChatRecordManager.getInstance().addAtUser(uid, nickname);
            }
        });
        String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        // A message id passed by the share flow is resent to this chat once the adapter exists.
        if (forward_msg_id != null) {
            // 转发来的消息，发送出去
            sendForwardMessage(forward_msg_id);
        }
    }

    /**
     * Opens or creates the local Hyphenate conversation. For groups, the unread count is read
     * before markAllMessagesAsRead zeroes it. If memory holds fewer than 20 messages and fewer
     * than the stored total, up to 20 older ones are loaded from the database. With 3 cached of 50
     * it loads 20 older than the first cached message, and with none cached the null id asks for
     * the latest page.
     */
    private void initConversation() {
        /* 创建或获取已有的消息会话conversation 本地是否有此会话，若有，直接取出；若没，新建并放入本地*/
        conversation = EMClient.getInstance().chatManager().getConversation(chatUserId, BlacklistStore.toConversationType(chatType), true);
        // 计算未读消息的条数
        if (chatType != CHATTYPE_SINGLE) {
            unreadCount = conversation.getUnreadMsgCount();
        }
        conversation.markAllMessagesAsRead();
        // 获取此会话的所有消息
        List<EMMessage> cachedMsgs = conversation.getAllMessages();
        int cachedMsgCount = cachedMsgs != null ? cachedMsgs.size() : 0;
        if (cachedMsgCount < conversation.getAllMsgCount() && cachedMsgCount < 20) {
            String msgId = null;
            if (cachedMsgs != null && cachedMsgs.size() > 0) {
                msgId = cachedMsgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 20);
        }
    }

    /**
     * Creates the adapter with the shared actionHandler, attaches it and scrolls to the end.
     * Touching the list hides the keyboard and panels but returns false, so scrolling still works.
     * For groups, a banner shows when more than 10 messages are unread. Overflow is set when the
     * adapter holds fewer messages than are unread: 45 unread with 23 loaded sets overflow and
     * leaves unreadCount at 22.
     */
    protected void clearCurrentActivity() {
        messageAdapter = new ChatMessageAdapter(ChatActivity.this, "" + chatUserId, chatNickname, ""
                + chatAvatar, "" + UserSession.getInstance().getFaceUrl(), chatType, chatUserId, actionHandler);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.refreshSelectLast();

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard2();
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                return false;
            }
        });

        if (chatType != CHATTYPE_SINGLE) {
            if (unreadCount > 10) {
                llUnreadMsg.setVisibility(View.VISIBLE);
                tvUnreadMsg.setText(unreadCount + "条未读消息");
            }
            if (messageAdapter.getMessageCount() >= unreadCount) {
                hasUnreadOverflow = false;
            } else {
                hasUnreadOverflow = true;
                unreadCount = unreadCount - messageAdapter.getMessageCount();
            }
        }
    }

    /**
     * Returns the list's layout manager. If initToolbar has not created it yet, it builds a new
     * one that is not attached to recyclerView.
     */
    public LinearLayoutManager getListView() {
        if (layoutManager != null) {
            return layoutManager;
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    /**
     * Handles every child result. EXIT_GROUP finishes this screen with RESULT_OK regardless of
     * request code. Context-menu results copy or delete the message at the returned position. For
     * RESULT_OK, the request code picks the action: clear, video, pictures, camera, file,
     * location, paste, blacklist, group detail, chat detail, @ pick, or a generic refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CODE_EXIT_GROUP) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    // The body is cast to a text body, so COPY must only be returned for text
                    // messages.
                    EMMessage copyMsg = (messageAdapter.getItem(data.getIntExtra("position", -1)));
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) copyMsg.getBody()).getMessage()));
                    break;
                case RESULT_CODE_DELETE: // 删除消息
                    EMMessage deleteMsg = (messageAdapter.getItem(data.getIntExtra("position", -1)));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    // After removal, the list seeks to the item before the deleted position, or to
                    // the last item when no position extra was sent.
                    messageAdapter.refreshSeekTo(data.getIntExtra("position", messageAdapter.getItemCount()) - 1);
                    break;
                default:
                    break;
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) { // 清空会话
                // Request 2 deletes the whole conversation, messages included, then redraws the
                // list.
                EMClient.getInstance().chatManager().deleteConversation(chatUserId, true);
                messageAdapter.refresh();
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                // Sends a picked video. Its duration comes from the file in milliseconds and is
                // sent in whole seconds (12500 ms gives 12). When no cover path is returned, the
                // first frame is saved under a time-stamped temp name and used instead. Without
                // media support only a placeholder text is sent.
                String videoPath = data.getStringExtra("video_path");
                String imagePath = data.getStringExtra("cover_path");
                if (!TextUtils.isEmpty(videoPath)) {
                    PLMediaFile mMediaFile = new PLMediaFile(videoPath);
                    int duration = (int) mMediaFile.getDurationMs();
                    if (TextUtils.isEmpty(imagePath)) {
                        Bitmap bitmap = mMediaFile.getVideoFrameByTime(0, true).toBitmap();
                        imagePath = ScreenConfig.TEMP_PATH + "thvideo" + System.currentTimeMillis();
                        FileUtils2.saveBitmap(bitmap, imagePath);
                        bitmap.recycle();
                    }
                    if (canSend) {
                        if (supportMedia) {
                            if (!TextUtils.isEmpty(videoPath))
                                sendVideoMessage(videoPath, imagePath, duration / 1000);
                        } else {
                            sendText(getResources().getString(R.string.chat_video));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                LogUtil.d("onActivityResult", "REQUEST_CODE_LOCAL");
                // PhotoActivity fills the app-wide selected list, so each chosen path is sent and
                // the list is then cleared for the next pick.
                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                    sendPictureByPath(MyApplication.getmSeletedImg().get(i));
                }
                MyApplication.getmSeletedImg().clear();
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                sendPictureByPath(data.getStringExtra("photo_path"));
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (canSend) {
                            if (supportMedia)
                                sendFileUri(uri);
                            else
                                sendText(getResources().getString(R.string.chat_file));
                        }
                    }
                }
            } else if (requestCode == 4) { // 地图
                // Result of goToBaiduMap. An empty address means no location was chosen and only a
                // toast is shown. Otherwise the more panel is toggled and the location is sent, or
                // a placeholder text without media support.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    toggleMore(more);
                    if (canSend) {
                        if (supportMedia)
                            sendLocationMessage(latitude, longitude, "", locationAddress);
                        else
                            sendText(getResources().getString(R.string.chat_map));
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
                    || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION
                    || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
                noOp();
            } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String pasteText = clipboardManager.getText().toString();
                    if (pasteText.startsWith(COPY_IMAGE) && canSend) {
                        if (supportMedia)
                            sendPictureMessage(pasteText.replace(COPY_IMAGE, ""));
                        else
                            sendText(getResources().getString(R.string.chat_picture));
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) { // 移入黑名单
                // Blacklists the sender of the message at the returned position through the SDK.
                EMMessage deleteMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                moveToBlacklist(deleteMsg.getFrom());
            } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                messageAdapter.refresh();
            } else if (requestCode == REQUEST_CODE_CHAT_DETAIL) {   //与ChatDetailActivity交互
                if (data != null) {
                    // ChatDetailActivity reports blacklist changes: 1 clears meRelative and 2 sets
                    // it to 2. Input focusability is then recomputed from all three block fields,
                    // and the permissions are reloaded.
                    int blackAction = data.getIntExtra("blackaction", 0);
                    if (blackAction == 1) {
                        meRelative = 0;
                        tv_no_black.setVisibility(View.VISIBLE);
                        tv_blacked.setVisibility(View.GONE);
                    } else if (blackAction == 2) {
                        meRelative = 2;
                        tv_blacked.setVisibility(View.VISIBLE);
                        tv_no_black.setVisibility(View.GONE);
                    }
                    if (isForbid == 1 || usersRelative == 2 || meRelative == 2) {
                        hideKeyboard2();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                    }
                }
                getData();
            } else if (requestCode == 26) {
                if (data != null) {
                    ContactsDetailEntity entity = (ContactsDetailEntity) data.getSerializableExtra("entity");
                    if (entity != null) {
                        // The '@' that opened the picker sits just before the cursor. It is
                        // removed before the mention is inserted: for "hi @" with the cursor at 4,
                        // the '@' at index 3 is deleted.
                        int selectionStart = mEditTextContent.getSelectionStart() - 1;
                        String content = mEditTextContent.getText().toString();
                        if (selectionStart >= 0 && selectionStart < content.length()) {
                            if (content.charAt(selectionStart) == '@' && selectionStart >= 0)
                                mEditTextContent.getText().delete(selectionStart, selectionStart + 1);
                        }
                        AtSymbolConfig atSymbolConfig = new AtSymbolConfig(entity.getNickname());
                        mEditTextContent.requestFocus();
                        mEditTextContent.setObject(atSymbolConfig);
                        ChatRecordManager.getInstance().addAtUser(entity.getUid() + "", entity.getNickname());
                    }
                }
            } else {
                // Any other successful result refreshes the list and reports RESULT_OK upward, but
                // only when the conversation has messages.
                if (conversation.getAllMsgCount() > 0) {
                    messageAdapter.refresh();
                    setResult(RESULT_OK);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera file path so initData can send it after the activity is
        // recreated.
        if (cameraFile != null && cameraFile.exists()) {
            outState.putString("camera_path", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Refreshes after new messages without pulling the user away from older ones. When the
     * distance still below the viewport is at least one viewport height, it only refreshes.
     * Otherwise it refreshes and selects the last item. With range 5000, extent 1000 and offset
     * 2500, 1500 remains below, so the position is kept. It runs on the UI thread so SDK listener
     * threads can call it.
     */
    private void refreshListScroll() {
        if (messageAdapter == null) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() -
                        recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollExtent()) {
                    messageAdapter.refresh();
                } else {
                    messageAdapter.refreshSelectLast();
                }
            }
        });
    }

    /**
     * Posts a plain redraw to the UI thread. It is a no-op before the adapter exists.
     */
    private void refreshAdapter() {
        if (messageAdapter == null) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    /**
     * Adds a user to the SDK blacklist on a background thread because the call blocks. The
     * progress dialog is dismissed and a success or failure toast shown on the UI thread in both
     * outcomes.
     */
    private void moveToBlacklist(final String username) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_moved_into_blacklist));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // 加入到黑名单
                    EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requires external storage. It clears the shared selection and opens the camera in photo
     * mode, and the photo path comes back under REQUEST_CODE_CAMERA.
     */
    public void selectPicFromCamera() {
        if (!EaseMessageUtils.isSdcardExist()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_LONG).show();
            return;
        }
        MyApplication.getmSeletedImg().clear();
        CameraLauncher.startCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_CODE_CAMERA);
    }

    /**
     * Before KitKat this asks for any openable content. From KitKat on it picks from the
     * MediaStore image collection. Both results return under REQUEST_CODE_SELECT_FILE and go to
     * sendFileUri.
     */
    private void startSelectFile(){
        Intent intent;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }else{
            intent =new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Opens the in-app picker without its camera tile. Selected paths are collected in the
     * app-wide list read under REQUEST_CODE_LOCAL.
     */
    public void selectPicFromLocal() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * Empty text is ignored. Otherwise it sends with the current relation and notice values,
     * scrolls to the end, clears the input and marks the activity result as RESULT_OK for the
     * caller.
     */
    public void sendText(String content) {
        LogUtil.d("sendText", "sendText");
        if (content.length() > 0) {
            EaseMessageUtils.sendTextMessage(content,
                    BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                    usersRelative, meRelative, ignoreNotice, sendCallback);
            messageAdapter.refreshSelectLast();
            mEditTextContent.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * Same flow as sendText, but also sends the pairing fields isJoin, age, distance and height.
     * It is used for the automatic greeting.
     */
    public void sendEncounterText(String content) {
        LogUtil.d("sendText", "sendText");
        if (content.length() > 0) {
            EaseMessageUtils.sendEncounterMessage(content,
                    BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                    usersRelative, meRelative, ignoreNotice, isJoin, age, distance, height, sendCallback);
            messageAdapter.refreshSelectLast();
            mEditTextContent.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送语音
     */
    private void sendFileMessage(String filePath, String fileImagePath, String fileName, boolean resend) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            EaseMessageUtils.sendVoiceMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                    usersRelative, meRelative, ignoreNotice, fileName, filePath, sendCallback);
            messageAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片 @param imagePath
     */
    private void sendPictureMessage(String imagePath) {
        // Callers decide between media and placeholder text, and this method does no file check of
        // its own.
        LogUtil.d("sendPicture", "sendPicture-->" + imagePath);
        EaseMessageUtils.sendImageMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                usersRelative, meRelative, ignoreNotice, imagePath, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * 发送视频 @param videoPath
     */
    private void sendVideoMessage(String videoPath, String imagePath, int length) {
        // length is in whole seconds. A missing video file means nothing is sent, and send
        // exceptions are printed and swallowed.
        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }
        try {
            EaseMessageUtils.sendVideoMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname,
                    chatAvatar, usersRelative, meRelative, ignoreNotice, videoPath, imagePath, length, sendCallback);
            messageAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图片路径发送图片 @param filePath
     */
    private void sendPictureByPath(String filePath) {
        LogUtil.d("sendPicByUri", "sendPicByPhoto");
        // Rejects null and the literal "null", which a concatenated or saved null path becomes.
        if (filePath == null || filePath.equals("null")) {
            Toast toast = Toast.makeText(this, "获取错误", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (filePath.startsWith("file")) {
            filePath = filePath.substring(7);
        }
        // Paths containing ".gif" go out through sendGifMessage, other images as picture messages.
        // Without media support only the placeholder text is sent, and with canSend false nothing
        // is sent.
        if (canSend) {
            if (supportMedia) {
                if (filePath.contains(".gif")) {
                    sendGifMessage(filePath);
                } else {
                    sendPictureMessage(filePath);
                }
            } else {
                sendText(getResources().getString(R.string.chat_picture));
            }
        }
    }

    /**
     * 发送位置信息 @param latitude @param longitude @param imagePath @param
     * locationAddress
     */
    private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
        EaseMessageUtils.sendLocationMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                usersRelative, meRelative, ignoreNotice, latitude, longitude, locationAddress, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    // 发送文件
    private void sendFileUri(Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        if (filePath == null) {
            String st6 = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            String st6 = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String st7 = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
            return;
        }
        EaseMessageUtils.sendFileMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                usersRelative, meRelative, ignoreNotice, filePath, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /* 发送Gif图片 */
    private void sendGifMessage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            String st6 = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String st7 = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
            return;
        }
        EaseMessageUtils.sendFileMessage(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                usersRelative, meRelative, ignoreNotice, filePath, sendCallback);
        messageAdapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * Switches the input bar to press-to-speak. A forbidden user gets the reason (or a default
     * text) before anything changes. The relation blocks only show a toast. On success the text
     * field and more panel hide, the tapped voice button hides, and the keyboard button, more
     * button and press-to-speak bar appear.
     */
    public void setModeVoice(View view) {
        if (isForbid == 1) {
            Toast.makeText(this, !TextUtils.isEmpty(forbidReason) ? forbidReason:"您已被禁言,请联系客服处理……", Toast.LENGTH_LONG).show();
            return;
        }
        hideKeyboard2();
        if (usersRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (meRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else {
            edittext_layout.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            buttonSetModeKeyboard.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
            buttonPressToSpeak.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            messageAdapter.refreshSelectLast();
        }
    }

    /**
     * Returns to text input. The tapped keyboard button hides, and the send button shows only when
     * the field already holds text.
     */
    public void setModeKeyboard(View view) {
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }
        messageAdapter.refreshSelectLast();
    }

    /**
     * Cycles the more panel. When it is closed, it opens with the action buttons. When it is open
     * on emojis, it switches back to the buttons. Otherwise it closes. The relation blocks show a
     * toast and leave the panel as it is.
     */
    public void toggleMore(View view) {
        if (usersRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (meRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else {
            if (more.getVisibility() == View.GONE) {
                hideKeyboard2();
                more.setVisibility(View.VISIBLE);
                btnContainer.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                messageAdapter.refreshSelectLast();
            } else {
                if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                    emojiIconContainer.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.VISIBLE);
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.GONE);
                    messageAdapter.refreshSelectLast();
                } else {
                    more.setVisibility(View.GONE);
                }
            }
        }
    }

    public void editClick(View view) {
        layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        }
    }

    /* 礼物点击*/
    public void onGiftClick(View view) {
        // Double-tap guarded. The first gift tap for each uid stores a preference flag and hides
        // the red dot set up in initChat.
        if (ResourceUtil.isFastDoubleClick())
            return;
        if (usersRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
        } else if (meRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
        } else {
            if (! PreferenceHelper.getInstance().getBoolean("chat_gift" + UserSession.getInstance().getUid2())) {
                PreferenceHelper.getInstance().putBoolean("chat_gift" + UserSession.getInstance().getUid2(), true);
                ivRedCircle.setVisibility(View.GONE);
            }
            showGiftDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Every input-bar button, emoji toggles included, passes the same gates in order:
        // forbidden, peer privacy, own blacklist, then the double-tap guard, before the view id
        // chooses the action.
        if (isForbid == 1) {
            Toast.makeText(this, !TextUtils.isEmpty(forbidReason) ? forbidReason:"您已被禁言,请联系客服处理……", Toast.LENGTH_SHORT).show();
            return;
        }
        if (usersRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
            return;
        } else if (meRelative == 2) {
            Toast.makeText(ChatActivity.this, "对方在您的黑名单列表中，消息发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ResourceUtil.isFastDoubleClick())
            return;
        String st = getResources().getString(R.string.not_connect_to_server);
        int id = view.getId();
        if (id == R.id.btn_send) {
            sendText(mEditTextContent.getText().toString());
        } else if (id == R.id.btn_take_picture) {
            if (PermissionUtil.checkCameraPermission(ChatActivity.this)) {
                selectPicFromCamera();
            }
        } else if (id == R.id.btn_picture) {
            selectPicFromLocal(); // 点击图片图标
        } else if (id == R.id.btn_location) {
            if (PermissionUtil.checkLocationPermission(ChatActivity.this)) {
                goToBaiduMap(); // 位置
            }
        } else if (id == R.id.iv_emoticons_normal) {
            // Opening emojis also forces text mode, because emoji clicks are ignored while the
            // keyboard-mode button is visible.
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.GONE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard2();
            messageAdapter.refreshSelectLast();
            buttonSetModeKeyboard.setVisibility(View.GONE);
            buttonSetModeVoice.setVisibility(View.VISIBLE);
            if(edittext_layout.getVisibility() !=View.VISIBLE){
                edittext_layout.setVisibility(View.VISIBLE);
                buttonPressToSpeak.setVisibility(View.GONE);
                mEditTextContent.requestFocus();
            }
        } else if (id == R.id.iv_emoticons_checked) {
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        } else if (id == R.id.btn_video) {  //视频
            // Opens the picker in video-only mode with a 10 MB size cap and a 30000 ms recording
            // limit. The result arrives under REQUEST_CODE_SELECT_VIDEO.
            MyApplication.getmSeletedImg().clear();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_video", true);
            bundle.putBoolean("show_photo", false);
            bundle.putLong("MAX_VIDEO_SIZE", 10 * 1024 * 1024);
            bundle.putInt("max_video_record_time", 1000 * 30);
            bundle.putBoolean("NEED_CHECK_MAX_DURATION", false);
            bundle.putLong("VIDEO_MAX_SIZE", 10 * 1024 * 1024);
            CameraLauncher.startPhotoPicker(this, bundle, REQUEST_CODE_SELECT_VIDEO);
        } else if (id == R.id.btn_file) { // 点击文件图标
            startSelectFile();
        } else if (id == R.id.btn_voice_call) { // 点击语音通话图标
            // Set before the permission check so that a later grant under request 126 starts a
            // voice call. A call starts only when usersRelative equals 1, and the button stays
            // disabled until onResume.
            voiceCallPendding = true;
            if(PermissionUtil.checkRecordPermission(ChatActivity.this)){
                if (!EMClient.getInstance().isConnected()) {
                    Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                }else {
                    if (usersRelative == 1) {
                        Intent intent = new Intent(this, VoiceCallActivity.class);
                        intent.putExtra("uid", chatUserId);
                        intent.putExtra("isComingCall", false);
                        intent.putExtra("headimagename", "" + chatAvatar);
                        intent.putExtra("nickname", "" + chatNickname);
                        startActivity(intent);
                        voiceCallBtn.setEnabled(false);
                        toggleMore(null);
                    }else{
                        Toast.makeText(context, "对方未关注你，不能视频/语音通话哦！", Toast.LENGTH_SHORT).show();
                    }
                }
                MobclickAgent.onEvent(context, "EaseMobYYTH");
            }
        } else if (id == R.id.btn_video_call) { // 点击视频通话图标
            // Needs both record and camera permission. No pending flag is set, so a grant under
            // request 126 with neither flag set falls through to the video call.
            if (PermissionUtil.checkRecordPermission(ChatActivity.this) && PermissionUtil.checkCameraPermission(ChatActivity.this)) {
                if (!EMClient.getInstance().isConnected()) {
                    Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                }else {
                    if (usersRelative == 1) {
                        Intent intent = new Intent(this, VideoCallActivity.class);
                        intent.putExtra("uid", chatUserId);
                        intent.putExtra("isComingCall", false);
                        intent.putExtra("headimagename", "" + chatAvatar);
                        intent.putExtra("nickname", "" + chatNickname);
                        startActivity(intent);
                        videoCallBtn.setEnabled(false);
                        toggleMore(null);
                    }else{
                        Toast.makeText(context, "对方未关注你，不能视频/语音通话哦！", Toast.LENGTH_SHORT).show();
                    }
                }
                MobclickAgent.onEvent(context, "EaseMobSPTH");
            }
        } else if (id == R.id.btn_red_packet) {
            Intent intent = new Intent(this, SendRedPacketActivity.class);
            SendPacketEntity entity;
            // Single chats target the peer uid parsed as an int. Groups target groupId and also
            // carry the conversation id as eid.
            if (chatType == CHATTYPE_SINGLE) {
                entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,
                        Integer.parseInt(chatUserId), chatNickname, chatAvatar);
            } else {
                entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP,
                        groupId, chatNickname, chatAvatar);
                entity.setEid(chatUserId);
            }
            intent.putExtra("red_packet_entity", entity);
            startActivity(intent);
        }
    }

    private GiftDialog giftDialog;

    /*礼物弹窗*/
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        try {
            int fid = Integer.parseInt(chatUserId);
            GiftSourceEntity sourceEntity = new GiftSourceEntity();
            sourceEntity.setType(5);
            sourceEntity.setToUid(fid);
            sourceEntity.setTargetId(fid);
            sourceEntity.setFid(fid);
            giftDialog.showGiftDialog(getSupportFragmentManager(), sourceEntity);
            giftDialog = null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tell the request-126 handler what to do after a grant. voiceCallPendding comes from the
     * voice-call button. cameraPersissionPendding comes from press-to-speak, where a grant only
     * clears the flag and the user presses again.
     */
    private boolean voiceCallPendding = false;
    private boolean cameraPersissionPendding = false;

    /**
     * 124 continues to the location picker and 125 to the camera. 126 covers the record
     * permission: a press-to-speak request ends after clearing its flag, a pending voice call
     * starts the voice call, and otherwise a video call is attempted. Each call needs a live SDK
     * connection and usersRelative equal to 1. Any denial shows the same toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 124: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("GPS", "有权限");
                    goToBaiduMap(); // 位置
                } else {
                    Log.e("GPS", "没有权限");
                    Toast.makeText(ChatActivity.this,"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 125: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                }else {
                    Toast.makeText(ChatActivity.this,"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 126:
                String st = getResources().getString(R.string.not_connect_to_server);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(cameraPersissionPendding){
                        cameraPersissionPendding =false;
                        return;
                    }
                    if(voiceCallPendding){
                        if (!EMClient.getInstance().isConnected()) {
                            Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                        }else {
                            if (usersRelative == 1) {
                                Intent intent = new Intent(this, VoiceCallActivity.class);
                                intent.putExtra("uid", chatUserId);
                                intent.putExtra("isComingCall", false);
                                intent.putExtra("headimagename", "" + chatAvatar);
                                intent.putExtra("nickname", "" + chatNickname);
                                startActivity(intent);
                                voiceCallBtn.setEnabled(false);
                                toggleMore(null);
                            }else{
                                Toast.makeText(context, "对方未关注你，不能视频/语音通话哦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        MobclickAgent.onEvent(context, "EaseMobYYTH");
                        voiceCallPendding =false;
                        return;
                    }
                    if (!EMClient.getInstance().isConnected()) {
                        Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                    }else {
                        if (usersRelative == 1) {
                            Intent intent = new Intent(this, VideoCallActivity.class);
                            intent.putExtra("uid", chatUserId);
                            intent.putExtra("isComingCall", false);
                            intent.putExtra("headimagename","" + chatAvatar);
                            intent.putExtra("nickname", "" + chatNickname);
                            startActivity(intent);
                            videoCallBtn.setEnabled(false);
                            toggleMore(null);
                        }else{
                            Toast.makeText(context, "对方未关注你，不能视频/语音通话哦！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    MobclickAgent.onEvent(context, "EaseMobSPTH");
                }else {
                    Toast.makeText(ChatActivity.this,"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**隐藏键盘*/
    private void hideKeyboard2() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager2.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* ----------------------------------Eamob Method---------------------------------*/
    @Override public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = null;
            // 群聊消息，取group id
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                username = message.getFrom();
            }
            if (username.equals(chatUserId)) {
                refreshListScroll();
            }
        }
    }

    /**
     * Command messages from the current peer: any action except "card" updates usersRelative from
     * the "mefollowed" attribute, defaulting to 0. "card" and "sys_msg" schedule a scroll to the
     * end after 100 ms, and the hasMessages(3) check collapses a burst into one scroll.
     * Exceptions, such as a non-command body, are swallowed.
     */
    @Override public void onCmdMessageReceived(List<EMMessage> cmdMessages) {
        LogUtil.d("EMNotifierEvent", "EventNewCMDMessage");
        try {
            for (EMMessage message : cmdMessages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                String action1 = cmdMsgBody.action();
                String chatuserid = message.getFrom();
                if ((! action1.equals("card")) && chatuserid.equals(chatUserId)) {
                    usersRelative = message.getIntAttribute("mefollowed", 0);
                }
                if (action1.equals("card") && chatuserid.equals(chatUserId)) {
                    if (!actionHandler.hasMessages(3))
                        actionHandler.sendEmptyMessageDelayed(3, 100);
                } else if (action1.equals("sys_msg") && chatuserid.equals(chatUserId)) {
                    if (!actionHandler.hasMessages(3))
                        actionHandler.sendEmptyMessageDelayed(3, 100);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Read receipts, delivery, recall and message changes only redraw the list on the UI thread,
     * without moving the scroll position.
     */
    @Override public void onMessageRead(List<EMMessage> list) {
        refreshAdapter();
    }

    @Override public void onMessageDelivered(List<EMMessage> list) {
        refreshAdapter();
    }

    @Override public void onMessageRecalled(List<EMMessage> list) {
        refreshAdapter();
    }

    @Override public void onMessageChanged(EMMessage emMessage, Object change) {
        refreshAdapter();
    }

    /**
     * Waits one second with the spinner showing before loading older messages.
     */
    @Override public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreMessages();
            }
        }, 1000);
    }

    // 发送语音消息
    private void sendVoiceRecord() {
        String main_sdcard_text = getResources().getString(R.string.Recording_without_permission);
        String record_time_text = getResources().getString(R.string.The_recording_time_is_too_short);
        String failure_text = getResources().getString(R.string.send_failure_please);
        try {
            int voiceLength = voiceRecorder.stopRecoding();
            if (voiceLength > 0) {
                if (canSend) {
                    if (supportMedia)
                        sendFileMessage(voiceRecorder.getVoiceFilePath(),
                                voiceRecorder.getVoiceFileName(chatUserId),
                                Integer.toString(voiceLength), false);
                    else
                        sendText(getResources().getString(R.string.chat_voice));
                }
            } else if (voiceLength == -1011) {   //没有权限
                Toast.makeText(this, main_sdcard_text, Toast.LENGTH_SHORT).show();
            } else {
                VoiceShortToast.createToast(this, record_time_text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, failure_text, Toast.LENGTH_SHORT).show();
        }
    }

    // 按住说话录音
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    voiceTooLong = false;
                    // Without record permission no recording starts. The flag makes the
                    // request-126 grant handler stop instead of starting a call.
                    if (!PermissionUtil.checkRecordPermission(ChatActivity.this)) {
                        cameraPersissionPendding = true;
                        tv_voice_press.setText("按住  说话");
                        return false;
                    }
                    // 录音需要sd卡支持
                    if (!EaseMessageUtils.isSdcardExist()) {
                        String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
                        tv_voice_press.setText("按住  说话");
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        // The wake lock keeps the CPU running during the recording. Playback is
                        // stopped first so it does not mix with the recording.
                        wakeLock.acquire();
                        if (messageAdapter != null)
                            messageAdapter.stop();
                        tv_voice_press.setText("松开  结束");
                        recordingContainer.setVisibility(View.VISIBLE);
                        micImage.setVisibility(View.VISIBLE);
                        tv_record_text.setVisibility(View.GONE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, chatUserId, getApplicationContext());
                        initVoiceCountDown();
                        voiceCountDownTimer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        tv_voice_press.setText("按住  说话");
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    if (event.getY() < 0) {
                        tv_voice_press.setText("松开  取消");
                        micImage.setImageDrawable(ContextCompat.getDrawable(ChatActivity.this, R.mipmap.ic_cancel_record));
                        micImage.setVisibility(View.VISIBLE);
                        tv_record_text.setVisibility(View.GONE);
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        // micEnabled true stops micHandler from replacing the cancel icon with
                        // level frames.
                        micEnabled = true;
                    } else {
                        tv_voice_press.setText("松开  结束");
                        micEnabled = false;
                        // In the last ten seconds the overlay shows the remaining count instead of
                        // the microphone.
                        if (recordCountdownShown) {
                            micImage.setVisibility(View.GONE);
                            tv_record_text.setVisibility(View.VISIBLE);
                        } else {
                            micImage.setVisibility(View.VISIBLE);
                            tv_record_text.setVisibility(View.GONE);
                        }
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    micImage.setVisibility(View.VISIBLE);
                    tv_record_text.setVisibility(View.GONE);
                    tv_voice_press.setText("按住  说话");
                    // Cancelling the timer prevents its onFinish from sending a second copy after
                    // this release has handled the recording.
                    voiceCountDownTimer.cancel();
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (event.getY() < 0) {
                        // 放弃录音发送
                        voiceRecorder.discardRecording();
                    } else {
                        if (!voiceTooLong) {
                            sendVoiceRecord();
                        }
                    }
                    return true;
                // Other actions, such as a cancelled gesture, hide the overlay and discard the
                // recording.
                default:
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    /**
     * Starts true and becomes false only on an ACTION_MOVE that stays inside the button. Until
     * such a move, micHandler shows no level frames.
     */
    private boolean micEnabled = true;
    /**
     * Shared result callback for every send. Both outcomes redraw the list so message states
     * update. On error the toast runs on the UI thread: code 210 shows the privacy message, and
     * any other code shows a generic send failure.
     */
    private EMCallBack sendCallback = new EMCallBack() {
        @Override public void onSuccess() {
            if (recyclerView != null && messageAdapter != null)
                messageAdapter.refresh();
        }

        @Override public void onError(final int code, String message) {
            if (recyclerView != null && messageAdapter != null)
                messageAdapter.refresh();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 210) {
                        Toast.makeText(context, "对方设置了隐私保护，消息发送失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context,
                                getString(R.string.send_fail) + getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /* --------------------------------录音相关-------------------------------*/
    private boolean voiceTooLong;
    private final int maxRecordSeconds = 20;
    private CountDownTimer voiceCountDownTimer;
    private boolean recordCountdownShown;

    /**
     * Builds the countdown once and reuses it for every recording. It runs 60 seconds in
     * one-second ticks. A tick with 7700 ms left shows "7" and sets recordCountdownShown. When
     * time runs out, it marks voiceTooLong, resets the overlay and sends the recording.
     */
    private void initVoiceCountDown() {
        if (voiceCountDownTimer == null) {
            voiceCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    if (time <= 10) {
                        tv_record_text.setText(time + "");
                        recordCountdownShown = true;
                    } else {
                        recordCountdownShown = false;
                    }
                }

                @Override public void onFinish() {
                    voiceTooLong = true;
                    recordCountdownShown = false;
                    recordingContainer.setVisibility(View.INVISIBLE);
                    micImage.setVisibility(View.VISIBLE);
                    tv_record_text.setVisibility(View.GONE);
                    tv_voice_press.setText("按住  说话");
                    sendVoiceRecord();
                }
            };
        }
    }

    /**
     * Created with the activity and passed to the adapter, so adapter code and delayed tasks here
     * share one queue.
     */
    private DelayedActionHandler actionHandler = new DelayedActionHandler(this);

    /**
     * what codes: 0x00 sends the pairing greeting, 2 opens the gift dialog, 3 scrolls to the last
     * message, 4 hides the keyboard, and other codes are ignored. As an inner class, its cases
     * call the enclosing activity's members directly.
     */
    class DelayedActionHandler extends Handler {
        private WeakReference<ChatActivity> activityRef;

        DelayedActionHandler(ChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 0x00:
                        sendEncounterText("哇哦！居然配对成功啦！很高兴认识你，我们来聊聊吧！");
                        break;
                    case 2:
                        showGiftDialog();
                        break;
                    case 3:
                        messageAdapter.refreshSelectLast();
                        break;
                    case 4:
                        hideKeyboard2();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns "ee_1" through "ee_" + getSum in order. Zero or a negative count gives an empty
     * list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= getSum; x++)
            reslist.add("ee_" + x);
        return reslist;
    }

    /**
     * Builds one emoji grid page. Pages 1–3 take names 0–19, 20–39 and 40–59, and page 4 takes the
     * rest, so page 4 needs at least 60 names. Every page ends with a delete item. Clicks act only
     * in text mode.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        NoScrollGridView gv = (NoScrollGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        if (page == 1) {
            list.addAll(expressionNames.subList(0, 20));
        } else if (page == 2) {
            list.addAll(expressionNames.subList(20, 40));
        } else if (page == 3) {
            list.addAll(expressionNames.subList(40, 60));
        } else if (page == 4) {
            list.addAll(expressionNames.subList(60, expressionNames.size()));
        }
        list.add("delete_expression");
        final ExpressionGridAdapter gridAdapter = new ExpressionGridAdapter(this, 1, list);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = gridAdapter.getItem(position).toString();
                try {
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {
                        if (!filename.equals("delete_expression")) {
                            // Each name is read by reflection as a public static field on
                            // SmileUtils. Its value is converted to an emoji span and appended to
                            // the input.
                            Class clz = Class.forName("com.pelmevex.app76899.util.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(
                                    ChatActivity.this, (String) field.get(null)));
                        } else {
                            // Deletes back from the cursor. If the text since the last '[' is a
                            // known emoji key, the whole key goes: "hi[x]" with the cursor at 5
                            // removes "[x]" when that is a key. Otherwise one character is
                            // removed. Any exception is ignored.
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                                int selectionStart = mEditTextContent.getSelectionStart();
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                    int tempStart = body.lastIndexOf("[");
                                    if (tempStart != -1) {
                                        CharSequence cs = body.substring(tempStart, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(tempStart, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    // --------------------------------------------------好友分享相关start--------------------------------------------------

    protected void sendForwardMessage(String forward_msg_id) {
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                EMTextMessageBody textMessageBody = (EMTextMessageBody) forward_msg.getBody();
                sendText(textMessageBody.getMessage());
                break;
            case IMAGE: // 发送图片
                EMImageMessageBody imageMessageBody = (EMImageMessageBody) forward_msg.getBody();
                String filePath = imageMessageBody.getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ImageLoader.getThumbnailPath(filePath);
                    }
                    if (canSend) {
                        if (supportMedia)
                            sendPictureMessage(filePath);
                        else
                            sendText(getResources().getString(R.string.chat_picture));
                    }
                }
                break;
            default:
                break;
        }

    }
    // --------------------------------------------------好友分享相关end----------------------------------------------------

    private void setBlacklistState(final String action, final String uid) {
        if (badManRequest == null) {
            badManRequest = new SocialApi<>();
        }
        badManRequest.reportBadman(action, uid, new HttpCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity data) {
                handleBadMan((Chat_BadManEntity) data);
            }

            public void handleBadMan(final Chat_BadManEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    loadChatPermissions(false);
                    if (action.equals("0")) {
                        tv_no_follow.setVisibility(View.VISIBLE);
                        tv_followed.setVisibility(View.GONE);
                        tv_blacked.setVisibility(View.VISIBLE);
                        tv_no_black.setVisibility(View.GONE);
                        meRelative = 2;
                        BlacklistStore.addToBlacklist(uid);
                    } else {
                        meRelative = 0;
                        tv_blacked.setVisibility(View.GONE);
                        tv_no_black.setVisibility(View.VISIBLE);
                        BlacklistStore.removeFromBlacklist(uid);
                    }
                    if (isForbid == 1 || usersRelative == 2 || meRelative == 2) {
                        hideKeyboard2();
                        mEditTextContent.setFocusable(false);
                        mEditTextContent.setFocusableInTouchMode(false);
                    } else {
                        mEditTextContent.setFocusable(true);
                        mEditTextContent.setFocusableInTouchMode(true);
                    }
                }
            }
        });
    }

    /**
     * Sends a follow change to the server. On ret 0, action 1 sets meRelative to 1, shows the
     * followed label, clears the blacklist label and removes the peer from the local store. Action
     * 0 sets meRelative to 0. The new relation is then sent to the peer as a command. The
     * permission reload started here is asynchronous and may replace these values when it returns.
     */
    private void setFollowState(final String uid, final int action) {
        if (followRequest == null){
            followRequest = new ApiRequest<>();
        }
        followRequest.fetchFollow("" + uid, action, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleReply((SimpleReplyEntity) data);
            }

            public void handleReply(final SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    loadChatPermissions(false);
                    if (action == 1) {
                        meRelative = 1;
                        tv_no_black.setVisibility(View.VISIBLE);
                        tv_blacked.setVisibility(View.GONE);
                        tv_no_follow.setVisibility(View.GONE);
                        tv_followed.setVisibility(View.VISIBLE);
                        BlacklistStore.removeFromBlacklist(uid);
                    } else {
                        meRelative = 0;
                        tv_no_follow.setVisibility(View.VISIBLE);
                        tv_followed.setVisibility(View.GONE);
                    }
                    EaseMessageUtils.sendRelationCmd(BlacklistStore.toChatType(chatType), chatUserId, chatNickname, chatAvatar,
                            usersRelative, meRelative, ignoreNotice);
                }

            }
        });
    }

    /**
     * Back first closes an open more or emoji panel. Otherwise it leaves the same way as the
     * finish button.
     */
    @Override
    public void onBackPressed() {
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        } else {
            if (isTaskRoot)
                backToMainTab();
            else
                finish();
        }
    }

    /**
     * Guarded by the 800 ms static double-tap check. It opens the map picker with zero coordinates
     * and an empty address, and the chosen location returns under request code 4.
     */
    public void goToBaiduMap() {
        hideKeyboard2();
        if (isFastDoubleClick1())
            return;
        Intent intent = new Intent(this, BaiduMapActivity.class);
        intent.putExtra("latitude", 0);
        intent.putExtra("longitude", 0);
        intent.putExtra("address", "");
        startActivityForResult(intent, 4);
    }

    // 修改备注名
    public void onEvent(TextHolder holder) {
        String newShowName = holder.getText();
        if (StringUtils.isEmpty(newShowName)) {
            tv_bak_name.setVisibility(View.GONE);
        } else {
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText("（" + newShowName + "）");
        }
    }

    /* 群id匹配时关闭页面*/
    public void onEvent(ContactSize contactSize) {
        if (contactSize != null && contactSize.getSize() == groupId) {
            finish();
        }
    }

    /*增加群成员*/
    public void onEvent(ContactSelection contactSelection) {
        if (contactSelection != null && groupId == contactSelection.getPosition()) {
            if (contactSelection.getContacts() != null && contactSelection.getContacts().size() > 0) {
                memberCount = memberCount + contactSelection.getContacts().size();
                refreshTitle();
            }
        }
    }

    /*删除群成员*/
    public void onEvent(ContactPage contactPage) {
        if (contactPage != null && groupId == contactPage.getPage()) {
            if (contactPage.getItems() != null && contactPage.getItems().size() > 0) {
                memberCount = memberCount - contactPage.getItems().size();
                refreshTitle();
            }
        }
    }

    /* Event：刷新消息列表*/
    public void onEvent(TitledStatus titledStatus) {
        if (titledStatus == null) {
            return;
        }
        if (titledStatus.getSubtitle().equals(ChatActivity.class.getSimpleName())
                && chatUserId.equals(titledStatus.getTitle()) && titledStatus.getStatus() == 9000) {
            refreshListScroll();
        }
    }

    /* Event：群聊消息变化刷新*/
    public void onEvent(GroupChangedEvent event) {
        if (event != null && event.getGroupId().equals(chatUserId)) {
            if (event.isRefresh()) {
                refreshListScroll();
            } else {
                messageAdapter.refreshSeekTo(event.getPosition());
            }
        }
    }

    /**短视频录制完成后发送视频*/
    public void onEvent(ViewMetrics event) {
        if (canSend) {
            if (supportMedia && event != null && !TextUtils.isEmpty(event.getTitle())) {
                String videoPath = event.getTitle();
                String imagePath = FileUtils2.getVideoThumbnailPath(videoPath);
                PLMediaFile mMediaFile = new PLMediaFile(videoPath);
                int duration = (int) mMediaFile.getDurationMs();
                if (!(new File(imagePath)).exists()) {
                    Bitmap bitmap = mMediaFile.getVideoFrameByTime(0, true).toBitmap();
                    imagePath = ScreenConfig.TEMP_PATH + "thvideo" + System.currentTimeMillis();
                    FileUtils2.saveBitmap(bitmap, imagePath);
                    bitmap.recycle();
                }
                sendVideoMessage(videoPath, imagePath, duration / 1000);
            }
        } else {
            sendText(getResources().getString(R.string.chat_video));
        }
    }

    @Override
    protected void initLayout() {

    }

    private void noOp() {
    }
}
