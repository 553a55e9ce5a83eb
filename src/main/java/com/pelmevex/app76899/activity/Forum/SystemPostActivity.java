/*
 * Shows one forum thread as server-rendered HTML inside a WebView and keeps a native toolbar and
 * bottom bar (like, collect, comment, share, red packet, paging) in step with it. On opening, the
 * thread id comes from a deep link or from extras. initViews then wires the native controls, and
 * loadAdConfig builds the WebView and calls loadSettings. loadSettings fetches the base settings
 * when they are missing and then calls loadPostContent, whose response supplies both the HTML and
 * the thread state fields that every later action reads. The page talks back through JavaScript
 * bridge objects and bus messages; nearly every onEvent handler drops messages whose tag differs
 * from sessionKey, so each open copy of this screen answers only its own page, through named
 * JavaScript callbacks. Paging, sorting and view mode live in fields sent with every load, and the
 * WebView scroll offset is saved per thread so the next opening can restore it.
 */
package com.pelmevex.app76899.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.api.ThreadApi2;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.Forum.adapter.PostAlbumAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ForumPagerAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.common.endpoints.BaseUrls;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.model.KeyValuePair;
import com.pelmevex.app76899.event.LoginEvent;
import com.pelmevex.app76899.event.PostSortEvent;
import com.pelmevex.app76899.model.RedPacketTarget;
import com.pelmevex.app76899.event.RewardJumpEvent;
import com.pelmevex.app76899.model.ShareInfo;
import com.pelmevex.app76899.bean.BlankBean;
import com.pelmevex.app76899.event.forum.ClosePageEvent;
import com.pelmevex.app76899.bean.IndexBean;
import com.pelmevex.app76899.bean.PairBean;
import com.pelmevex.app76899.bean.PlainBean;
import com.pelmevex.app76899.event.forum.ReplyEvent;
import com.pelmevex.app76899.bean.ShareBean;
import com.pelmevex.app76899.bean.StatusBean;
import com.pelmevex.app76899.bean.TitledBean;
import com.pelmevex.app76899.event.forum.TotalPageEvent;
import com.pelmevex.app76899.event.forum.WebLikeEvent;
import com.pelmevex.app76899.event.gift.GiftSendEvent;
import com.pelmevex.app76899.event.js.JsForumCallbackEvent;
import com.pelmevex.app76899.event.js.JsIdCallbackEvent;
import com.pelmevex.app76899.jsbridge.event.JsNoArgEvent;
import com.pelmevex.app76899.event.js.JsPaiCallbackEvent;
import com.pelmevex.app76899.jsbridge.event.JsPositionEvent;
import com.pelmevex.app76899.event.js.JsTagEvent;
import com.pelmevex.app76899.event.js.JsToggleShareEvent;
import com.pelmevex.app76899.jsbridge.event.JsCallbackInfo;
import com.pelmevex.app76899.event.js.JsUploadEvent;
import com.pelmevex.app76899.event.js.JumpBindMobileEvent;
import com.pelmevex.app76899.event.js.JumpNewWebviewEvent;
import com.pelmevex.app76899.event.js.OpenShareEvent;
import com.pelmevex.app76899.event.js.OutOpenEvent;
import com.pelmevex.app76899.event.js.ShareFailedEvent;
import com.pelmevex.app76899.event.js.ShareInfoEvent;
import com.pelmevex.app76899.event.js.ShareSuccessEvent;
import com.pelmevex.app76899.event.js.ShowShareDialogEvent;
import com.pelmevex.app76899.event.packet.RedPacketGetEvent;
import com.pelmevex.app76899.event.pay.PayResultEvent;
import com.pelmevex.app76899.event.pay.RedPacketListEvent;
import com.pelmevex.app76899.event.reward.RewardEvent;
import com.pelmevex.app76899.event2.ForumPublishState;
import com.pelmevex.app76899.event.upload.UploadForumFailedEvent;
import com.pelmevex.app76899.event.upload.UploadPaiFailedEvent;
import com.pelmevex.app76899.event2.UploadPaiSuccessEvent;
import com.pelmevex.app76899.entity.RedPacketJsEntity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.ViewHistoryItemEntity;
import com.pelmevex.app76899.entity.forum.ForumViewStateEntity;
import com.pelmevex.app76899.entity.forum.PostStringEntity;
import com.pelmevex.app76899.entity.gift.GiftSourceEntity;
import com.pelmevex.app76899.entity.home.BaseSettingEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.js.AndroidJsUtil;
import com.pelmevex.app76899.js.FunctionCallback;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.app76899.js.WebAppInterface;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.scanner.util.BitmapEncoder;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.JsUploadHelper;
import com.pelmevex.app76899.util.ShareUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ActivityHistory;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.wedgit.dialog.PhotoDialog;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.app76899.wedgit.dialog.ForumJumpPageDialog;
import com.pelmevex.app76899.wedgit.dialog.ImageLongClickDialog;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.pelmevex.app76899.wedgit.dialog.PageSelectPopup;
import com.pelmevex.app76899.wedgit.share.ShareListenerAdapter;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself on the application bus in initViews and unregisters in onDestroy; the public
 * onEvent overloads are the handlers reached through that registration.
 */
