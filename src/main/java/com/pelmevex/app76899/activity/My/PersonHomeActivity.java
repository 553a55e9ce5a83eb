/*
 * Shows a user's profile page, either the signed-in viewer's own or another user's, chosen by a
 * uid taken from a view-link query or an intent extra. initData resolves the uid, binds the views,
 * wires the listeners and then calls loadUserInfo, whose success handler stores userInfo, sets the
 * blacklist, remark-name and gift areas, fills the header through fillUserInfo and rebuilds the
 * three tabs. Follow, blacklist and say-hi actions each send a request whose result updates the
 * shared userInfo, attentionState and buttons. Blacklist results reach the UI through a handler
 * message delayed by one second. Bus events, registered at start and unregistered in onDestroy,
 * trigger either a full reload or a single-field update.
 */
package com.pelmevex.app76899.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.adapter.GiftAdapter;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.model.CoverChangeEvent;
import com.pelmevex.app76899.model.EmptyHolderNine;
import com.pelmevex.app76899.model.EmptyHolderSeven;
import com.pelmevex.app76899.model.EmptyHolderSixteen;
import com.pelmevex.app76899.model.EmptyHolderTen;
import com.pelmevex.app76899.model.ListState;
import com.pelmevex.app76899.event.PageState;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.model.UserNameEvent;
import com.pelmevex.app76899.gift.GiftInfo;
import com.pelmevex.app76899.holder.GreetEvent;
import com.pelmevex.app76899.pair.ItemMetrics;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.PrivacyEntity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.chat.Chat_BadManEntity;
import com.pelmevex.app76899.entity.gift.GiftDataEntity;
import com.pelmevex.app76899.entity.gift.GiftSourceEntity;
import com.pelmevex.app76899.entity.my.ResultUserCheckRelationEntity;
import com.pelmevex.app76899.entity.my.ResultUserInformationEntity;
import com.pelmevex.app76899.entity.pai.PaiChatEntity;
import com.pelmevex.app76899.entity.pai.PaiHiEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.fragment.person.AlbumFragment;
import com.pelmevex.app76899.fragment.person.DataListFragment;
import com.pelmevex.app76899.fragment.person.DynamicFragment;
import com.pelmevex.app76899.util.BlacklistStore;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.BlackListDialog;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.pelmevex.app76899.wedgit.dialog.FriendRecommendDialog;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialogManager;
import com.pelmevex.app76899.wedgit.share.ShareListenerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Description:个人主页
 */
