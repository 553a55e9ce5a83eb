/*
 * Connects the app to the chat SDK as a single shared helper. init builds EMOptions from the
 * stored EaseHXSDKModel and starts ChatManagerHelper. If that succeeds, it sets up the profile,
 * sound, vibrate and notification providers, applies the call options, and has initState install
 * the connection listener, the incoming-call receiver, the group, contact and multi-device
 * listeners and the message listener. Command messages are split by action and then saved through
 * EaseMessageUtils, posted on the app bus, or lead to a logout. Contact and multi-device events
 * update the in-memory contact map, ContactDao and InviteMessageDao, then send a local broadcast.
 * Groups, contacts and the blacklist are synced from the server on worker threads, each guarded by
 * an in-progress flag, and logout2 ends any call and then calls reset to clear the sync state and
 * caches.
 */
package com.pelmevex.app76899;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.VideoCallActivity;
import com.pelmevex.app76899.activity.Chat.VoiceCallActivity;
import com.pelmevex.app76899.activity.Chat.adapter.MessageAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.StartActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.easemob.EaseHXSDKModel;
import com.pelmevex.app76899.easemob.db.ContactDao;
import com.pelmevex.app76899.easemob.db.EaseCacheManager;
import com.pelmevex.app76899.easemob.db.InviteMessageDao;
import com.pelmevex.app76899.easemob.domain.EaseUser;
import com.pelmevex.app76899.easemob.domain.InviteMessage;
import com.pelmevex.app76899.easemob.domain.RobotUser;
import com.pelmevex.app76899.easemob.notify.MessageNotifier;
import com.pelmevex.app76899.easemob.receiver.CallReceiver;
import com.pelmevex.app76899.easemob.utils.EaseCallSettings;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.BaseIntEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.model.ModuleItemHolder;
import com.pelmevex.app76899.contact.GroupChangedEvent;
import com.pelmevex.app76899.profile.BlankState;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.ActivityHistory;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信SDK帮助类。
 */
public class EaseHXSDKHelper {
    private static final String TAG = "EaseHXSDKHelper";

    /**
     * Created in registerMessageListener and added to the chat manager there; it stays null until
     * initState has run.
     */
    protected EMMessageListener messageListener = null;

    /**
     * HuanXin sync groups status listener
     */
    private List<SyncCallback> groupCallbacks;

    /**
     * HuanXin sync contacts status listener
     */
    private List<SyncCallback> contactCallbacks;

    /**
     * HuanXin sync blacklist status listener
     */
    private List<SyncCallback> blacklistCallbacks;

    // 是否正在与服务器同步
    private boolean isGroupsSyncedWithServer = false;

    /**
     * Each *WithServer flag works as an in-progress guard. It is set to true when a sync thread
     * starts and back to false when the thread ends, on both success and failure, so a second call
     * while a sync is running returns at once.
     */
    private boolean isContactsSyncedWithServer = false;

    private boolean isBlacklistSyncedWithServer = false;

    /**
     * Created lazily by the synchronized getInstance; there is no other way to build one, because
     * the constructor is private.
     */
    private static EaseHXSDKHelper instance;

    /**
     * Assigned only after ChatManagerHelper.init returns true. If init fails it stays null, and
     * registerProviders, getMessageHandler, pushActivity and popActivity depend on it.
     */
    private ChatManagerHelper easeSdkManager;

    /**
     * Set only when ChatManagerHelper init succeeds. It is used for every Intent, the DAOs, the
     * receiver registration and the toasts, so activities are started from this context rather
     * than from an Activity.
     */
    private Context context;

    /**
     * 连接监听listener
     */
    EMConnectionListener connectionListener;

    /**
     * In-memory contacts keyed by username. getContacts loads the map lazily from the model, and
     * syncContacts and setContactList(null) clear it in place, so code holding the reference sees
     * the change.
     */
    private Map<String, EaseUser> contacts;

    /**
     * Loaded lazily by getRobots when logged in; it can stay null, and getEaseUser checks for
     * that.
     */
    private Map<String, RobotUser> robotList;

    /**
     * Holds the persisted settings, server overrides and sync flags. init creates it first because
     * buildOptions reads from it.
     */
    private EaseHXSDKModel easeModel = null;

    /**
     * Cached on the first call to getCurrentUserId; saveContactEvent reads the field directly.
     */
    private String currentUserId;

    /**
     * Text collected while a disconnect is handled. Each step appends a line, and the whole text
     * is written with FileUtils2.writeLog once the outcome is known.
     */
    private String connectionLog;

    /**
     * Created on the first disconnect with code 206 or 217 and reused for later ones.
     */
    private UserApi2<BaseIntEntity> apiRequest;

    /**
     * Keeps registerListeners from adding the group and multi-device listeners a second time;
     * reset sets it back to false so they can be registered again after a new login.
     */
    private boolean listenersRegistered;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Read by the notification provider's getIntent. When both call flags are true, the video flag
     * is checked first and wins.
     */
    public boolean isVoiceCalling;

    public boolean isVideoCalling;

    // 是否已与服务器同步完成
    private boolean isGroupsSynced = false;

    /**
     * Both these flags and isGroupsSynced start from the values persisted in the model
     * (initState). onConnected checks them to decide which lists still need a server sync.
     */
    private boolean isContactsSynced = false;

    private boolean isBlackListSynced = false;

    public boolean isCallOn = false;

    /**
     * Both DAOs are created in initDaos; saveInvite creates the invite DAO again if it is still
     * null.
     */
    private InviteMessageDao inviteMessageDao;
    private ContactDao contactDao;
    /**
     * Created once and reused, so a repeated initState registers the same receiver object for the
     * incoming-call action.
     */
    private CallReceiver callReceiver;

    public MessageAdapter adapter = null;

    Queue<String> msgQueue = new ConcurrentLinkedQueue<>();

    /**
     * Cached pool behind runInBackground: idle threads are reused and new ones are created as
     * needed.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Private so that getInstance is the only way to get the helper.
     */
    private EaseHXSDKHelper() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create their own
     * instance.
     */
    public static synchronized EaseHXSDKHelper getInstance() {

        if (instance == null) {
            instance = new EaseHXSDKHelper();
        }
        return instance;
    }

    /**
     * Runs the task on the cached pool instead of the caller's thread; onGroupEvent uses this for
     * its DAO writes and broadcasts.
     */
    public void runInBackground(Runnable r) {
        executor.execute(r);
    }