public class SystemPostActivity extends BaseActivity {

    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.imv_collect)
    ImageView imvCollect;

    /**
     * Not an annotated field, so it is looked up by id in initData after ButterKnife.bind; it is
     * configured only when a thread id is present.
     */
    CustomWebview webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.img_write_comment)
    ImageView imgWriteComment;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Assigned in initViews from the same view id as imvLike, so both fields refer to the same
     * like icon.
     */
    ImageView imvLikeIcon;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.ll_novideo)
    LinearLayout ll_novideo;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.linbottom)
    LinearLayout linBottom;

    private PostAlbumAdapter albumAdapter;
    private ForumPagerAdapter pagerAdapter;
    private StaggeredGridLayoutManager albumLayoutManager;
    /*帖子id*/
    private String threadId = null;
    /**
     * Stays 0 until a successful load of this thread copies the forum id in. Share, reply and
     * comment actions treat 0 as still loading and show a toast instead of proceeding.
     */
    private int forumId;
    private String threadTitle;

    private int canDelete;//删除接口
    private int favorState;//是否收藏帖子
    private int likedState;//点赞状态
    private int authorId;//楼主ID
    /**
     * Reply to focus on, sent with every content request; "0" means none. Picking a page from the
     * popup resets it to "0". The comment button reads it to choose between scrolling in place and
     * opening a new copy of this screen.
     */
    private String replyId = "0";
    /**
     * Decimal text of the reply total from the last load. It is parsed to compute totalPages and
     * incremented locally after each successful reply.
     */
    private String replyCount;

    /**
     * Greater than 0 when the thread carries a red packet; it also decides two of the share dialog
     * flags in initShareDialog.
     */
    private int packageId = 0;
    private int packageStatus = 0;//0代表没有红包，1：代表有红包，但领取，2：代表有，领取没有了

    private ShareDialog shareDialog;//分享数据
    private int shareType;
    private String shareContent;
    private String shareLink;
    private String shareImage;
    /**
     * Name of the page's JavaScript callback for share results, set by ShareInfoEvent. Share
     * success, failure and bad-platform replies are sent only while it is non-empty.
     */
    String shareFunctionName;
    /**
     * Share success and failure callbacks fire only while this is true; ShareInfoEvent sets it.
     */
    private boolean fromNewJs;
    private String directUrl;
    private String allowEditUrl;
    private ApiRequest<SimpleReplyEntity> followRequest = new ApiRequest<>();
    private ThreadApi<SimpleReplyEntity> threadApi = new ThreadApi<>();
    /**
     * Busy flag shared by like and follow requests. It is set in onBefore, cleared in onAfter, and
     * checked before starting either request, so only one of them runs at a time.
     */
    private boolean likeRequesting = false;
    /**
     * Chooses the uid passed to client_comment_user after a reply: true sends replyTargetId, false
     * sends "0". The bottom write-comment button and PlainBean set it false; a floor reply through
     * ShareBean sets it true.
     */
    private boolean isReplyToThread = true;
    private String replyTargetId = "";//记录评论的目标id
    private String pendingReplyId = "";

    private boolean unusedFlag = false;
    private ProgressDialog progressDialog;
    /**
     * For this code and for 720, onActivityResult refreshes the album adapter from the global
     * selected-image list.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * True when a deep link started this screen as the root of its task, or when the isGoToMain
     * extra asks for it; onBackPressed then exits through backToMainTab instead of finishing
     * directly.
     */
    private boolean goMainOnBack = false;
    /**
     * Consumed once by onPageFinished, which calls client_view_reply and clears the flag.
     */
    private boolean scrollToComment = false; // Track that we're loading for comment scrolling
    /**
     * Makes the full-screen loading view appear only for the first content load; later reloads
     * rely on the progress bar and the pull header.
     */
    private boolean firstLoad = true;
    /**
     * True until the first page finish applies the saved scroll offset. While it is true, toolbar
     * taps are ignored, so a double tap cannot race the restore.
     */
    private boolean firstScrollRestore = true;
    private boolean pageLoaded = false;
    /**
     * Paging and ordering state sent with every load. resetPagination restores these defaults:
     * sortType 0, sortOrder 2, viewMode 0, page 1 of 1.
     */
    private int sortType = 0;
    private int sortOrder = 2;
    private int viewMode = 0;
    /**
     * 1-based page of replies; it can start from the target_page extra and is checked against
     * totalPages by the page-jump dialog.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private PageSelectPopup pageSelectDialog;
    private ForumJumpPageDialog pageJumpDialog;
    /**
     * Taken from the point extra and forwarded unchanged with every content request.
     */
    private int point = 0;
    /**
     * Tells the photo dialog's dismiss listener whether the page's file request is still
     * unanswered. It is set true when the chooser opens and false as soon as a dialog button is
     * pressed, so only a dismiss without a choice returns null to the page.
     */
    private boolean fileChooserPending = true;
    /**
     * Pending WebView file chooser callback. It must receive exactly one value and then be
     * cleared, either from the dialog's cancel path or from onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private FileChooserChromeClient videoChromeClient;
    private PhotoDialog photoDialog;
    /**
     * Once true, the progress bar is no longer updated. Only the comment button sets it, and no
     * code here clears it.
     */
    private boolean progressHidden = false;
    /**
     * Limits the red packet hint to the first load that reports a claimable packet, so refreshes
     * do not show it again.
     */
    private boolean redPacketHintShown = false;
    private ImageLongClickDialog imageLongClickDialog;
    /**
     * Main-thread handler for the delayed hint hide; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Built in initData as the current time in milliseconds followed by threadId, and set as the
     * WebView tag. Bus handlers compare message tags with it so each open copy of this screen
     * handles only its own page's messages.
     */
    private String sessionKey;
    /**
     * Reward details saved from a RewardEvent with callback count 3. PayResultEvent uses them when
     * its count equals rewardId.
     */
    private int rewardId;
    private float rewardGold;
    private String rewardOrderId;
    private ForumPostApi<BaseSettingEntity> settingRequest;
    /**
     * Static, so one loader is created lazily and then shared by every copy of this screen.
     */
    private static ThreadApi2<PostStringEntity> postLoader;
    /**
     * Time of the previous toolbar tap in milliseconds; it is reset to 0 after a double tap has
     * been handled.
     */
    private long lastToolbarTap = 0;
    private long currentToolbarTap = 0;
    private boolean toolbarDoubleTapped;
    /**
     * Chooses how a finished like is reported. True calls the function name supplied by
     * WebLikeEvent; false calls client_ping_thread. The native like button always resets it to
     * false.
     */
    private boolean likeFromWeb = false;
    private String replyContent;
    /**
     * JavaScript callback names registered by the page through JsPaiCallbackEvent and
     * JsForumCallbackEvent. Upload and publish result events are dropped while the matching name
     * is empty.
     */
    private String paiCallbackName;
    private String forumCallbackName;

    /**
     * Window setup that has to come before content is set, because requestWindowFeature only works
     * before setContentView, which initData calls. The hardware acceleration flag is applied only
     * from Honeycomb on.
     */
    @Override
    protected void initLayout() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Reads the thread target from a deep link or from extras, then builds the screen only when
     * threadId is non-empty; otherwise the layout is bound but nothing loads.
     */
    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_systempost);
        ButterKnife.bind(this);
        imageLongClickDialog = new ImageLongClickDialog(context);
        // Deep-link path. tid and replyid come from the query string, and back returns to the main
        // tab only when this screen is the root of its task.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                /*"tid"*/
                try {
                    if (isTaskRoot()) {
                        goMainOnBack = true;
                    } else {
                        goMainOnBack = false;
                    }
                    threadId = "" + uri.getQueryParameter("tid");
                    replyId = "" + uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    threadId = "";
                }
            }
        } else {
            // In-app launch path; every extra has a default. A missing extras bundle throws into
            // the catch, which keeps the field defaults (threadId null, page 1, point 0).
            try {
                threadId = "" + getIntent().getExtras().getString("tid", "");
                replyId = "" + getIntent().getExtras().getString("reply_id", "0");
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                scrollToComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", replyId + "");
                LogUtil.d("reply_id", "reply_id==>" + replyId);
                goMainOnBack = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView = (CustomWebview) findViewById(R.id.webview);
        if (!StringUtils.isEmpty(threadId)) {
            // For example, thread "123" gives the millisecond time followed by "123"; the time
            // prefix keeps two copies of the same thread apart.
            sessionKey = System.currentTimeMillis() + threadId;
            // initViews must run before loadAdConfig. It creates pageJumpDialog, assigns
            // imvLikeIcon and registers for bus messages, and the load callbacks and later
            // handlers depend on all of these.
            initViews();
            loadAdConfig();
        }
    }

    /**
     * Builds the photo dialog that answers a WebView file request; onShowFileChooser calls it the
     * first time a request arrives. Camera results come back with request code 3 and gallery
     * results with code 2, and onActivityResult turns either into a content URI for
     * filePathCallback.
     */
    private void clearCurrentActivity() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setOnPhotoClickListener(new PhotoDialog.OnPhotoClickListener() {
            @Override
            public void onTakePhoto(View v) {
                // Cleared before dismiss so the dismiss listener does not also answer the request;
                // the answer now comes from onActivityResult.
                fileChooserPending = false;
                CameraLauncher.openCamera(SystemPostActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onChoosePhoto(View v) {
                fileChooserPending = false;
                Intent intent = new Intent(SystemPostActivity.this,
                        PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                // Limits the picker to one image, which matches onActivityResult reading only
                // index 0 of the selection.
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancel(View v) {
                // Cancelling answers the page with null, the platform's cancel value, and clears
                // the field so the request is not answered twice.
                fileChooserPending = false;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + fileChooserPending);
                // Only a dismiss with no button pressed, such as the back key, reaches this branch
                // with fileChooserPending still true.
                if (filePathCallback != null && fileChooserPending) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    /**
     * Configures the WebView (tag, cookies, user agent, text zoom, clients and JavaScript bridges)
     * and then starts loading through loadSettings at the end.
     */
    private void loadAdConfig() {
        // The tag carries sessionKey, the same value the bus handlers compare against.
        webView.setTag(sessionKey);
        // Copies the site cookies for the configured domain before anything loads; the leading dot
        // is the cookie-domain form that also covers subdomains.
        SystemCookieUtil.syncBBSCookie(this, "." + ResourceUtil.getString(R.string.site_domain), webView);


        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; " + ScreenConfig.USER_AGENT);
        // The font preference is a scale factor turned into a percent: 1.25 becomes 125, and the
        // default 1.0 becomes 100.
        webSettings.setTextZoom((int) (PreferenceHelper.getInstance().getFloat("font", 1.0f) * 100));
        // This chrome client handles full-screen video through ll_novideo and video_fullView and,
        // through the subclass below, the page's file chooser requests.
        videoChromeClient = new FileChooserChromeClient(ll_novideo, video_fullView, null, webView);
        webView.setDebug(MyApplication.getInstance().isWebViewDebug())
                .setUserAgent(webSettings.getUserAgentString() + "; " + ScreenConfig.USER_AGENT)
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient)
                .addJSInterface(new WebAppInterface(this, webView, false, threadId), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, false, threadId), "QFH5")
                .addJSInterface(new WapAppInterface(this, webView), "QFNewPost")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    // Every branch returns true, so the WebView never navigates away from the
                    // thread HTML itself. Checks run in order: tel links open the dialer, links
                    // starting with the app scheme name open as VIEW intents, http links open in
                    // WebviewActivity, and any other non-empty URL goes to an installed app if one
                    // resolves.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtil.d("bbbbb", "" + url);

                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(it);
                            return true;
                        }
                        // resolveActivity avoids an ActivityNotFoundException when nothing handles
                        // the link; in that case the link is simply swallowed.
                        if (url.startsWith(getString(R.string.app_name_pinyin))) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }

                        if ((url.startsWith("http") || url.startsWith("https"))) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            // NEW_TASK lets the start succeed even when context is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        } else {
                            // Unparsable or unhandled URLs are caught and logged, and the method
                            // still returns true, so the WebView stays on the thread.
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }

                    // Overload that receives a WebResourceRequest. It routes links exactly like
                    // the String version, using the URL text from the request.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogUtil.d("aaaa", "" + request.getUrl().toString());
                        String url = "" + request.getUrl().toString();
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(it);
                            return true;
                        }
                        if (url.startsWith(getString(R.string.app_name_pinyin))) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }

                        if ((url.startsWith("http") || url.startsWith("https"))) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    // Share is disabled from page start until onPageFinished enables it again.
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        try {
                            pageLoaded = false;
                            if(icon_share!=null){
                                icon_share.setEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {
                            // Runs on every finish in this order: two helper scripts, then the
                            // page hooks tell_client_params and QFH5ready. Each hook is guarded by
                            // a typeof check, so pages that lack it raise no script error.
                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(context));
                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context));
                            FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                            FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                            // Ends a pull-to-refresh that started this load.
                            rotate_header_web_view_frame.refreshComplete();
                            pageLoaded = true;
                            icon_share.setEnabled(true);
                            if (scrollToComment) {
                                scrollToComment = false;
                                FunctionCallback.loadJavaScript(view, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                            }
                            // The saved offset is applied only on the first finish for this
                            // screen; later loads from paging, sorting or refresh do not reapply
                            // it.
                            int sy = getSavedScrollY();
                            LogUtil.debug("webview scrollY:" + sy);
                            if (firstScrollRestore) {
                                view.scrollBy(0, sy);
                                firstScrollRestore = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        try {
                            // The bar follows progress until the comment button sets
                            // progressHidden. At 100 the bar is hidden, the bottom bar shown and
                            // any refresh ended; below 100 the bar stays visible.
                            if (!progressHidden) {
                                if (progressbar != null) {
                                    progressbar.setProgress(newProgress);
                                }
                                if (newProgress == 100) {
                                    progressbar.setVisibility(View.GONE);
                                    linBottom.setVisibility(View.VISIBLE);
                                    rotate_header_web_view_frame.refreshComplete();
                                } else {
                                    progressbar.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    // Runs for each resource request. Below API 21 the cookies are synced for that
                    // URL, and because WebViewClient calls this off the main thread, the sync is
                    // posted to the UI thread.
                    @Override
                    public void shouldInterceptRequest(final WebView view, final String url) {
                        super.shouldInterceptRequest(view, url);
                        if (Build.VERSION.SDK_INT < 21) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);
                                }
                            });
                        }
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        LogUtil.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        // The API checks split the work: the String version syncs only below 21
                        // and this one only from 21, so each request syncs once whichever overload
                        // runs.
                        if (Build.VERSION.SDK_INT >= 21) {
                            final String url = "" + request.getUrl().toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webView);
                                }
                            });
                        }
                    }
                })
                .build();

        // Enables the drawing cache so the share dialog and ShareUtil can take a snapshot with
        // getDrawingCache.
        webView.setDrawingCacheEnabled(true);

        // A long press on an image opens the image dialog with the URL from the hit test.
        // Returning false leaves the long press to the WebView as well.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = webView.getHitTestResult();//获取所点击的内容
                LogUtil.debug("长按事件触发,type=====>" + htr.getType() + "extra=====>" + htr.getExtra());
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageLongClickDialog.showImage(htr.getExtra());
                }
                return false;
            }
        });
        //加载数据
        loadSettings();
    }

    /**
     * Entry point for every reload. When base settings are cached and the allowed-domain list is
     * non-empty, it loads content directly; otherwise it fetches the settings, stores them in
     * AppConfig and then loads content. A failure shows the loading view's failed state, with a
     * retry that calls this method again.
     */
    private void loadSettings() {
        if (AppConfig.getInstance().getBaseSetting() != null && !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            loadPostContent();
        } else {
            if (settingRequest == null) {
                settingRequest = new ForumPostApi<>();
            }
            settingRequest.fetchAll(new HttpCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity bean) {
                    handleSetting((BaseSettingEntity) bean);
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSettings();
                            }
                        });
                    }
                }

                // Called from onSuccess. Ret 0 saves the settings and continues to
                // loadPostContent; any other ret is shown through loadingView.showFailed with the
                // same retry.
                public void handleSetting(BaseSettingEntity bean) {
                    super.onSuccess(bean);
                    //获取配置信息成功
                    if (bean.getRet() == 0) {
                        try {
                            //保存配置信息
                            AppConfig.getInstance().setData(bean.getData());
                            loadPostContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(bean.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSettings();
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    /**
     * Requests the rendered thread for the current paging state. On ret 0 it loads the returned
     * HTML and copies the thread parameters into this activity's fields. The login token is sent
     * only when the user is logged in, and the admin flag is sent as 1 or 0.
     */
    private void loadPostContent() {
        try {
            String authkey = UserSession.getInstance().isLogin() ? UserSession.getInstance().getLoginToken() : "";

            if (postLoader == null) {
                postLoader = new ThreadApi2<>();
            }
            // firstLoad makes the blocking spinner appear only once; later calls rely on the
            // progress bar and the pull header.
            if (firstLoad) {
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
                firstLoad = false;
            }
            int adminId = MyApplication.getInstance().getIsAdmin() ? 1 : 0;
            // Arguments in order are thread, uid, token, device id, a fixed "2", a manifest meta
            // value, user agent, network type, a fixed "340" and the app id, followed by sortType,
            // sortOrder, viewMode, replyId, currentPage, point and the admin flag.
            postLoader.loadThreadDetail("" + threadId, "" + UserSession.getInstance().getUid2(), authkey, MyApplication.getAppDeviceId(), "2", "" + ResourceUtil.getMetaValue(context, ScreenConfig.META_KEY), ScreenConfig.USER_AGENT, "" + MyApplication.getNetworkType(), "340", ScreenConfig.APP_ID, "" + sortType, "" + sortOrder, "" + viewMode, "" + replyId, "" + currentPage, "" + point, "" + adminId, new HttpCallback<PostStringEntity>() {
                @Override
                public void onSuccess(PostStringEntity bean) {
                    handlePost((PostStringEntity) bean);
                }

                public void handlePost(PostStringEntity bean) {
                    if (bean.getRet() == 0) {
                        if (!TextUtils.isEmpty(bean.getData().getData())) {
                            if (webView == null) {
                                return;
                            }
                            // Relative URLs in the returned HTML resolve against BaseUrls.HOST +
                            // BaseUrls.PATH.
                            webView.loadDataWithBaseURL(BaseUrls.HOST + BaseUrls.PATH, "" + bean.getData().getData(), "text/html", "utf-8", null);

                            PostStringEntity.Data.Params params = bean.getData().getParams();
                            // A deleted thread hides share, collect and the bottom bar and skips
                            // the rest of the state update.
                            if (params.getIs_delete() == 1) {//帖子已经被删除
                                icon_share.setVisibility(View.GONE);
                                rlCollect.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                icon_share.setVisibility(View.VISIBLE);
                                rlCollect.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.VISIBLE);
                                // Fields are copied only when the response tid matches threadId,
                                // so a response for another thread cannot overwrite this screen's
                                // state. forumId becomes non-zero here, which unlocks every action
                                // that checks it.
                                if (threadId.equals("" + params.getTid())) {
                                    threadId = "" + params.getTid();
                                    forumId = params.getFid();
                                    authorId = params.getTouid();
                                    threadTitle = params.getThreadTitle();
                                    likedState = params.getIsping();
                                    favorState = params.getIsfavor();
                                    shareLink = params.getSharelink();
                                    shareImage = params.getShareimg();
                                    shareContent = params.getSharecontent();
                                    replyCount = "" + params.getReplies();
                                    canDelete = params.getIs_can_del();

                                    packageId = params.getPackage_id();
                                    packageStatus = params.getPackage_status();
                                    directUrl = params.getDirect();
                                    allowEditUrl = params.getAllow_edit_url();

                                    // Each successful load of this thread writes a view-history
                                    // row for the current user.
                                    recordViewHistory(params);

                                    // The badge is hidden when there are no replies; INVISIBLE
                                    // keeps its space in the layout.
                                    if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                        tv_reply_num.setVisibility(View.VISIBLE);
                                        tv_reply_num.setText("" + replyCount);
                                        positionCountBadges();
                                    } else {
                                        tv_reply_num.setVisibility(View.INVISIBLE);
                                    }

                                    // Ten replies per page: 25 replies give 3 pages, and 0 replies
                                    // still give 1.
                                    totalPages = calculatePages(Integer.parseInt(replyCount));
                                    LogUtil.d("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                    // likedState 1 shows the tinted selected icon and 0 the plain
                                    // one; any other value leaves the icon unchanged.
                                    if (likedState == 1) {
                                        imvLikeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    } else if (likedState == 0) {
                                        imvLikeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                                    }
                                    showPageIndicator(totalPages, currentPage);

                                    if (favorState == 1) {
                                        imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    } else {
                                        imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                                    }
                                    // The author id is stored in preferences. The new-share badge
                                    // shows only to the logged-in author, only when the
                                    // share-reward flag is 1 and the tip has not yet been seen.
                                    PreferenceHelper.getInstance().saveAuthorId(authorId);
                                    if (UserSession.getInstance().isLogin() && authorId == UserSession.getInstance().getUid2() && AppConfig.getInstance().getShareRewardFlag() == 1 && !PreferenceHelper.getInstance().isShareTipShown()) {
                                        imvShareNew.setVisibility(View.VISIBLE);
                                    } else {
                                        imvShareNew.setVisibility(View.GONE);
                                    }
                                    //有红包
                                    if (packageStatus != 0) {
                                        if (packageStatus == 2) {//红包已经被领取完了(显示全部领取过)
                                            rlRedPacketHint.setVisibility(View.GONE);
                                            rlRedPacket.setVisibility(View.VISIBLE);
                                            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                        } else if (packageStatus == 1) {//正常红包，并且可以领取(显示倒计时)
                                            // The hint appears only on the first load that reports
                                            // status 1, and handler hides it after 10000 ms; later
                                            // loads keep it hidden but still show the packet icon.
                                            if (!redPacketHintShown) {
                                                redPacketHintShown = true;
                                                rlRedPacketHint.setVisibility(View.VISIBLE);
                                                // 10秒之后让提示消失
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }
                                                }, 10000);
                                            } else {
                                                rlRedPacketHint.setVisibility(View.GONE);
                                            }
                                            rlRedPacket.setVisibility(View.VISIBLE);
                                            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                        }
                                    } else {
                                        rlRedPacket.setVisibility(View.GONE);
                                        rlRedPacketHint.setVisibility(View.GONE);
                                    }
                                    // Rebuilt after each load because its flags depend on
                                    // canDelete, authorId, allowEditUrl and packageId from this
                                    // response.
                                    initShareDialog();
                                }
                            }
                        }
                        LogUtil.d("onResponse", "" + bean.getData().getData());
                    }
                    // The loading view is dismissed after any successful HTTP response, including
                    // a non-zero ret that changes nothing on screen.
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPostContent();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the toolbar, pull-to-refresh, paging popups, collect, share and bottom-bar listeners,
     * and registers for bus messages; it runs once, before the WebView is configured.
     */
    private void initViews() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//8.0进行特殊处理
            // setSlidrCanBackIsGoMain is skipped only on API 26 (Android O).
            setSlidrCanBackIsGoMain(goMainOnBack);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        imvLikeIcon = (ImageView) findViewById(R.id.imv_like);

        pageSelectDialog = new PageSelectPopup(context);
        pageJumpDialog = new ForumJumpPageDialog(context);

        // The header draws the post_string resource as its animated text. It is also registered as
        // a UI handler so it follows the pull progress.
        StoreHouseHeader actionBar = new StoreHouseHeader(this);
        actionBar.setPadding(0, ResourceUtil.dp2px(this, 20), 0, ResourceUtil.dp2px(this, 20));
        actionBar.initWithString(ResourceUtil.getString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(actionBar);
        rotate_header_web_view_frame.addPtrUIHandler(actionBar);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the WebView is at most 1 px from the top, so a
                // downward drag inside a scrolled page scrolls it instead.
                return webView.getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh saves the current scroll, returns to page 1 with the default sort and
                // view, and reloads through loadSettings.
                ll_bottom.setVisibility(View.VISIBLE);
                saveViewState();
                resetPagination();
                loadSettings();
            }
        });
        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup lists totalPages, marks currentPage and is anchored to the toolbar.
                pageSelectDialog.showPages(totalPages, currentPage, toolbar);
            }
        });
        pageSelectDialog.setListener(new PageSelectPopup.PageSelectListener() {
            @Override
            public void onDismiss2() {
                // Dismiss and show fade the cover view and swap the arrow on the page label.
                // setBounds is needed because setCompoundDrawables draws with the bounds as given.
                cover.startAnimation(pageSelectDialog.fadeOutAnimation(context));
                cover.setVisibility(View.GONE);
                Drawable pageDropUpDownable = ContextCompat.getDrawable(context , R.mipmap.ic_forum_drop_down);
                pageDropUpDownable.setBounds(0, 0, pageDropUpDownable.getMinimumWidth(), pageDropUpDownable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, pageDropUpDownable, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelectDialog.fadeInAnimation(context));
                Drawable pageDropUpDownable = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_up);
                pageDropUpDownable.setBounds(0, 0, pageDropUpDownable.getMinimumWidth(), pageDropUpDownable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, pageDropUpDownable, null);
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // Choosing a page clears replyId, so the request no longer carries a reply target,
                // then reloads.
                currentPage = selectedPage;
                replyId = "0";
                loadSettings();
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current favorState. The progress dialog is created
                // here, and toggleCollect shows and dismisses it around the request. threadId must
                // be numeric at this point.
                if (favorState == 1) {
                    progressDialog = ProgressDialog.show(context, null, "正在取消收藏...");
                    toggleCollect(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(context, null, "正在收藏...");
                    toggleCollect(Integer.parseInt(threadId), 1);
                }
            }
        });
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        // From here until onDestroy unregisters, the onEvent handlers receive bus messages.
        MyApplication.getBus().register(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping share also hides the new-share badge and records the tip as seen, so
                // loadPostContent stops showing it.
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                PreferenceHelper.getInstance().setShareTipShown(true);
            }
        });
        initAlbumList();
        initBottomClicks();
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the first page finish has restored the saved scroll.
                if (firstScrollRestore) {
                    return;
                }
                // 双击标题栏回到顶部
                if (lastToolbarTap > 0) {
                    currentToolbarTap = System.currentTimeMillis();
                    // Two taps less than 200 ms apart scroll to the top. Taps at t and t+150 ms
                    // scroll; taps at t and t+250 ms only record the second tap. Resetting
                    // lastToolbarTap to 0 makes a third quick tap start a new pair.
                    if (currentToolbarTap - lastToolbarTap < 200) {
                        webView.scrollTo(0, 0);
                        lastToolbarTap = 0;
                        toolbarDoubleTapped = true;
                        return;
                    }
                }
                lastToolbarTap = System.currentTimeMillis();
                toolbarDoubleTapped = false;
            }
        });
    }

    /**
     * Opens the share sheet with the current share fields, a snapshot of the WebView, and local
     * state such as favorState, whether sortType is 1 and whether viewMode is 0. It is refused
     * with a toast while forumId is 0, and the dialog is built on first use.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareDialog == null) {
            initShareDialog();
        }
        ShareEntity shareEntity = new ShareEntity(threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, packageId, packageStatus, shareType, directUrl, UrlBuilder.build(ApiUrls.THREAD_DETAIL) + threadId);
        LocalShareEntity localShareEntity;
        localShareEntity = new LocalShareEntity(threadId, "" + shareLink, 0, forumId, packageId, packageStatus, allowEditUrl, favorState, authorId, sortType == 1, viewMode == 0);

        shareDialog.showShare(shareEntity, localShareEntity, webView.getDrawingCache());
    }

    /**
     * Creates a new dialog on every call. Each builder flag comes from loaded state: setWechat
     * from the admin flag; setMoments when the thread is deletable and the viewer is its author;
     * setQq when allowEditUrl is non-empty; setQzone for the author of a thread without a red
     * packet when the share-reward flag is 1; setSina when a red packet exists.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog.Builder(context, 0)
                .setWechat(MyApplication.getInstance().getIsAdmin())
                .setMoments(canDelete == 1 && UserSession.getInstance().getUid2() == authorId)
                .setQq(!TextUtils.isEmpty(allowEditUrl))
                .setQzone(packageId <= 0 && UserSession.getInstance().getUid2() == authorId && AppConfig.getInstance().getShareRewardFlag() == 1)
                .setSina(packageId > 0)
                .build();

        shareDialog.setShareListener(new ShareListenerAdapter() {

            // Dialog actions map to reloads. Refresh resets paging and saves scroll; a sort or
            // view change returns to page 1; view mode 1 also forces sortOrder back to 2.
            @Override
            public void onRefresh() {
                super.onRefresh();
                resetPagination();
                saveViewState();
                loadSettings();
            }

            @Override
            public void onSortTypeChanged(int type) {
                super.onSortTypeChanged(type);
                sortType = type;
                currentPage = 1;
                loadSettings();
            }

            @Override
            public void onViewModeChanged(int type) {
                super.onViewModeChanged(type);
                viewMode = type;
                if (viewMode == 1) {
                    sortOrder = 2;
                }
                currentPage = 1;
                loadSettings();

            }

            // Clears the previous entry and shows the current/total page text before opening the
            // dialog with the keyboard visible.
            @Override
            public void onJumpPage() {
                super.onJumpPage();
                pageJumpDialog.getPageEdit().setText(null);
                String currentPageString = "当前" + currentPage + "/" + totalPages + "页";
                pageJumpDialog.getCurrentPageView().setText(currentPageString);
                pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                pageJumpDialog.show();
            }

            // Keeps the collect icon in step when the dialog changes the favourite state; 1 shows
            // selected, anything else unselected.
            @Override
            public void onCollectChanged(int type) {
                super.onCollectChanged(type);
                favorState = type;
                if (favorState == 1) {
                    imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else {
                    imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                }
            }

            // Deleting the thread from the dialog closes this screen.
            @Override
            public void onDelete() {
                super.onDelete();
                finish();
            }
        });
    }

    /**
     * Creates the album adapter that onActivityResult fills and ReplyEvent clears, a 4-column
     * vertical grid manager, and the share and comment button listeners.
     */
    private void initAlbumList() {
        albumLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reply target, the page scrolls itself to the replies through
                // client_view_reply and the progress bar is frozen. With a target, a fresh copy of
                // this screen opens the thread without a reply id and with toComment set, and
                // calls client_view_reply after its first page finish.
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webView != null) {
                        scrollToComment = true;
                        progressHidden = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webView != null) {
                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", "" + threadId);
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sets the write-comment, like and page-jump dialog listeners; it needs the pageJumpDialog
     * that initViews has already created.
     */
    private void initBottomClicks() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within 1000 ms of the previous one are ignored.
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserSession.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sets the flag so ReplyEvent later sends uid "0". checkCanPost can still stop
                    // posting by returning false.
                    isReplyToThread = false;
                    if (!ResourceUtil.checkCanPost(context, 3)) {
                        return;
                    }
                    Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", threadId);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", "" + forumId); //forumid
                    // Both replyId and r_Id carry the author's uid.
                    intent.putExtra("replyId", Integer.toString(authorId));  //replyuid
                    intent.putExtra("r_Id", Integer.toString(authorId)); //replyuid
                    intent.putExtra("r_Name", "楼主");//replyName
                    intent.putExtra("threadtitle", "" + threadTitle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
                }
            }
        });
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A native tap is never reported as a web like.
                likeFromWeb = false;
                if (UserSession.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The icon preview and the request start only when the click animation ends,
                    // so the icon changes before the server replies.
                    AnimatorSet set = (AnimatorSet) AnimatorInflater
                            .loadAnimator(context, R.animator.btn_like_click);
                    set.setTarget(imvLikeIcon);
                    set.start();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);

                                if (likedState == 0) {
                                    imvLikeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }
                                // Passes a null callback; with likeFromWeb false, success is
                                // reported through client_ping_thread instead.
                                sendLikeRequest(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //确定需要前往的页码
        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input asks for a page number, and text that is not a number leaves p at 0.
                // Only 1..totalPages is accepted: with 3 pages, 5 and 0 are refused and 2 loads
                // page 2.
                String page = pageJumpDialog.getPageEdit().getText().toString();
                if (StringUtils.isEmpty(page.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                int p = 0;
                try {
                    p = Integer.valueOf(page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (p < 1 || p > totalPages) {
                    Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentPage = p;
                // The keyboard is hidden before dismiss, while the dialog's edit field can still
                // supply a window token.
                hideKeyboard6();
                pageJumpDialog.dismiss();
                loadSettings();
            }
        });
        //取消当前数据，关闭对话框
        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard6();
                pageJumpDialog.dismiss();
            }
        });
    }

    /**
     * Not tag-filtered, so every open copy reloads from page 1 after a login, now sending the new
     * login token, and saves its scroll first.
     */
    public void onEvent(LoginEvent event) {
        LogUtil.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            resetPagination();
            saveViewState();
            loadSettings();
        }
    }

    public void onEvent(KeyValuePair keyValuePair) {
        // Answers the page's login callback, named by the key, with code 0 and an error object,
        // but only when the value matches sessionKey and the user is still not logged in.
        if (!keyValuePair.getValue().equals(sessionKey)) {
            return;
        }
        LogUtil.d("onEvent", "收到WebviewLoginEvent");
        String function;
        if (webView != null && !UserSession.getInstance().isLogin() && !TextUtils.isEmpty(keyValuePair.getKey())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "登录失败");
            function = "javascript:" + keyValuePair.getKey() + "(" + 0 + "," + jsonObject.toString() + ");";
            webView.loadUrl(function);
        }
    }

    public void onEvent(JumpBindMobileEvent event) {
        // Result of a bind-mobile flow started by the page. Success sends uid, name, avatar,
        // device id and phone to the callback named by the label with code 1 and reloads; failure
        // sends code 0 with an error.
        if (!sessionKey.equals(event.getText())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        if (event.isEnabled()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserSession.getInstance().getUid2();
            String etUserName = "" + UserSession.getInstance().getUsername2();
            String face = "" + UserSession.getInstance().getFaceUrl();
            String userDeviceId = "" + ResourceUtil.getDeviceId();
            String phone = "" + UserSession.getInstance().getPhone2();
            jsonObject.put("uid", uid);
            jsonObject.put("etUserName", etUserName);
            jsonObject.put("face", face);
            jsonObject.put("deviceid", userDeviceId);
            jsonObject.put("phone", phone);
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getLabel());
            loadSettings();
        } else {
            jsonObject.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getLabel());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Positions the reply and like badges after the next layout pass, when widths are known; each
     * listener removes itself, so it runs once per call. With the comment icon's right edge at 100
     * px and a 22 px badge, x = 100 - 22 / 2.2 = 90, and the badge is raised by a quarter of its
     * height. The like badge uses the same x rule against imvLike and copies the reply badge's y.
     */
    private void positionCountBadges() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtil.debug("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    /**
     * Restores first-page defaults. Callers follow it with loadSettings, and refresh paths also
     * call saveViewState around it.
     */
    private void resetPagination() {
        currentPage = 1;
        sortType = 0;
        sortOrder = 2;
        viewMode = 0;
        currentPage = 1;
        totalPages = 1;
    }

    //define last time of double click
    long lastDoubleClickTime = 0;

    /**
     * Returns true when at most 1000 ms have passed since the previous call. The time is recorded
     * on every call, so tapping steadily every 800 ms keeps being rejected.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastDoubleClickTime;
        lastDoubleClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles this screen's own request codes first. Then, if a WebView file request is waiting,
     * it always answers it: the camera path for code 3, the first gallery pick after compression
     * for code 2, and null for anything else or for a result that is not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                albumAdapter.setImages(MyApplication.getmSeletedImg());
                break;
            case 720:
                albumAdapter.setImages(MyApplication.getmSeletedImg());
                break;
            case 564:
                // On RESULT_OK, opens the gift panel addressed to the thread author.
                if (resultCode == RESULT_OK) {
                    //礼物面板
                    GiftDialog giftDialog = new GiftDialog();
                    GiftSourceEntity giftSourceEntity = new GiftSourceEntity();
                    giftSourceEntity.setType(1);
                    giftSourceEntity.setToUid(authorId);
                    giftSourceEntity.setTargetId(authorId);
                    giftDialog.showGiftDialog(getSupportFragmentManager(), giftSourceEntity);
                }
                break;
            case 6321:
                // The result data is handed to the JS upload service, the same helper that
                // JsUploadEvent uses.
                JsUploadHelper.startUploadService(this, data);
                break;
            default:
                break;
        }

        // With no pending file request there is nothing more to deliver.
        if (filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {
                    String cameraFile = data.getStringExtra("photo_path");
                    // An empty photo_path leaves results null, which tells the page nothing was
                    // chosen.
                    if (!cameraFile.equals("")) {
                        results = new Uri[]{getImageContentUri(context, new File(cameraFile))};
                    }
                }
            } else if (requestCode == 2) {
                if (MyApplication.getmSeletedImg().size() > 0) {//说明是从图库中选择的图片/多媒体选择完以后的监听
                    String path = MyApplication.getmSeletedImg().get(0);
                    if (!path.equals("")) {
                        //处理图片路径
                        String friendlyPath = ImageUtils.compressImage(path);
                        results = new Uri[]{getImageContentUri(context, new File(friendlyPath))};
                    }
                }
            }
        }

        // Answered exactly once and cleared, so the next onShowFileChooser starts clean.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Hides the soft keyboard from the focused view, or from the page-jump edit field when nothing
     * has focus.
     */
    private void hideKeyboard6() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(pageJumpDialog.getPageEdit().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //点击了扫一扫事件
    public void onEvent(ShareInfo shareInfo) {
        // Scan result relay, filtered by title against sessionKey. A fixed sentinel url value is
        // reported as a cancelled scan with code 2; any other value is sent as content with code 1
        // to the callback named by the subtitle.
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + shareInfo.getUrl());
        if (!sessionKey.equals(shareInfo.getTitle())) {
            return;
        }
        if (!shareInfo.getUrl().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", shareInfo.getUrl());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), shareInfo.getSubtitle());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), shareInfo.getSubtitle());
        }
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View v) {
        // Only the finish button is bound here, and it behaves like the back key.
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 回复楼主
     */
    public void onEvent(PlainBean plainbean) {
        // Page request to reply to the thread starter. It makes the same checks and sends the same
        // extras as the write-comment button, without the double-tap guard.
        if (!plainbean.getTag().equals(sessionKey)) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            isReplyToThread = false;
            if (forumId == 0) {
                Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ResourceUtil.checkCanPost(context, 3)) {
                return;
            }
            Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
            intent.putExtra("t_id", threadId);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", "" + forumId); //forumid
            intent.putExtra("replyId", Integer.toString(authorId));  //replyuid
            intent.putExtra("r_Id", Integer.toString(authorId)); //replyuid
            intent.putExtra("r_Name", "楼主");//replyName
            intent.putExtra("threadtitle", "" + threadTitle);
            startActivity(intent);
        } else {
            startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
        }
    }

    /**
     * Ten replies per page, rounded up, with at least one page: 0 gives 1, 10 gives 1, 11 gives 1
     * + 1 = 2, and 25 gives 2 + 1 = 3.
     */
    private int calculatePages(int total) {
        if (total == 0) {
            return 1;
        }
        int appendOne = (total % 10 > 0 ? 1 : 0);
        return (total / 10) + appendOne;
    }

    /**
     * Shows the label as current/total, for example "2/5".
     */
    private void showPageIndicator(int totalPages, int currentPage) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("" + currentPage + "/" + totalPages);
        tvPage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the event id to the named page callback with code 1.
     */
    public void onEvent(JsIdCallbackEvent event) {
        if (!sessionKey.equals(event.getTag())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
    }

    /**
     * Page-reported totals replace the count computed from replies. A like count of 0 hides the
     * like badge; otherwise the badge shows the count and is repositioned.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getTag().equals(sessionKey)) {
                return;
            }
            totalPages = event.getTotalPage();
            LogUtil.debug("Client_get_totalpageEvent========>totalPages:" + event.getTotalPage());
            if (event.getLikeCount() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + event.getLikeCount());
                positionCountBadges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filtered by session and otherwise does nothing.
     */
    public void onEvent(JsTagEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
    }

    /**
     * Asks the page to run client_reward_jump. RewardJumpEvent triggers it with no tag check, so
     * every open copy runs it.
     */
    private void callRewardJump() {
        webView.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * Saves a thread view (type 1) for the current user with the thread's title and reply count;
     * the like count is stored as -1.
     */
    private void recordViewHistory(PostStringEntity.Data.Params params) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(UserSession.getInstance().getUid2());
        entity.setSide_id(params.getTid());
        entity.setContent(params.getThreadTitle());
        entity.setNum_replay(params.getReplies());
        entity.setType(1);
        entity.setNum_like(-1);
        DaoManager.getViewHistoryDao().save(entity);
    }

    /**
     * A like started in the page: marks it as web-originated, so success calls the page's function
     * name with uid, name and avatar.
     */
    public void onEvent(WebLikeEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        likeFromWeb = true;
        sendLikeRequest("" + event.getFunctionName());
    }

    public void onEvent(RewardJumpEvent event) {
        callRewardJump();
    }

    /**
     * Toggles the like: operation 1 when likedState is 0, and 0 when it is 1. On ret 0 the badge
     * count moves by one, the page is told, and likedState flips. On any other ret the icon is
     * restored to match likedState. onError does nothing, but onAfter still re-enables the button
     * and clears the busy flag.
     */
    private void sendLikeRequest(final String jsCallback) {
        if (likeRequesting) {
            return;
        }
        int operationType = likedState == 1 ? 0 : 1;
        threadApi.sendNotice(operationType, "" + authorId, "" + threadId, threadTitle, 3, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity bean) {
                handleReply((SimpleReplyEntity) bean);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    likeRequesting = true;
                    //设置为不可点击
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (rl_forum_detail_like != null) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                    likeRequesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {

            }

            public void handleReply(SimpleReplyEntity bean) {
                super.onSuccess(bean);
                try {
                    if (bean.getRet() == 0) {
                        String uid = "" + UserSession.getInstance().getUid2();
                        String username2 = "" + UserSession.getInstance().getUsername2();
                        String faceUrl = "" + UserSession.getInstance().getFaceUrl();

                        if (likedState == 0) {
                            int updatezannum = 0;
                            // Like case: an empty badge counts as 0, so "" becomes 1 and "4"
                            // becomes 5.
                            if (!StringUtils.isEmpty(post_zan_num.getText().toString())) {
                                updatezannum = Integer.parseInt(post_zan_num.getText().toString());
                            }
                            updatezannum += 1;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(updatezannum));
                        } else {
                            // Unlike case: "1" drops to 0, which hides and clears the badge, and
                            // "5" shows 4.
                            int updatezannum = 0;

                            updatezannum = Integer.parseInt(post_zan_num.getText().toString());
                            updatezannum -= 1;
                            if (updatezannum <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(updatezannum));
                            }
                        }

                        positionCountBadges();

                        if (likeFromWeb) {
                            imvLikeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                            // The arguments are JSON-encoded strings, so quotes in names cannot
                            // break the script.
                            FunctionCallback.loadJavaScript(webView, jsCallback + "(" + JSON.toJSONString(uid) + "," + JSON.toJSONString(username2) + "," + JSON.toJSONString(faceUrl) + ");");
                        } else {
                            webView.loadUrl("javascript:client_ping_thread(" + JSON.toJSONString(uid) + "," + JSON.toJSONString(username2) + "," + JSON.toJSONString(faceUrl) + ")");
                        }
                        if (likedState == 0) {
                            likedState = 1;
                        } else {
                            likedState = 0;

                        }
                    } else {
                        if (likedState == 0) {
                            imvLikeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            imvLikeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestPingForum", "点赞：" + e.toString());
                }
            }
        });
    }

    /**
     * Follow or unfollow the author when the page asks. Code 1 means the author is currently
     * followed, so action 0 is sent; otherwise 1. It uses the same busy flag as likes. On ret 0,
     * the callback named by the message receives the action number and a toast confirms it.
     */
    public void onEvent(final StatusBean statusBean) {
        if (!statusBean.getTag().equals(sessionKey)) {
            return;
        }
        int action = statusBean.getCode() == 1 ? 0 : 1;

        if (likeRequesting) {
            return;
        }
        final int followAction = action;
        followRequest.fetchFollow("" + authorId, action, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity bean) {
                handleReply((SimpleReplyEntity) bean);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    likeRequesting = true;
                    if (followAction == 1) {
                        progressDialog = ProgressDialog.show(context, null, "正在关注用户...");
                    } else if (followAction == 0) {
                        progressDialog = ProgressDialog.show(context, null, "正在取消关注用户...");
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Runs on the UI thread; the dismiss is skipped while the activity is
                    // finishing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            likeRequesting = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleReply(SimpleReplyEntity bean) {
                super.onSuccess(bean);
                if (bean.getRet() == 0) {
                    FunctionCallback.loadJavaScript(webView, statusBean.getMessage() + "(" + followAction + ");");
                    if (followAction == 1) {
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * webview回复他人回调
     *
     * @param replyEvent
     */
    public void onEvent(ReplyEvent replyEvent) {
        // Inserts a just-posted reply into the page without reloading; only events for this
        // threadId are handled.
        try {
            if (!replyEvent.getTid().equals(threadId)) {
                return;
            }
            // uid is replyTargetId after a floor reply and "0" after a reply to the thread.
            String uid = isReplyToThread ? replyTargetId : "0";
            replyContent = "" + replyEvent.getContent();
            // Single quotes are escaped before the text is embedded in script.
            replyContent = replyContent.replace("'", "\\'");
            // Each [s:N] token with a known emoji becomes an inline 24x24 base64 PNG img tag, and
            // line breaks are stripped once a replacement happens. The matcher keeps scanning the
            // original text while replace swaps every occurrence in the working copy, so a token
            // that appears twice is fully replaced the first time it is seen.
            Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
            Matcher m = pattern.matcher(replyContent);
            while (m.find()) {
                String emo = m.group();
                EmojiEntity entity = DisplayRules.getEmojiFromName(emo);
                if (null != entity) {
                    int resId = entity.getResId();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                    String imgstr = "<img src='data:image/png;base64," + BitmapEncoder.toBase64(bitmap) + "' width='" + 24 + "'" + " height='" + 24 + "' />";
                    replyContent = replyContent.replace(emo, imgstr).replace("\n", "").replace("\r", "");
                }
            }
            // All four arguments are JSON-encoded; the reply text first goes through fastjson's
            // parse and is then encoded again.
            String function = "javascript:client_comment_user(" + JSON.toJSONString("" + uid) + "," + JSON.toJSONString("" + UserSession.getInstance().getFaceUrl()) + ","
                    + JSON.toJSONString("" + UserSession.getInstance().getUsername2()) + "," + JSON.toJSONString(JSON.parse(replyContent)) + ")";
            LogUtil.d("ForumReplySuccessEvent", "url: " + function);
            // evaluateJavascript exists from API 19; older devices fall back to loadUrl with the
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(function, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleValue((String) value);
                    }

                    public void handleValue(String s) {
                        LogUtil.d("onReceiveValue", "s==>" + s);
                    }
                });
            } else {
                webView.loadUrl(function);
            }
            // The local counters follow the new reply: 20 replies become 21, totalPages becomes 3,
            // and the label shows current/3.
            int totalNumber = Integer.parseInt(replyCount) + 1;
            replyCount = "" + totalNumber;
            tv_reply_num.setText(String.valueOf(totalNumber));
            tv_reply_num.setVisibility(View.VISIBLE);
            positionCountBadges();
            totalPages = calculatePages(totalNumber);
            showPageIndicator(totalPages, currentPage);
            // Type 0 shows the success toast; other types post silently.
            if (replyEvent.getType() == 0) {
                Toast.makeText(context, "回帖成功", Toast.LENGTH_LONG).show();
            }
            // Clears the shared image selection and the album once the reply is shown.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Report request from the page. Logged-out users go to login; otherwise ReportActivity opens
     * with the user id from second, the thread id and the extend id from first, all parsed as
     * integers.
     */
    public void onEvent(PairBean pairBean) {
        if (!pairBean.getTag().equals(sessionKey)) {
            return;
        }
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("user_id", Integer.valueOf(pairBean.getSecond()));
        intent.putExtra("belong_type", 1);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", Integer.valueOf(threadId));
        intent.putExtra("extend_id", Integer.valueOf(pairBean.getFirst()));
        startActivity(intent);


    }

    /**
     * 翻页跳转
     *
     * @param indexEvent
     */
    public void onEvent(IndexBean indexEvent) {
        // Page-reported page change. currentPage is taken from the event only while it does not
        // exceed totalPages, and the label follows currentPage/totalPages.
        try {
            if (!indexEvent.getTag().equals(sessionKey)) {
                return;
            }
            if (currentPage <= totalPages)
                currentPage = indexEvent.getIndex();
            if (tvPage != null) {
                tvPage.setText(currentPage + "/" + totalPages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to a particular floor from the page. The bean fields are reused: title is the post id
     * and later replyTargetId, url the reply uid, imageUrl the reply name, description the hint.
     * The reply flags are set after the editor starts, for ReplyEvent to read.
     */
    public void onEvent(ShareBean shareBean) {
        if (!shareBean.getTag().equals(sessionKey)) {
            return;
        }
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ResourceUtil.checkCanPost(context, 3)) {
            return;
        }
        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", threadId);
        intent.putExtra("p_id", "" + shareBean.getTitle());
        intent.putExtra("fid", "" + forumId); //forumid
        intent.putExtra("replyId", Integer.toString(authorId));  //replyuid
        intent.putExtra("r_Id", shareBean.getUrl()); //replyuid
        intent.putExtra("r_Name", shareBean.getImageUrl());//replyName
        intent.putExtra("r_hint_Name", shareBean.getDescription());//hint
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);
        isReplyToThread = true;
        replyTargetId = shareBean.getTitle();

    }

    /**
     * Opens the reward ranking list for this thread with tid parsed as int (0 when empty), type 1,
     * and the subtitle as the header text.
     */
    public void onEvent(TitledBean titledBean) {
        if (!titledBean.getTag().equals(sessionKey)) {
            return;
        }
        LogUtil.info("kaiwen", "postActivity rewardlist");
        titledBean.getPosition();
        titledBean.getTitle();
        String headerText = titledBean.getSubtitle();

        Intent intent = new Intent(this, RankListActivity.class);

        intent.putExtra("tid", !StringUtils.isEmpty(threadId) ? Integer.valueOf(threadId).intValue() : 0);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", headerText);

        startActivity(intent);
    }

    /**
     * Page-requested reload from page 1 with the default sort and view.
     */
    public void onEvent(JsNoArgEvent jsNoArgEvent) {
        if (!sessionKey.equals(jsNoArgEvent.getValue())) {
            return;
        }
        resetPagination();
        loadSettings();
    }

    /**
     * Shares to one platform chosen by the page, using the current share fields and a WebView
     * snapshot. Values 1 to 5 call ShareUtil's platform methods, 6 opens CameraLauncher.openShare,
     * and any other value reports an error to shareFunctionName when one is registered.
     */
    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        LogUtil.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareUtil shareUtil = new ShareUtil(context, "" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareType, null);
        shareUtil.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                shareUtil.shareWechat();
                break;
            case 2:
                shareUtil.shareMoments();
                break;
            case 3:
                shareUtil.shareQQ();
                break;
            case 4:
                shareUtil.shareQzone();
                break;
            case 5:
                shareUtil.shareWeibo();
                break;
            case 6: {
                ShareEntity shareEntity = new ShareEntity("" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareType, directUrl);
                CameraLauncher.openShare(context, shareEntity);
                break;
            }
            default:
                if (!StringUtils.isEmpty(shareFunctionName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, jsonObject.toString(), shareFunctionName);
                }
                break;
        }
    }

    /**
     * The page supplies its own share data, replacing the values from the last load.
     * showShareDialog and OpenShareEvent use these fields, and fromNewJs and shareFunctionName
     * gate the result callbacks.
     */
    public void onEvent(ShareInfoEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        threadTitle = "" + event.getTitle();
        shareLink = "" + event.getLink();
        shareImage = "" + event.getImage();
        shareContent = "" + event.getContent();
        shareType = event.getShareType();
        directUrl = event.getDirect();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();
        LogUtil.d("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle + "; shareLink : " + shareLink + ": sahreimg: " + shareImage
                + "; sharecontent: " + shareContent + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName);
    }

    /**
     * Not tag-filtered, but acts only when a share callback name is registered. The callback runs
     * 500 ms later with code 1 and the share type, and only while fromNewJs is true.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", event.getType());
                        if (fromNewJs) {
                            FunctionCallback.callBack(webView, 1, jsonObject.toString(), shareFunctionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Failure counterpart with the same gate and delay: code 0 and the reason as the error.
     */
    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + event.getReason());
                    if (fromNewJs) {
                        FunctionCallback.callBack(webView, 0, jsonObject.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only two-page layouts are handled: page 1 hides share and collect, and any other page shows
     * them.
     */
    public void onEvent(JsToggleShareEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        if (event.getPageSize() == 2) {
            if (event.getPage() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    //是否显示分享的面板QfH5_SetSharableEvent
    public void onEvent(JsPositionEvent sharableEvent) {
        // Position 1 calls setKeepOpen(true) on an existing dialog and anything else calls
        // setKeepOpen(false); before the dialog exists nothing happens.
        if (!sharableEvent.getValue().equals(sessionKey)) {
            return;
        }
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + sharableEvent.getPosition());
        if (sharableEvent.getPosition() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setKeepOpen(true);
            }
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setKeepOpen(false);
            }
        }
    }

    /**
     * Index 1 calls setCompress(true) on an existing dialog and anything else calls
     * setCompress(false); before the dialog exists nothing happens.
     */
    public void onEvent(OutOpenEvent outOpenEvent) {
        if (!outOpenEvent.getTag().equals(sessionKey)) {
            return;
        }
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + outOpenEvent.getIndex());
        if (outOpenEvent.getIndex() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setCompress(true);
            }
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setCompress(false);
            }
        }
    }

    /**
     * Closes this screen, first starting MainTabActivity in a new task when goMain is 1.
     */
    public void onEvent(ClosePageEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        if (event.getGoMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Reward result from the page flow, used only with status 1. justViewCount 1 with
     * callbackCount 4 answers the callback named by face at once with the gold and description,
     * while callbackCount 3 stores id, gold and order id for PayResultEvent. justViewCount 2
     * reports the message as an error with code 2.
     */
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        if (event.getStatus() != 1) {
            return;
        }
        if (event.getJustViewCount() == 1) {
            if (event.getCallbackCount() == 4) {
                try {
                    String desc = event.getReward().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = event.getReward().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id", 0);
                    jsonObject.put("cash", 0);
                    jsonObject.put("gold", event.getGold());
                    jsonObject.put("desc", desc);
                    FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getFace());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getCallbackCount() == 3) {
                rewardId = event.getKeyId();
                rewardGold = event.getGold();
                rewardOrderId = event.getOrderId();
            }
        } else if (event.getJustViewCount() == 2) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "" + event.getMsg());
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), event.getFace());

        }
    }

    //每个红包(加载)
    public void onEvent(RedPacketListEvent redPackageList) {
        // Gives every packet a scheme link built from the app scheme name and this threadId, for
        // example "<scheme>://thread/?tid=123", then returns the list as a JSON array with code 0
        // to the callback named by the title. Not tag-filtered.
        try {
            List<RedPacketJsEntity> entities = redPackageList.getPackets();
            for (RedPacketJsEntity entity : entities) {
                entity.setScheme(ResourceUtil.getString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(entities).toString(), redPackageList.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends collect (1) or remove (0) for the thread, with the caller's progress dialog shown
     * before and dismissed after. On ret 0 the local favorState is flipped from its current value,
     * not set from the argument, and the icon and toast follow it.
     */
    private void toggleCollect(int tid, int collect) {
        threadApi.collectThread(tid, collect, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity bean) {
                handleCollect((SimpleReplyEntity) bean);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            public void handleCollect(SimpleReplyEntity bean) {
                super.onSuccess(bean);
                if (bean.getRet() == 0) {
                    if (favorState == 0) {
                        favorState = 1;
                        imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        favorState = 0;
                        imvCollect.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                        Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Timers are resumed before super.onResume.
        if (webView != null) {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, so while this screen is in
     * the background all WebView JavaScript timers are paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    /**
     * Teardown order: save the scroll offset while the WebView still exists, clear the global
     * image selection, stop bus delivery, detach views, remove the two bridge names, destroy the
     * WebView, and drop pending handler work such as the hint hide. Any failure is logged, and
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            saveViewState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
            if (webView != null) {
                rel_root.removeView(webView);
            }
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stores the WebView's current scrollY for this thread, creating the row on the first save and
     * updating it afterwards. It needs a numeric threadId; any other value throws
     * NumberFormatException.
     */
    private void saveViewState() {
        ForumViewStateEntity vs = DraftService.getViewState(Integer.parseInt(threadId));
        if (vs == null) {
            DraftService.saveViewState(Integer.parseInt(threadId), webView.getScrollY(), 1);
        } else {
            vs.setScrollY(webView.getScrollY());
            DaoManager.getForumViewStateDao().save(vs);
        }
    }

    /**
     * Returns 0 when the thread has no saved state, so a first visit starts at the top.
     */
    private int getSavedScrollY() {
        ForumViewStateEntity entity = DraftService.getViewState(Integer.parseInt(threadId));
        return entity == null ? 0 : entity.getScrollY();
    }

    /**
     * Status 9000 with a count equal to the stored rewardId triggers client_reward_success with
     * the user fields, response type 2, the stored gold and the order id. Not tag-filtered; the
     * rewardId match is what ties it to this screen.
     */
    public void onEvent(PayResultEvent event) {
        if (event.getStatus() == 9000) {
            if (rewardId == event.getCount()) {
                String function;
                String uid = "" + UserSession.getInstance().getUid2();
                String etUserName = "" + UserSession.getInstance().getUsername2();
                String faceUrl = "" + UserSession.getInstance().getFaceUrl();
                String response_type = "2";
                function = "javascript:client_reward_success(" + JSON.toJSONString(uid) + "," + JSON.toJSONString(etUserName) + "," + JSON.toJSONString(faceUrl) + "," + response_type + "," + rewardGold + "," + JSON.toJSONString("" + rewardOrderId) + ")";
                if (webView != null) {
                    webView.loadUrl(function);
                }
            }
        }
    }

    /**
     * Stores the page's sort and view settings without reloading; the next load sends them.
     */
    public void onEvent(PostSortEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        sortType = event.getSortType();
        sortOrder = event.getSortOrder();
        viewMode = event.getViewMode();
    }

    /**
     * When goMainOnBack is set, backToMainTab handles the exit. Otherwise MainTabActivity is
     * started if ActivityHistory has none, and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (goMainOnBack) {
            backToMainTab();
        } else {
            if (!ActivityHistory.getInstance().containsMainTab()) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Page request to open the share sheet; showShareDialog's loading check still applies.
     */
    public void onEvent(ShowShareDialogEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        try {

            showShareDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发布成功
    public void onEvent(UploadPaiSuccessEvent uploadEvent) {
        // Reports a finished upload to paiCallbackName with the new id as sid and the current uid.
        // Not tag-filtered, so only a copy whose page registered the name answers.
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }

        String postId = "" + uploadEvent.getPostId();
        String uid = "" + UserSession.getInstance().getUid2();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", postId);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), paiCallbackName);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    //发布失败
    public void onEvent(UploadPaiFailedEvent uploadEvent) {
        // Failure counterpart: code 0 with an error text built from the pai_name resource.
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String field = context.getString(R.string.pai_name) + "发布失败";
        jsonObject.put("error", "" + field);
        FunctionCallback.callBack(webView, 0, jsonObject.toJSONString(), paiCallbackName);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Registers the callback name that the two upload events above answer.
     */
    public void onEvent(JsPaiCallbackEvent event) {
        if (!sessionKey.equals(event.getValue())) {
            return;
        }
        paiCallbackName = event.getKey();
    }

    /**
     * A thread publish failure is reported with code 2 to forumCallbackName.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, jsonObject.toString(), forumCallbackName);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    // 发布成功
    public void onEvent(ForumPublishState uploadEvent) {
        // Thread publish success: name, remark and summary are passed on as tid, fid and title
        // with the current uid, code 1.
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        String tid = "" + uploadEvent.getName();
        String fid = "" + uploadEvent.getRemark();
        String title = "" + uploadEvent.getSummary();
        String uid = "" + UserSession.getInstance().getUid2();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), forumCallbackName);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Calls the callback named by the token with code 1 and an empty payload; not tag-filtered.
     */
    public void onEvent(JumpNewWebviewEvent event) {
        LogUtil.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        if (TextUtils.isEmpty("" + event.getToken())) {
            return;
        }
        FunctionCallback.callBack(webView, 1, "", event.getToken());
    }

    /**
     * Registers forumCallbackName for the publish result events.
     */
    public void onEvent(JsForumCallbackEvent event) {
        if (!sessionKey.equals(event.getValue())) {
            return;
        }
        forumCallbackName = event.getName();
    }

    /**
     * giftId 1 is reported as success with the order id, gift name and count; any other value is
     * reported as failure with an empty object. The callback name comes from the event message.
     */
    public void onEvent(GiftSendEvent event) {
        if (!sessionKey.equals(event.getValue())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if (event.getGiftId() == 1) {
            jsonObject.put("order_id", event.getCount());
            jsonObject.put("name", event.getDisplay().getGiftName());
            jsonObject.put("num", event.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getMessage());
            LogUtil.info("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getMessage());
            LogUtil.info("赠送礼物失败");
        }
    }

    /**
     * Reloads when a red packet was sent to a post whose id equals threadId, for example count 123
     * for thread "123".
     */
    public void onEvent(RedPacketTarget redPackageEvent) {
        if (redPackageEvent.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(redPackageEvent.getCount()))) {
            loadSettings();
        }
    }

    /**
     * Same reload rule when a packet is received, matching the amount field against threadId.
     */
    public void onEvent(RedPacketGetEvent redPackageGetAction) {
        if (redPackageGetAction.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(redPackageGetAction.getAmount()))) {
            loadSettings();
        }
    }

    /**
     * Relays an upload result for this page to its named callback with the given code and payload.
     */
    public void onEvent(JsCallbackInfo event) {
        if (!event.getSourceId().equals(sessionKey)) {
            return;
        }
        LogUtil.d("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        FunctionCallback.callBack(webView, event.getCode(), event.getPayload(), event.getCallbackName());
    }

    /**
     * Starts the JS upload service with the page's action, callback name, options, tag and video
     * path; ISFROMJS marks the intent as coming from the page.
     */
    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(sessionKey)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getAction());
        intent.putExtra("JSCALLBACKNAME", "" + event.getCallback());
        intent.putExtra("JsUploadOptions", event.getJsUploadOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(this, intent);
    }

    @Deprecated
    public void onEvent(BlankBean epty) {
    }

    /**
     * Adds WebView file-input support to the video chrome client. Each request answers any older
     * pending callback with null, stores the new one, builds the photo dialog on first use, and
     * clears the global image selection so the gallery result reads a fresh pick. Returning true
     * tells the WebView that the app will answer.
     */
    public class FileChooserChromeClient extends CustomWebVideoChromeClient {

        public FileChooserChromeClient(View videoProgressView, ViewGroup videoFullView, View seekBar, CustomWebview webView) {
            super(videoProgressView, videoFullView, seekBar, webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            if (SystemPostActivity.this.filePathCallback != null) {
                SystemPostActivity.this.filePathCallback.onReceiveValue(null);
            }
            SystemPostActivity.this.filePathCallback = filePathCallback;
            fileChooserPending = true;
            if (photoDialog == null) {
                clearCurrentActivity();
            }
            photoDialog.show();
            fileChooserPending = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }
    }

}
