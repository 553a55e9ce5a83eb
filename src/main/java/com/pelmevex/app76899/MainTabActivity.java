/*
 * Runs the app's main screen: a bottom bar of up to five slots backed by fragments, a left drawer
 * holding MyFragment, and the links to the chat client EMClient, push aliases, server settings and
 * app updates. initData builds the screen in a fixed order: tab views, badges, fragments, drawer,
 * click listeners. It then starts background work: the base-settings load, which in turn starts
 * the chat login; push alias registration through MainHandler; and a version check limited to once
 * per day. Each slot is configured by resource arrays, where the integer in tabTypes decides
 * whether the slot is a fragment tab, an icon-only button or hidden, and getFragmentIndex maps a
 * slot to its entry in tabFragments. Bus onEvent methods, chat listeners and onNewIntent feed the
 * account-conflict, account-removal and token-expiry flows, which log the user out locally and
 * show dialogs. onResume and onStop pair the chat listener registration.
 */
package com.pelmevex.app76899;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.api.MiscApi;
import com.pelmevex.app76899.activity.Chat.RadarActivity;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.HomeSpecialTopicActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.mypai.PaiMessageActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.activity.Pai.PaiNearActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.activity.StartActivity;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.contact.ContactPlaceholder;
import com.pelmevex.app76899.model.EmptyHolderEleven;
import com.pelmevex.app76899.model.EmptyHolderEighteen;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.holder.FlagHolder;
import com.pelmevex.app76899.model.PushMessageHolder;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.model.UmengMessageHolder;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseStringEntity;
import com.pelmevex.app76899.entity.CheckVersionEntity;
import com.pelmevex.app76899.entity.PosEntity;
import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.fragment.ChatFragment;
import com.pelmevex.app76899.fragment.HomeFragment;
import com.pelmevex.app76899.fragment.my.MyFragment;
import com.pelmevex.app76899.js.AndroidJsUtil;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.JsUploadHelper;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.AdLoader;
import com.pelmevex.app76899.util.pos.PosManager;
import com.pelmevex.app76899.wedgit.DragLayout;
import com.pelmevex.app76899.wedgit.MyRelativeLayout;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.dialog.PublishListDialog;
import com.pelmevex.app76899.wedgit.dialog.UmengDialog;
import com.pelmevex.app76899.wedgit.dialog.NotificationDialog;
import com.pelmevex.app76899.wedgit.dialog.UpgradeDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.TabFragmentFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * All ten bottom-bar views share this activity as their click listener; onClick maps their ids to
 * slot positions 0 to 4.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainTabActivity";

    /**
     * Read from the deepshare_type extra in handleIntentExtras and onNewIntent; 0 when the extra
     * is absent.
     */
    private int deepShareType = 0;
    /**
     * Written by the drag listener callbacks; onKeyDown and the should_chat branch of onNewIntent
     * use it to close the drawer before anything else.
     */
    private boolean isDragOpen = false;//侧滑栏是否是打开状态
    /**
     * Time of the back press that last showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Only read in onKeyDown: while it is showing, a back press finishes the activity at once.
     */
    private ConfirmDialog exitDialog;
    /**
     * Holds at most one push message from the bus until the next onResume shows it;
     * handlePushExtras sets it back to null after reading it.
     */
    private UMessage pendingPushMessage;
    private int[] tabTypes;//底部栏类型
    /**
     * 底部栏点击效果
     */
    private int[] tabUnselectClickTypes;//未点击时点击事件类型
    /**
     * Indexed by slot position like tabTypes. Values 1 to 3 swap a selected slot to its icon view,
     * and 4 makes a repeat tap on the selected slot refresh its fragment.
     */
    private int[] tabSelectedClickTypes;//点击状态点击事件类型
    /**
     * Slot position (0 to 4) of the selected tab, not an index into tabFragments; getFragmentIndex
     * converts between the two.
     */
    private int currentTabIndex;
    /**
     * One fragment for each slot where TabFragmentFactory returned one, in slot order;
     * initFragments clears and rebuilds the list.
     */
    private List<BaseFragment> tabFragments = null;
    private MyRelativeLayout mainLayout;
    /**
     * Public so other classes can reach the drawer; it stays null until initDragLayout runs.
     */
    public DragLayout dragLayout;
    private RelativeLayout[] tabLayouts = new RelativeLayout[5];//控件
    private ImageView[] tabIconImages = new ImageView[5];//底部栏的图片
    private ImageView[] tabImages = new ImageView[5];//文字上面的图片
    private TextView[] tabTexts = new TextView[5];//文字
    /**
     * Set to true once the conflict dialog is shown, and saved in onSaveInstanceState; a
     * recreation with it set sends the user straight to the login screen.
     */
    public boolean isConflict = false;
    /**
     * MainHandler keeps only a weak reference to the activity, so messages still queued here do
     * not keep a finished activity in memory.
     */
    private MainHandler handler = new MainHandler(this);
    public static int EMOJI_TAB_CONTENT;
    private FragmentManager fragmentManager;
    /**
     * Created on the first version check and reused by later checks.
     */
    private MiscApi<CheckVersionEntity> checkVersionRequest;
    private ForumPostApi<BaseSettingEntity> baseSettingRequest;
    /**
     * The APK download in progress; onEvent(FlagHolder) cancels it.
     */
    private Call downloadCall;
    /**
     * Recomputed by showUpdateDialog from the file in APK_DOWNLOAD_PATH every time that method
     * runs.
     */
    private boolean hasNewerLocalApk = false;
    /**
     * Path of the downloaded APK. isLocalApkNewer sets it when it inspects the download folder,
     * and a finished download sets it too.
     */
    private String localApkPath;
    private MyFragment leftFragment;
    private String newVersionName;
    /**
     * Created on first use and reused, so repeated taps show the same dialog instance.
     */
    PublishListDialog publishDialog;

    /**
     * Exposes accountRemoved. showAccountRemovedDialog sets it before its logout steps and clears
     * it once its dialog is shown.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    /**
     * Builds the main screen. A saved-state bundle means the activity was recreated; each of the
     * three restore branches leaves for the login screen or a relaunch and returns without
     * building anything. On a normal start it binds the views and sets up badges, fragments and
     * the drawer. It then starts the settings load, push aliases and version check, and finally
     * acts on deep links and launcher shortcuts in the creating intent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        com.samluys.statusbar.StatusBarUtil.setTranslucent(this);
        setBarStatus(false);
        MyApplication.getInstance().setColdStart(false);
        MyApplication.getInstance().setOpenApp(true);
        // A non-null bundle always ends the method in one of these three branches, so restored
        // fragments are never wired to this instance's fields.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            // The saved state says the account was removed, so the chat client is logged out
            // before the login screen opens.
            EaseHXSDKHelper.getInstance().logout2(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null) {
            // Any other restore relaunches the app through its launcher intent with
            // FLAG_ACTIVITY_CLEAR_TOP and finishes this instance.
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            LogUtil.info("应用在后台时被清，重新启动");
            return;
        }
        LogUtil.info("应用正常启动");
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_maintab);
        // The real screen height is measured once and cached on the application object; later
        // instances skip the measurement while the cached value is positive.
        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(ResourceUtil.getRealScreenHeight(getWindowManager()));
        }
        // Registers the onEvent methods below with the bus; onDestroy unregisters them.
        MyApplication.getBus().register(this);
        if (!ResourceUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            com.samluys.statusbar.StatusBarUtil.setLightMode(this);
        } else {
            com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
        }
        // The three arrays are indexed by slot position. tabTypes must not have more than five
        // entries, because initUnreadLabel passes each of its positions to setUnSelectOneTab,
        // which indexes the five-element view arrays.
        tabTypes = getResources().getIntArray(R.array.tab_arrays);
        tabUnselectClickTypes = getResources()
                .getIntArray(R.array.tab_unselect_click_arrays);
        tabSelectedClickTypes = getResources()
                .getIntArray(R.array.tab_selected_click_arrays);
        // Runs before the views are bound. Its only UI work is a selectTab posted 1500 ms later,
        // which runs on the main thread after initData has returned and the fragments exist.
        handleIntentExtras();
        bindTabViews();
        // Must follow bindTabViews, because it sets the visibility of the bound views and looks up
        // the badge view.
        initUnreadLabel();
        LogUtil.info("MainTabInit initViews" + System.currentTimeMillis());

        // The creating intent can ask for the conflict dialog with code 0, the account-removed
        // dialog, or the conflict dialog with code 1. Only the first extra that matches is
        // handled.
        if (getIntent().getBooleanExtra("conflict", false) && !conflictDialogShowing) {
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            // Given the null test, the condition reduces to: no dialog exists yet, or the existing
            // one is hidden.
            if (accountRemovedDialog == null || accountRemovedDialog != null && !accountRemovedDialog.isShowing()) {
                showAccountRemovedDialog();
            }
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictDialogShowing) {
            LogUtil.debug("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }

        // Fragments are created after the tab views exist and before initDragLayout, whose close
        // callback looks up the fragment at currentTabIndex.
        initFragments();

        initDragLayout();
        setTabClickListeners();
        LogUtil.info("MainTabInit initFragment" + System.currentTimeMillis());

        // When the settings report a valid login, applyBaseSetting calls loginChatAccount, so the
        // chat login also starts from here.
        loadBaseSetting();
        sendAliasMessages();

        // shouldCheckVersion limits this to one server request per calendar day.
        checkAppVersion();
        LogUtil.info("MainTabInit end" + System.currentTimeMillis());

        // Runs 1000 ms after initData, on the main thread through MainHandler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationReminder();
            }
        }, 1000L);
        // Added once here; onStop removes it.
        EMClient.getInstance().addClientListener(clientListener);
        loadAdConfig();
        // Both this call and the next read getIntent(), so a deep link or launcher shortcut that
        // created the activity is handled after the tabs are built.
        handleViewIntent();
        handleShortcutIntent();
        AdLoader.adVisible = true;
        // Registers a debug entry that opens the app_name_pinyin string through
        // ResourceUtil.openUrl with the need-login flag set.
        addDebugFunction(new com.hulab.debugkit.DebugFunction("") {
            @Override
            public String call() throws Exception {
                ResourceUtil.openUrl(context, ResourceUtil.getString(R.string.app_name_pinyin) + "", true);
                return null;
            }
        });

    }

    /**
     * Registers DIOpenSDK with the key and secret from string resources. An empty key skips
     * registration and shows a toast instead.
     */
    private void loadAdConfig() {
        // 滴滴
        if (!ResourceUtil.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(this, ResourceUtil.getString(R.string.didi_app_key), ResourceUtil.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on extras of the creating intent. A direct URL takes precedence over should_chat, which
     * takes precedence over account_freeze. should_chat selects the first slot whose type is 4
     * after 1500 ms, falling back to slot 0 when no slot has that type.
     */
    private void handleIntentExtras() {
        if (getIntent() != null) {
            deepShareType = getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(direct)) {
                ResourceUtil.openUrl(this, direct, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int chatItemIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                chatItemIndex = i;
                                break;
                            }
                        }
                        selectTab(chatItemIndex);
                    }
                }, 1500);
            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                // Passes the freeze flag and reason on to the login screen. The return only leaves
                // this helper, so initData goes on building the main screen.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("account_freeze", true);
                intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * Shows NotificationDialog at most once every 14 days while system notifications are off for
     * the app. The preference holds the time of the last reminder, or of the first launch that
     * found notifications off; 0 means nothing is recorded.
     */
    private void showNotificationReminder() {
        if (!ResourceUtil.areNotificationsEnabled(context)) {
            boolean show = false;
            long notificationTime = PreferenceHelper.getInstance().getLong("notificationTime");
            // This is the first launch that finds notifications off: it only starts the clock and
            // shows no dialog.
            if (notificationTime == 0) {
                PreferenceHelper.getInstance().putLong("notificationTime", System.currentTimeMillis());
            } else {
                // 14 * 86400000 is 1,209,600,000 ms (14 days), which still fits in an int before
                // it is subtracted from the long time. Example: with the clock started on day 0, a
                // launch on day 13 shows nothing, and a launch on day 14 shows the dialog and
                // restarts the clock.
                if ((System.currentTimeMillis() - 14 * 86400000) >= notificationTime) {
                    show = true;
                    PreferenceHelper.getInstance().putLong("notificationTime", System.currentTimeMillis());
                }
            }
            if (show) {
                new NotificationDialog(context).show();
            }
        } else {
            // Reset so that, if notifications are turned off again later, the 14-day cycle starts
            // over, again with no dialog on that first launch.
            PreferenceHelper.getInstance().putLong("notificationTime", 0L);
        }
    }

    /**
     * Index i in every array is the same bottom-bar slot: slot i uses the i-th layout, text and
     * image ids below, and imv_tab_(i+1) as its icon-only view. Every other method indexes these
     * arrays by that slot position.
     */
    private void bindTabViews() {
        tabImages[0] = (ImageView) findViewById(R.id.imv_home);
        tabTexts[0] = (TextView) findViewById(R.id.tv_home);
        tabLayouts[0] = (RelativeLayout) findViewById(R.id.ll_home);

        tabImages[1] = (ImageView) findViewById(R.id.imv_forum);
        tabTexts[1] = (TextView) findViewById(R.id.tv_forum);
        tabLayouts[1] = (RelativeLayout) findViewById(R.id.ll_forum);

        tabImages[2] = (ImageView) findViewById(R.id.imv_pai);
        tabTexts[2] = (TextView) findViewById(R.id.tv_pai);
        tabLayouts[2] = (RelativeLayout) findViewById(R.id.ll_pai);

        tabImages[3] = (ImageView) findViewById(R.id.imv_chat);
        tabTexts[3] = (TextView) findViewById(R.id.tv_chat);
        tabLayouts[3] = (RelativeLayout) findViewById(R.id.ll_chat);

        tabImages[4] = (ImageView) findViewById(R.id.imv_discovery);
        tabTexts[4] = (TextView) findViewById(R.id.tv_discovery);
        tabLayouts[4] = (RelativeLayout) findViewById(R.id.ll_discovery);

        mainLayout = (MyRelativeLayout) findViewById(R.id.rl_main);
        // tabIconImages hold the alternative view for each slot; setUnSelectOneTab and
        // setSelectOneTab toggle between these and tabLayouts.
        tabIconImages[0] = (ImageView) findViewById(R.id.imv_tab_1);
        tabIconImages[1] = (ImageView) findViewById(R.id.imv_tab_2);
        tabIconImages[2] = (ImageView) findViewById(R.id.imv_tab_3);
        tabIconImages[3] = (ImageView) findViewById(R.id.imv_tab_4);
        tabIconImages[4] = (ImageView) findViewById(R.id.imv_tab_5);
    }


    /**
     * Handles ACTION_VIEW links whose host is pos or didi. Below Android M, runtime permissions do
     * not apply, so the action runs at once. From M on, it runs only when the permission check
     * passes. The 128 passed to checkLocationPermission is the request code that
     * onRequestPermissionsResult handles by opening the page when the permission is granted.
     */
    private void handleViewIntent() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        PosManager.getInstance().start(this);
                    } else {
                        if (PermissionUtil.checkPosPermission(this)) {
                            PosManager.getInstance().start(this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    //接入对应的乘车sdk
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // DIOpenSDK.showDDPage receives an empty extra map.
                        HashMap<String, String> extraMap = new HashMap<>();
                        DIOpenSDK.showDDPage(context, extraMap);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this, 128)) {
                            HashMap<String, String> extraMap = new HashMap<>();
                            DIOpenSDK.showDDPage(context, extraMap);
                        }
                    }
                }
            }

        }
    }

    /**
     * Queues the group alias (1578) and then the user-id alias (1577) on MainHandler; both run on
     * the main thread after initData returns.
     */
    private void sendAliasMessages() {
        handler.sendEmptyMessage(1578);
        handler.sendEmptyMessage(1577);
    }

    /**
     * Saves the two flags that initData checks on recreation. accountRemoved is normally false
     * here, because showAccountRemovedDialog clears it once its dialog is shown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs in to the chat client with the app user's uid and stored chat password. If the client
     * already has a session, it only refreshes push configs, groups and conversations on a
     * background thread. Both paths send the two push alias messages again and refresh the unread
     * badge on the UI thread. showRelogin allows one retry through reloginWithToken when login
     * fails with code 204; the retry passes false, so it cannot loop.
     */
    private void loginChatAccount(final boolean showRelogin) {
        if (UserSession.getInstance().isLogin()) {
            String currentUsername = null;
            String currentPassword = null;

            // Returns quietly when EaseMessageUtils.canConnect is false. A later PushMessageHolder
            // event, EmptyHolderEighteen event or settings load calls this method again.
            if (!EaseMessageUtils.canConnect(this)) {
                return;
            }

            // Prefixing with an empty string turns the values into Strings, so the two checks
            // below catch only empty results.
            currentUsername = "" + UserSession.getInstance().getUid2();
            currentPassword = "" + UserSession.getInstance().getEasemob2();
            LogUtil.debug(TAG, "uid==>" + currentUsername);
            if (TextUtils.isEmpty(currentUsername)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(currentPassword)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // 调用sdk登陆方法登陆聊天服务器
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

                    @Override
                    public void onSuccess() {

                        LogUtil.debug(TAG, "环信登录成功");
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                        try {

                            // Groups and conversations are loaded right after login, before the
                            // unread count below is taken.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            // Stores the server's no-push group list; getUnreadMsgCountTotal
                            // leaves those groups out of the badge.
                            ChatManagerHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());

                            onChatLoginSuccess();

                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);

                            // A failed nickname update is only logged.
                            if (!EMClient.getInstance().pushManager().updatePushNickname("" + UserSession.getInstance().getUsername2())) {
                                LogUtil.debug(TAG, "update current user nick fail==>username=>" + UserSession.getInstance().getUsername2());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The count is taken on the callback thread; the badge view is touched
                        // only inside runOnUiThread.
                        final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // unreadCountView stays null when no slot has type 4, and then
                                // there is no badge to update.
                                if (unreadCountView == null) {
                                    return;
                                }
                                if (unreadMsgCountTotal > 0) {
                                    unreadCountView.setText(String.valueOf(unreadMsgCountTotal));
                                    unreadCountView.setVisibility(View.VISIBLE);
                                } else {
                                    unreadCountView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(final int code, final String message) {
                        LogUtil.debug(TAG, message + "");
                        // Code 204 with showRelogin set triggers one credential refresh and a
                        // retry. Any other code, or a failure of the retry itself, goes to the
                        // else branch.
                        if (code == 204 && showRelogin) {
                            reloginWithToken();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context,
                                                "",
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {

                // A new single-thread executor runs the config and data loading off the main
                // thread.
                Executors.newSingleThreadExecutor().execute(new Runnable() {

                    @Override public void run() {
                        try {
                            try {

                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatManagerHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                            } catch (HyphenateException e1) {
                                e1.printStackTrace();
                            }
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    try {
                                        if (unreadCountView == null) {
                                            return;
                                        }

                                        if (unreadMsgCountTotal > 0) {
                                            unreadCountView.setText(String
                                                    .valueOf(unreadMsgCountTotal));
                                            unreadCountView.setVisibility(View.VISIBLE);
                                        } else {
                                            unreadCountView.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // In this path the result of the nickname update is ignored.
                            EMClient.getInstance().pushManager()
                                    .updatePushNickname("" + UserSession.getInstance().getUsername2());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            LogUtil.debug(TAG, "未登录，暂不连接聊天服务器");
        }
    }

    /**
     * Fetches fresh chat credentials through stringRequest.loadRankings. When ret is 0, it stores
     * the returned data with UserSession.updateEasemob and retries the login with showRelogin
     * false. Any other ret ends the attempt.
     */
    private void reloginWithToken() {

        // stringRequest is created on first use and reused afterwards.
        if (stringRequest == null) {
            stringRequest = new ApiRequest<>();
        }

        stringRequest.loadRankings(new HttpCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    UserSession.getInstance().updateEasemob(response.getData());
                    loginChatAccount(false);
                }
            }
        });
    }

    private void onChatLoginSuccess() {

    }

    @Override protected void initLayout() {

    }

    /**
     * Handles intents delivered to the running activity, repeating the extras checks of initData
     * and handleViewIntent. The order matters: conflict, removal and freeze extras come first,
     * then pos and didi links, which return early, then should_login, then the tab switches, and
     * finally restart. An exception in any step is printed, and the rest of the method is skipped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cookies are cleared for every new intent, before any extra is read.
        SystemCookieUtil.removeCookie(this);
        // setIntent makes getIntent() return this intent from now on, and the posted runnables and
        // the restart branch read it that way.
        setIntent(intent);

        try {
            LogUtil.debug(TAG, "");
            deepShareType = getIntent().getIntExtra("deepshare_type", 0);
            if (intent.getBooleanExtra("conflict", false) && !conflictDialogShowing) {
                LogUtil.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                // An open drawer is closed so the removal dialog and the tab switch are visible.
                if (dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Open) {
                    dragLayout.close();
                }
                if (accountRemovedDialog == null || accountRemovedDialog != null && !accountRemovedDialog.isShowing()) {
                    showAccountRemovedDialog();
                }
                // Posted, so the switch runs after the current message. The first visible tab is
                // the lowest slot whose type is positive and not 999, or slot 0 if no slot
                // qualifies.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        int idx = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                idx = i;
                                break;
                            }
                        }
                        selectTab(idx);
                    }
                });
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictDialogShowing) {
                LogUtil.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("account_freeze", true);
                intent1.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(intent1);
                return;
            }
            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        PosManager.getInstance().start(this);
                    } else {
                        if (PermissionUtil.checkPosPermission(this)) {
                            PosManager.getInstance().start(this);
                        }
                    }
                    // Handling of pos and didi links ends here; the tab-selection code below is
                    // not reached.
                    return;
                } else if (uri.getHost().equals("didi")) {
                    //接入对应的乘车sdk
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        HashMap<String, String> extraMap = new HashMap<>();
                        DIOpenSDK.showDDPage(context, extraMap);
                    } else {
                        if (PermissionUtil.checkLocationPermission(this, 128)) {
                            HashMap<String, String> extraMap = new HashMap<>();
                            DIOpenSDK.showDDPage(context, extraMap);
                        }
                    }
                    return;
                }
            }


            // Closes the drawer and opens the login screen 600 ms later. Unlike the freeze case,
            // it does not return, so the tab switch below still runs.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, 600);
            }

            // Selects the first slot whose type is 3 (slot 0 if none) after 500 ms. The return
            // skips the restart check at the end.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtil.debug("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int paiItemIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 3) {
                                paiItemIndex = i;
                                break;
                            }
                        }
                        selectTab(paiItemIndex);
                    }
                }, 500);
                return;
            } else if (intent.getBooleanExtra("should_chat", false)) {
                LogUtil.debug("onNewIntent", "should_chat");
                // The drawer is closed first so the selected tab can be seen.
                if (isDragOpen) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        int chatItemIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                chatItemIndex = i;
                                break;
                            }
                        }
                        selectTab(chatItemIndex);
                    }
                }, 1500);
            } else {
                // With neither flag set: if there is no data URI, the first visible tab is
                // selected after 1500 ms; if there is one, only ACTION_VIEW selects that tab, and
                // does so at once; any other action with data keeps the current tab.
                Uri data = intent.getData();
                if (data == null) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                            int idx = 0;
                            for (int i = 0; i < tabTypes.length; i++) {
                                if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                    idx = i;
                                    break;
                                }
                            }

                            selectTab(idx);
                        }
                    }, 1500);
                } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                            int idx = 0;
                            for (int i = 0; i < tabTypes.length; i++) {
                                if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                    idx = i;
                                    break;
                                }
                            }

                            selectTab(idx);
                        }
                    });
                }
            }
            // restart finishes this instance and starts a new one with the same intent, which runs
            // initData again.
            if (intent.getBooleanExtra("restart", false)) {
                Intent restartIntent = getIntent();
                finish();
                startActivity(restartIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the left drawer. Unless TabFragmentFactory.isDiscoverTabClicked is set, it pads the
     * main layout below the status bar on KitKat and later, loads MyFragment into ll_left_tab and
     * installs the drag listener. Both branches turn dragging off, so within this class the drawer
     * is opened by showshawdon.
     */
    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        if (!TabFragmentFactory.isDiscoverTabClicked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            // Reused across calls, so calling this method again does not create a second
            // MyFragment.
            if (leftFragment == null) {
                leftFragment = MyFragment.newInstance((Bundle) null);
            }
            loadRootFragment(R.id.ll_left_tab, leftFragment);
            dragLayout.setDragListener(new DragLayout.DragListener() {
                @Override
                public void onOpen() {

                    // isDragOpen lets onKeyDown close the drawer on back instead of leaving the
                    // screen.
                    isDragOpen = true;
                    com.samluys.statusbar.StatusBarUtil.setLightMode(MainTabActivity.this);
                    if (leftFragment != null) {
                        leftFragment.loadData12();
                    }
                }

                @Override
                public void onClose() {

                    isDragOpen = false;
                    // leftFragment is assigned before the listener is installed, so it is not null
                    // when onClose runs.
                    leftFragment.scrollToTop();
                    // Restores the status-bar mode chosen in initData, because onOpen forced light
                    // mode.
                    if (!ResourceUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                        com.samluys.statusbar.StatusBarUtil.setLightMode(MainTabActivity.this);
                    } else {
                        com.samluys.statusbar.StatusBarUtil.setDarkMode(MainTabActivity.this);
                    }

                    // Once the drawer no longer covers the current tab, that tab's fragment is
                    // told it is visible again.
                    if (getFragmentByIndex(currentTabIndex).isAdded()) {
                        getFragmentByIndex(currentTabIndex).setUserVisibleHint(true);
                    }
                }

                @Override
                public void onDrag(float percent) {

                }
            });

            dragLayout.setIsCanDrag(false);
        } else {
            dragLayout.setIsCanDrag(false);
        }
    }


    //获取状态栏高度
    private int getStatusBarHeight() {
        // Reads the platform status_bar_height dimension. If the id does not resolve (0), it falls
        // back to 25 dp converted to pixels.
        int result = 0;
        // 获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtil.debug("WangJ", result + "");
        } else {
            result = ResourceUtil.dp2px(this, 25.0F);
        }
        return result;
    }


    /**
     * tabLayouts select a tab through selectTab; tabIconImages run onTabIconClicked.
     */
    private void setTabClickListeners() {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < tabIconImages.length; i++) {
            tabIconImages[i].setOnClickListener(this);
        }
    }

    /**
     * Badge of the first slot whose type is 4. initUnreadLabel sets it; it stays null when no slot
     * has that type, and then every badge update returns early.
     */
    TextView unreadCountView;

    /**
     * First puts every slot into its unselected state, then finds the first type-4 slot and binds
     * unread_msg_number_(i+1) to it. Example: tabTypes {1,2,0,4,5} binds unread_msg_number_4.
     */
    private void initUnreadLabel() {

        for (int i = 0; i < tabTypes.length; i++) {
            setUnSelectOneTab(i);
        }

        for (int i = 0; i < tabTypes.length; i++) {
            if (tabTypes[i] == 4) {
                if (i == 0) {
                    unreadCountView = (TextView) findViewById(R.id.unread_msg_number_1);
                } else if (i == 1) {
                    unreadCountView = (TextView) findViewById(R.id.unread_msg_number_2);
                } else if (i == 2) {
                    unreadCountView = (TextView) findViewById(R.id.unread_msg_number_3);
                } else if (i == 3) {
                    unreadCountView = (TextView) findViewById(R.id.unread_msg_number_4);
                } else if (i == 4) {
                    unreadCountView = (TextView) findViewById(R.id.unread_msg_number_5);
                }
                break;
            }
        }
    }


    /**
     * Sets a slot's unselected look from its type. A positive type other than 999 shows the text
     * layout and hides the icon view; type 0 shows only the icon view; 999 and negative types hide
     * both with GONE. position must be below both tabTypes.length and 5.
     */
    public void setUnSelectOneTab(int position) {
        if (tabTypes[position] > 0 && tabTypes[position] != 999) {
            tabLayouts[position].setVisibility(View.VISIBLE);
            tabIconImages[position].setVisibility(View.INVISIBLE);
        } else if (tabTypes[position] == 0) {
            tabLayouts[position].setVisibility(View.INVISIBLE);
            tabIconImages[position].setVisibility(View.VISIBLE);
        } else {
            tabLayouts[position].setVisibility(View.GONE);
            tabIconImages[position].setVisibility(View.GONE);
        }
    }

    /**
     * Only positive types change here. A selected click type of 1, 2 or 3 swaps the slot to its
     * icon view while it is selected; any other value keeps the text layout. Slots with type 0 or
     * below keep the state set by setUnSelectOneTab.
     */
    public void setSelectOneTab(int position) {
        if (tabTypes[position] > 0) {
            if (tabSelectedClickTypes[position] == 1 || tabSelectedClickTypes[position] == 2 ||
                    tabSelectedClickTypes[position] == 3) {
                tabLayouts[position].setVisibility(View.INVISIBLE);
                tabIconImages[position].setVisibility(View.VISIBLE);
            } else {
                tabLayouts[position].setVisibility(View.VISIBLE);
                tabIconImages[position].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds tabFragments from tab_arrays through TabFragmentFactory, marks the first fragment
     * created as ready, and selects the first slot whose type is positive and not 999. A failure
     * is printed and leaves the screen partly built.
     */
    private void initFragments() {
        try {

            fragmentManager = getSupportFragmentManager();
            if (tabFragments == null) {
                tabFragments = new ArrayList<BaseFragment>();
            }
            tabFragments.clear();
            // Reset before the loop so that slot 0 stays selected if no slot qualifies.
            currentTabIndex = 0;
            int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
            if (tabTypes != null && tabTypes.length > 0) {
                boolean readySet = false;
                for (int i = 0; i < tabTypes.length; i++) {
                    int type = tabTypes[i];
                    BaseFragment fragment = TabFragmentFactory.createTabFragment(context, type, i);

                    if (fragment != null) {
                        tabFragments.add(fragment);
                        // setReady(true) is called only on the first non-null fragment.
                        if (!readySet) {
                            fragment.setReady(true);
                            readySet = true;
                        }
                    }
                }
                // Example: tabTypes {0,999,2,3,4} makes slot 2 current; an array starting with 1
                // keeps slot 0.
                for (int i = 0; i < tabTypes.length; i++) {
                    int type = tabTypes[i];
                    if (type > 0 && type != 999) {
                        currentTabIndex = i;
                        break;
                    }
                }
            }

            // The colours always start with slot 0 highlighted, even when currentTabIndex is
            // another slot; selectTab later calls updateTabColors with the real slot.
            updateTabColors(0);
            // A start slot other than 0 is only added. Slot 0 goes through addTabFragment, which
            // also shows it and hides the other fragments.
            if (currentTabIndex != 0) {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_maintab, getFragmentByIndex(currentTabIndex))
                        .commitAllowingStateLoss();
            } else {
                addTabFragment(0);
            }
            setSelectOneTab(currentTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a slot's fragment to fl_maintab, then shows it and hides the rest. Each transaction
     * uses commitAllowingStateLoss, so it does not throw after the state has been saved.
     */
    private void addTabFragment(int position) {
        fragmentManager.beginTransaction()
                .add(R.id.fl_maintab, getFragmentByIndex(position)).commitAllowingStateLoss();
        showTabFragment(getFragmentIndex(position));
    }

    /**
     * position here is an index into tabFragments, not a slot. Each fragment gets its own
     * transaction. The target also gets a direct onResume call before it is shown; the hidden
     * fragments get no onPause here, because selectTab pauses the old one itself.
     */
    private void showTabFragment(int position) {
        for (int i = 0; i < tabFragments.size(); i++) {
            if (i == position) {
                tabFragments.get(i).onResume();
                fragmentManager.beginTransaction()
                        .show(tabFragments.get(i))
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(tabFragments.get(i)).commitAllowingStateLoss();
            }
        }
    }

    long lastClickTime = 0;

    /**
     * Returns true when called within 1000 ms of the previous call. Every call updates
     * lastClickTime, so calls 900 ms apart keep returning true after the first.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the five layout ids to slots 0 to 4 for selectTab, and the five icon ids to the same
     * slots for onTabIconClicked; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                selectTab(0);
                break;
            case R.id.ll_forum:
                selectTab(1);
                break;
            case R.id.ll_pai:
                selectTab(2);
                break;
            case R.id.ll_chat:
                selectTab(3);
                break;
            case R.id.ll_discovery:
                selectTab(4);
                break;

            case R.id.imv_tab_1:
                onTabIconClicked(0);
                break;
            case R.id.imv_tab_2:
                onTabIconClicked(1);
                break;
            case R.id.imv_tab_3:
                onTabIconClicked(2);
                break;
            case R.id.imv_tab_4:
                onTabIconClicked(3);
                break;
            case R.id.imv_tab_5:
                onTabIconClicked(4);
                break;
        }
    }


    /**
     * Switches to a slot. Icon-only slots (type 0) are ignored here. Type 1000 with unselect click
     * type 4 opens the slot's URL instead of a fragment, and type 4 sends a logged-out user to
     * login. A new slot pauses the old fragment and shows or adds the new one; a tap on the
     * current slot is handled by its selected click type.
     */
    private void selectTab(int position) {
        if (tabTypes[position] == 0) {
            return;
        }
        if (tabTypes[position] == 1000 && tabUnselectClickTypes[position] == 4) {
            String[] tabStringUrls = getResources().getStringArray(R.array.tab_string_url_arrays);
            ResourceUtil.openUrl(context, tabStringUrls[position], false);
            return;
        }
        if (tabTypes[position] == 4) {
            if (!UserSession.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                return;
            }
        }
        if (currentTabIndex != position) {
            // Fragments are added the first time their slot is selected; after that they are only
            // shown or hidden.
            if (getFragmentByIndex(position).isAdded()) {
                getFragmentByIndex(currentTabIndex).onPause();
                showTabFragment(getFragmentIndex(position));
            } else {
                addTabFragment(position);
            }
            // The visual state is swapped before currentTabIndex changes, because
            // setUnSelectOneTab needs the old slot.
            setUnSelectOneTab(currentTabIndex);
            setSelectOneTab(position);
            currentTabIndex = position;
            updateTabColors(currentTabIndex);
        } else {
            // The two tests together mean that nothing happens unless the selected click type is
            // 4.
            if (tabSelectedClickTypes[position] == 0 || tabSelectedClickTypes[position] != 4) {

            } else {
                // Example: taps at 5000 and 5600 ms are 600 ms apart, so the second tap clears
                // both times and does not refresh. A third tap at 5900 ms sees a previous time of
                // 0 and calls onVisible again. A single tap after a pause always refreshes.
                previousTabClickTime = lastTabClickTime;
                lastTabClickTime = System.currentTimeMillis();
                if (lastTabClickTime - previousTabClickTime < 1000) {
                    previousTabClickTime = 0;
                    lastTabClickTime = 0;
                } else {
                    getFragmentByIndex(currentTabIndex).onVisible();
                }
            }
        }
    }

    /**
     * ResourceUtil.isFastClick filters rapid taps; the dialog is created once and shown through
     * the support fragment manager.
     */
    private void showPublishDialog() {
        if (ResourceUtil.isFastClick()) {
            return;
        }
        if (publishDialog == null) {
            publishDialog = new PublishListDialog();
        }
        publishDialog.showDialog(getSupportFragmentManager(), this);
    }

    /**
     * Handles taps on a slot's icon view. Type-0 slots use their unselected click type: 1 opens
     * the publish dialog, 2 calls openPage, 3 opens the camera with the default photo shown, and 4
     * opens the slot's URL. Other slots use their selected click type: 3 hides the default photo
     * for type 8, and 4 refreshes the slot's fragment. Any other value does nothing.
     */
    private void onTabIconClicked(int position) {
        String[] tabStringUrls = getResources().getStringArray(R.array.tab_string_url_arrays);
        if (tabTypes[position] == 0) {
            switch (tabUnselectClickTypes[position]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openPage();
                    break;
                case 3:
                    openPublishPhoto(true);
                    break;
                case 4:
                    ResourceUtil.openUrl(context, tabStringUrls[position], false);
                    break;
            }
        } else {
            switch (tabSelectedClickTypes[position]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openPage();
                    break;
                case 3:
                    if (tabTypes[position] == 8) {
                        openPublishPhoto(false);
                        return;
                    } else {
                        openPublishPhoto(true);
                    }
                    break;
                case 4:
                    getFragmentByIndex(position).onVisible();
                    break;
            }
        }
    }

    /**
     * Converts a slot to its tabFragments entry; List.get throws if the computed index is outside
     * the list.
     */
    public BaseFragment getFragmentByIndex(int position) {
        return tabFragments.get(getFragmentIndex(position));
    }

    /**
     * Counts the slots before position that have a positive type, including 999 and 1000. Example:
     * tabTypes {1,0,3,4,5} with position 3 gives 2, the third fragment. The result matches
     * tabFragments only if TabFragmentFactory creates a fragment for every positive type and none
     * for the others.
     */
    public int getFragmentIndex(int position) {
        int count = 0;
        for (int i = 0; i < tabTypes.length && i < position; i++) {
            if (tabTypes[i] > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * CameraLauncher receives show_default_photo; onTabIconClicked passes false only for type-8
     * slots.
     */
    private void openPublishPhoto(boolean showSelfMade) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_default_photo", showSelfMade);
        CameraLauncher.launch(this, bundle);
    }

    private void openPage() {
        ResourceUtil.openTabPage(this);
    }

    /**
     * position is a slot from 0 to 4; any other value highlights slot 0. When is_bottom_icon_tint
     * is set, the icons are tinted copies: every icon gets the unpressed colour, then the chosen
     * slot gets its selected image tinted with color_bottom_tint. Without that flag, the plain
     * tabN and tabN_selected mipmaps are used. Any exception finishes the activity.
     */
    private void updateTabColors(int position) {
        try {
            for (int i = 0; i < tabTexts.length; i++) {
                tabTexts[i].setTextColor(ContextCompat
                        .getColor(context, R.color.color_bottom_font_unpress));
            }
            // All five views are reset on every call, so the slot that was selected before loses
            // its highlight.
            if (ResourceUtil.getBoolean(R.bool.is_bottom_icon_tint)) {
                tabImages[0].setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.tab1),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabImages[1].setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.tab2),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabImages[2].setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.tab3),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabImages[3].setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.tab4),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabImages[4].setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.tab5),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));

                switch (position) {
                    case 0:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[0].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab1_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 1:
                        tabTexts[1].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[1].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab2_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 2:
                        tabTexts[2].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[2].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab3_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;

                    case 3:
                        tabTexts[3].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[3].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab4_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;

                    case 4:
                        tabTexts[4].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[4].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab5_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    default:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[0].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab1_selected),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                }
            } else {
                tabImages[0].setImageResource(R.mipmap.tab1);
                tabImages[1].setImageResource(R.mipmap.tab2);
                tabImages[2].setImageResource(R.mipmap.tab3);
                tabImages[3].setImageResource(R.mipmap.tab4);
                tabImages[4].setImageResource(R.mipmap.tab5);
                switch (position) {
                    case 0:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                    case 1:
                        tabTexts[1].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[1].setImageResource(R.mipmap.tab2_selected);
                        break;
                    case 2:
                        tabTexts[2].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[2].setImageResource(R.mipmap.tab3_selected);
                        break;

                    case 3:
                        tabTexts[3].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[3].setImageResource(R.mipmap.tab4_selected);
                        break;

                    case 4:
                        tabTexts[4].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[4].setImageResource(R.mipmap.tab5_selected);
                        break;
                    default:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context,
                                R.color.color_bottom_font));
                        tabImages[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 覆盖彩色ICON
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        // The drawable is rebuilt from its constant state, then wrapped and mutated, so setTint
        // changes only this copy and not other users of the same resource. The bounds are fixed at
        // 28 by 28 pixels.
        final Drawable.ConstantState state = drawable.getConstantState();
        final Drawable unwrappedDrawable = state != null
                ? state.newDrawable() : drawable;
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
        wrappedDrawable.setBounds(0, 0, 28, 28);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * A PushMessageHolder event retries the chat login, allowing one relogin, and reloads the
     * settings.
     */
    public void onEvent(PushMessageHolder holder) {
        loginChatAccount(true);
        loadBaseSetting();
    }

    public void onEvent(EmptyHolderEleven holder) {
        updateMaskBackground();
    }

    /**
     * An EmptyHolderEighteen event retries the chat login, allowing one relogin.
     */
    public void onEvent(EmptyHolderEighteen holder) {
        loginChatAccount(true);
    }

    public void onEvent(EmptyHolderNineteen holder) {
    }


    /**
     * Opens the drawer from code; initDragLayout turns dragging off, so the drawer cannot be
     * pulled open.
     */
    public void showshawdon() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the badge, registers this activity with EaseHXSDKHelper and resets its message
     * handler, then adds messageListener, which onStop removes. Each step is wrapped in its own
     * try, so a chat-client failure does not prevent super.onResume.
     */
    @Override
    protected void onResume() {
        try {
            updateUnreadLabel();
            EaseHXSDKHelper.getInstance().pushActivity(this);
            EaseHXSDKHelper.getInstance().getMessageHandler().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        // After super.onResume: the user level is fetched if it is missing, and any pending push
        // message is shown.
        requestGoldLevel();

        handlePushExtras();
    }

    /**
     * Fetches the level only when the user is logged in and has no stored level. A reply with ret
     * 0 copies the level, level name and level number onto the session's user entity and saves it
     * through DaoManager, so later resumes skip the request. Errors are only logged.
     */
    private void requestGoldLevel() {
        //读取等级信息
        if (UserSession.getInstance().isLogin() && TextUtils.isEmpty(UserSession.getInstance().getULevel())) {
            ApiRequest<ResultGoldLevelEntity> request = new ApiRequest<>();
            request.loadUserByName("" + UserSession.getInstance().getUid2(), "" + UserSession.getInstance().getUsername2(),
                    new HttpCallback<ResultGoldLevelEntity>() {
                        @Override
                        public void onSuccess(ResultGoldLevelEntity response) {
                            super.onSuccess(response);
                            try {
                                if (response.getRet() == 0 && response.getData() != null) {
                                    UserDataEntity userDataEntity = UserSession.getInstance().getUserData();
                                    userDataEntity.setU_level(response.getData().getU_level());
                                    userDataEntity.setU_level_name(response.getData().getU_level_name());
                                    userDataEntity.setU_level_num(response.getData().getU_level_num());
                                    DaoManager.getInstance().update(userDataEntity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                            LogUtil.debug("RequestGoldLevel_Error", "request_goldLevel_error...");
                        }
                    });
        }
    }

    /**
     * Removes both chat listeners and pops this activity from EaseHXSDKHelper before super.onStop.
     */
    @Override
    protected void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            EaseHXSDKHelper.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Unregisters from the bus, finishing if that throws, then clears AppConfig and its base
     * setting after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        super.onDestroy();
        AppConfig.getInstance().clear();
        AppConfig.getInstance().setBaseSetting((BaseSettingDataEntity) null);


    }

    /**
     * New, command and recalled messages refresh the badge; read, delivered and changed events are
     * ignored. refreshUnreadUI moves the badge work onto the UI thread.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUnreadUI();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUnreadUI();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUnreadUI();
        }
    };

    /**
     * Refreshes the badge after a successful migration; a failed one is only logged.
     */
    EMClientListener clientListener = new EMClientListener() {

        @Override
        public void onMigrate2x(boolean success) {
            LogUtil.debug(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnreadUI();
            }
        }
    };

    /**
     * Does nothing while the app user is logged out; otherwise posts updateUnreadLabel to the UI
     * thread.
     */
    private void refreshUnreadUI() {
        LogUtil.debug("refreshUI", "refreshUI");
        if (UserSession.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * Shows the unread total when it is positive and both the app session and the chat client are
     * logged in; in every other case the badge is hidden with INVISIBLE.
     */
    public void updateUnreadLabel() {
        LogUtil.debug(TAG, "执行了updateUnreadLabel");
        try {

            if (unreadCountView == null) {
                return;
            }
            if (UserSession.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int unreadMsgCountTotal = getUnreadMsgCountTotal();
                if (unreadMsgCountTotal > 0) {
                    unreadCountView.setText(String.valueOf(unreadMsgCountTotal));
                    unreadCountView.setVisibility(View.VISIBLE);
                } else {
                    unreadCountView.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadCountView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the chat client's unread count and subtracts the unread messages of
     * conversations whose last message comes from the user named notice, or is addressed to a
     * no-push group. Example: 12 unread, 3 in a notice conversation and 2 in a muted group give a
     * badge of 7. If a call throws, the count and the sum accumulated so far are used as they
     * stand.
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        // 去除系统消息的未读数
        int systemMsgCount = 0;
        try {
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    systemMsgCount = systemMsgCount + conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null && ChatManagerHelper.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                    systemMsgCount = systemMsgCount + conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - systemMsgCount;
    }

    /**
     * Handles a login of the same account elsewhere. errorCode 1 uses one dialog text, and 0 puts
     * the current time into the content. Cookies and the user-id push alias are removed whenever a
     * uid is set. The logout steps and the dialog run only while conflictDialogShowing is false,
     * so repeated calls show a single dialog. The uid is captured first because the session is
     * logged out before the buttons run.
     */
    private void showConflictDialog(final int errorCode) {
        LogUtil.debug("showConflictDialog", "执行了showConflictDialog");
        final int userId = UserSession.getInstance().getUid2();
        //删除chche中的cookie
        if (UserSession.getInstance().getUid2() != 0) {
            SystemCookieUtil.removeCookie(this);

            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserSession.getInstance().getUid2(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {

                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b) {
                            if (s != null) {
                                Log.e(TAG, "removeAlias--->" + s);
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }


        // conflictDialogShowing stays true until a dialog button is pressed. Until then it blocks
        // re-entry here and the conflict extras in initData and onNewIntent.
        if (!conflictDialogShowing) {
            conflictDialogShowing = true;

            DraftService.onLogout();

            AppConfig.getInstance().clear();
            MyApplication.getInstance().getParentForumsList().clear();

            // Announces the logout to bus subscribers; this class's own handler for
            // EmptyHolderNineteen is empty.
            MyApplication.getBus().post(new EmptyHolderNineteen());
            AccountManager.markAccountLoggedOut(userId);

            EaseHXSDKHelper.getInstance().logout2(true, null);

            // The session is logged out only when DaoManager holds stored records.
            if (DaoManager.getInstance().loadAll().size() > 0) {
                UserSession.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();

            }

            String st = getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final TitleDialog dialog = new TitleDialog(context);
                    if (errorCode == 1) {
                        dialog.showWithTitle("", "", "", "");
                    } else {
                        dialog.showWithTitle("",
                                "" + DateUtils.getCurrentTime() + "", "", "");
                    }
                    dialog.getContentText()
                            .setTextColor(
                                    ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    dialog.getCancelButton()
                            .setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    // Cancel opens the login screen and allows the conflict path to run again for
                    // later events.
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateUnreadLabel();
                            conflictDialogShowing = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    // A spinner is shown while the saved account logs in again; each login
                    // callback dismisses it.
                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setMessage("");
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.getOkButton()
                            .setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    // OK tries an automatic login with the account saved for the captured uid.
                    // Without a saved account, it shows a toast and opens the login screen.
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            conflictDialogShowing = false;
                            UserLoginEntity userEntity = AccountManager.getLoginAccount(userId);
                            if (userEntity != null) {
                                pd.show();
                                AccountManager.loginByEntity(context, userEntity, new AccountManager.LoginCallback() {
                                    @Override
                                    public void onStart() {
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onSmsLogin() {
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        pd.dismiss();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT)
                                                .show();
                                        context.startActivity(
                                                new Intent(context, LoginActivity.class));
                                    }
                                });
                            }

                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    // Saved in onSaveInstanceState, so a recreation while this is true goes
                    // straight to the login screen.
                    isConflict = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Built on first use and set back to null when its OK button is pressed.
     */
    private AlertDialog.Builder tokenDialogBuilder;
    private TitleDialog accountRemovedDialog;
    /**
     * Guards showConflictDialog against re-entry; true from the start of its logout steps until a
     * dialog button is pressed.
     */
    private boolean conflictDialogShowing;

    private boolean accountRemoved = false;

    /**
     * Handles removal of the account. When a uid is set, it removes cookies and the push alias and
     * reloads the settings. The logout steps run only while accountRemoved is false. The dialog
     * instance is reused: OK opens the login screen, and cancel just closes the dialog.
     */
    private void showAccountRemovedDialog() {
        LogUtil.debug("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        final int userId = UserSession.getInstance().getUid2();
        if (UserSession.getInstance().getUid2() != 0) {
            //删除chche中的cookie
            SystemCookieUtil.removeCookie(this);

            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserSession.getInstance().getUid2(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {

                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b) {
                            if (s != null) {
                                Log.e(TAG, "removeAlias--->" + s);
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }

            // reloadBaseSetting runs loadBaseSetting immediately.
            reloadBaseSetting(0);
        }


        // Unlike the conflict path, this flag is cleared once the dialog is shown, so a later
        // removal event runs the logout steps again.
        if (!accountRemoved) {
            accountRemoved = true;

            DraftService.onLogout();
            AppConfig.getInstance().clear();
            MyApplication.getInstance().getParentForumsList().clear();
            AccountManager.markAccountLoggedOut(userId);


            EaseHXSDKHelper.getInstance().logout2(true, null);

            if (DaoManager.getInstance().loadAll().size() > 0) {
                UserSession.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();

            }
            // Posted after the session logout here, while showConflictDialog posts the same event
            // before it.
            MyApplication.getBus().post(new EmptyHolderNineteen());


            String st = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new TitleDialog(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.showWithTitle(st, getResources().getString(R.string.em_user_remove), "", "");
                    accountRemovedDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    updateUnreadLabel();

                    accountRemoved = false;

                } catch (Exception e) {
                    EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }

    private ApiRequest<BaseStringEntity> stringRequest;

    /**
     * Fetches the settings from the server when AppConfig reports them stale; otherwise it applies
     * the cached copy, and applyBaseSetting ignores a null copy. A failed reply, or one with a
     * non-zero ret, is logged and nothing is applied.
     */
    private void loadBaseSetting() {
        if (AppConfig.getInstance().needRefreshBaseSetting()) {
            baseSettingRequest = new ForumPostApi<>();
            baseSettingRequest.fetchAll(new HttpCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response != null && response.getRet() == 0 &&
                                response.getData() != null) {
                            applyBaseSetting(response.getData());
                        } else {
                            LogUtil.debug("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applyBaseSetting(AppConfig.getInstance().getBaseSetting());
        }
    }

    /**
     * Applies the server settings. A login_status of 0 for a logged-in user clears the config and
     * shows the token dialog; any other value starts the chat login. It also stores the happy-DNS,
     * use_x5_core, admin and search flags, caches the setting, rebuilds the launcher shortcuts and
     * starts the JS package download.
     */
    private void applyBaseSetting(BaseSettingDataEntity setting) {
        if (setting != null) {

            if (setting.getLogin_status() == 0) {
                Log.e(TAG, "登录状态过期");
                if (UserSession.getInstance().isLogin()) {
                    AppConfig.getInstance().clear();
                    showTokenConflictDialog();
                }
            } else {
                loginChatAccount(true);
            }

            if (setting.getOpen_happy_dns() == 0) {
                PreferenceHelper.getInstance().setHappyDnsEnabled(false);
            } else {
                PreferenceHelper.getInstance().setHappyDnsEnabled(true);
            }

            if (setting.getUse_x5_core() == 1) {
                PreferenceHelper.getInstance().setUseX5Core(true);
            } else {
                PreferenceHelper.getInstance().setUseX5Core(false);
            }

            // Cached on AppConfig for later loadBaseSetting calls; onDestroy sets it back to null.
            AppConfig.getInstance().setBaseSetting(setting);

            MyApplication.getInstance().setIsAdmin(setting.getIs_admin());

            // A search URL sets both search flags after 2500 ms; without one, both are cleared at
            // once.
            if (!StringUtils.isEmpty(setting.getSearch_url())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceHelper.getInstance().setHasSearch(true);
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                }, 2500);
            } else {
                MyApplication.getInstance().setIsHasSearch(0);
                PreferenceHelper.getInstance().setHasSearch(false);
            }

            updateShortcuts();

            PreferenceHelper.getInstance().putString("js_version", setting.getJs_version());

            downloadJsPackage("" + setting.getJs_version(), "" + setting.getJs_android_url());
        }
    }

    /**
     * Downloads only when both values are non-empty and nothing exists yet at JS_DOWNLOAD_PATH
     * plus the version, so each version is fetched once. Example: version 12 checks
     * JS_DOWNLOAD_PATH + "12".
     */
    private void downloadJsPackage(String version, String url) {

        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(url)) {
            String localPath = ScreenConfig.JS_DOWNLOAD_PATH + version;
            if (!FileUtils2.exists(localPath)) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(new String[]{version, url});
            }
        }
    }


    /**
     * Back press, in order of priority: a HomeFragment that wants the back press gets a click_back
     * TextHolder on the bus. Otherwise, an open drawer closes; a ChatFragment that can go back
     * does so; a visible exit dialog finishes the activity; a pending new version shows the update
     * dialog once. Failing all of those, the first press shows a toast, and a second press within
     * 2000 ms reloads the settings and finishes. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 双击回退退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // tabFragments is null when initData returned early on a restore; in that case the
            // fragment checks are skipped.
            if (tabFragments != null && getFragmentByIndex(currentTabIndex) instanceof HomeFragment) {
                HomeFragment fragment = ((HomeFragment) getFragmentByIndex(currentTabIndex));
                if (fragment != null && fragment.shouldInterceptBack()) {
                    MyApplication.getBus().post(new TextHolder("click_back"));
                    return true;
                }
            }

            if (isDragOpen) {
                dragLayout.close();
            } else if (tabFragments != null && getFragmentByIndex(currentTabIndex) != null &&
                    getFragmentByIndex(currentTabIndex) instanceof ChatFragment &&
                    ((ChatFragment) getFragmentByIndex(currentTabIndex)).canGoBack()) {
                ChatFragment fragment = ((ChatFragment) getFragmentByIndex(currentTabIndex));
                if (fragment != null && fragment.canGoBack()) {
                    fragment.goBack();
                }
            } else if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else if (hasNewVersion) {
                // Cleared first, so the update dialog takes only one back press and the next press
                // goes on to the exit toast.
                hasNewVersion = false;
                showUpdateDialog();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                MyApplication.getInstance().setOpenApp(true);
                Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
            } else {
                reloadBaseSetting(0);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A ContactPlaceholder event refreshes the badge.
     */
    public void onEvent(ContactPlaceholder holder) {
        updateUnreadLabel();
    }

    /**
     * Set by a successful version check; onKeyDown shows the update dialog once and clears it.
     */
    private boolean hasNewVersion = false;
    private String newVersionContent;
    private String newVersionUrl;

    /**
     * When shouldCheckVersion allows it, asks the server about a newer version, sending the
     * installed version name and code. A reply with ret 0 stores the URL, notes and name and sets
     * hasNewVersion. If the URL contains .apk and isLocalApkNewer reports that no current APK is
     * stored, the APK is downloaded.
     */
    private void checkAppVersion() {
        if (shouldCheckVersion()) {
            if (checkVersionRequest == null) {
                checkVersionRequest = new MiscApi<>();
            }
            checkVersionRequest.checkVersion("340", ResourceUtil.getString(R.string.versionName),
                    getVersionCode(), new HttpCallback<CheckVersionEntity>() {
                        @Override
                        public void onSuccess(CheckVersionEntity response) {
                            super.onSuccess(response);
                            if (response != null && response.getRet() == 0) {
                                try {
                                    newVersionUrl = "" + response.getData().getUrl();
                                    newVersionContent = "" + response.getData().getContent();
                                    newVersionName = "" + response.getData().getVersion_name();
                                    hasNewVersion = true;
                                    if (!TextUtils.isEmpty(newVersionUrl) &&
                                            newVersionUrl.contains(".apk")) {
                                        if (isLocalApkNewer(newVersionName)) {
                                            downloadNewApk();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Allows one check per calendar day: it stores today's date as yyyy-MM-dd and returns false
     * while the stored date is today. The date is stored when the check is allowed, not when the
     * check succeeds.
     */
    private boolean shouldCheckVersion() {
        String lastShowedTime = PreferenceHelper.getInstance().getString("key_time_download_show", "");
        if (TextUtils.isEmpty(lastShowedTime)) {
            lastShowedTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            PreferenceHelper.getInstance().putString("key_time_download_show", lastShowedTime);
            return true;
        } else {
            if (DateUtils.isToday(lastShowedTime)) {
                return false;
            } else {
                lastShowedTime = DateUtils.getCurrentDate("yyyy-MM-dd");
                PreferenceHelper.getInstance().putString("key_time_download_show", lastShowedTime);
                return true;
            }
        }
    }

    /**
     * Returns true when a download is needed: the folder is missing or empty, its first file is a
     * partial .apk.1 download, or the server version is greater than the one in that file's name.
     * The name must have the form prefix_version.apk; a parsing error is printed and gives false.
     * Versions are compared as strings, e.g. server 2.4.1 against app_2.4.0.apk gives true.
     */
    private boolean isLocalApkNewer(String serverVersion) {
        try {
            File localFile = new File(ScreenConfig.APK_DOWNLOAD_PATH);
            if (localFile.exists()) {
                final File[] files = localFile.listFiles();
                if (files.length > 0) {
                    // Remembered so that showUpdateDialog can offer to install this file.
                    localApkPath = files[0].getPath();
                    if (localApkPath.endsWith(".apk.1")) {
                        localFile.delete();
                        return true;
                    }
                    LogUtil.verbose("loaclAppPath:" + localApkPath);
                    // 获取本地apk版本code
                    String loaclVersion = files[0].getName().split("_")[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(serverVersion) &&
                            serverVersion.compareTo(loaclVersion) > 0) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Downloads only on Wi-Fi; off Wi-Fi, any stored APKs are deleted. Before the download, old
     * files are removed and the downloaded flag is cleared, so a partial file never counts as
     * complete. On success, a .apk.1 result name is renamed to .apk, the path and flag are stored,
     * and the install dialog opens. On error, the folder is emptied.
     */
    private void downloadNewApk() {
        if (isWifiConnected()) {
            deleteDownloadedApks();
            PreferenceHelper.getInstance().setApkDownloaded(false);
            if (!StringUtils.isEmpty(newVersionUrl)) {
                downloadCall = ImageLoader.getInstance().download(newVersionUrl,
                        getString(R.string.app_name_pinyin),
                        newVersionName, ScreenConfig.APK_DOWNLOAD_PATH,
                        new ResultCallback() {
                            @Override public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                                deleteDownloadedApks();
                            }

                            @Override public void onSuccess(Object response) {
                                try {
                                    LogUtil.verbose("response : " + response.toString());
                                    String loacalApkPath = response.toString();
                                    if (!StringUtils.isEmpty(loacalApkPath) &&
                                            loacalApkPath.endsWith(".apk.1")) {
                                        loacalApkPath = loacalApkPath.replace(".apk.1",
                                                ".apk");
                                        // Renames the first file in the folder, which is the new
                                        // download, since the folder was emptied before
                                        // downloading.
                                        File localFile = new File(ScreenConfig.APK_DOWNLOAD_PATH);
                                        if (localFile.exists()) {
                                            final File[] files = localFile.listFiles();
                                            if (files.length > 0) {
                                                files[0].renameTo(new File(loacalApkPath));
                                            }
                                        }
                                    }

                                    localApkPath = loacalApkPath;
                                    PreferenceHelper.getInstance().setApkDownloaded(true);
                                    new UpgradeDialog(context).showInstall(newVersionContent, loacalApkPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            deleteDownloadedApks();
        }
    }

    /**
     * Scans every network returned by getAllNetworkInfo for a connected one whose type name is
     * WIFI.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo info : infos) {
                    if (info.getTypeName().equals("WIFI") && info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void reloadBaseSetting(int delay) {

        loadBaseSetting();
    }

    /**
     * Offers to install the stored APK when its file name holds a version greater than the
     * installed versionName and localApkPath is known; otherwise it offers the download URL from
     * the last check. Partial .apk.1 files and files without the .apk ending never count. Example:
     * installed 2.3.0 with file app_2.4.0.apk gives the install offer.
     */
    private void showUpdateDialog() {

        String versionName = getVersionName();
        File localFile = new File(ScreenConfig.APK_DOWNLOAD_PATH);
        if (localFile.exists()) {
            final File[] files = localFile.listFiles();
            if (files.length > 0) {
                String fileName = files[0].getName();
                if (fileName.endsWith(".apk.1") || !fileName.endsWith(".apk")) {
                    hasNewerLocalApk = false;
                } else {
                    String loaclVersion = fileName.split("_")[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(loaclVersion)) {
                        if (loaclVersion.compareTo(versionName) > 0) {
                            hasNewerLocalApk = true;
                        } else {
                            hasNewerLocalApk = false;
                        }
                    }
                }
            } else {
                hasNewerLocalApk = false;
            }
        } else {
            hasNewerLocalApk = false;
        }

        UpgradeDialog dialog = new UpgradeDialog(context);
        if (hasNewerLocalApk && !StringUtils.isEmpty(localApkPath)) {
            dialog.showInstall(newVersionContent, localApkPath);
        } else {
            dialog.showUpdate(newVersionContent, newVersionUrl);
        }
    }

    /**
     * Returns the installed versionCode as text, or the versionCode string resource if the package
     * lookup fails.
     */
    private String getVersionCode() {
        int versionCode = 3;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "" + ResourceUtil.getString(R.string.versionCode);
        }
        return "" + versionCode;
    }

    /**
     * Returns the installed versionName, or the versionName string resource if the package lookup
     * fails.
     */
    private String getVersionName() {
        String versionName = "1.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "" + ResourceUtil.getString(R.string.versionName);
        }
        return "" + versionName;
    }

    /**
     * Logs out locally after the server reports an expired login, then shows a non-cancellable
     * dialog whose OK clears the cookies and refreshes the badge. The builder is reused until that
     * OK sets it back to null.
     */
    private void showTokenConflictDialog() {
        try {

            AppConfig.getInstance().clear();
            MyApplication.getInstance().getParentForumsList().clear();

            MyApplication.getBus().post(new EmptyHolderNineteen());
            EaseHXSDKHelper.getInstance().logout2(true, null);

            // Account marking and session logout happen only when DaoManager holds stored records.
            if (DaoManager.getInstance().loadAll().size() > 0) {
                AccountManager.markAccountLoggedOut(UserSession.getInstance().getUid2());

                UserSession.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();
            }

            final String st = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (tokenDialogBuilder == null) {
                        tokenDialogBuilder = new AlertDialog.Builder(this);
                    }

                    tokenDialogBuilder.setTitle(st);
                    tokenDialogBuilder.setMessage(R.string.token_conflict);
                    tokenDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie(context);
                            updateUnreadLabel();
                            dialog.dismiss();
                            tokenDialogBuilder = null;
                        }
                    });

                    tokenDialogBuilder.setCancelable(false);
                    tokenDialogBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts PosManager on the foreground activity when the application knows one, otherwise on
     * this activity.
     */
    public void onEvent(PosEntity response) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            PosManager.getInstance().start(MyApplication.getInstance().getCurrentActivity());
        } else {
            PosManager.getInstance().start(this);
        }
    }

    /**
     * Request code 124 starts PosManager when the permission is granted, and 128 opens the
     * DIOpenSDK page when it is granted; a denial shows a toast. An empty grantResults array, as
     * after a cancelled request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PosManager.getInstance().start(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> extraMap = new HashMap<>();
                DIOpenSDK.showDDPage(context, extraMap);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Code 100 shows the errInfo extra as a toast when it is present. Code 6321 passes the result
     * data to JsUploadHelper.startUploadService as it is, even when it is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, "onActivityResult requestCode==>" + requestCode + "\nresultCode==>" + resultCode);

        if (requestCode == 100) {
            if (data != null) {
                String errorInfo = data.getStringExtra("errInfo");
                String errorCode = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(errorInfo)) {
                    errorCode.equals("0000");
                    Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 6321) {
            JsUploadHelper.startUploadService(this, data);
        }
    }

    /**
     * Raw AsyncTask whose params are [version, url]; doInBackground downloads into
     * JS_DOWNLOAD_PATH on a background thread and always returns true.
     */
    class DownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        protected Boolean downloadFile(String... urls) {

            AndroidJsUtil.downLoadFile("" + ScreenConfig.JS_DOWNLOAD_PATH, "" + urls[0], urls[1]);

            return true;
        }
    }

    /**
     * When enabled, cancels any running download and checks again; that check still passes through
     * shouldCheckVersion, so a second check on the same day sends no request. When disabled,
     * cancels the download and removes the stored files unless a complete download was recorded.
     */
    public void onEvent(FlagHolder flag) {
        if (flag.isEnabled()) {
            LogUtil.verbose("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            checkAppVersion();
        } else {
            LogUtil.verbose("");
            if (downloadCall != null) {
                downloadCall.cancel();
                LogUtil.verbose("");
            }
            if (!PreferenceHelper.getInstance().isApkDownloaded()) {
                deleteDownloadedApks();
            }
        }
    }

    /**
     * Created on first use and reused for every push message.
     */
    private UmengDialog umengDialog;

    /**
     * Keeps the first push message that has extras and a title or text; later messages are dropped
     * until handlePushExtras empties the slot.
     */
    public void onEvent(UmengMessageHolder message) {
        if (pendingPushMessage == null && message.getMessage() != null &&
                message.getMessage().extra != null &&
                (!TextUtils.isEmpty(message.getMessage().title) ||
                        !TextUtils.isEmpty(message.getMessage().text))) {
            pendingPushMessage = message.getMessage();
        }
    }

    /**
     * Deletes every entry directly inside APK_DOWNLOAD_PATH; exceptions are ignored.
     */
    private void deleteDownloadedApks() {
        try {
            File localFile = new File(ScreenConfig.APK_DOWNLOAD_PATH);
            if (localFile.exists()) {
                File[] childFiles = localFile.listFiles();
                for (File childFile : childFiles) {
                    childFile.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Code 1577: while the user is logged in, registers the uid as an alias of
                    // type kUMessageAliasTypeUserId with the push agent; the callback logs any
                    // failure.
                    case 1577:
                        try {
                            if (UserSession.getInstance().isLogin()) {

                                MyApplication.getInstance().getmPushAgent()
                                        .addAlias("" + UserSession.getInstance().getUid2(), "kUMessageAliasTypeUserId",
                                                new UTrack.ICallBack() {

                                                    @Override
                                                    public void onMessage(boolean b, String s) {
                                                        if (!b) {
                                                            if (s != null) {
                                                                Log.e(TAG, "addAlias--->" + s);
                                                            }
                                                        }
                                                    }
                                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;

                    // Code 1578: registers a group alias from 0 to 9 under type groupid, the seed
                    // modulo 10 made non-negative by Math.abs. Example: a seed of -23 gives -3,
                    // then 3. This runs whether or not the user is logged in.
                    case 1578:
                        try {
                            MyApplication.getInstance().getmPushAgent()
                                    .addAlias("" + Math.abs(ResourceUtil.getGroupSeed() % 10), "groupid",
                                            new UTrack.ICallBack() {

                                                @Override
                                                public void onMessage(boolean b, String s) {
                                                    if (!b) {
                                                        if (s != null) {
                                                            Log.e(TAG, "addAlias--->" + s);
                                                        }
                                                    }
                                                }
                                            });
                            LogUtil.debug("", Math.abs(ResourceUtil.getGroupSeed() % 10) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        }
    }

    /**
     * Times of the last two taps on the already selected slot; selectTab uses them to ignore the
     * second tap of a double tap.
     */
    long previousTabClickTime = 0, lastTabClickTime = 0;

    /**
     * On API 25 and later, replaces the launcher's dynamic shortcuts with four entries that reopen
     * this activity with a shortcuts extra from 0 to 4; handleShortcutIntent maps those numbers
     * back to screens.
     */
    private void updateShortcuts() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            Intent postIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            postIntent.putExtra("shortcuts", 0);
            ShortcutInfo shortcutForum = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{postIntent})
                    .build();

            Intent paiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiIntent.putExtra("shortcuts", 1);
            ShortcutInfo shortcutPai = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{paiIntent})
                    .build();

            Intent nearbyIntent;
            // With radar enabled the extra is 2 (RadarActivity), otherwise 3 (PaiNearActivity);
            // the shortcut id and icon are the same either way.
            if (AppConfig.getInstance().isRadarEnabled()) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);
            }

            ShortcutInfo shortcutNearby = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{nearbyIntent})
                    .build();


            Intent scanIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            scanIntent.putExtra("shortcuts", 4);
            ShortcutInfo shortcutScan = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{scanIntent})
                    .build();



            List<ShortcutInfo> list = new ArrayList<>();
            list.add(shortcutForum);
            list.add(shortcutPai);
            list.add(shortcutNearby);
            list.add(shortcutScan);
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(list);
            }
        }
    }


    /**
     * Reads the shortcuts extra of the creating intent, -1 when absent, and opens the matching
     * screen; any other value does nothing.
     */
    private void handleShortcutIntent() {
        int mType = getIntent().getIntExtra("shortcuts", -1);
        switch (mType) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1:
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }
    }

    /**
     * Runs on every resume. It reads the type, id and tag name from the message extras (the type
     * and tag-name keys match in upper or lower case) and empties the pending slot first, so each
     * message is shown once. It then shows the reused dialog, whose confirm button opens the
     * target.
     */
    private void handlePushExtras() {
        if (pendingPushMessage != null) {
            String title = pendingPushMessage.title;
            String body = pendingPushMessage.text;

            String type = null, id = null, tagname = null;
            for (Map.Entry<String, String> entry : pendingPushMessage.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    type = value;
                    Log.e("type", value);
                } else if (key.equals("") || key.equals("")) {
                    id = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagname = value;
                }
            }
            pendingPushMessage = null;

            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setTitleAndContent(title, body);
            final String finalType = type;
            final String finalId = id;
            final String finalTagName = tagname;
            umengDialog.setButtons("", "", new UmengDialog.ClickListener() {
                @Override
                public void onSure(View view) {
                    try {
                        // An exception from openPushTarget, such as a null type or a non-numeric
                        // id for type 90, is printed, and confirming then does nothing.
                        openPushTarget(finalType, finalId, finalTagName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(View view) {

                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /**
     * Maps the push type string to a screen: 10 PostActivity, 20 StartActivity, 30
     * PaiDetailActivity, 40 PaiTagActivity with tag id and name, 50 a URL intent built from id, 60
     * PaiMessageActivity, 70 this activity, 80 PaiFriendActivity and 90 HomeSpecialTopicActivity.
     * Unknown types start nothing. type must not be null, and type 90 needs an integer id.
     */
    private void openPushTarget(String type, String id, String tagname) {

        Intent intent = null;
        if (type.equals("10")) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("", "" + id);
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("", "" + id);
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", "" + id);
            bundle.putString("tag_name", "" + tagname);
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("50")) {
            intent = ResourceUtil.getUrlIntent(context, "" + id, null);
        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("70")) {
            // Type 70 sends should_chat, which onNewIntent or handleIntentExtras turns into
            // selecting the first type-4 slot after 1500 ms.
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("", Integer.parseInt(id));
            intent.putExtras(bundle);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


}