    /**
     * Clears every sync flag both in memory and in the model, allows the listeners to be
     * registered again, and empties the contact, robot and cache state. logout2 calls it on
     * success and on error. It is synchronized on the same lock as syncGroups, and it needs init
     * to have set easeModel.
     */
    synchronized void reset() {
        isGroupsSyncedWithServer = false;
        isContactsSyncedWithServer = false;
        isBlacklistSyncedWithServer = false;
        easeModel.setGroupsSynced(false);
        easeModel.setContactSynced(false);
        easeModel.setBlacklistSynced(false);
        isGroupsSynced = false;
        isContactsSynced = false;
        isBlackListSynced = false;
        listenersRegistered = false;
        // Passing null clears the existing map in place instead of dropping it, so any map
        // returned earlier by getContacts also becomes empty.
        setContactList(null);
        setRobotList(null);
        EaseCacheManager.getInstance().clear();
    }

    /**
     * init helper
     * 
     * @param context
     *            application context
     */
    public void init(Context context) {
        // The model must exist before buildOptions, which reads server, app key and group settings
        // from it.
        easeModel = new EaseHXSDKModel(context);
        EMOptions options = buildOptions();

        // The rest of setup only runs when ChatManagerHelper init returns true. On false, context,
        // easeSdkManager, the listeners and the DAOs all stay unset.
        if (ChatManagerHelper.getInstance().init(context, options)) {
            this.context = context;
            // Debug logging in the SDK follows the boolean string resource R.string.debug, read
            // through ResourceUtil.getBoolean.
            EMClient.getInstance().setDebugMode(ResourceUtil.getBoolean(R.string.debug));
            easeSdkManager = ChatManagerHelper.getInstance();

            // registerProviders depends on easeSdkManager, which is assigned on the line before.
            registerProviders();

            // EaseCallSettings must be initialized before applyCallOptions reads its values
            // through getInstance.
            EaseCallSettings.init(context);
            applyCallOptions();

            // initState registers the receiver through this.context, which is set above. The
            // listeners it installs use localBroadcastManager and the DAOs, and those are assigned
            // just after it.
            initState();
            localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
            initDaos();
        }
    }

    private EMOptions buildOptions() {
        // Builds the SDK options. Friend invitations are not auto-accepted, read receipts are
        // required, delivery receipts are not, and auto-login is on.
        Log.d(TAG, "init HuanXin Options");

        EMOptions options = new EMOptions();
        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // 设置是否自动登录
        options.setAutoLogin(true);
        // 设置自定义服务器
        if (easeModel.isHiddenAccount() && easeModel.getRingtoneUri() != null && easeModel.getRingtonePath() != null) {
            // The custom server is used only when isHiddenAccount is true and both getRingtoneUri
            // and getRingtonePath are non-null; the uri becomes the REST server and the path
            // becomes the IM server.
            options.setRestServer(easeModel.getRingtoneUri());
            options.setIMServer(easeModel.getRingtonePath());

            // A path in the form host:port is split into its parts. For "host:5222", the IM server
            // becomes "host" and the port 5222. A non-numeric port makes Integer.valueOf throw
            // NumberFormatException, and any part after a second colon is ignored.
            if (easeModel.getRingtonePath().contains(":")) {
                options.setIMServer(easeModel.getRingtonePath().split(":")[0]);
                options.setImPort(Integer.valueOf(easeModel.getRingtonePath().split(":")[1]));
            }
        }

        // 设置appkey
        if (easeModel.isLoggedIn() && easeModel.getCurrentAppKey() != null && !easeModel.getCurrentAppKey().isEmpty()) {
            // The stored app key replaces the default only when the model reports a login and the
            // key is non-empty.
            options.setAppKey(easeModel.getCurrentAppKey());
        }
        // 设置是否允许聊天室的Owner
        // 离开
        options.allowChatroomOwnerLeave(getModel().isSoundEnabledInChat());
        // 设置删除群组和退出群组时，是否删除聊天记录
        options.setDeleteMessagesAsExitGroup(getModel().isVibrateEnabledInChat());
        // 设置是否自动接受加群邀请
        options.setAutoAcceptGroupInvitation(getModel().isSpeakerEnabledInChat());

        // The three lines above take chatroom-owner-leave from isSoundEnabledInChat,
        // delete-messages-on-exit from isVibrateEnabledInChat, and auto-accept of group
        // invitations from isSpeakerEnabledInChat, all from the model.
        return options;
    }

    private void applyCallOptions() {
        // 设置最小、最大视频码率
        int minVideoKbps = EaseCallSettings.getInstance().getMinVideoKbps();
        // In each numeric setting, -1 means "not set", and the SDK's own call option is then left
        // as it is.
        if (minVideoKbps != -1) {
            EMClient.getInstance().callManager().getCallOptions()
                    .setMinVideoKbps(minVideoKbps);

        }

        int maxVideoKbps = EaseCallSettings.getInstance().getMaxVideoKbps();
        if (maxVideoKbps != -1) {
            EMClient.getInstance().callManager().getCallOptions()
                    .setMaxVideoKbps(maxVideoKbps);

        }

        // 设置最大视频帧率
        int maxFrameRate = EaseCallSettings.getInstance().getMaxFrameRate();
        if (maxFrameRate != -1) {
            EMClient.getInstance().callManager().getCallOptions()
                    .setMaxVideoFrameRate(maxFrameRate);

        }

        int audioSampleRate = EaseCallSettings.getInstance().getAudioSampleRate();
        if (audioSampleRate != -1) {
            EMClient.getInstance().callManager().getCallOptions()
                    .setAudioSampleRate(audioSampleRate);

        }
        // 设置视频传输的width和heigh, 单位px
        String resolution = EaseCallSettings.getInstance().getVideoResolution();
        // An empty stored resolution falls back to the default resolution string.
        if (resolution.equals("")) {
            resolution = EaseCallSettings.getInstance().getDefaultVideoResolution();
        }
        // A value such as "640x480" splits into ["640","480"] and sets the resolution to 640 by
        // 480. A string that does not split into exactly two parts is skipped, and a non-numeric
        // part throws, which the catch prints and ignores.
        String[] wh = resolution.split("x");
        if (wh.length == 2) {
            try {
                EMClient.getInstance().callManager().getCallOptions().setVideoResolution(new Integer(wh[0]),
                        new Integer(wh[1]));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 设置是否固定视频分辨率
        boolean sampleBufferEnable = EaseCallSettings.getInstance().isFixedVideoResolution();
        // Fixed resolution and offline push are always applied. Push-if-offline follows the
        // model's isRobotNotifyOn.
        EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(sampleBufferEnable);

        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(getModel().isRobotNotifyOn());
    }

    protected void registerProviders() {
        // The profile provider lets the SDK resolve display users through getEaseUser, which
        // always returns a user and never null.
        easeSdkManager.setUserProfileProvider(new ChatManagerHelper.UserProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getEaseUser(username);
            }

        });

        easeSdkManager.setSettingsProvider(new ChatManagerHelper.NotifySettings() {
            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                // Both settings ignore the message and return the global vibrate and tone switches
                // from the model.
                return easeModel.isVibrateOn();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return easeModel.isPlayToneOn();
            }
        });

