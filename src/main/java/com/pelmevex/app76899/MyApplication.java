/*
 * Starts the app-wide libraries once per process, then acts as a static hub that screens reach
 * through getInstance and the static getters. onCreate must run before any static helper that
 * reads instance, such as getNetworkType, getDeviceId_2 or dealWithUmengMessage, because each of
 * them dereferences it. The publish screens share the static image and block lists. These lists
 * last for the whole process and are emptied only by the callers that own them. A push
 * notification goes from the push handler onto the bus as an UmengMessageHolder, and a clicked one
 * reaches dealWithUmengMessage, which turns its type into an Intent.
 */
package com.pelmevex.app76899;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMGroup;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.HomeSpecialTopicActivity;
import com.pelmevex.app76899.activity.My.mypai.PaiMessageActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;
import com.pelmevex.app76899.entity.gold.JudgeNewGiftEntity;
import com.pelmevex.app76899.entity.my.TagsData;
import com.pelmevex.app76899.model.UmengMessageHolder;
import com.pelmevex.app76899.service.LocationService;
import com.pelmevex.app76899.util.ResourceUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * The Application (manifest android:name). At start-up it reads the screen values and starts
 * Fresco, the chat SDK helper, the push agent and the location service (the database opens on
 * first use). It holds what the screens share: the event bus, the picked-image and publish
 * buffers, the device and network values, the current activity, and the forum and contacts data
 * of the session.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate and never cleared. The static helpers below read it, so calling
     * them before onCreate throws a NullPointerException.
     */
    private static MyApplication instance;

    /**
     * This is EventBus's process-wide default instance, so code that calls EventBus.getDefault()
     * directly shares subscribers with getBus.
     */
    private static final EventBus bus = EventBus.getDefault();

    /** Paths of the images picked for the publish screen being edited. */
    private static final List<String> mSeletedImg = new ArrayList<>();

    /** Every image path of the post being published, in order. */
    private static final List<String> allImageList = new ArrayList<>();

    /** The text and image blocks of the thread being published. */
    private static final List<AddImgTextEntity> forumPTList = new ArrayList<>();

    /**
     * Shared like the buffers above. Nothing in this class adds to it or clears it, so its
     * contents are kept by the callers of getUploadFailedList.
     */
    private static final List<String> uploadFailedList = new ArrayList<>();

    /** The make-friends tags of the logged-in user. */
    public static List<TagsData> mTags = new ArrayList<>();

    private static String init_avatar_path;

    private static String sync_avatar_path;

    /**
     * Cached copy of the stored device id, filled lazily by getDeviceId_2 while holding the class
     * lock.
     */
    private static String deviceId;

    /**
     * Created as the last step of onCreate, so it is still null for anything that runs earlier in
     * that method.
     */
    public LocationService locationService;

    private PushAgent mPushAgent;

    /**
     * Holds whichever BaseActivity last called setCurrentActivity. Nothing in this class resets
     * it, so the activity it refers to may already have ended.
     */
    private BaseActivity currentActivity;

    /**
     * dealWithUmengMessage reads this to decide whether the main tabs must be started before the
     * push target.
     */
    private boolean openApp;

    private boolean coldStart = true;

    /**
     * Stays 0 until a caller stores a value; onCreate does not set it.
     */
    private int screenRealHeight;

    /**
     * Final and refilled in place by addAllForumData, so any reference a caller kept from
     * getParentForumsList sees later reloads.
     */
    private final List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();

    private ResultContactsEntity.DataEntity contactsDataEntity;

    private List<EMGroup> groupEntityList;

    /**
     * Kept as a boolean; setIsAdmin converts the server's integer.
     */
    private boolean isAdmin;

    private int isHasSearch;

    private boolean comressing;

    /** Set when a publish earns a task reward; the "sent" toast is then left to the reward tip. */
    private int hasaffair;

    /**
     * The live list is handed out by getNotificationIdList, so all callers add to and read the
     * same ids.
     */
    private final List<Integer> notificationIdList = new ArrayList<>();

    private JudgeNewGiftEntity.DataEntity judgeNewData;

    private String rewardTxt;

    /**
     * Steps run in order: screen values first, then the image pipeline, the chat helper, the push
     * agent with its handler, and finally the location service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code called during the rest of onCreate can
        // already use getInstance.
        instance = this;
        ScreenConfig.init(this);
        // SoLoader cannot load Fresco's native parts under Robolectric; test mode skips them.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            SoLoader.setInTestMode();
        }
        // Java memory for encoded images and Android's decoders: Fresco's native allocator is left out.
        ImagePipelineConfig.Builder pipeline = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        pipeline.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, pipeline.build());
        // The chat helper receives the Application context, which lives as long as the process.
        EaseHXSDKHelper.getInstance().init(this);
        mPushAgent = PushAgent.getInstance(this);
        // A message that arrives while the app runs is shown by the main tabs (UmengDialog).
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The default handling runs first. The holder posted afterwards lets subscribers
                // also react inside the app.
                super.dealWithNotificationMessage(context, msg);
                // Posted on whatever thread the push SDK calls back on, so subscribers that update
                // views need onEventMainThread.
                bus.post(new UmengMessageHolder(msg));
            }
        });
        locationService = new LocationService(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The EventBus 2 bus: subscribers declare onEvent(X) or onEventMainThread(X).
     */
    public static EventBus getBus() {
        return bus;
    }

    // ---------------------------------------------------------------- shared buffers

    public static List<String> getmSeletedImg() {
        // Returns the live list, not a copy, so every screen sees edits made by any other.
        return mSeletedImg;
    }

    public static void removemSeletedImg() {
        // Empties the shared list in place, which also affects references other screens still
        // hold.
        mSeletedImg.clear();
    }

    public static List<String> getAllImageList() {
        return allImageList;
    }

    public static List<AddImgTextEntity> getForumPTList() {
        return forumPTList;
    }

    public static List<String> getUploadFailedList() {
        return uploadFailedList;
    }

    /** The local avatar picked while registering. */
    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    /** The local copy of the cover that is also to become the avatar. */
    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String path) {
        sync_avatar_path = path;
    }

    // ---------------------------------------------------------------- device and network

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile data, 3 another kind.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        // Worked cases: a connected Wi-Fi link gives 1, a connected mobile link gives 2, a
        // connected Ethernet link falls through to 3, and with no default network
        // getActiveNetworkInfo returns null, giving 0.
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as 0, the same as having none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    /**
     * "none", "wifi", "mobile" or "other", after getNetworkType.
     */
    public static String getNetworkName() {
        // Any code above 2, which today is only 3, is reported as "other".
        switch (getNetworkType()) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * The id this installation sends as "device": a random UUID made on first use and kept.
     */
    public static synchronized String getDeviceId_2() {
        // The fast path uses the cached field, so preferences are read at most once per process.
        if (deviceId == null) {
            SharedPreferences preferences = instance.getSharedPreferences("device", Context.MODE_PRIVATE);
            // Reading the stored value first keeps the same id across launches until the app's
            // data is cleared.
            deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                // Removing the dashes turns the 36-character UUID text into 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background. The field already holds the new id, so later
                // calls never wait for the write.
                preferences.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public static String getAppDeviceId() {
        // Returns the same value as getDeviceId_2, including its first-call creation.
        return getDeviceId_2();
    }

    // ---------------------------------------------------------------- app state

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /** Whether the main tabs have been opened in this process. */
    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    public boolean isWebViewDebug() {
        // The debug switch comes from a string resource read as a boolean through ResourceUtil.
        return ResourceUtil.getBoolean(R.string.debug);
    }

    public List<Integer> getNotificationIdList() {
        return notificationIdList;
    }

    public boolean isComressing() {
        return comressing;
    }

    public void setComressing(boolean comressing) {
        this.comressing = comressing;
    }

    public int getHasaffair() {
        return hasaffair;
    }

    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        this.judgeNewData = judgeNewData;
    }

    public void setRewardTxt(String rewardTxt) {
        this.rewardTxt = rewardTxt;
    }

    /**
     * Handles an app-wide result code. 2006 reports that the overlay permission was granted; the
     * app shows no window over other apps, so nothing follows from it.
     */
    public void dealwith_ret(int ret) {
    }

    // ---------------------------------------------------------------- session data

    /** The top-level forums with their sub-forums, as loaded by the all-forums screen. */
    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        // Clearing first makes a reload replace the list rather than append to it. Passing the
        // list from getParentForumsList empties it, because it is cleared before it is copied, and
        // passing null leaves it empty before addAll throws.
        parentForumsList.clear();
        parentForumsList.addAll(forums);
    }

    public ResultContactsEntity.DataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    public void setContactsDataEntity(ResultContactsEntity.DataEntity contactsDataEntity) {
        this.contactsDataEntity = contactsDataEntity;
    }

    public void setGroupEntityList(List<EMGroup> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    /** is_admin of the base setting: 1 for an administrator. */
    public void setIsAdmin(int isAdmin) {
        // Only exactly 1 gives true; 0, 2 or any other value gives false.
        this.isAdmin = isAdmin == 1;
    }

    public void setIsHasSearch(int isHasSearch) {
        this.isHasSearch = isHasSearch;
    }

    // ---------------------------------------------------------------- push and logout

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    /**
     * Logs out of the chat SDK; the callback hears the result.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The flag and callback go unchanged to the chat helper's logout2.
        EaseHXSDKHelper.getInstance().logout2(unbindDeviceToken, callback);
    }

    /**
     * Opens the screen a clicked push message names. Its extras carry "type", the target id and
     * "tagname"; the types are those of MainTabActivity's push dialog (10 thread, 20 app, 30 pai,
     * 40 tag, 50 web page, 60 pai messages, 70 chat, 80 pai friends, 90 special topic). When the
     * click comes from outside the app and the main tabs are not open, they open first, so back
     * leads into the app.
     */
    public static void dealWithUmengMessage(Context context, UMessage message, boolean fromOutside) {
        String type = null;
        String id = null;
        String tagname = null;
        // Keys for type and tagname match in either all-lower or all-upper case. A later matching
        // entry overwrites an earlier one, and a key that is absent leaves its value null.
        for (Map.Entry<String, String> entry : message.extra.entrySet()) {
            String key = entry.getKey();
            if (key.equals("type") || key.equals("TYPE")) {
                type = entry.getValue();
            } else if (key.equals("")) {
                id = entry.getValue();
            } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                tagname = entry.getValue();
            }
        }
        Intent intent = null;
        // Ids are joined as "" + id, so a missing id is sent as the text "null" rather than as a
        // null extra.
        if ("10".equals(type)) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", "" + id);
        } else if ("20".equals(type)) {
            intent = new Intent(context, MainTabActivity.class);
        } else if ("30".equals(type)) {
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtra(PaiDetailActivity.ID, "" + id);
        } else if ("40".equals(type)) {
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtra("tag_id", "" + id);
            intent.putExtra("tag_name", "" + tagname);
        } else if ("50".equals(type)) {
            // For type 50, ResourceUtil builds the Intent from the id text.
            intent = ResourceUtil.getUrlIntent(context, "" + id, null);
        } else if ("60".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if ("70".equals(type)) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if ("80".equals(type)) {
            intent = new Intent(context, PaiFriendActivity.class);
        } else if ("90".equals(type)) {
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            // Unlike the string ids above, sid is passed as an int.
            intent.putExtra("sid", Integer.parseInt(id));
        }
        // The tabs start before the target, so the target opens on top of them in the same task
        // and back returns to the tabs.
        if (fromOutside && !getInstance().isOpenApp()) {
            Intent main = new Intent(context, MainTabActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
        // An unknown or missing type leaves intent null, so only the tabs open, and only if the
        // step above started them.
        if (intent != null) {
            // NEW_TASK is required here because the context may be the Application or a receiver
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