public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.icon_vip)
    ImageView icon_vip;
    @BindView(R.id.tv_title_username)
    TextView tv_title_username;
    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.divider_bottom)
    View divider_bottom;
    @BindView(R.id.rl_rootview)
    RelativeLayout rl_rootview;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    /**
     * Scrollable container holding the header above the tab pager. It asks the visible tab whether
     * it can still scroll through the delegate set in clearCurrentActivity, and its scrolling is
     * disabled whenever either side has blacklisted the other.
     */
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    /**
     * One request object serves both follow and unfollow; changeFollow passes 1 or 0.
     */
    private ApiRequest<SimpleReplyEntity> attentionRequest;
    /**
     * Created lazily on the first blacklist change and reused after that.
     */
    private SocialApi<Chat_BadManEntity> blackListRequest;
    private ApiRequest<ResultUserCheckRelationEntity> relationRequest;
    /**
     * Spinner shown while a blacklist change is pending. Its text is set per action in
     * changeBlackList, and it is dismissed by handler message 1001 rather than by the request
     * callbacks.
     */
    private ProgressDialog blackListDialog;
    /**
     * Spinner shared by follow and unfollow; each click handler sets its text before calling
     * changeFollow.
     */
    private ProgressDialog followDialog;
    private ApiRequest<ResultUserInformationEntity> userInfoRequest;
    private CommunityApi<PaiHiEntity> paiHiRequest;
    private CommunityApi<PaiChatEntity> paiChatRequest;
    /**
     * Built on the first successful say-hi reply that carries data, then refilled on later
     * replies.
     */
    private FriendRecommendDialog paiHiDialog;
    /**
     * Display size, read at the end of initData.
     */
    private int screenHeight;
    private int screenWidth;
    private View popupView;
    /**
     * Focusable popup holding the single unfollow entry; a click on its content view, popupView,
     * sends the unfollow request.
     */
    private PopupWindow unfollowPopup;
    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;
    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_renqi)
    LinearLayout ll_renqi;
    @BindView(R.id.tv_list)
    TextView tv_list;
    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;
    @BindView(R.id.icon_more)
    ImageView icon_more;
    @BindView(R.id.userLevelLayout)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    /**
     * Text inside the blacklist banner. It switches between the string for a user the viewer
     * blacklisted and the string for a viewer who was blacklisted.
     */
    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;
    @BindView(R.id.rv_gift_list)
    RecyclerView rv_gift_list;
    @BindView(R.id.tv_gift_null)
    TextView tv_gift_null;

    /**
     * Confirmation for adding to the blacklist, created on first use. Its button listeners are
     * attached again each time it is shown, so they act on the current userInfo.
     */
    private BlackListDialog confirmDialog;

    /**
     * Built on the first share click. The options fixed by its builder then stay as built; later
     * changes to following or blacklisting only update its pinned state through setPinned.
     */
    private ShareDialog shareDialog;
    private String level;
    private String levelName = "";
    /**
     * Remark name the viewer gave this user. It is shown in brackets in the collapsed title and
     * passed to the local share entity.
     */
    private String showName;
    private GiftAdapter giftAdapter;
    /**
     * Set back to null after each show, so every showGiftDialog call works with a new GiftDialog.
     */
    private GiftDialog giftDialog;


    /**
     * Intent extra key for the profile's uid when the page is opened by an explicit intent rather
     * than a view link.
     */
    public final static String USER_ID = "uid";

    private List<String> tabTitles;
    private TabPagerAdapter pagerAdapter;
    /**
     * Profile owner's uid as a string. initData turns null into an empty string, and an empty uid
     * shows the empty state. It is compared with myUid by string equality to decide whether this
     * is the viewer's own page.
     */
    private String uid = null;
    private int gender = 1;

    /**
     * 1 while the viewer follows this user, 0 otherwise. It is seeded from the profile,
     * overwritten by each successful follow change and set to 0 when the viewer blacklists the
     * user.
     */
    private int attentionState;
    /**
     * The profile's is_join flag. A value of 1 turns the third tab into the friend-making tab and
     * sends the edit button to EditPersonInfoActivity.
     */
    private int joinState;
    /**
     * Whether this user follows the viewer; forwarded to the posts tab and to the follow-change
     * events.
     */
    private int beFollowedState;
    /**
     * 1 when this user has blacklisted the viewer. Following is then refused with a toast, and the
     * third tab is always the profile-data tab.
     */
    private int hisBlacklistState;

    private long firstTimestamp = 0;
    private long secondTimestamp = 0;

    /**
     * Count posted by PostCountTask and reset to 0 after each post.
     */
    private int pendingCount = 0;

    private PostCountTask postCountTask = new PostCountTask();
    /**
     * These three extras record which list screen opened the page. After a successful follow
     * change, handleFollowResult posts a ListState for the like list or a PageState for the
     * 24-hour or total lists, and posts nothing when all three are false.
     */
    private boolean enterFrom24Active = false;
    private boolean enterFromTotalActive = false;
    private boolean enterFromZanActive = false;
    /**
     * Row index in the opening list, -1 when the extra is absent; echoed back in the follow-change
     * events.
     */
    private int activePosition = -1;
    /**
     * Profile data from the last successful load. It stays null until then, so most click handlers
     * check it before use.
     */
    ResultUserInformationEntity.UserInformationEntity userInfo;

    UserDataEntity currentUser;

    /**
     * The viewer's uid as a string, taken from the session's uid2. It is refreshed by the login
     * and remark-name events.
     */
    String myUid;

    //bg
    private int coverIndex = 0;
    /**
     * Twelve bundled header backgrounds. A cover value n from 1 to 12 picks bgImages[n - 1] in
     * loadHeaderBackground.
     */
    private int[] bgImages = {
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };

    /**
     * Each tab fragment is created once here. TabPagerAdapter returns these same instances every
     * time, even when the adapter is rebuilt after a reload.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();
    private DataListFragment dataListFragment = new DataListFragment();
    private AlbumFragment albumFragment = new AlbumFragment();

    /**
     * When true, back goes to the main screen through backToMainTab instead of just finishing. For
     * view links it is true only when this activity is the task root.
     */
    private boolean goToMain = false;
    public static final String TAG = "PersonHomeActivity";
    /**
     * faceUrl is the small avatar shown in the header, while avatarUrl is what a tap on the avatar
     * opens in the photo viewer. fillUserInfo turns either one into an empty string when the
     * profile leaves it empty.
     */
    private String faceUrl = "";
    private String avatarUrl = "";
    private boolean resumed = true;
    /**
     * Privacy settings from the profile's home_page_privacy, -1 until one arrives. They are passed
     * to the posts and album tabs and echoed in the follow-change events.
     */
    private int listWho = -1, listHowLong = -1;
    /**
     * Set from the from_type extra. When it is true, onResume opens the gift dialog one second
     * later and clears the flag.
     */
    private boolean fromTypeFlag = false;


    /**
     * Request code for the popularity list; a RESULT_OK answer opens the gift dialog.
     */
    public static final int REQUEST_CODE_LIST = 291;
    /**
     * Label of the current blacklist action. It is kept in a field so the delayed result message
     * can report that this action succeeded or failed.
     */
    String actionName = "";
    /**
     * Applies blacklist results on the main thread. changeBlackList posts message 1001 one second
     * after its result, and msg.obj carries the toast text. The BLACK_LIST extra is 2 after an
     * add, 1 after a removal, -1 when handling threw, and absent after a failed request or a
     * non-zero ret.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    try {
                        // Stays 0 when the bundle has no BLACK_LIST value, as after a network
                        // error. In that case only the dialog, the share button, the follow
                        // buttons and the toast are handled.
                        int blackListState = 0;
                        Bundle data = msg.getData();
                        if (blackListDialog != null && blackListDialog.isShowing()) {
                            blackListDialog.dismiss();
                        }
                        if (data != null) {
                            blackListState = data.getInt("BLACK_LIST");
                        }

                        // 2 means the viewer has just blacklisted this user. The banner replaces
                        // say-hi and the page stops scrolling.
                        if (blackListState == 2) {
                            ll_blacklist.setVisibility(View.VISIBLE);
                            ll_sayhi.setVisibility(View.GONE);
                            tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                            root_userinfo.setScrollingDisabled(true);
                        } else if (blackListState == 1) {
                            if (userInfo != null) {
                                if (userInfo.getIn_her_blacklist() == 1) {
                                    ll_blacklist.setVisibility(View.VISIBLE);
                                    ll_sayhi.setVisibility(View.GONE);
                                    tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                    root_userinfo.setScrollingDisabled(true);
                                } else {
                                    ll_blacklist.setVisibility(View.GONE);
                                    ll_sayhi.setVisibility(View.VISIBLE);
                                    root_userinfo.setScrollingDisabled(false);
                                    loadingView.showLoading(false);
                                    loadUserInfo();
                                }
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.setScrollingDisabled(false);
                                loadingView.showLoading(false);
                                loadUserInfo();
                            }
                        }
                        // Re-enables the share button that onBefore in changeBlackList made
                        // unclickable.
                        if (rl_person_share != null) {
                            rl_person_share.setClickable(true);
                        }

                        // Adding to the blacklist also cleared isattention in userInfo, so the
                        // follow and unfollow buttons are redrawn here.
                        refreshFollowButton();
                        String text = (String) msg.obj;
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Checked by both blacklist share actions, which answer with a retry toast while it is true.
     */
    private boolean initializing = false;

    @Override
    protected void initLayout() {
        setBarStatus(false);
        com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        try {
            // On the viewer's own page the avatar may have changed on another screen. Each resume
            // therefore copies the session's face URL into currentUser and reloads it into the
            // header.
            if (currentUser != null && UserSession.getInstance().isLogin()) {
                if (userInfo != null && userInfo.getUid() == UserSession.getInstance().getUid2()) {
                    faceUrl = "" + UserSession.getInstance().getFaceUrl();
                    currentUser.setFaceurl(faceUrl);
                    ImageLoader.loadUrl(context, img_head, faceUrl);
                }
            }
            // The gift dialog opens after a one-second delay, and the flag is cleared inside the
            // runnable, so it opens once per from_type launch.
            if (fromTypeFlag) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fromTypeFlag = false;
                        showGiftDialog();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order of steps matters. The uid must be known before clearCurrentActivity, which
        // binds the views, compares uid with myUid and builds the popup and dialogs that
        // initListeners then uses.
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();

        // A view link carries the uid as a query parameter. A link without one opens the viewer's
        // own page, or the login screen when nobody is signed in. Any exception while reading the
        // link leaves uid empty, which later shows the empty state.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    uid = uri.getQueryParameter("uid");
                    if (uid == null) {
                        if (UserSession.getInstance().isLogin()) {
                            uid = UserSession.getInstance().getUid2() + "";
                        } else {
                            // finish() only schedules the close, so the rest of initData still
                            // runs with uid null, which is turned into an empty string below.
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    }

                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }

            } catch (Exception e) {
                uid = "";
                e.printStackTrace();
            }
        } else {
            // Explicit launch: the uid, the back-to-main behavior and the gift-dialog flag come
            // from extras. The uid is read only when extras are present.
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    uid = getIntent().getStringExtra(USER_ID);
                }
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                fromTypeFlag = getIntent().getBooleanExtra("from_type", false);
            }
        }
        currentUser = UserSession.getInstance().getUserData();
        myUid = UserSession.getInstance().getUid2() + "";

        LogUtil.log("isGoToMain:" + goToMain);

        if (uid == null) {
            uid = "";
        }
        if (uid.equals(myUid)) {
            resumed = false;
        } else {
            resumed = true;
        }

        clearCurrentActivity();

        initListeners();
        initGiftList();

        // A non-empty uid starts the profile load behind the loading view. An empty uid goes
        // straight to the empty view and sends no request.
        if (!StringUtils.isEmpty(uid)) {
            loadingView.showLoading(false);
            loadUserInfo();
        } else {
            loadingView.showEmpty(false);
        }

        // The display size is read after the rest of setup.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    private void clearCurrentActivity() {
        // Binds every @BindView field. All view access in this activity depends on this call
        // having run first.
        ButterKnife.bind(this);
        // Guarded so that a second call does not register this activity twice; the matching
        // unregister is in onDestroy.
        if (!MyApplication.getBus().isRegistered(PersonHomeActivity.this)) {
            MyApplication.getBus().register(PersonHomeActivity.this);
        }
        if (myUid.equals(uid)) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }
        // The title bar and its divider start fully transparent. mutate() keeps the alpha change
        // off any drawable shared with other views. The scroll listener makes both opaque once the
        // header is scrolled all the way up.
        if (rl_title != null && rl_title.getBackground() != null)
            rl_title.getBackground().mutate().setAlpha(0);

        divider_bottom.getBackground().mutate().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        tv_title_bakname.setVisibility(View.GONE);
        // Two spinners are built here: one for follow changes and one for blacklist changes. The
        // blacklist spinner ignores touches outside it.
        followDialog = new ProgressDialog(context);
        followDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followDialog.setMessage("正在关注...");

        blackListDialog = new ProgressDialog(context);
        blackListDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blackListDialog.setCanceledOnTouchOutside(false);


        userInfoRequest = new ApiRequest<>();
        attentionRequest = new ApiRequest<>();
        relationRequest = new ApiRequest<>();

        // Record which list opened this page and at which row; these values are used only when
        // reporting a follow change back.
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);

        // The unfollow popup is built once and reused. It is focusable and has a transparent
        // background drawable.
        popupView = LayoutInflater.from(context).inflate(R.layout.item_unfollow_user, null);
        unfollowPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(popupView);
        unfollowPopup.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(dw);

        // Lets the scrollable header ask the visible tab whether it can still scroll in direction
        // i. Before the tabs exist, or if the check throws, the answer is false.
        root_userinfo.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int i) {

                try {
                    if (pagerAdapter != null)
                        return pagerAdapter.canScrollAt(mViewPager.getCurrentItem(), i);
                    else
                        return false;

                } catch (Exception e) {
                    return false;
                }
            }
        });

        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        iv_edit.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.edit_info),
                ContextCompat.getColor(context, R.color.color_main)));

        // The signature is focusable only for visitors. On the owner's page it stays
        // non-focusable, so the first tap reaches the click listener that opens SignatureActivity.
        if (myUid.equals(uid)) {
            tv_sign.setFocusable(false);
            tv_sign.setFocusableInTouchMode(false);
        } else {
            tv_sign.setFocusable(true);
            tv_sign.setFocusableInTouchMode(true);
        }
    }

    private void initListeners() {
        // Only the owner can open the signature editor, which receives the current signature from
        // currentUser.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null && userInfo.getUid() == UserSession.getInstance().getUid2()) {
                    Intent intent = new Intent(context, SignatureActivity.class);
                    intent.putExtra("signature", currentUser.getSign());
                    context.startActivity(intent);
                }
            }
        });

        // Share builds its texts from the profile with fallbacks. An empty share title becomes
        // '来自<username>的个人主页' (from <username>'s home page). Empty content falls back to the
        // signature and then to the default share string.
        rl_person_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null) {
                    String uid = userInfo.getUid() + "";
                    String share_title = userInfo.getShare_title() + "";
                    if (StringUtils.isEmpty(share_title)) {
                        share_title = "来自" + userInfo.getUsername() + "的个人主页";
                    }
                    String share_content = userInfo.getShare_content();
                    if (StringUtils.isEmpty(share_content)) {
                        share_content = userInfo.getSign() + "";
                    }
                    if (StringUtils.isEmpty(share_content)) {
                        share_content = getString(R.string.share_default_content);
                    }
                    String user_url = userInfo.getShare_url() + "";
                    String share_pic = userInfo.getShare_pic() + "";
                    // The builder options depend on the viewer. Other-user actions appear only for
                    // visitors, save only while following, and report only for a signed-in viewer
                    // on someone else's page.
                    if (shareDialog == null) {
                        ShareDialog.Builder shareDialogBuilder = new ShareDialog.Builder(context, 2);
                        shareDialogBuilder.setBottomOthers(UserSession.getInstance().getUid2() != userInfo.getUid());
                        shareDialogBuilder.setSave(UserSession.getInstance().getUid2() != userInfo.getUid() && attentionState == 1);
                        shareDialogBuilder.setReport(UserSession.getInstance().isLogin() && !uid.equals(myUid));
                        shareDialog = shareDialogBuilder.build();
                    }
                    ShareEntity shareEntity = new ShareEntity(uid, share_title, user_url, share_content, share_pic,
                            2, 0, 0, 1, userInfo.getDirect());
                    shareEntity.setUserName(userInfo.getUsername());
                    shareEntity.setUserAvatar(userInfo.getAvatar());
                    // The local share entity carries the link, whether the viewer has blacklisted
                    // this user, and the remark name.
                    LocalShareEntity localShareEntity = new LocalShareEntity(user_url, 2,
                            uid, userInfo.getIn_blacklist() == 1, showName, userInfo.getUsername());
                    shareDialog.showShare(shareEntity, localShareEntity, null);
                    // The listener is set again on every share click. Adding to the blacklist asks
                    // for confirmation first, while removal is sent at once; both need a signed-in
                    // viewer.
                    shareDialog.setShareListener(new ShareListenerAdapter() {
                        @Override
                        public void onBlacklistAdd() {
                            super.onBlacklistAdd();
                            if (!UserSession.getInstance().isLogin()) {
                                gotoLogin();
                                return;
                            }
                            if (initializing) {
                                Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (confirmDialog == null) {
                                confirmDialog = new BlackListDialog(context);
                            }
                            confirmDialog.showBlacklist(userInfo.getUsername(), "确定", "取消");
                            confirmDialog.getOkButton().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 0 adds this user to the blacklist.
                                    changeBlackList(0, String.valueOf(userInfo.getUid()));
                                    confirmDialog.dismiss();

                                }
                            });
                            confirmDialog.getCancelButton().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });

                        }

                        @Override
                        public void onBlacklistRemove() {
                            super.onBlacklistRemove();
                            if (!UserSession.getInstance().isLogin()) {
                                gotoLogin();
                                return;
                            }
                            if (initializing) {
                                Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Type 1 removes this user from the blacklist.
                            changeBlackList(1, String.valueOf(userInfo.getUid()));
                        }
                    });

                }
            }
        });
        // Opens the profile's avatar URL in the photo viewer as a one-item list.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<AttachesEntity> list = new ArrayList<>();
                AttachesEntity entity = new AttachesEntity();
                entity.setBig_url(avatarUrl);
                entity.setUrl(avatarUrl);
                list.add(entity);
                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", list);
                intent.putExtra("view_avator", true);
                startActivity(intent);
            }
        });

        // A tap on the enlarged face overlay plays the exit animation and hides it. The view is
        // disabled while the animation runs, so repeated taps are ignored.
        rl_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(animation);
                rl_face_img.setVisibility(View.GONE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Signed-in viewers with is_join 1 go to EditPersonInfoActivity with type 3; other
        // signed-in viewers go to PersonDetailActivity.
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLogin()) {
                    if (joinState == 1) {
                        Intent intent = new Intent(context, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonDetailActivity.class);
                        startActivity(intent);
                    }

                } else {
                    gotoLogin();
                }
            }
        });

        // Follow is sent only for a loaded profile and a signed-in viewer. It is refused locally
        // when this user has blacklisted the viewer.
        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userInfo != null) {
                    if (UserSession.getInstance().isLogin()) {
                        if (hisBlacklistState == 1) {
                            Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                        } else {
                            followDialog.setMessage("正在关注...");
                            changeFollow(1);
                        }

                    } else {
                        gotoLogin();
                    }

                }
            }
        });

        // Places the unfollow popup above the button. The button's position in the window is read,
        // the popup is measured without constraints, and its x offset is computed from half the
        // screen width.
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int[] location = new int[2];
                ll_unfollow_operation.getLocationInWindow(location);

                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                popupView.measure(w, h);
                int height = popupView.getMeasuredHeight();
                int width = popupView.getMeasuredWidth();
                // Example: screen width 1080, popup width 200 and button x 540 give (540 - 200) /
                // 2 + 540 = 710. The y value is the button's top minus the popup height, so the
                // popup's bottom edge meets the button.
                int popWindow_location_x = (ScreenConfig.screenWidth / 2 - width) / 2 + location[0];

                LogUtil.d("location", "location[0]===>" + location[0]
                        + "\nlocation[1]===>" + location[1]
                        + "\nSCREENWIDTH===>" + ScreenConfig.screenWidth
                        + "\npopWindow_location_x===>" + popWindow_location_x
                        + "\npopWindow_height===>" + height
                        + "\npopWindow_widht===>" + width);

                unfollowPopup.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popWindow_location_x, location[1] - height);
                unfollowPopup.showAsDropDown(ll_unfollow_operation);

            }
        });

        // Opens the chat screen with this user's uid, name and face URL; visitors who are not
        // signed in go to login.
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", userInfo.getUid() + "");
                    intent.putExtra("nickname", userInfo.getUsername() + "");
                    intent.putExtra("headimagename", userInfo.getFaceurl() + "");
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });

        // The popup's only entry: it switches the spinner text, closes the popup and sends the
        // unfollow.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null) {

                    if (UserSession.getInstance().isLogin()) {
                        followDialog.setMessage("正在取消关注...");
                        unfollowPopup.dismiss();
                        changeFollow(0);
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        // Only the owner can tap the header background to choose a new cover.
        sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLogin() && uid.equals(UserSession.getInstance().getUid2() + "")) {
                    Intent intent = new Intent(context, PersonBgActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Turns the title bar opaque only at the very end of the header's scroll range.
        root_userinfo.setOnScrollChangedListener(new OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Example: y 150 of maxY 300 gives 127, so the bar stays transparent; only y equal
                // to maxY gives 255. With maxY 0, 0/0 is NaN and casts to 0, while a positive y
                // over 0 is Infinity and casts to Integer.MAX_VALUE. Both of those take the
                // transparent branch.
                int alpha = (int) (((float) y / maxY) * 0xff);
                if (alpha == 255) {
                    rl_title.getBackground().setAlpha(alpha);
                    divider_bottom.setVisibility(View.VISIBLE);
                    divider_bottom.getBackground().setAlpha(alpha);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse);
                    tv_title_username.setVisibility(View.VISIBLE);
                    // The remark-name title appears only when a remark name has been set.
                    if (StringUtils.isEmpty(tv_title_bakname.getText().toString())) {
                        tv_title_bakname.setVisibility(View.GONE);
                    } else {
                        tv_title_bakname.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_title.getBackground().setAlpha(0);
                    divider_bottom.getBackground().setAlpha(0);
                    divider_bottom.setVisibility(View.GONE);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse_white);
                    tv_title_username.setVisibility(View.GONE);
                    tv_title_bakname.setVisibility(View.GONE);
                }
            }

        });

        // A tap on the likes count opens the gift dialog for signed-in viewers.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLogin()) {
                    showGiftDialog();
                } else {
                    gotoLogin();
                }
            }
        });
        try{
            // Say-hi sends the loaded profile's uid to sayHi; nothing happens before the profile
            // has loaded.
            ll_sayhi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        int targetUid = userInfo.getUid();
                        sayHi(targetUid);
                    }
                }
            });
        } catch (Exception e){

        }


        ll_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_fans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_renqi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the popularity list for this user. Its OK result opens the gift dialog through
        // onActivityResult.
        tv_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomeActivity.this, PopularityListActivity.class);
                intent.putExtra("uid", userInfo.getUid());
                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LIST && resultCode == RESULT_OK) {
            showGiftDialog();
        }
    }

    private void showGiftDialog() {
        // The gift dialog targets this profile. The uid string is parsed to an int used as both
        // recipient and target, or 0 when empty. A uid that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        GiftSourceEntity giftSourceEntity = new GiftSourceEntity();
        giftSourceEntity.setType(4);
        int uid = 0;
        if (!StringUtils.isEmpty(this.uid)) {
            uid = Integer.valueOf(this.uid);
        }
        giftSourceEntity.setToUid(uid);
        giftSourceEntity.setTargetId(uid);
        giftDialog.showGiftDialog(getSupportFragmentManager(), giftSourceEntity);
        // Dropping the reference means the next call creates a new dialog.
        giftDialog = null;
    }


    private void initGiftList() {
        // The received gifts are shown in a horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftAdapter = new GiftAdapter(this);
        rv_gift_list.setLayoutManager(linearLayoutManager);
        rv_gift_list.setAdapter(giftAdapter);
    }


    private void fillUserInfo() {
        // Fills the header from userInfo. An exception stops the fill where it happened and is
        // only logged, so fields after that point keep their old values.
        try {
            gender = userInfo.getGender();
            // The owner sees the edit bar, while visitors see the follow and chat bar with the
            // follow button matching isattention.
            if (uid.equals(myUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                refreshFollowButton();
            }
            if (userInfo.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }
            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();

            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }

            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }
            // The face URL is evicted from Fresco's memory and disk caches before loading, so an
            // avatar replaced at the same URL is fetched again.
            Uri uri = Uri.parse(faceUrl);
            ImagePipeline g1 = Fresco.getImagePipeline();
            g1.evictFromMemoryCache(uri);
            g1.evictFromDiskCache(uri);
            g1.evictFromCache(uri);
            ImageLoader.loadUri(img_head, uri);

            tv_fans_num.setText(userInfo.getFans() + "");
            tv_username.setText(userInfo.getUsername() + "");
            tv_title_username.setText(userInfo.getUsername() + "");
            String sign = userInfo.getSign();
            // The edit pencil is drawn only beside the owner's signature. An empty signature shows
            // a prompt to the owner and a no-info text to visitors.
            Drawable drawable = getResources().getDrawable(
                    R.mipmap.edit_sign);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_sign.setCompoundDrawables(null, null, drawable, null);
            if (StringUtils.isEmpty(sign)) {
                if (userInfo.getUid() == UserSession.getInstance().getUid2()) {
                    sign = getString(R.string.empty_signature_tip1);
                    tv_sign.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                    sign = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInfo.getUid() == UserSession.getInstance().getUid2()) {
                    tv_sign.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                }
            }
            tv_sign.setText(sign);
            tv_like_num.setText(userInfo.getHot() + "");
            tv_follow_num.setText(userInfo.getFollows() + "");

            // Cover values that fail to convert fall back to 0, which loadHeaderBackground maps to
            // the first background.
            try {
                coverIndex = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
                coverIndex = 0;
            }

            // level
            userLevelLayout.setVisibility(View.VISIBLE);
            levelName = userInfo.getLevel_name();

            if (StringUtils.isEmpty(levelName))
                levelName = "";

            level = userInfo.getLevel();

            // Both run last and read the stored userInfo and coverIndex set above.
            loadLevelTags();
            loadHeaderBackground();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新
     */
    private void refreshFollowButton() {
        // Shows the follow button when userInfo's isattention is 0 and the unfollow button for any
        // other value. It reads userInfo, so it needs a loaded profile.
        LogUtil.d("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());
        if (userInfo.getIsattention() == 0) {

            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);

        } else {

            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);

        }
    }

    private void loadUserInfo() {
        // Loads the profile for uid. Success goes through handleUserInfo; failure shows the
        // loading view's failed state, whose retry tap restarts this same load.
        userInfoRequest.loadUser(uid + "", new HttpCallback<ResultUserInformationEntity>() {
            @Override
            public void onSuccess(ResultUserInformationEntity o) {
                handleUserInfo((ResultUserInformationEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Reads the profile reply. A ret of 0 stores the data and rebuilds the page, 1100
            // shows the user-does-not-exist text, and any other ret just hides the loading view.
            // Exceptions are only logged.
            public void handleUserInfo(ResultUserInformationEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null && entity.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        userInfo = entity.getData();

                        if (userInfo != null) {

                            // The follow states are copied into fields before fillUserInfo and
                            // setupTabs, which pass them on to the buttons and the posts tab.
                            attentionState = userInfo.getIsattention();
                            beFollowedState = userInfo.getIs_be_followed();
                            showName = userInfo.getShow_name();

                            // A remark name adds a line under the username, so setLevelMargin
                            // narrows the gaps from 14dp to 6dp.
                            if (!StringUtils.isEmpty(showName)) {
                                tv_title_bakname.setText("（" + userInfo.getShow_name() + "）");
                                tv_bak_name.setVisibility(View.VISIBLE);
                                tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + userInfo.getShow_name());
                                setLevelMargin(1);
                            } else {
                                tv_title_bakname.setText("");
                                tv_bak_name.setText("");
                                tv_bak_name.setVisibility(View.GONE);
                                tv_title_bakname.setVisibility(View.GONE);
                                setLevelMargin(0);
                            }


                            // The viewer's own blacklist is checked first. Either blacklist shows
                            // its own banner text and locks scrolling; only when neither is set is
                            // scrolling enabled again.
                            if (userInfo.getIn_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                root_userinfo.setScrollingDisabled(true);
                            } else {
                                if (userInfo.getIn_her_blacklist() == 1) {
                                    ll_blacklist.setVisibility(View.VISIBLE);
                                    ll_sayhi.setVisibility(View.GONE);
                                    tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                    root_userinfo.setScrollingDisabled(true);
                                } else {
                                    ll_blacklist.setVisibility(View.GONE);
                                    root_userinfo.setScrollingDisabled(false);
                                }
                            }


                            // The privacy values must be set before setupTabs, which puts them
                            // into the fragments' arguments.
                            PrivacyEntity privacyEntity = userInfo.getHome_page_privacy();
                            if (privacyEntity != null) {
                                listWho = privacyEntity.getUser_list_who();
                                listHowLong = privacyEntity.getUser_list_how_long();
                            }

                            fillUserInfo();

                            // joinState and hisBlacklistState are set after fillUserInfo but
                            // before setupTabs, which reads hisBlacklistState to choose the third
                            // tab.
                            joinState = entity.getData().getIs_join();
                            hisBlacklistState = entity.getData().getIn_her_blacklist();
                            setupTabs(joinState);

                            List<GiftDataEntity> gifts = userInfo.getGifts();
                            // Without gifts, the row is hidden and the placeholder text differs
                            // between the owner and visitors.
                            if (gifts != null && gifts.size() > 0) {
                                tv_gift_null.setVisibility(View.GONE);
                                rv_gift_list.setVisibility(View.VISIBLE);
                                giftAdapter.setGifts(gifts);
                            } else {
                                tv_gift_null.setVisibility(View.VISIBLE);
                                if (uid.equals(myUid)) {
                                    tv_gift_null.setText(getResources().getString(R.string.received_gift_no_data));
                                } else {
                                    tv_gift_null.setText(getResources().getString(R.string.person_gift_null));
                                }
                                rv_gift_list.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (entity != null && entity.getRet() == 1100) {
                            if (loadingView != null) {
                                loadingView.showEmptyText("对不起~该用户不存在~");
                            }
                        } else {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setLevelMargin(int visible) {
        // 1 sets 6dp top margins on the level row and the signature, and any other value sets
        // 14dp. The layout params are changed in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tv_sign.getLayoutParams();
        if (visible == 1) {
            layoutParams.topMargin = (ResourceUtil.dp2px(this, 6f));
            layoutParams1.topMargin = ResourceUtil.dp2px(this, 6f);
        } else {
            layoutParams.topMargin = (ResourceUtil.dp2px(this, 14f));
            layoutParams1.topMargin = ResourceUtil.dp2px(this, 14f);
        }

    }


    /**
     * 根据 isJoin 决定第三个标签页是交友还是资料
     *
     * @param isJoin
     */
    private void setupTabs(int isJoin) {
        try {
            // Keeps one page on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(1);
            tabTitles = new ArrayList<>();
            // When this user has blacklisted the viewer, the third tab is the profile-data tab
            // whatever isJoin says.
            if (hisBlacklistState == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else {
                if (isJoin == 1) {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("交友");
                } else {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("资料");
                }
            }

            // A new adapter is created on every profile load, but it hands out the same fragment
            // instances.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // The posts tab also receives the latest uid, privacy and follow values directly,
            // because its arguments are set only before it is attached.
            if (dynamicFragment != null) {
                dynamicFragment.setUserParams(uid, listWho, listHowLong, attentionState, beFollowedState);
            }
            // An enter_type of 'enter_jiayou' opens the third tab, and any other enter_type opens
            // the first. Without the extra the last selected page is restored, which matters when
            // a reload rebuilds the tabs.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentPage = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentPage = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentPage);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the last selected tab, 0 by default.
     */
    private int currentPage;


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * On each page change, shows or hides say-hi and the edit or action bar again for owner or
     * visitor. If that throws, the activity is closed.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            currentPage = position;
            if (myUid.equals(uid)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }

            if (myUid.equals(uid)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void gotoLogin() {
        // Opens login with PERSON_HOME set to 1.
        Intent intent = new Intent(context, LoginActivity.class);
        int type = 1;
        intent.putExtra("PERSON_HOME", type);
        context.startActivity(intent);
    }

    private void changeFollow(final int attention) {
        // attention is 1 to follow and 0 to unfollow. onBefore disables the follow, unfollow and
        // popup controls and restarts the spinner. onAfter re-enables them and hides the spinner,
        // while onError only hides it.
        attentionRequest.fetchFollow(uid + "", attention, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleFollowResult((SimpleReplyEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                popupView.setEnabled(false);
                if (followDialog != null) {
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }
                    followDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                popupView.setEnabled(true);
                if (followDialog != null) {
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // A ret of 0 applies the new state locally without a reload. Following also clears
            // in_blacklist; attentionState and userInfo's isattention take the new value, the
            // share dialog's pin follows it, and the buttons are redrawn. Any other ret changes
            // nothing.
            public void handleFollowResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);

                if (entity.getRet() == 0) {
                    if (attention == 1) {
                        userInfo.setIn_blacklist(0);
                    }
                    attentionState = attention;
                    if (shareDialog != null) {
                        shareDialog.setPinned(attentionState == 1);
                    }
                    userInfo.setIsattention(attention);
                    refreshFollowButton();
                    // The opening list is told about the change: a ListState for the like list, a
                    // PageState for the 24-hour or total lists. Both carry the row index, the new
                    // attention value, beFollowedState and the two privacy values in the fields
                    // set below.
                    if (enterFromZanActive) {

                        ListState listState = new ListState();
                        listState.setEndIndex(activePosition);
                        listState.setCurrentIndex(attention);
                        listState.setVisible(enterFromZanActive);
                        listState.setCount(beFollowedState);
                        listState.setLastIndex(listHowLong);
                        listState.setFirstIndex(listWho);

                        MyApplication.getBus().post(listState);

                    } else if (enterFrom24Active || enterFromTotalActive) {

                        PageState pageState = new PageState();
                        pageState.setEnd(activePosition);
                        pageState.setLoading(enterFrom24Active);
                        pageState.setRefreshing(enterFromTotalActive);
                        pageState.setStart(attention);
                        pageState.setTotal(beFollowedState);
                        pageState.setPageSize(listHowLong);
                        pageState.setPageNo(listWho);
                        MyApplication.getBus().post(pageState);
                    }
                }

            }

        });
    }

    /**
     * 修改签名后监听
     *
     * @param holder
     */
    public void onEvent(EmptyHolderSeven holder) {
        // Only the owner's signature text is replaced. '暂无签名' (no signature yet) is shown when the
        // signature is empty.
        currentUser = UserSession.getInstance().getUserData();
        if (uid.equals(myUid)) {
            tv_sign.setText(StringUtils.isEmpty(currentUser.getSign()) ? "暂无签名" : currentUser.getSign());
        }
    }

    public void onEvent(EmptyHolderNine holder) {
        // Refreshes gender from the session and redraws the level tags, which loadLevelTags reads
        // from userInfo.
        currentUser = UserSession.getInstance().getUserData();
        gender = currentUser.getGender();
        loadLevelTags();
    }

    /**
     * 修改用户名监听
     *
     * @param holder
     */
    public void onEvent(EmptyHolderTen holder) {
        // Copies the session's new nickname into currentUser.
        currentUser.setNickname(UserSession.getInstance().getNickname2());
        StringUtils.isEmpty(currentUser.getNickname());
    }

    public void onEvent(CoverChangeEvent event) {
        // A new cover was chosen, so the cover number is read from the session and the header
        // background redrawn.
        currentUser = UserSession.getInstance().getUserData();
        coverIndex = currentUser.getCover();
        loadHeaderBackground();
    }

    public void onEvent(EmptyHolderSixteen holder) {
        // Reloads the whole profile behind the loading view.
        loadingView.showLoading(false);
        loadUserInfo();
    }

    public void onEvent(GiftInfo giftInfo) {
        // Only gift events of type 1 trigger a profile reload.
        if (giftInfo.getType() == 1) {
            loadUserInfo();
        }
    }

    public void onEvent(UserNameEvent event) {
        // Updates only the displayed username from the event.
        tv_username.setText(event.getName());
    }

    private void loadHeaderBackground() {
        if (coverIndex > 0 && coverIndex < 13) {
            ImageLoader.loadUri(sdv_header, Uri.parse("res:///" + bgImages[coverIndex - 1]));
        } else {
            ImageLoader.loadUri(sdv_header, Uri.parse("res:///" + bgImages[0]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the bus delivery registered in clearCurrentActivity and cancels pending dismissals
        // in GiftDialogManager.
        MyApplication.getBus().unregister(this);
        resumed = false;
        GiftDialogManager.getInstance().cancelDismissals();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Pager adapter over the tab titles. Position 0 is the posts tab, 1 the album, and every other
     * position the data or friend-making fragment.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> tabTitles;

        public TabPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm);
            this.tabTitles = tabTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds fresh arguments from the current fields but applies them only to a
            // fragment not yet added. An attached fragment keeps the values it started with.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("uid", uid);
                    bundle.putInt("user_list_who", listWho);
                    bundle.putInt("user_list_how_long", listHowLong);
                    bundle.putInt("user_list_is_follow", attentionState);
                    bundle.putInt("user_list_is_fan", beFollowedState);
                    if (!dynamicFragment.isAdded()) {
                        dynamicFragment.setArguments(bundle);
                    } else {
                        LogUtil.log("dynamicFragment is not add cycycy");
                    }
                    fragment = dynamicFragment;
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("position", position);
                    bundle1.putString("uid", uid);
                    bundle1.putInt("user_list_who", listWho);
                    bundle1.putInt("user_list_how_long", listHowLong);
                    bundle1.putInt("user_list_is_follow", attentionState);
                    bundle1.putInt("user_list_is_fan", beFollowedState);
                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(bundle1);
                    }
                    fragment = albumFragment;
                    break;
                // The third tab receives the whole profile object as a Serializable argument.
                default:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("position", position);
                    bundle2.putSerializable("bundle_userinfo", userInfo);
                    if (!dataListFragment.isAdded())
                        dataListFragment.setArguments(bundle2);
                    fragment = dataListFragment;
                    break;
            }

            return fragment;
        }

        /**
         * Used by the header's scroll delegate. The fragment at position must implement
         * CanScrollVerticallyDelegate; otherwise the cast throws and the delegate answers false.
         */
        public boolean canScrollAt(int position, int direction) {
            return ((CanScrollVerticallyDelegate) getItem(position)).canScrollVertically(direction);
        }

    }

    private void loadLevelTags() {
        // Hands the profile's tags to the level row; errors are only logged.
        try {
            String group_name_font_color = userInfo.getGroup_name();
            String group_name_bg_color = userInfo.getGroup_color();
            userLevelLayout.setTags(userInfo.getTags());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeBlackList(final int type, final String targetUid) {

        // type 0 adds targetUid to the blacklist and 1 removes it; the action label and spinner
        // text are set before the request is sent.
        if (blackListRequest == null) {
            blackListRequest = new SocialApi<Chat_BadManEntity>();
        }
        if (type == 1) {
            actionName = "移出黑名单";
            blackListDialog.setMessage("正在移出黑名单...");
        } else if (type == 0) {
            actionName = "拉进黑名单";
            blackListDialog.setMessage("正在加入黑名单...");
        }
        // onBefore makes the share button unclickable and shows the spinner. Both are undone by
        // handler message 1001, which the error path and the success path post.
        blackListRequest.reportBadman(type + "", targetUid, new HttpCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity o) {
                handleBlackListResult((Chat_BadManEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    rl_person_share.setClickable(false);
                    blackListDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            // A failed request posts 1001 with no BLACK_LIST value, so the page state stays as it
            // was and only the failure toast appears.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = PersonHomeActivity.this.context.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

            // On ret 0, BlacklistStore and userInfo are updated first, and an add also clears
            // following and unpins the share dialog. The bundle and message are sent in finally,
            // so the UI is released one second later whatever happened while handling.
            public void handleBlackListResult(Chat_BadManEntity entity) {

                super.onSuccess(entity);
                Message msg = new Message();
                msg.what = 1001;
                Bundle bundle = new Bundle();
                try {
                    if (entity.getRet() == 0) {
                        if (type == 1) {
                            BlacklistStore.remove(targetUid);
                            userInfo.setIn_blacklist(0);
                            bundle.putInt("BLACK_LIST", 1);
                        } else if (type == 0) {
                            BlacklistStore.add(targetUid);
                            userInfo.setIn_blacklist(1);
                            userInfo.setIsattention(0);
                            bundle.putInt("BLACK_LIST", 2);
                            attentionState = 0;
                            if (shareDialog != null) {
                                shareDialog.setPinned(false);
                            }
                        }
                        msg.obj = actionName + "成功";
                    } else {
                        msg.obj = entity.getText() + "";
                    }
                } catch (Exception e) {
                    // -1 matches neither handler branch, so the page state is left unchanged.
                    msg.obj = actionName + "失败";
                    bundle.putInt("BLACK_LIST", -1);
                    e.printStackTrace();
                } finally {
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        });

    }

    private ProgressDialog loadingDialog;

    private void sayHi(int targetUid) {
        // Say hi asks the server about targetUid. On ret 0 with data, it fills the
        // FriendRecommendDialog tagged with TAG; with no data, the server text is shown as a
        // toast. ret 1560 and 1561 are daily-limit answers that are only logged.
        if (paiHiRequest == null) {
            paiHiRequest = new CommunityApi<PaiHiEntity>();
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("正在加载中...");
        }


        paiHiRequest.loadUserInfo(targetUid, new HttpCallback<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity o) {
                handlePaiHiResult((PaiHiEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }


            @Override
            public void onError(Request request, Exception e, int errorCode) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public void handlePaiHiResult(PaiHiEntity entity) {

                super.onSuccess(entity);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                int ret = entity.getRet();

                switch (ret) {
                    case 0:
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (paiHiDialog == null) {
                                paiHiDialog = new FriendRecommendDialog(context, TAG);
                            }
                            paiHiDialog.updateData(targetUid, entity.getData());
                        } else {
                            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }

            }

        });


    }

    public void onEvent(RangeHolder holder) {
        // A login changes the viewer, so myUid is refreshed and the profile reloaded to get
        // relation data for the new viewer.
        LogUtil.d("PersonHomeOnEvent", "LoginEvent");
        myUid = UserSession.getInstance().getUid2() + "";
        loadingView.showLoading(false);
        loadUserInfo();
    }

    public void onEvent(TextHolder holder) {
        // The remark name changed: the same title, label and margin updates as in handleUserInfo
        // are applied without a reload.
        showName = holder.getText();
        myUid = UserSession.getInstance().getUid2() + "";
        if (!StringUtils.isEmpty(showName)) {
            tv_title_bakname.setText("（" + showName + "）");
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + showName);
            setLevelMargin(1);
        } else {
            tv_bak_name.setVisibility(View.GONE);
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
            tv_bak_name.setText("");
            setLevelMargin(0);
        }
    }

    public void onEvent(GreetEvent event) {
        // Any greet event closes an open say-hi dialog. Only events tagged with TAG, the tag this
        // page gave its dialog, send the greeting.
        if (paiHiDialog != null && paiHiDialog.isShowing()) {
            paiHiDialog.dismiss();
        }
        LogUtil.d(TAG, "PaiGreetEvent");
        if (event.getTag().equals(TAG)) {
            sendPaiChat(event.getSelfId(), event.getAnotherId());
        }
    }

    public void onEvent(ItemMetrics itemMetrics) {
        // Only metrics of kind 3 carry the distance text shown on this page.
        if (itemMetrics.getKind() == 3) {
            tv_distance.setText(itemMetrics.getValue());
        }
    }

    private void sendPaiChat(int self, int another) {
        // Sends the greeting between the two ids through markNotifyRead. On ret 0 the returned
        // message is saved with EaseMessageUtils and a success toast shown; other results are
        // silent.
        if (paiChatRequest == null) {
            paiChatRequest = new CommunityApi<PaiChatEntity>();
        }
        paiChatRequest.markNotifyRead(self, another, new HttpCallback<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity o) {
                handlePaiChatResult((PaiChatEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handlePaiChatResult(PaiChatEntity entity) {

                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    EaseMessageUtils.saveGreetMessage(entity.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Runnable that posts an ItemMetrics with width 2 and height set to pendingCount, then resets
     * the count to 0.
     */
    class PostCountTask implements Runnable {

        @Override
        public void run() {
            ItemMetrics itemMetrics = new ItemMetrics();
            itemMetrics.setWidth(2);
            itemMetrics.setHeight(pendingCount);
            MyApplication.getBus().post(itemMetrics);
            pendingCount = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on a page opened as the task root or with isGoToMain returns to the main screen
        // through backToMainTab; otherwise the page just closes.
        if (goToMain) {
            backToMainTab();
        } else {
            finish();
        }
    }
}