        easeSdkManager.getNotifier().setProvider(
                new MessageNotifier.NotificationProvider() {
                    @Override
                    public String getTitle(EMMessage message) {
                        return null;
                    }

                    @Override
                    public String getTicker(EMMessage message) {
                        // For text messages, any bracket token holding two or three characters is
                        // replaced by "[表情]". For example, "ok[abc]" becomes "ok[表情]".
                        String ticker = EaseMessageUtils.getMessageDigest(message, context);
                        if (message.getType() == EMMessage.Type.TXT) {
                            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                        }
                        // The prefix is the "from" attribute in single chats and the "groupname"
                        // attribute otherwise, and both fall back to the sender id. For example,
                        // "nick: ok[表情]".
                        return (message.getChatType() == EMMessage.ChatType.Chat
                                ? message.getStringAttribute("from", "" + message.getFrom())
                                : message.getStringAttribute("groupname", "" + message.getFrom())) + ": " + ticker;
                    }

                    @Override
                    public Intent getIntent(EMMessage message) {

                        // This default target is what is returned for the call branches and for
                        // any chat type other than Chat or GroupChat; in the last case it has no
                        // extras.
                        final Intent intent = new Intent(context, ChatActivity.class);
                        String h_nickname;
                        String head_url;
                        // The display name and avatar come from the message's extension
                        // attributes: sender fields for single chats, group fields for every other
                        // type.
                        if (message.getChatType() == EMMessage.ChatType.Chat) {
                            h_nickname = message.getStringAttribute("from", "");
                            head_url = message.getStringAttribute("fheadimg", "");
                        }
                        else {
                            h_nickname = message.getStringAttribute("groupname", "");
                            head_url = message.getStringAttribute("groupimage", "");
                        }

                        // An active video or voice call takes priority over the chat route. The
                        // tap opens the matching call screen with the sender id as uid, and the
                        // nickname falls back to the sender id when it is empty.
                        if (isVideoCalling) {
                            intent.setClass(context, VideoCallActivity.class);
                            intent.putExtra("uid", message.getFrom());
                            if (!StringUtils.isEmpty(h_nickname)) {
                                intent.putExtra("nickname", h_nickname);
                            }
                            else {
                                intent.putExtra("nickname", message.getFrom());
                            }
                            intent.putExtra("headimagename", "" + head_url);

                        }
                        else if (isVoiceCalling) {
                            intent.setClass(context, VoiceCallActivity.class);
                            intent.putExtra("uid", message.getFrom());
                            if (!StringUtils.isEmpty(h_nickname)) {
                                intent.putExtra("nickname", h_nickname);
                            }
                            else {
                                intent.putExtra("nickname", message.getFrom());
                            }
                            intent.putExtra("headimagename", "" + head_url);

                        }
                        else {
                            EMMessage.ChatType chatType = message.getChatType();
                            // Messages from these reserved sender ids do not open a chat. They
                            // open MainTabActivity with should_chat set to true.
                            if (message.getFrom().equals("notice")
                                    || message.getFrom().equals("system")
                                    || message.getFrom().equals("comment")
                                    || message.getFrom().equals("like")
                                    || message.getFrom().equals("qianfan_daily_topic")
                                    || message.getFrom().equals("qianfan_gold_pocket")
                                    || message.getFrom().equals("qianfan_wallet_notice")
                                    || message.getFrom().equals("qianfan_group_notice")
                                    || message.getFrom().equals("qianfan_at")
                                    || message.getFrom().equals("qianfan_make_friend")) {

                                final Intent notShouldChatIntent = new Intent(context, MainTabActivity.class);
                                notShouldChatIntent.putExtra("should_chat", true);
                                return notShouldChatIntent;
                            }
                            else {
                                // In a single chat the conversation id is the sender. In a group
                                // chat (below) it is message.getTo(), and the extra chatType is
                                // set to 2.
                                if (chatType == EMMessage.ChatType.Chat) {
                                    final Intent conversationIntent = new Intent(context, ChatActivity.class);
                                    conversationIntent.putExtra("uid", message.getFrom());
                                    if (!StringUtils.isEmpty(h_nickname)) {
                                        conversationIntent.putExtra("nickname", h_nickname);
                                    }
                                    else {
                                        conversationIntent.putExtra("nickname", message.getFrom());
                                    }
                                    conversationIntent.putExtra("headimagename", "" + head_url);

                                    return conversationIntent;
                                }
                                else if (chatType == EMMessage.ChatType.GroupChat) {
                                    final Intent groupIntent = new Intent(context, ChatActivity.class);

                                    groupIntent.putExtra("uid", message.getTo());
                                    groupIntent.putExtra("chatType", 2);

                                    if (!StringUtils.isEmpty(h_nickname)) {
                                        groupIntent.putExtra("nickname", h_nickname);
                                    }
                                    else {
                                        groupIntent.putExtra("nickname", message.getFrom());
                                    }
                                    groupIntent.putExtra("headimagename", "" + head_url);

                                    return groupIntent;
                                }
                            }
                        }
                        return intent;
                    }

                    @Override
                    public int getIconRes(EMMessage message) {
                        // 小的icon用于在statusbar显示
                        return R.mipmap.ic_notification;
                    }
                });
    }

    protected void initState() {
        // The callback lists are recreated on each call, so any callbacks added before a repeated
        // initState are lost.
        groupCallbacks = new ArrayList<>();
        contactCallbacks = new ArrayList<>();
        blacklistCallbacks = new ArrayList<>();

        // The persisted results are loaded so that a relaunch does not sync lists that were
        // already synced.
        isGroupsSynced = easeModel.isGroupsSynced();
        isContactsSynced = easeModel.isContactSynced();
        isBlackListSynced = easeModel.isBlacklistSynced();

        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                EMLog.d("global listener", "onConnected");
                // When groups and contacts are both marked as synced, nothing is synced here, and
                // the blacklist flag is not checked. Otherwise each unsynced list starts its own
                // background sync.
                if (isGroupsSynced && isContactsSynced) {
                    EMLog.d(TAG, "group and contact already synced with servre");
                }
                else {
                    if (!isGroupsSynced) {
                        // The casts choose the sync overloads with a null callback, so the results
                        // reach only the model, the flags and the registered SyncCallbacks.
                        syncGroups((EMCallBack) null);
                    }
                    if (!isContactsSynced) {
                        syncContacts((EMValueCallBack<List<String>>) null);
                    }
                    if (!isBlackListSynced) {
                        syncBlacklist((EMValueCallBack<List<String>>) null);
                    }
                }
            }

            @Override
            public void onDisconnected(final int error) {
                // The log file is cleared on every disconnect, and connectionLog starts again from
                // the error code. For example, error 206 gives "errorCode:206".
                FileUtils2.clearLog(FileUtils2.getLogPath());
                connectionLog = "errorCode:" + error;

                EMLog.d("global listener", "onDisconnect" + error);
                // Error 202 sends the user to StartActivity when there is no activity in the
                // history or StartActivity is on top; otherwise it goes to MainTabActivity. Both
                // carry account_removed=true. FLAG_ACTIVITY_NEW_TASK is needed because the start
                // comes from a non-Activity context.
                if (error == 202) {
                    if (ActivityHistory.getInstance().size() == 0
                            || ActivityHistory.getInstance().isTopStartActivity()) {
                        final Intent intent = new Intent(context, StartActivity.class);
                        intent.putExtra("account_removed", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else {
                        final Intent intent = new Intent(context, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("account_removed", true);

                        context.startActivity(intent);
                    }

                }
                else if (error == 207) {
                    // Error 207 always goes to MainTabActivity with account_removed=true and
                    // writes no log.
                    final Intent intent = new Intent(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", true);
                    context.startActivity(intent);
                    return;
                }
                else if (error == 206 || error == 217) {
                    // For error 206 or 217, the app server is asked through apiRequest.logout, and
                    // its reply decides between logging in to the chat server again and sending
                    // the user to the main screen with a flag.
                    connectionLog = connectionLog + "\n环信被踢，开始访问服务器";
                    if (apiRequest == null) {
                        apiRequest = new UserApi2<BaseIntEntity>();
                    }

                    apiRequest.logout(new HttpCallback<BaseIntEntity>() {

                        @Override
                        public void onSuccess(BaseIntEntity result) {
                            // Success is passed on to handleResult, which chooses the next step.
                            handleResult((BaseIntEntity) result);
                        }

                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                            // A network failure only writes the log with the HTTP error code; no
                            // screen is opened.
                            super.onError(request, e, errorCode);
                            FileUtils2
                                    .writeLog(connectionLog + "\n\n" + "请求服务器结果：onError--" + "网络请求失败，errorCode=" + errorCode);
                        }

                        // ret=0 with data=1 logs in again. ret=0 with any other data opens
                        // MainTabActivity with "conflict". A non-zero ret opens it with
                        // "conflict_unknown_reason". For example, ret=0, data=0 gives "conflict"
                        // and the log is written immediately.
                        public void handleResult(BaseIntEntity ret) {
                            super.onSuccess(ret);
                            if (ret.getRet() == 0) {
                                if (ret.getData() == 1) {
                                    connectionLog = connectionLog + "\n\n" + "请求服务器结果：onSuccess--ret=" + ret.getRet()
                                            + ",data=" + ret.getData();
                                    connectionLog = connectionLog + "\n重新请求环信登录";
                                    // On this path the log is written only later, by reLogin's
                                    // callbacks, after the login result is known.
                                    reLogin();
                                }
                                else {
                                    Log.e("EaseHXSDKHelper", "登录状态过期");
                                    Intent intent = new Intent(context, MainTabActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("conflict", true);
                                    context.startActivity(intent);
                                    FileUtils2.writeLog(connectionLog + "\n\n" + "请求服务器结果：onSuccess--ret=" + ret.getRet()
                                            + ",data=" + ret.getData());
                                }
                            }
                            else {
                                Log.e("EaseHXSDKHelper", "登录状态过期");
                                Intent intent = new Intent(context, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("conflict_unknown_reason", true);
                                context.startActivity(intent);
                                FileUtils2.writeLog(connectionLog + "\n\n" + "请求服务器结果：onSuccess--ret=" + ret.getRet()
                                        + ",data=" + ret.getData());

                            }

                        }
                    });
                }
            }
        };

        // The filter uses the call manager's incoming-call broadcast action, so CallReceiver gets
        // the SDK's incoming-call intents.
        IntentFilter callFilter = new IntentFilter(
                EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        // 注册通话广播接收者
        context.registerReceiver(callReceiver, callFilter);
        // 注册连接监听
        EMClient.getInstance().addConnectionListener(connectionListener);
        // The group, contact and multi-device listeners are added once per login; the message
        // listener is added on every initState.
        registerListeners();
        registerMessageListener();
    }

    private void reLogin() {

        // Concatenating with "" turns a null uid or password into the text "null", so only an
        // empty string makes the method return early.
        String uid = "" + UserSession.getInstance().getUid2();
        String easemob_password = "" + UserSession.getInstance().getEasemob2();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.isEmpty(easemob_password)) {
            return;
        }
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(uid, easemob_password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // After logging in again, the local groups and conversations are loaded into
                // memory and the push settings are fetched. An exception is printed, and the
                // success line is still written to the log.
                try {
                    // 加载所有本地群和会话
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // 获取推送配置
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                FileUtils2.writeLog(connectionLog + "\n环信重新登录成功");
            }

            @Override
            public void onError(final int i, final String s) {
                // The SDK error code and message are added to the connection log.
                FileUtils2.writeLog(connectionLog + "\n环信重新登录失败，code=" + i + ",str=" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void initDaos() {
        // Both DAOs are built from the application context stored in init.
        inviteMessageDao = new InviteMessageDao(context);
        contactDao = new ContactDao(context);
    }

    /**
     * register group and contact listener, you need register when login
     */
    public void registerListeners() {
        // setContactListener replaces any earlier contact listener, but the group and multi-device
        // listeners are added to the SDK's list, so this flag is what prevents duplicate
        // callbacks.
        if (!listenersRegistered) {
            EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeListener());
            EMClient.getInstance().contactManager().setContactListener(new ContactListener());
            EMClient.getInstance().addMultiDeviceListener(new MultiDeviceListener());
            listenersRegistered = true;
        }
    }

    void logInvitation(String who) {
        // Every listener event in this class is logged through here under TAG, with the same "join
        // the group" prefix whatever the event.
        Log.d(TAG, "receive invitation to join the group：" + who);
    }

    /**
     * Group callbacks only log, except onAutoAcceptInvitationFromGroup, which also refreshes the
     * group from the server.
     */
    class GroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

            logInvitation("onInvitationReceived: " + groupName);

        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
            logInvitation("onInvitationAccepted: " + groupId);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            logInvitation("onInvitationDeclined: " + groupId);

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            logInvitation("onUserRemoved: " + groupName);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            logInvitation("onGroupDestroyed: " + groupName);
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            logInvitation("onRequestToJoinReceived: " + groupName);
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            logInvitation("onRequestToJoinAccepted: " + groupName);
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

            logInvitation("onAutoAcceptInvitationFromGroup" + groupName);
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            logInvitation("onAutoAcceptInvitationFromGroup" + groupId);

            try {
                // A synchronous server fetch that throws HyphenateException on failure; the error
                // is printed and logged, and nothing else happens.
                EMClient.getInstance().groupManager().getGroupFromServer(groupId);

            }
            catch (HyphenateException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "" + e.getMessage());
            }
        }

        @Override
        public void onMuteListAdded(String s, List<String> list, long l) {
            // Muted user ids are joined with a trailing comma. For example, ["a","b"] logs "a,b,".
            StringBuilder sb = new StringBuilder();

            for (String u : list) {
                sb.append(u).append(",");
            }
            logInvitation("onMuterListAdded: " + sb.toString());
        }

        @Override
        public void onMuteListRemoved(String s, List<String> list) {
            StringBuilder sb = new StringBuilder();

            for (String u : list) {
                sb.append(u).append(",");
            }
            logInvitation("onMuterListRemoved: " + sb.toString());
        }

        @Override
        public void onAdminAdded(String s, String s1) {
            logInvitation("onAdminAdded: " + s1);

        }

        @Override
        public void onAdminRemoved(String s, String s1) {
            logInvitation("onAdminRemoved: " + s1);
        }

        @Override
        public void onOwnerChanged(String s, String s1, String s2) {
            logInvitation("onOwnerChanged new:" + s1 + " old:" + s2);
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            logInvitation("onMemberJoined: " + member);
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            logInvitation("onMemberExited: " + member);
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            logInvitation("onAnnouncementChanged, groupId" + groupId);
        }

        @Override
        public void onSharedFileAdded(String s, EMMucSharedFile emMucSharedFile) {
            logInvitation("onSharedFileAdded, groupId" + s);
        }

        @Override
        public void onSharedFileDeleted(String s, String s1) {
            logInvitation("onSharedFileDeleted, groupId" + s);
        }

    }

    /**
     * save and notify invitation message
     */
    private void saveInvite(InviteMessage ms) {
        // Recreates the DAO if initDaos has not run, then saves the message and passes 1 to
        // saveUnreadMessageCount.
        if (inviteMessageDao == null) {
            inviteMessageDao = new InviteMessageDao(context);
        }
        inviteMessageDao.saveMessage(ms);
        inviteMessageDao.saveUnreadMessageCount(1);
    }

    public class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String username) {

            // When no contact map is loaded and the client is not logged in, getContacts returns a
            // fresh map, so the insert below then lands only in that temporary copy.
            Map<String, EaseUser> localUsers = getContacts();

            Map<String, EaseUser> toAddUsers = new HashMap<>();

            EaseUser user = new EaseUser(username);
            // Only a username not already in the map is written to the database. The map entry is
            // replaced by the new EaseUser either way.
            if (!localUsers.containsKey(username)) {
                contactDao.saveContact(user);
            }
            toAddUsers.put(username, user);

            localUsers.putAll(toAddUsers);

            // Screens listening for "action_contact_changed" refresh their contact lists.
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            logInvitation("onContactAdded:" + username);

        }

        @Override
        public void onContactDeleted(final String username) {

            // The removal is done in memory, in the contact table, in the invite messages and in
            // the conversation, before the broadcast.
            EaseHXSDKHelper.getInstance().getContacts().remove(username);
            contactDao.deleteContact(username);
            inviteMessageDao.deleteMessage(username);
            EMClient.getInstance().chatManager().deleteConversation(username, false);

            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            logInvitation("onContactDeleted:" + username);

        }

        @Override
        public void onContactInvited(String username, String reason) {
            // Earlier personal requests from the same user (those with no group id) are deleted
            // first, so only the newest request is kept.
            List<InviteMessage> msgs = inviteMessageDao.getMessagesList();

            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessageDao.deleteMessage(username);
                }
            }

            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);

            logInvitation(username + "apply to be your friend," + "reason: " + reason);

            msg.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
            saveInvite(msg);

            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // If any saved invite message, personal or group, comes from this user, the method
            // returns without saving or broadcasting.
            List<InviteMessage> msgs = inviteMessageDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }

            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            logInvitation(username + " accept your to be friend");
            msg.setStatus(InviteMessage.InviteMessageStatus.BEAGREED);

            saveInvite(msg);

            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            // A declined request is only logged; nothing is stored.
            logInvitation(username + " refused to be your friend");
        }

    }

    private EaseUser getEaseUser(String username) {
        // Lookup order is contacts, then robots, then a new user filled in by
        // EaseMessageUtils.initUser, so the result is never null.
        EaseUser user = null;

        user = getContacts().get(username);

        if (user == null && getRobots() != null) {
            user = getRobots().get(username);
        }

        if (user == null) {
            user = new EaseUser(username);
            EaseMessageUtils.initUser(user);
        }

        return user;
    }

    protected void registerMessageListener() {

        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> messages) {

                // Each message is passed to the notifier through getMessageHandler. A message
                // whose user name equals the wallet-notice id also posts BlankState on the app
                // bus.
                for (EMMessage message : messages) {

                    EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());

                    getMessageHandler().onMessage(message);

                    String userdata = message.getUserName();
                    if (userdata != null) {
                        if (userdata.equals("qianfan_wallet_notice")) {
                            MyApplication.getBus().post(new BlankState());
                        }
                    }

                }

            }

            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                EMLog.d(TAG, "change:");
                EMLog.d(TAG, "change:" + change);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                for (EMMessage message : list) {
                    EMLog.d(TAG, "receive command message");
                    EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
                    // The action chooses the branch: "card", "sys_msg", "module", "userinfo" or
                    // "logout". Any other action is ignored.
                    String action = body.action();
                    // Every field starts empty, 0 or false, so missing attributes or an early
                    // exception pass these defaults to the save calls.
                    String desc = "";
                    String faceurl = "";
                    String limitType = "";
                    String limitedStr = "";
                    int followed = 0;
                    int mefollowed = 0;
                    boolean ifIgnore = false;
                    String from = "";
                    String listMsg = "";
                    String title = "";
                    String service = "";
                    String right = "";
                    String bottom = "";
                    String url = "";
                    int type = 0;
                    if (action.equals("card")) {
                        // 出错时保留已读取的字段，其余取默认值
                        try {
                            from = message.getStringAttribute("from", "");
                            faceurl = message.getStringAttribute("fheadimg", "");
                            limitType = message.getStringAttribute("limitedVersion", "");
                            limitedStr = message.getStringAttribute("limitedStr", "");
                            followed = message.getIntAttribute("followed", 0);
                            mefollowed = message.getIntAttribute("mefollowed", 0);

                            ifIgnore = message.getBooleanAttribute("em_ignore_notification", false);

                            listMsg = message.getStringAttribute("list_msg", "");

                            // Card fields are read from the "card" JSON object only when each key
                            // is present. The "icon" value is stored in service.
                            if (message.ext() != null && message.ext().containsKey("card")) {
                                JSONObject jo = message.getJSONObjectAttribute("card");
                                if (jo.has("icon")) {
                                    service = jo.getString("icon");
                                }
                                if (jo.has("title")) {
                                    title = jo.getString("title");
                                }
                                if (jo.has("desc")) {
                                    desc = jo.getString("desc");
                                }
                                if (jo.has("right")) {
                                    right = jo.getString("right");
                                }
                                if (jo.has("bottom")) {
                                    bottom = jo.getString("bottom");
                                }
                                if (jo.has("url")) {
                                    url = jo.getString("url");
                                }
                                if (jo.has("type")) {
                                    type = jo.getInt("type");
                                }
                            }

                        }
                        catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The save runs even after a caught exception, using whatever fields were
                        // read before it.
                        EaseMessageUtils.saveCardMessage(listMsg, message.getChatType(), message.getFrom(),
                                from, faceurl, followed, mefollowed, ifIgnore, service, title, desc, right,

                                limitType, limitedStr, bottom, url, type);
                    }

                    else if (action.equals("sys_msg")) {

                        try {
                            JSONObject sysmsg = null;
                            JSONArray redirect = null;
                            EMMessage.ChatType chatType;
                            // A non-empty "eid" stores the message as a group chat under that id,
                            // with the group name and image. Otherwise the message's own chat
                            // type, the sender, and the "from" and "fheadimg" attributes are used.
                            if (message.ext().containsKey("eid")
                                    && !TextUtils.isEmpty(message.getStringAttribute("eid", ""))) {
                                chatType = EMMessage.ChatType.GroupChat;
                                from = message.getStringAttribute("eid", "");
                                desc = message.getStringAttribute("groupname", "");
                                faceurl = message.getStringAttribute("groupimage", "");
                            }
                            else {
                                chatType = message.getChatType();
                                from = message.getFrom();
                                desc = message.getStringAttribute("from", "");
                                faceurl = message.getStringAttribute("fheadimg", "");
                            }
                            followed = message.getIntAttribute("followed", 0);
                            mefollowed = message.getIntAttribute("mefollowed", 0);
                            ifIgnore = message.getBooleanAttribute("em_ignore_notification", false);
                            listMsg = message.getStringAttribute("list_msg", "");
                            if (message.ext() != null && message.ext().containsKey("sys_msg")) {
                                sysmsg = message.getJSONObjectAttribute("sys_msg");
                            }
                            // The JSON parts are read only when their keys exist, and otherwise
                            // stay null for saveSystemMessage.
                            if (message.ext() != null && message.ext().containsKey("redirct")) {
                                redirect = message.getJSONArrayAttribute("redirct");
                            }

                            EaseMessageUtils.saveSystemMessage(listMsg, chatType, from, desc, faceurl, followed, mefollowed,
                                    ifIgnore, sysmsg, redirect);

                            // The GroupChangedEvent is posted with the same id the message was
                            // saved under. A HyphenateException skips both the save and the post.
                            MyApplication.getBus().post(
                                    new GroupChangedEvent(from, true));
                        }
                        catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (action.equals("module")) {

                        if (message.ext() != null && message.ext().containsKey("module")) {

                            try {
                                JSONObject jsonObject = message.getJSONObjectAttribute("module");

                                if (jsonObject != null) {
                                    if (jsonObject.has("data")) {
                                        // The "data" value is a JSON string that fastjson maps to
                                        // ModuleItemEntity. The entity is posted on the bus
                                        // wrapped in a ModuleItemHolder.
                                        ModuleItemEntity entity = JSON.parseObject(
                                                jsonObject.getString("data"), ModuleItemEntity.class);

                                        if (entity != null) {
                                            MyApplication.getBus().post(new ModuleItemHolder(entity));
                                        }
                                    }
                                }
                            }
                            catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (action.equals("userinfo")) { // 修改用户资料

                        // All seven profile fields are overwritten, and a missing attribute
                        // becomes "" or 0. For example, an update without "phone" clears the
                        // stored phone.
                        if (message.ext() != null && message.ext().size() > 0) {

                            final String username = message.getStringAttribute("username", "");
                            final String faceUrl = message.getStringAttribute("faceurl", "");
                            final String phone = message.getStringAttribute("phone", "");
                            final String sign = message.getStringAttribute("sign", "");
                            final int gender = message.getIntAttribute("gender", 0);
                            final String birthday = message.getStringAttribute("birthday", "");
                            final String email = message.getStringAttribute("email", "");

                            UserDataEntity globalUserData = UserSession.getInstance().getUserData();
                            if (globalUserData != null) {
                                globalUserData.setUsername(username);
                                globalUserData.setFaceurl(faceUrl);
                                globalUserData.setPhone(phone);
                                globalUserData.setSign(sign);
                                globalUserData.setGender(gender);
                                globalUserData.setBirthday(birthday);
                                globalUserData.setEmail(email);

                                // The data is saved even when there is no current activity; only
                                // the UI event below needs an activity.
                                DaoManager.getInstance().updateUserData(globalUserData);

                                // The bus event is posted on the UI thread through the current
                                // activity. Without an activity, no event is posted.
                                if (MyApplication.getInstance().getCurrentActivity() != null) {
                                    MyApplication.getInstance().getCurrentActivity()
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyApplication.getBus().post(
                                                            new UpdateUserInfoEvent());
                                                }
                                            });
                                }
                            }

                        }
                    }
                    else if (action.equals("logout")) {

                        if (message.ext() != null && message.ext().size() > 0) {

                            // The server's text, when present, is shown as a short toast before
                            // the logout.
                            final String text = message.getStringAttribute("text", "");
                            if (!TextUtils.isEmpty(text)) {
                                if (MyApplication.getInstance().getCurrentActivity() != null) {
                                    MyApplication.getInstance().getCurrentActivity()
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context, text,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }

                            }

                        }
                        // exitToLogin runs on the UI thread when an activity exists, and on the
                        // listener's thread otherwise.
                        if (MyApplication.getInstance().getCurrentActivity() != null) {
                            MyApplication.getInstance().getCurrentActivity()
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            exitToLogin();
                                        }
                                    });
                        }
                        else {
                            exitToLogin();
                        }
                    }
                }
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void exitToLogin() {
        // The login screen is opened only when ActivityHistory still holds activities; a failure
        // only shows a toast.
        AccountManager.logout(context, new AccountManager.LogoutCallback() {

            @Override
            public void onSuccess() {

                // 跳到登录页面
                if (ActivityHistory.getInstance().size() > 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }

    public boolean isLoggedIn() {
        // The SDK's record of an earlier login. It gates the lazy loading of contacts and robots
        // and the acceptance of sync results.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout2(boolean unbindDeviceToken, final EMCallBack callback) {
        // Any running call is ended before the SDK logout starts.
        endCall2();

        Log.d(TAG, "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                // reset runs whether the logout succeeds or fails, so the local state is cleared
                // in both cases before the caller's callback is called.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    public MessageNotifier getMessageHandler() {
        // Needs init to have succeeded; otherwise easeSdkManager is null.
        return easeSdkManager.getNotifier();
    }

    public EaseHXSDKModel getModel() {
        return easeModel;
    }

    /**
     * 设置contact list
     * 
     * @param contactList
     */
    public void setContactList(Map<String, EaseUser> contactList) {
        // Null clears the current map in place and keeps the reference. A non-null map replaces
        // the reference itself, without a copy.
        if (contactList == null) {
            if (contacts != null) {
                contacts.clear();
            }

            return;
        }

        contacts = contactList;
    }

    /**
     * 获取contact list
     * 
     * @return
     */
    public Map<String, EaseUser> getContacts() {
        // The map is loaded from the model only when logged in. Otherwise a new empty Hashtable is
        // returned and not stored, so changes to it are lost.
        if (isLoggedIn() && contacts == null) {
            contacts = easeModel.getContacts();
        }

        if (contacts == null) {
            return new Hashtable<>();
        }

        return contacts;
    }

    /**
     * 获取当前登陆用户名
     *
     * @return
     */
    public String getCurrentUserId() {
        // Read from the model once and cached for later calls.
        if (currentUserId == null) {
            currentUserId = easeModel.getCurrentUsername();
        }
        return currentUserId;
    }

    public void setRobotList(Map<String, RobotUser> robotList) {
        this.robotList = robotList;
    }

    public Map<String, RobotUser> getRobots() {
        // Can return null when the client is not logged in and no list was set.
        if (isLoggedIn() && robotList == null) {
            robotList = easeModel.getRobotUsers();
        }
        return robotList;
    }

    void endCall2() {
        // Any exception from endCall is printed and ignored, so logout2 goes on.
        try {
            EMClient.getInstance().callManager().endCall();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器同步群组
     */
    public synchronized void syncGroups(final EMCallBack callback) {
        // The check and set of the in-progress flag share the instance lock, so only one group
        // sync thread runs at a time.
        if (isGroupsSyncedWithServer) {
            return;
        }
        isGroupsSyncedWithServer = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // The fetch runs on a new thread. Its result is not used here; only success or
                    // failure counts.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

                    // If the user logged out during the fetch, failure is reported to the
                    // listeners only. The model flag and the callback are left untouched.
                    if (!isLoggedIn()) {
                        isGroupsSynced = false;
                        isGroupsSyncedWithServer = false;
                        notifyGroupListeners(false);
                        return;
                    }

                    // On success the model is marked first, then the in-memory flags, then the
                    // listeners, and the callback last.
                    easeModel.setGroupsSynced(true);
                    isGroupsSynced = true;
                    isGroupsSyncedWithServer = false;
                    notifyGroupListeners(true);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                catch (HyphenateException e) {
                    // On failure the model flag is cleared as well, so the next onConnected tries
                    // again.
                    easeModel.setGroupsSynced(false);
                    isGroupsSynced = false;
                    isGroupsSyncedWithServer = false;
                    notifyGroupListeners(false);
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    public void notifyGroupListeners(boolean success) {
        // Runs on whichever thread calls it; the sync methods call it from their worker threads.
        for (SyncCallback cb : groupCallbacks) {
            cb.onSyncResult(success);
        }
    }

    /**
     * 从服务器同步联系人
     */
    public void syncContacts(final EMValueCallBack<List<String>> callback) {
        // The in-progress flag works as in syncGroups, but the check is not made under a lock
        // here.
        if (isContactsSyncedWithServer) {
            return;
        }
        isContactsSyncedWithServer = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // Ids the current user has on other platforms are added to the contact list.
                    // For example, server contacts [a,b] plus selfIds [x] give a map of three
                    // users.
                    List<String> selfIds = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();

                    if (!isLoggedIn()) {
                        isContactsSynced = false;
                        isContactsSyncedWithServer = false;
                        notifyContactListeners(false);
                        return;
                    }
                    if (selfIds.size() > 0) {
                        usernames.addAll(selfIds);
                    }

                    Map<String, EaseUser> userlist = new HashMap<>();
                    for (String username : usernames) {
                        EaseUser user = new EaseUser(username);
                        EaseMessageUtils.initUser(user);
                        userlist.put(username, user);
                    }
                    // The shared map is cleared and refilled in place, so holders of the map see
                    // the new contacts. The same users are then saved through a new ContactDao.
                    getContacts().clear();
                    getContacts().putAll(userlist);
                    new ContactDao(context).saveContactList(new ArrayList<>(userlist.values()));

                    easeModel.setContactSynced(true);
                    EMLog.d(TAG, "set contact syn status to true");

                    isContactsSynced = true;
                    isContactsSyncedWithServer = false;
                    notifyContactListeners(true);

                    if (callback != null) {
                        // The callback receives the merged list, including the self ids.
                        callback.onSuccess(usernames);
                    }
                }
                catch (HyphenateException e) {
                    easeModel.setContactSynced(false);
                    isContactsSynced = false;
                    isContactsSyncedWithServer = false;
                    notifyContactListeners(false);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    public void notifyContactListeners(boolean success) {
        for (SyncCallback cb : contactCallbacks) {
            cb.onSyncResult(success);
        }
    }

    /**
     * 从服务器同步黑名单
     */
    public void syncBlacklist(final EMValueCallBack<List<String>> callback) {
        if (isBlacklistSyncedWithServer) {
            return;
        }
        isBlacklistSyncedWithServer = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // The fetched blacklist is only passed to the callback. This method stores
                    // only the sync state.
                    List<String> usernames = EMClient.getInstance().contactManager().getBlackListFromServer();

                    if (!isLoggedIn()) {
                        isBlackListSynced = false;
                        isBlacklistSyncedWithServer = false;
                        notifyBlacklistListeners(false);
                        return;
                    }

                    easeModel.setBlacklistSynced(true);
                    isBlackListSynced = true;
                    isBlacklistSyncedWithServer = false;
                    notifyBlacklistListeners(true);

                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }
                }
                catch (HyphenateException e) {
                    // On failure the flags are reset and the callback gets the SDK error code and
                    // text.
                    easeModel.setBlacklistSynced(false);
                    isBlackListSynced = false;
                    isBlacklistSyncedWithServer = false;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    public void notifyBlacklistListeners(boolean success) {
        for (SyncCallback cb : blacklistCallbacks) {
            cb.onSyncResult(success);
        }
    }

    public void pushActivity(Activity activity) {
        // Both forward to ChatManagerHelper's activity stack, and both need init to have
        // succeeded.
        easeSdkManager.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeSdkManager.popActivity(activity);
    }

    /**
     * syncGroups, syncContacts and syncBlacklist call it from their worker threads.
     */
    public interface SyncCallback {
        /**
         * callback invoked when sync with server completed
         * @param success
         *            sync succeed or not
         */
        void onSyncResult(boolean success);
    }



    /**
     * Contact events are handled by numeric code, as noted on each case. Group events are logged,
     * saved as invite messages and broadcast on the executor.
     */
    public class MultiDeviceListener implements EMMultiDeviceListener {

        @Override
        public void onContactEvent(int event, String target, String ext) {
            switch (event) {
            case 3: // 好友请求被同意
                // Code 3 adds the contact to memory, and to the database if it is new, then
                // records the accepted status.
                Map<String, EaseUser> localUsers = getContacts();
                EaseUser user = new EaseUser(target);
                if (!localUsers.containsKey(target)) {
                    contactDao.saveContact(user);
                }
                localUsers.put(target, user);
                saveContactEvent(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ACCEPT);
                // 刷新首页联系人界面
                localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                logInvitation("CONTACT_ACCEPT");
                break;
            case 4: // 好友请求被拒绝
                saveContactEvent(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_DECLINE);
                logInvitation("CONTACT_DECLINE");
                break;
            case 5: // 增加了联系人拉黑
                saveContactEvent(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_BAN);
                logInvitation("CONTACT_BAN");

                // Code 5 removes the contact in the same way as code 2, after recording the
                // blocked status.
                EaseHXSDKHelper.getInstance().getContacts().remove(target);
                contactDao.deleteContact(target);
                inviteMessageDao.deleteMessage(target);
                EMClient.getInstance().chatManager().deleteConversation(target, false);

                localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));

                break;
            case 6: // 取消联系人拉黑
                saveContactEvent(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ALLOW);
                logInvitation("CONTACT_ALLOW");
                break;
            case 2: // 删除了联系人
                getContacts().remove(target);
                contactDao.deleteContact(target);
                inviteMessageDao.deleteMessage(target);
                EMClient.getInstance().chatManager().deleteConversation(target, false);

                localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                logInvitation("CONTACT_REMOVE");
                break;
            default:
                break;
            }
        }

        /**
         * The first invite message from this user gets the new status, stored as the enum ordinal
         * in the "status" column. If there is none, a new message is saved with currentUserId as
         * its sender.
         */
        private void saveContactEvent(String username, String reason, InviteMessage.InviteMessageStatus status) {
            InviteMessage inviteMessage = null;
            for (InviteMessage m : inviteMessageDao.getMessagesList()) {
                if (m.getFrom().equals(username)) {
                    inviteMessage = m;
                    break;
                }
            }
            if (inviteMessage != null) {
                ContentValues values = new ContentValues();
                inviteMessage.setStatus(status);
                values.put("status", inviteMessage.getStatus().ordinal());
                inviteMessageDao.updateMessage(inviteMessage.getId(), values);

            }
            else {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(currentUserId);
                msg.setTime(System.currentTimeMillis());
                msg.setReason(reason);
                msg.setStatus(status);
                saveInvite(msg);
            }
        }

        @Override
        public void onGroupEvent(final int event, final String target, final List<String> usernames) {

            // The work runs on the executor, so the DAO writes and broadcasts happen off the SDK
            // callback thread. Cases that read usernames.get(0) need at least one entry.
            runInBackground(new Runnable() {

                @Override
                public void run() {
                    switch (event) {
                    case 10:
                        logInvitation("GROUP_CREATE");
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_CREATE);
                        break;
                    case 11:
                        logInvitation("GROUP_DESTROY");
                        // Destroy, leave and apply delete all of the group's invite messages
                        // before the new status is recorded; destroy, join, leave and
                        // invite-accept also send "action_group_changed".
                        inviteMessageDao.deleteGroupMessages(target);
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_DESTROY);
                        localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                        break;
                    case 12:
                        logInvitation("GROUP_JOIN");
                        localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_JOIN);
                        break;
                    case 13:
                        logInvitation("GROUP_LEAVE");
                        inviteMessageDao.deleteGroupMessages(target);
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_LEAVE);
                        localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                        break;
                    case 14:
                        logInvitation("GROUP_APPLY");
                        inviteMessageDao.deleteGroupMessages(target);
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY);
                        break;
                    case 15:
                        logInvitation("GROUP_ACCEPT");
                        // Accept and decline remove only the message from the first user in
                        // usernames, who is also stored as the inviter.
                        inviteMessageDao.deleteGroupMessage(target, usernames.get(0));
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_ACCEPT);
                        break;
                    case 16:
                        logInvitation("GROUP_APPLY_DECLINE");
                        inviteMessageDao.deleteGroupMessage(target, usernames.get(0));
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_DECLINE);
                        break;
                    case 17:
                        logInvitation("GROUP_INVITE");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE);
                        break;
                    case 18:
                        logInvitation("GROUP_INVITE_ACCEPT");
                        context.getString(R.string.Invite_you_to_join_a_group_chat);
                        // Invite accept and decline delete invite messages keyed by the group id,
                        // then record the new status.
                        inviteMessageDao.deleteMessage(target);
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_ACCEPT);
                        localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                        break;
                    case 19:
                        logInvitation("GROUP_INVITE_DECLINE");
                        inviteMessageDao.deleteMessage(target);
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                        break;
                    case 20:
                        logInvitation("GROUP_KICK");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                        break;
                    case 21:
                        logInvitation("GROUP_BAN");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BAN);
                        break;
                    case 22:
                        logInvitation("GROUP_ALLOW");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ALLOW);
                        break;
                    case 23:
                        logInvitation("GROUP_BLOCK");
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BLOCK);
                        break;
                    case 24:
                        logInvitation("GROUP_UNBLOCK");
                        saveGroupEvent(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_UNBLOCK);
                        break;
                    case 25:
                        logInvitation("GROUP_ASSIGN_OWNER");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ASSIGN_OWNER);
                        break;
                    case 26:
                        logInvitation("GROUP_ADD_ADMIN");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_ADMIN);
                        break;
                    case 27:
                        logInvitation("GROUP_REMOVE_ADMIN");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_ADMIN);
                        break;
                    case 28:
                        logInvitation("GROUP_ADD_MUTE");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_MUTE);
                        break;
                    case 29:
                        logInvitation("GROUP_REMOVE_MUTE");
                        saveGroupEvent(target, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_MUTE);
                        break;
                    default:
                        break;
                    }
                }
            });
        }


        private void saveGroupEvent(String groupId, String groupName, String invitor, String reason, InviteMessage.InviteMessageStatus status) {
            // Both the sender and the group id are set to the group id. Every caller passes an
            // empty group name and reason, so the log line ends with an empty name.
            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setGroupInviter(invitor);
            Log.d(TAG, "receive invitation to join the group：" + groupName);
            msg.setStatus(status);
            saveInvite(msg);
        }
    }

}
