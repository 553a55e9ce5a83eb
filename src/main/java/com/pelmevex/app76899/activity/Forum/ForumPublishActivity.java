/*
 * Composes and submits a forum post: a title, optional theme chips, classification rows built from
 * a sort definition, and a list of text-and-media blocks edited through ImgTextAdapter. initData
 * reads intent extras, restores a failed post or a draft from the database through DraftService,
 * builds the chip and classification rows, and starts the location, emoji and keyboard helpers.
 * Child screens and the bus report back through the onEvent overloads and uiHandler, which share
 * fields such as imgTextList, classifyInfos and focusedEditText. Publishing validates, saves a
 * publish row plus a linked draft, starts UpLoadService and closes; leaving unpublished offers a
 * draft save. Video compression runs on a worker thread.
 */
package com.pelmevex.app76899.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Forum.adapter.ForumCategoryPagerAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ImageSelectAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ImgTextAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ThemeTypeAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.d.emoji.EmojiHelper;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.event.SearchEnabledEvent;
import com.pelmevex.app76899.event.ShowKeyboardEvent;
import com.pelmevex.app76899.profile.ContactInfo;
import com.pelmevex.app76899.event.ForumConfig;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.event.NumberHolder;
import com.pelmevex.app76899.event.ViewMetrics;
import com.pelmevex.app76899.jsbridge.event.JsValueHolder;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ClassifyInfoEntity;
import com.pelmevex.app76899.entity.forum.ForumImagePathEntity;
import com.pelmevex.app76899.entity.forum.ForumInitEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;
import com.pelmevex.app76899.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app76899.entity.forum.SortInfoEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;
import com.pelmevex.app76899.entity.forum.ThemeTypeEntity;
import com.pelmevex.app76899.entity.forum.TypesBean;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingEntity;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ActivityHistory;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;
import com.pelmevex.app76899.wedgit.KeyboardWatcher;
import com.pelmevex.app76899.wedgit.MyScrollView;
import com.pelmevex.app76899.wedgit.PasteEditText;
import com.pelmevex.app76899.wedgit.SpaceItemDecoration;
import com.pelmevex.app76899.wedgit.labelLayout.SingleLabelTextView;
import com.baidu.location.LocationClient;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.MyDraftEntityDao;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The publish screen for posting new topics with rich input controls.
public class ForumPublishActivity extends BaseActivity implements AppConfig.BaseSettingListener, KeyboardWatcher.KeyboardCallback {


    /**
     * Summary tag matched by onEvent(ForumPostState) for a multi-level selection result, which
     * shows the event's topic in the row and stores its title as the value.
     */
    public static final String MU_LEV_SELECT = "";
    /**
     * Intent extra key under which addMultipleSelectClassify hands the keys of the last
     * multiple-selection commit, held in selectedImages, to MultipleSelectActivity as its
     * preselection.
     */
    public static final String SELECTED = "SELECTED";
    /**
     * Intent extra key carrying the checkbox classification definition to MultipleSelectActivity.
     */
    public static final String MU_SELECT = "MU_SELECT";


    /**
     * Request code for media picked into a content block; the block index returns under
     * BACK_POSITION. Of these five codes, onActivityResult here handles only this one and
     * REQUEST_CODE_CLASSIFY_PHOTO.
     */
    public static final int REUQEST_CODE_GET_PHOTO_OR_VIDEO = 519;
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;


    /**
     * Result extra holding the kindid of an image classification row; onActivityResult uses it as
     * the key into classifyViews to find that row's RecyclerView.
     */
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    /**
     * Result extra with the content block index; onActivityResult reads it by the same literal
     * text, and -1 there means no block, which applySelectedImages ignores.
     */
    public static final String BACK_POSITION = "BACK_POSITION";

    /**
     * What codes for uiHandler: compression start, compression finished, a deferred keyboard hide,
     * and a refresh of one block's images whose index travels in arg1.
     */
    public static final int MSG_COMPRESS_ING = 100;// 视频压缩
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;  //隐藏键盘
    public static final int MSG_REFRESH_IMAG = 103;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;
    /**
     * Theme classification of the current forum; filled from the intent, a restored draft or
     * failed post, initData, or a ForumConfig event, and written out again by saveDraftToDb under
     * the new draft id.
     */
    private ThemeTypeEntity themeType;
    private List<TypesBean> themeTypeList;
    /**
     * Typeid of the chosen theme chip, 0 when none is chosen; submitPublish refuses to send when
     * requiredTheme is 1 and this is still 0.
     */
    private int selectedTypeId = 0;
    /**
     * Required flag of the theme group; stays -1 until initClassifyInfo reads one, and only the
     * value 1 makes choosing a theme mandatory.
     */
    private int requiredTheme = -1;
    private ThemeTypeAdapter themeAdapter;
    /**
     * Deep copy of the theme types as loaded for a failed post, kept apart from the live chip
     * objects so hasUnsavedChanges can compare selections; stays null when nothing was restored.
     */
    private ThemeTypeEntity originalThemeType;
    /**
     * Target forum id and name; fid is passed to Integer.parseInt when theme types are stamped and
     * to Integer.valueOf when the post is saved, so it has to hold digits by then.
     */
    private String fid = "", fname = "";
    /**
     * Set when publishing was started from a web page; closePublish then posts a JsValueHolder
     * with tag and functionName if nothing was published, and submitPublish skips opening the
     * forum screen.
     */
    private boolean webviewPublish = false;  //是否论坛发布的标志
    private String tag = "";   //页面回调tag
    private String functionName = "";  //论坛发布回调
    /**
     * True when the screen reopens a post whose sending failed; it selects the restore path in
     * loadAdConfig, the replace-then-save path in confirmExit and the cleanup of old rows in
     * submitPublish.
     */
    private boolean editingFailed = false;
    /**
     * Set by submitPublish just before it calls finish, so the overridden finish closes directly
     * instead of asking about a draft.
     */
    private boolean publishDone = false;
    public static final String ADD = "add";

    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.activity_publish)
    FrameLayout activity_publish;  //提示发送框需要的一个坐标
    private KeyboardWatcher keyboardWatcher; //实现软键盘 最大化和最小化的监听

    /**
     * One ClassifyInfoEntity per classification row, matched by kindid; the add methods create it
     * without a value, updateClassifySelect and the selection events fill it, validateClassifyInfo
     * checks it and submitPublish stores the list as JSON.
     */
    private List<ClassifyInfoEntity> classifyInfos;  //传递给后台的分类信息

    /**
     * Only the select, radio, checkbox, calendar and image rows register a view here; rows with a
     * text input do not, so lookups for their kindids return null.
     */
    private SparseArray<View> classifyViews;   // 保存页面上分类控件的map，key值是kindid,map中value类型包括：TextView，RecyclerView,通过value获取子元素的值和添加子元素
    /**
     * Classification definition of the chosen sort; buildClassifyViews turns its data list into
     * rows, and it is stored in preferences as JSON on draft save and on publish so a reopened
     * draft or failed post can rebuild the rows.
     */
    private SortTypeEntity sortType;  //存放分类信息的type
    private LayoutInflater inflater;

    /**
     * Keys from the latest multiple-selection commit, replaced on each mu_commite event and passed
     * back to MultipleSelectActivity as the preselection; one list serves every checkbox row.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();


    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;     //立即发布的按钮


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;    //版块名称


    /**
     * Database id, as text, of the failed post being edited; used to find its publish row, its
     * stored image paths and the type-0 draft whose pid points at it.
     */
    public String editItemDB_id = "";
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    private ImgTextAdapter imageAdapter;
    /**
     * Live content blocks shown by imageAdapter; starts with one empty block and is refilled by
     * restored blocks. A block's image list may end with a placeholder entry whose url is ADD,
     * which is removed before saving or sending.
     */
    private ArrayList<AddImgTextEntity> imgTextList;
    /**
     * Copies of the blocks as restored from a failed post, compared by hasUnsavedChanges; it stays
     * empty for new posts and for drafts.
     */
    private ArrayList<AddImgTextEntity> originalImgTextList;
    private ForumInitEntity.DataEntity initData;
    /**
     * Index into the sort types list that picks sortId and sortType in initClassifyInfo; it has to
     * lie within that list.
     */
    private int typePosition;
    /**
     * Handed unchanged to UpLoadService as publish_item_sending_index.
     */
    private int sendingIndex = 0;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.sv_input_content)
    MyScrollView sv_input_content;
    /**
     * Index of the content block whose editor has focus; -1 while the title or a classification
     * field has focus. It is sent with the @ picker and drives the scroll in onKeyboardShown.
     */
    private int focusedClassifyPos = -1;
    /**
     * Editor of the focused content block, set by the type_focus and TYPE_FIRST_ITEM events;
     * showKeyboard and the @ button act on it.
     */
    private PasteEditText focusedEditText;


    /**
     * Posted back in a NumberHolder after a failed post is saved as a draft.
     */
    private int tagTab;

    @BindView(R.id.emojiViewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.linFace)
    LinearLayout linFace;    //表情的布局容器
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle; //帖子的标题
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.imgFace)
    ImageView imgFace;//选择表情的按钮
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Stay null until the location callback reports one of the accepted codes; submitPublish puts
     * them in the upload intent either way.
     */
    private Double latitude, longitude;

    /**
     * postId is the id of the Forum_PublishEntity saved on publish; publishResultId is the draft
     * id saveDraftToDb returns for that copy, used to reset the draft state when an image upload
     * fails.
     */
    private Long postId, publishResultId;

    private ThreadApi<ResultPublishForumEntity> publishTask = new ThreadApi<>();
    /**
     * 1 for portrait, any other value for landscape; decides which side computeImageSize pins to
     * 960.
     */
    private int orientation = 1;
    private ForumCategoryPagerAdapter emojiAdapter;
    private String forumTitle = "";   //修改草稿和发布失败调用 的帖子标题
    /**
     * Sort id stored on the publish row; taken from initData's sort types or from a restored
     * failed post.
     */
    private int sortId;
    private boolean editingDraft = false;  //判断草稿箱里面的帖子是否是草稿
    /**
     * Target pixel size for picked or compressed video, set by computeImageSize or
     * computeImageSizeFromRatio and stamped on video entries; zero until one of them runs.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Replaced by the stored draft when a draft is being edited; deleteOldDraft reads its id to
     * remove the old copy.
     */
    private MyDraftEntity draft = new MyDraftEntity();

    /**
     * True after a ViewMetrics event supplied the media's own ratio, so computeImageSize leaves
     * imageWidth and imageHeight alone; cleared when a photo-or-video result arrives.
     */
    private boolean isSelectingImage = false;//是否是选图状态
    private ConfirmDialog publishDraftDialog;
    private Snackbar processingSnackbar;
    private LinearLayoutManager addContentLayoutManager;

    /**
     * Reopens the keyboard on the focused block; posted with a 300 ms delay after a mention insert
     * or a ShowKeyboardEvent so the adapter can refresh the row first.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();

        }
    };
    /**
     * Block index of the video being compressed, taken from the start message; -1 makes the
     * success branch change nothing.
     */
    private int addPosition = -1;
    /**
     * When true the compression worker deletes the source video after a successful transcode.
     */
    private boolean deleteSource = false;
    /**
     * Draft id linked to the failed post, and the failed post's own row id; confirmExit uses both
     * to remove the old copies before saving a new draft.
     */
    private String editCid;
    private Long editPublishId;
    /**
     * When true and this is the only activity in ActivityHistory, closing opens MainTabActivity so
     * the task does not end with no screen.
     */
    private boolean openHomeOnExit = false;
    private ProgressDialog progressDialog;
    private ForumPostApi<BaseSettingEntity> baseSettingHolder;
    /**
     * Name generated by the worker thread for the current compression output; uiHandler's success
     * branch reads it while matching the entry to update.
     */
    private String compressedVideoName;

    /**
     * Order matters: views are bound before any use, initImageList creates imgTextList and
     * imageAdapter before loadAdConfig clears and refills them, loadAdConfig runs before
     * initClassifyInfo because it may set themeType, sortType and the editingDraft and
     * editingFailed flags that method reads, and initEmojiPanel runs after both because it writes
     * the restored title and forum name into the views.
     */
    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        // getExtras can return null; the catch then leaves fid empty so the configured default
        // below takes over.
        try {
            fid = this.getIntent().getExtras().getString("", "");
        } catch (Exception e) {
            fid = "";
        }
        try {
            fname = this.getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            fname = "";
        }
        // Falls back to the configured default forum when no id came in; a failure there leaves it
        // empty.
        try {
            if (StringUtils.isEmpty(fid)) {
                fid = "" + AppConfig.getInstance().getDefaultFid();
            }
        } catch (Exception e) {
            fid = "";
        }
        try {
            if (StringUtils.isEmpty(fname)) {
                fname = "" + AppConfig.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            fname = "";
        }

        // Read here and used by closePublish and by the forum screen opened after publishing.
        if (getIntent() != null) {

            openHomeOnExit = getIntent().getBooleanExtra("", false);
        }

        // A duration of Integer.MAX_VALUE keeps the bar up until compression success, failure or
        // endCompressing dismisses it.
        processingSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);

        // Copies the group's required flag and the forum id onto each theme type so they travel
        // with the types when those are saved under a draft.
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme"); //获取服务器返回的帖子主题分类 里面包含了 type
        if (themeType != null) {
            List<TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(Integer.parseInt(fid));
                }
            }
        }
        sendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);

        tagTab = getIntent().getIntExtra("tag_tab", 0);
        // Sort and theme data chosen on the previous screen; when present initClassifyInfo builds
        // the classification rows from it.
        initData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");  //点击不同帖子类型中的初始类型显示不同的分类信息

        // 从首页点击传递过来的分类信息
        typePosition = getIntent().getIntExtra("type_position", 0);

        // Style 0 is the spinner style; the dialog cannot be dismissed by back or by touching
        // outside.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(getResources().getString(R.string.forum_publish));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        classifyViews = new SparseArray<>();
        // Web-page caller data: the tag and function name are echoed back by closePublish when
        // nothing was published.
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        emojiAdapter = new ForumCategoryPagerAdapter(getSupportFragmentManager());
        baseSettingHolder = new ForumPostApi<>();
        //添加主题分类
        themeTypeList = new ArrayList<>();
        // Theme chips scroll horizontally; the list is not focusable so it does not take focus
        // from the editors.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(llm);
        themeAdapter = new ThemeTypeAdapter(this, themeTypeList);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new SpaceItemDecoration(this, 0));

        // With a required title the bottom toolbar starts hidden so the title is edited first;
        // otherwise it shows from the start.
        if (AppConfig.getInstance().getTitleRequired() == 1) {   //帖子标题是否必填的配置
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
            setBottomVisible(false);
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
            setBottomVisible(true);


        }
        // Must run before loadAdConfig, which clears and refills imgTextList and notifies
        // imageAdapter.
        initImageList();
        //加载草稿或发布失败的帖子内容
        loadAdConfig();
        // Any failure while building classification rows is printed and the screen continues
        // without them.
        try {
            initClassifyInfo();  //初始化 分类信息
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取定位信息
        initLocation();
        //初始化表情 选表情控件
        initEmojiPanel();
        initPublishClick();

        // Publishing needs the base settings; until onBaseSettingSucceed fires the publish button
        // stays disabled.
        if (AppConfig.getInstance().getBaseSetting() == null) {
            tv_forum_publish.setEnabled(false);
            AppConfig.getInstance().setBaseSettingListener(this);
        }
        try {
            // Returns to the top after the rows built above may have moved the scroll position.
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {

        }

        //添加监听键盘高度
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setKeyboardCallback(this);


        /**
         * 监听标题输入框focus 状态  隐藏所有围裙框
         */
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the title marks no content block as focused and hides the bottom
                // toolbar; returning false lets the EditText still handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();


                        focusedClassifyPos = -1;
                        setBottomVisible(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                return false;

            }
        });

        // Replaces the focus listener that hideFaceOnFocus put on the title inside initEmojiPanel,
        // since a View keeps one such listener; the click listener from that call stays.
        edit_forumPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {//获得焦点

                    setBottomVisible(false);
                }

            }
        });


    }

    //获取已发帖子的baseSetting
    @Override
    public void onBaseSettingSucceed(boolean b) {
        // Re-enables publishing whatever the outcome. On success it detaches the listener, posts
        // SearchEnabledEvent after 2.5 seconds when a search url exists, and switches fid and
        // fname to the default forum from the settings, replacing the forum chosen so far.
        if (b) {
            AppConfig.getInstance().setBaseSettingListener(null);
            BaseSettingDataEntity baseSettingEntity = AppConfig.getInstance().getBaseSetting();
            String search_url = baseSettingEntity.getSearch_url();
            if (!StringUtils.isEmpty(search_url)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getBus().post(new SearchEnabledEvent());
                        MyApplication.getInstance().setIsHasSearch(1);

                    }
                }, 2500);
            } else {
                MyApplication.getInstance().setIsHasSearch(0);
            }
            fid = "" + baseSettingEntity.getDefault_fid();
            fname = baseSettingEntity.getDefault_fname();
            publish_forum_title.setText(fname);
        }
        tv_forum_publish.setEnabled(true);
    }

    //获取定位信息
    private void initLocation() {
        // Starts a location request; latitude and longitude are kept only when the error code is
        // one of the two values tested, otherwise they stay null. Exceptions in the callback are
        // printed and ignored.
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the emoji panel is open on return, the keyboard is hidden through uiHandler so the
        // two do not overlap.
        if (linFace.getVisibility() == View.VISIBLE) {
            uiHandler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
        }
    }


    //加载发布失败帖子或草稿的内容
    private void loadAdConfig() {
        // Restores a failed post, a draft, or both if both flags are set. Any exception, including
        // a missing row making unique() return null, is swallowed by the outer catch, leaving
        // whatever was already restored.
        try {
            Intent intent = this.getIntent();
            //判断是否是发布失败调用的
            editingFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            if (editingFailed) {
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id"); //数据库中的id
                // Looks up the failed post's publish row by the id passed in the intent.
                Forum_PublishEntity entity = DaoManager.getForumPublishDao().queryBuilder()
                        .where(Forum_PublishEntityDao.Properties.Id.eq(editItemDB_id)).unique();
                forumTitle = entity.getForumTitle();
                fid = String.valueOf(entity.getFid());
                fname = String.valueOf(entity.getFname());
                editPublishId = entity.getId();
                editCid = entity.getCid();
                sortId = entity.getSortid();
                // A missing cid is normalized before it is used as the key for the saved theme
                // types.
                if (StringUtils.isEmpty(editCid)) {
                    editCid = "";
                }
                List<TypesBean> typesBeans = DraftService.getThemeTypes(editCid, fid);
                if (typesBeans != null && typesBeans.size() > 0) {
                    if (themeType == null) {
                        themeType = new ThemeTypeEntity();
                    }
                    themeType.setRequired(typesBeans.get(0).getRequired());
                    themeType.setTypes(typesBeans);
                    // Deep-copies each type so chip toggles, which mutate the objects held in
                    // themeType, leave this snapshot as it was loaded.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int typesSize = themeType.getTypes().size();
                        List<TypesBean> typesBeen = new ArrayList<>();
                        for (int m = 0; m < typesSize; m++) {
                            TypesBean types1 = themeType.getTypes().get(m);
                            TypesBean types2 = new TypesBean();
                            types2.setRequired(types1.getRequired());
                            types2.setSelect(types1.isSelect());
                            types2.setTypeid(types1.getTypeid());
                            types2.setFid(types1.getFid());
                            types2.setUid(types1.getUid());
                            types2.setPid(types1.getPid());
                            types2.setTypename(types1.getTypename());
                            typesBeen.add(types2);
                        }
                        originalThemeType.setTypes(typesBeen);
                        originalThemeType.setRequired(themeType.getRequired());
                    }
                }


                // Replaces the default empty block with the saved ones, building for each a live
                // copy for editing and a second copy for originalImgTextList, with its images
                // loaded by block id.
                List<AddImgTextEntity> allTemp = DraftService.getImgTextsByFailId(entity.getId());
                if (allTemp != null && allTemp.size() > 0) {
                    //清空默认添加的一条图文信息
                    imgTextList.clear();
                    //读取所有缓存中的图文信息
                    for (int i = 0; i < allTemp.size(); i++) {
                        AddImgTextEntity draft = new AddImgTextEntity();
                        AddImgTextEntity originalDraft = new AddImgTextEntity();
                        AddImgTextEntity temp = allTemp.get(i);
                        List<ForumQiNiuKeyEntity> imageEntityList = DraftService.getImagesByItemId(temp.getId());
                        temp.setImagePath(imageEntityList);
                        draft.setPosition(temp.getPosition());
                        draft.setDraftId(temp.getDraftId());
                        draft.setImagePath(temp.getImagePath());
                        draft.setInputContent(temp.getInputContent());
                        draft.setHintName(temp.getHintName());
                        draft.setUid(temp.getUid());
                        draft.setFailId(temp.getFailId());
                        draft.setAtUids(temp.getAtUids());
                        draft.setAtUidsInt(temp.getAtUidsInt());
                        draft.setAtContent(temp.getAtContent());
                        imgTextList.add(draft);

                        originalDraft.setPosition(temp.getPosition());
                        originalDraft.setDraftId(temp.getDraftId());
                        originalDraft.setImagePath(temp.getImagePath());
                        originalDraft.setInputContent(temp.getInputContent());
                        originalDraft.setHintName(temp.getHintName());
                        originalDraft.setUid(temp.getUid());
                        originalDraft.setFailId(temp.getFailId());
                        originalDraft.setAtUids(temp.getAtUids());
                        originalDraft.setAtUidsInt(temp.getAtUidsInt());
                        originalDraft.setAtContent(temp.getAtContent());
                        originalImgTextList.add(originalDraft);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                // Restores the classification definition stored as JSON on the last draft save or
                // publish, so initClassifyInfo can rebuild the rows.
                String sortTypeString = PreferenceHelper.getInstance().getSortTypeJson();
                if (!StringUtils.isEmpty(sortTypeString)) {
                    sortType = JSONObject.parseObject(sortTypeString, SortTypeEntity.class);
                }

            }

            // Draft path: the draft's typeId and typeString serve as fid and fname, and its theme
            // types are keyed by the draft id. No snapshot is made here, so originalImgTextList
            // stays empty.
            editingDraft = getIntent().getBooleanExtra("edit_draft_forum", false);  //判断是否是草稿
            if (editingDraft) {
                Long draftDatabaseId = getIntent().getLongExtra("edit_draft_database_id", 0L);
                draft = DraftService.getDraft(draftDatabaseId);
                if (draft != null) {
                    forumTitle = draft.getTitle();
                    fid = draft.getTypeId();
                    fname = draft.getTypeString();
                    List<TypesBean> typesBeans = DraftService.getThemeTypes(String.valueOf(draftDatabaseId), fid);
                    if (typesBeans != null && typesBeans.size() > 0) {
                        if (themeType == null) {
                            themeType = new ThemeTypeEntity();
                        }
                        themeType.setRequired(typesBeans.get(0).getRequired());
                        themeType.setTypes(typesBeans);
                    }


                }
                if (draft != null) {// 获取帖子新增的内容
                    // Blocks are taken straight from the database entities, each with its images
                    // attached by block id.
                    List<AddImgTextEntity> addImgTextEntityList = DraftService.getImgTextsByDraftId(draft.getId());
                    if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
                        for (int i = 0; i < addImgTextEntityList.size(); i++) {
                            AddImgTextEntity addImgTextEntity = addImgTextEntityList.get(i);
                            List<ForumQiNiuKeyEntity> imageList = DraftService.getImagesByItemId(addImgTextEntity.getId());
                            addImgTextEntity.setImagePath(imageList);
                        }
                        imgTextList.clear();
                        imgTextList.addAll(addImgTextEntityList);

                        imageAdapter.notifyDataSetChanged();
                    }
                }

                String sortTypeString = PreferenceHelper.getInstance().getSortTypeJson();
                if (!StringUtils.isEmpty(sortTypeString)) {
                    sortType = JSONObject.parseObject(sortTypeString, SortTypeEntity.class);
                }


            }


        } catch (Exception e) {


        }


    }

    //初始化新增图文的adapter
    private void initImageList() {
        // Creates the block lists with one empty block, so there is an editor to type in from the
        // start, and gives the adapter uiHandler so it can send messages back to this activity.
        imgTextList = new ArrayList<>();
        originalImgTextList = new ArrayList<>();
        //初始化定义第一个默认 文本内容EditText
        AddImgTextEntity imgText = new AddImgTextEntity();
        imgTextList.add(imgText);

        addContentLayoutManager = new LinearLayoutManager(ForumPublishActivity.this);
        rv_add_content.setLayoutManager(addContentLayoutManager);
        imageAdapter = new ImgTextAdapter(this, imgTextList, 1, uiHandler);
        imageAdapter.setHasStableIds(true);
        rv_add_content.setAdapter(imageAdapter);
        //设置的RecyclerView滑动过程中滑动监听 避免滑动过程调起软键盘
        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING; clearing focus while dragging
                // stops a focused editor from calling up the keyboard mid-scroll.
                if (1 == newState) {   //拖动时清除焦点
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
        });
    }


    //初始化 分类信息 包含 点击类型切换 显示标题内容等
    private void initClassifyInfo() {
        // Two paths: with initData the chips and classification rows come from it, using
        // typePosition to pick a sort type; without it the chips come from themeType, and rows are
        // rebuilt only for a restored draft or failed post with a saved sortType. Both paths end
        // by choosing where first focus goes and whether the keyboard opens; the chip click
        // listener is set last.
        List<SortTypeEntity> data = null;
        if (initData != null) {
            SortInfoEntity sort = initData.getSort();
            // sortId comes from the sort type at typePosition; an index past the list's end
            // throws, and initData prints it.
            if (sort != null && sort.getTypes().size() > 0) {
                sortId = sort.getTypes().get(typePosition).getSortid();
            }
            if (initData.getType() != null && initData.getType().getTypes() != null && initData.getType().getTypes().size() > 0) {    //判断是否显示主题分类
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeType = initData.getType();
                requiredTheme = themeType.getRequired();
                List<TypesBean> themeTypes = themeType.getTypes();
                if (themeTypes != null && themeTypes.size() > 0) {
                    for (int i = 0; i < themeTypes.size(); i++) {
                        themeTypes.get(i).setRequired(requiredTheme);
                        themeTypes.get(i).setFid(Integer.parseInt(fid));
                    }
                    // A lone required theme is preselected: one type with required 1 becomes
                    // selected and selectedTypeId takes its typeid, so the user need not tap it.
                    if (themeTypes.size() == 1 && requiredTheme == 1) {
                        themeTypes.get(0).setSelect(true);
                        selectedTypeId = themeTypes.get(0).getTypeid();
                    }
                    themeTypeList.addAll(themeTypes);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                if (themeType != null) {
                    requiredTheme = themeType.getRequired();
                }
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }
            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            // Classification rows come first, so the keyboard starts hidden; adjustResize lets the
            // layout shrink when it does open.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A fresh list has to exist before buildClassifyViews, whose add methods append to it.
            classifyInfos = new ArrayList<>();
            if (sort != null) {
                data = sort.getTypes();
            }
            if (data != null && data.size() > 0) {
                sortType = data.get(typePosition);

                buildClassifyViews();


            } else {
                // No classification rows: focus goes to the title when it is required, otherwise
                // to the first content block with the toolbar shown.
                if (AppConfig.getInstance().getTitleRequired() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                } else {
                    imageAdapter.setFirstItemFocus(true);
                    setBottomVisible(true);
                }


            }
        } else {
            if (themeType != null) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                requiredTheme = themeType.getRequired();
                List<TypesBean> themeTypes = themeType.getTypes();
                if (themeTypes != null && themeTypes.size() > 0) {
                    for (int i = 0; i < themeTypes.size(); i++) {
                        themeTypes.get(i).setRequired(requiredTheme);
                        themeTypes.get(i).setFid(Integer.parseInt(fid));
                    }
                    if (themeTypes.size() == 1 && requiredTheme == 1) {
                        themeTypes.get(0).setSelect(true);
                        selectedTypeId = themeTypes.get(0).getTypeid();
                    }
                    themeTypeList.addAll(themeTypes);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }
            // Only a reopened draft or failed post with a restored sortType gets classification
            // rows on this path; otherwise sortType is cleared so the forum picker sees a plain
            // forum, and the keyboard opens at once.
            if ((editingDraft || editingFailed) && sortType != null) {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                classifyInfos = new ArrayList<>();
                buildClassifyViews();
            } else {
                sortType = null;
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (AppConfig.getInstance().getTitleRequired() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                } else {
                    imageAdapter.setFirstItemFocus(true);
                    setBottomVisible(true);

                }

            }

        }
        // Single choice with toggle-off: tapping the selected chip clears it and sets
        // selectedTypeId to 0; tapping another selects it and clears the rest. With chips A and B
        // and A selected, tapping B leaves A false, B true and selectedTypeId equal to B's typeid.
        // The tapped view is restyled directly before notifyDataSetChanged rebinds the chips.
        themeAdapter.setOnItemClickListener(new ThemeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleLabelTextView tvLabel = (SingleLabelTextView) view;
                for (int i = 0; i < themeTypeList.size(); i++) {
                    TypesBean item = themeTypeList.get(i);
                    if (i == position) {
                        if (!item.isSelect()) {   // 判断是否选择
                            tvLabel.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            tvLabel.setBackgroundResource(R.drawable.label_selected_themecolor);
                            item.setSelect(true);
                            selectedTypeId = item.getTypeid();
                        } else {
                            tvLabel.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            tvLabel.setBackgroundResource(R.drawable.label_unselected);
                            item.setSelect(false);
                            selectedTypeId = 0;
                        }
                    } else {
                        item.setSelect(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Turns each entry of sortType's data list into a row chosen by its type text; unknown types
     * are skipped. kindIdOne keeps the kindid of the first entry with a text input (text, email,
     * number, range, url, textarea) so that row takes focus; radio, checkbox, calendar, select and
     * image rows do not compete. A null sortType, data list or type throws and is printed, leaving
     * rows already added in place.
     */
    private void buildClassifyViews() {
        try {
            List<SortTypeEntity.DataBean> data = sortType.getData();                   //分类帖子的列表类型
            int kindIdOne = -1;
            inflater = LayoutInflater.from(this);
            int size = data.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SortTypeEntity.DataBean dataBean = data.get(i);
                    String type = dataBean.getType();
                    switch (type) {
                        case "text":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addTextClassifyChecked(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        case "radio":
                            addSingleSelectClassify(dataBean);
                            break;
                        case "checkbox":
                            addMultipleSelectClassify(dataBean);
                            break;
                        case "calendar":
                            addDateClassify(dataBean);
                            break;
                        case "email":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addEmailClassify(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        case "number":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addNumberClassify(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        case "range":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addRangeClassify(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        case "url":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addTextClassify(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        case "select":
                            addMultiLevelClassify(dataBean);
                            break;
                        case "image":

                            addImageClassify(dataBean);
                            break;
                        case "textarea":
                            if (kindIdOne == -1) {
                                kindIdOne = dataBean.getKindid();
                            }
                            addTextClassifyWithMax(dataBean, kindIdOne, dataBean.getKindid());
                            break;
                        default:
                            break;
                    }
                }
                // No text-input row: focus goes to the title when it is required, else to the
                // first content block. With such a row, the title and first block give up focus
                // and the toolbar hides.
                if (kindIdOne == -1) {
                    if (AppConfig.getInstance().getTitleRequired() == 1) {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        imageAdapter.setFirstItemFocus(false);
                        setBottomVisible(false);
                    } else {
                        edit_forumPublishTitle.setFocusable(false);
                        imageAdapter.setFirstItemFocus(true);
                        setBottomVisible(true);
                    }

                } else {
                    edit_forumPublishTitle.setFocusable(false);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                }
                imageAdapter.notifyDataSetChanged();
                // The keyboard opens at once only when no row was added; otherwise it starts
                // hidden below the rows.
                if (ll_classify_info.getChildCount() == 0) {
                    v_classify_divider.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    v_classify_divider.setVisibility(View.VISIBLE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化表情
    private void initEmojiPanel() {
        // Also writes fname and the restored forumTitle into the views, so it has to run after
        // loadAdConfig; the emoji pager and its indicator are bound here.
        publishDraftDialog = new ConfirmDialog(context);
        initFaceButton();
        publish_forum_title.setText(fname);

        edit_forumPublishTitle.setText(forumTitle);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);
    }


    //发表的按钮
    private void initPublishClick() {
        // Publishing is refused while MyApplication's compressing flag is set; that flag is
        // cleared when compression succeeds, fails or finds no source file, and by finish and
        // closePublish.
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                hideKeyboard4();
                submitPublish();

            }
        });


    }


    //选择表情的
    private void initFaceButton() {
        // The panel starts hidden; the face button toggles it, tints the icon to match, and hides
        // the keyboard either way.
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard4();
            }
        });
        hideFaceOnFocus(edit_forumPublishTitle);
    }


    /**
     * Handles close, adding a content block, changing forum and inserting an @ mention, by view
     * id.
     */
    @OnClick({R.id.rl_finish, R.id.ll_add_imgtxt, R.id.publish_forum_title, R.id.img_at,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                // Goes through the overridden finish, which asks about a draft unless the post was
                // published.
                finish();
                break;
            case R.id.ll_add_imgtxt://添加图文按钮
                if (linFace.getVisibility() == View.VISIBLE) { //点击添加内容的时候隐藏表情布局
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));

                }
                // At most 9 blocks: with 9 already present the add is refused with a toast.
                if (imgTextList.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    imageAdapter.addItem(addImgTextEntity);

                    // Posted so the scroll runs after the new row is laid out, bringing it into
                    // view.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sv_root.fullScroll(ScrollView.FOCUS_DOWN);
                            } catch (Exception e) {

                            }

                        }
                    });

                }
                hideKeyboard4();

                break;
            case R.id.publish_forum_title:
                Intent intent = new Intent(context, ForumPublishSelectActivity.class);
                intent.putExtra("", fid);
                // has_classify is 1 when the current sort type has a nonzero sortid, telling the
                // picker to offer classifications; a forum change is applied in
                // onEvent(ForumConfig).
                int hasClassify = 0;
                if (sortType != null && sortType.getSortid() != 0) {
                    hasClassify = 1;
                }

                intent.putExtra("has_classify", hasClassify);// 0 为普通版块，
                // 普通版块不需要弹出分类，非普通版块需要弹出分类，所以0为普通版块
                startActivity(intent);

                break;

            case R.id.img_at://@按钮点击操作
                hideKeyboard4();
                // Sends the focused block index as text plus the cursor position; the picked
                // contact comes back through onEvent(ContactInfo), which reads that index from the
                // event's nickname field.
                CameraLauncher.launch(context, String.valueOf(focusedClassifyPos), focusedEditText.getSelectionStart());
        }

    }


    //Note:分类信息验证
    private boolean validateClassifyInfo() {
        // Returns true when there are no classification entries. Otherwise walks classifyInfos in
        // order, showing a toast for each failure found. The required check breaks out of the
        // loop, but a break inside the switch leaves only the switch, so later entries are still
        // checked; validate is not set back to true within the loop. Any exception, such as a
        // maxlength that is not a number, yields false with the publish-failed toast.
        boolean validate = false;
        try {
            if (classifyInfos != null && classifyInfos.size() > 0) {
                int size = classifyInfos.size();
                validate = true;
                for (int i = 0; i < size; i++) {
                    ClassifyInfoEntity classfyInfo = classifyInfos.get(i);//获取输入框内容，如文本分类，email，选择信息
                    int required = classfyInfo.getRequired();   //是否必须填写的标识
                    String select = classfyInfo.getSelect();   //选择的信息内容
                    // Image rows are left out here because their value is the uploaded image,
                    // which the image case checks.
                    if (required == 1 && StringUtils.isEmpty(select) && !"image".equals(classfyInfo.getType())) {
                        validate = false;
                        Toast.makeText(this, classfyInfo.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
                        break;
                    }
                    String type = classfyInfo.getType();
                    switch (type) {
                        case "text":
                            if (!StringUtils.isEmpty(classfyInfo.getSelect())) {
                                int strLength = classfyInfo.getSelect().length();
                                // For text and textarea rows maxlength holds a character limit;
                                // with a limit of 10, an 11-character value fails.
                                if (!StringUtils.isEmpty(classfyInfo.getMaxlength())) {
                                    int maxLength = Integer.valueOf(classfyInfo.getMaxlength());
                                    if (strLength > maxLength) {
                                        validate = false;
                                        Toast.makeText(this, classfyInfo.getName() + "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                            break;
                        case "range":
                            try {
                                // For range and number rows maxlength holds min,max. With 0,100
                                // only the upper bound is checked and 150 fails; with 10,0 only
                                // the lower bound, passing when isGreaterThan(value, 10) holds;
                                // with 5,50 both; with 0,0 nothing. An empty value skips the
                                // bounds.
                                String maxlength = classfyInfo.getMaxlength();
                                String min = "";
                                String max = "";
                                try {
                                    if (!StringUtils.isEmpty(maxlength)) {
                                        String[] split = maxlength.split(",");
                                        min = split[0];
                                        max = split[1];
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (StringUtils.isEmpty(min)) {
                                    min = "";
                                }
                                if (StringUtils.isEmpty(max)) {
                                    max = "";
                                }
                                if (StringUtils.isEmpty(select)) {
                                    break;
                                } else {
                                    if ("0".equals(min) && !"0".equals(max)) {
                                        if (StringUtils.isGreaterThan(select, max)) {
                                            validate = false;
                                            Toast.makeText(this, classfyInfo.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    } else if (!"0".equals(min) && "0".equals(max)) {
                                        if (!StringUtils.isGreaterThan(select, min)) {
                                            validate = false;
                                            Toast.makeText(this, classfyInfo.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    } else {
                                        if (!"0".equals(min)) {
                                            if (!StringUtils.isGreaterThan(select, min) || StringUtils.isGreaterThan(select, max)) {
                                                validate = false;
                                                Toast.makeText(this, classfyInfo.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "url":
                            if (!StringUtils.isEmpty(select)) {
                                if (!StringUtils.isUrl(select)) {
                                    validate = false;
                                    Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                                    break;

                                }

                            }
                            break;
                        case "email":
                            if (!StringUtils.isEmpty(select)) {
                                if (!StringUtils.isEmail(select)) {
                                    validate = false;
                                    Toast.makeText(this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                                    break;

                                }
                            }
                            break;
                        case "number":
                            try {

                                String maxlength = classfyInfo.getMaxlength();
                                String min = "";
                                String max = "";
                                try {
                                    if (!StringUtils.isEmpty(maxlength)) {
                                        String[] split = maxlength.split(",");
                                        min = split[0];
                                        max = split[1];
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (StringUtils.isEmpty(min)) {
                                    min = "";
                                }
                                if (StringUtils.isEmpty(max)) {
                                    max = "";
                                }
                                if (StringUtils.isEmpty(select)) {
                                    break;
                                } else {
                                    if ("0".equals(min) && !"0".equals(max)) {
                                        if (StringUtils.isGreaterThan(select, max)) {
                                            validate = false;
                                            Toast.makeText(this, classfyInfo.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    } else if (!"0".equals(min) && "0".equals(max)) {
                                        if (!StringUtils.isGreaterThan(select, min)) {
                                            validate = false;
                                            Toast.makeText(this, classfyInfo.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    } else {
                                        if (!"0".equals(min)) {
                                            if (!StringUtils.isGreaterThan(select, min) || StringUtils.isGreaterThan(select, max)) {
                                                validate = false;
                                                Toast.makeText(this, classfyInfo.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "textarea":
                            if (!StringUtils.isEmpty(classfyInfo.getSelect())) {
                                int strLength = classfyInfo.getSelect().length();
                                if (!StringUtils.isEmpty(classfyInfo.getMaxlength())) {
                                    int maxLength = Integer.valueOf(classfyInfo.getMaxlength());
                                    if (strLength > maxLength) {
                                        validate = false;
                                        Toast.makeText(this, classfyInfo.getName() + "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                            break;
                        case "image":
                            // A required image passes once the classify_qiniu_image_key event has
                            // attached an uploaded image to this entry.
                            if (required == 1) {
                                if (classfyInfo.getImage() == null) {
                                    validate = false;
                                    Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                validate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            validate = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
        }
        return validate;
    }

    /**
     * Handles two results: media picked for a content block and an image picked for a
     * classification row; other request codes fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // BACK_POSITION gives the block, CURSOR_INDEX where its cursor was, and orientation
            // the media layout used later for video sizing.
            case REUQEST_CODE_GET_PHOTO_OR_VIDEO:
                if (data != null) {
                    // Clearing the flag lets computeImageSize derive the size from the screen
                    // again.
                    isSelectingImage = false;
                    int position = data.getIntExtra("BACK_POSITION", -1);
                    int cursorIndex = data.getIntExtra("CURSOR_INDEX", 0);
                    orientation = data.getIntExtra("orientation", 1);
                    applySelectedImages(position, cursorIndex);


                }

                break;

            case REQUEST_CODE_CLASSIFY_PHOTO:
                if (data != null) {
                    // The option id is the row's kindid, under which addImageClassify registered
                    // the row's RecyclerView.
                    int optionId = data.getIntExtra(BACK_OPTIONID, -1);

                    if (optionId != -1) {
                        RecyclerView recyclerView = (RecyclerView) classifyViews.get(optionId);
                        if (recyclerView != null) {
                            ImageSelectAdapter adapter = (ImageSelectAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                // The first selected path goes to UpLoadService (type 10) while
                                // the adapter shows the whole selection; the global selection is
                                // then cleared so later pickers start empty. The
                                // classify_qiniu_image_key branch of onEvent attaches an uploaded
                                // image by kindid.
                                String imgPath = MyApplication.getmSeletedImg().get(0);
                                adapter.replacePaths(MyApplication.getmSeletedImg());
                                MyApplication.getmSeletedImg().clear();
                                Intent intent = new Intent(context, UpLoadService.class);
                                intent.putExtra("type", 10);
                                intent.putExtra("option_id", optionId);
                                intent.putExtra("classify_image", imgPath);// 图片全链接
                                startService(intent);

                            }
                        }

                    }
                }
                break;
        }
    }


    //处理图片的选中效果
    private void applySelectedImages(int position, int cursorIndex) {
        // Rebuilds one block's image list from MyApplication's global selection, has the adapter
        // refresh that row through uiHandler, then recomputes the global list of all blocks' image
        // urls without ADD placeholders. A position of -1 means no block, and nothing changes.
        if (position == -1) {
            return;
        }
        // When the selection is at the configured maximum, a trailing ADD placeholder is removed
        // from the block's current list.
        if (MyApplication.getmSeletedImg().size() == AppConfig.getInstance().getMaxImageCount()) {
            List<ForumQiNiuKeyEntity> imagePath = imgTextList.get(position).getImagePath();
            ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(imagePath.size() - 1);
            if (forumQiNiuKeyEntity.getUrl().equals("add")) {
                imagePath.remove(forumQiNiuKeyEntity);
            }
        }
        List<ForumQiNiuKeyEntity> list = new ArrayList<>();
        for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
            ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
            String url = MyApplication.getmSeletedImg().get(i);
            if (url.endsWith("")) {
                forumQiNiuKeyEntity.setWidth(imageWidth);
                forumQiNiuKeyEntity.setHeight(imageHeight);
                forumQiNiuKeyEntity.setType(1);
            } else {
                forumQiNiuKeyEntity.setType(0);
            }
            forumQiNiuKeyEntity.setUrl(url);
            list.add(forumQiNiuKeyEntity);
        }
        imgTextList.get(position).setImagePath(list);
        imageAdapter.insertAtUser("", 0, cursorIndex);

        // Sent as a message rather than called directly, so the row refresh runs after this method
        // returns.
        Message msg = new Message();
        msg.what = MSG_REFRESH_IMAG;
        msg.arg1 = position;
        uiHandler.sendMessage(msg);

        // Cleared and refilled from every block in order, so it mirrors the blocks' current
        // images.
        MyApplication.getAllImageList().clear();

        for (int i = 0; i < imgTextList.size(); i++) {
            List<ForumQiNiuKeyEntity> temp = imgTextList.get(i).getImagePath();
            for (int k = 0; k < temp.size(); k++) {
                if (!temp.get(k).getUrl().equals("add")) {
                    MyApplication.getAllImageList().add(temp.get(k).getUrl());
                }
            }
        }


    }

    // 打开键盘
    private void showKeyboard() {

        // Acts only when a block editor is known: focuses it, forces the keyboard open and closes
        // the emoji panel so the two do not share the space.
        try {
            if (focusedEditText != null) {

                focusedEditText.requestFocus();
                //其他控件获取焦点时，键盘隐藏的情况下
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(focusedEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //关闭键盘
    private void hideKeyboard4() {
        // Uses the toolbar's window token, which belongs to the same window as every editor here,
        // so it hides the keyboard whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * Releases the keyboard watcher, hides the keyboard, clears the global selection and image
     * lists, unregisters from the bus and stops location updates so none of them outlive the
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        hideKeyboard4();
        super.onDestroy();
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();
        if (locationClient != null) {

            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Overridden so closing asks about a draft: once published it closes directly, otherwise
     * confirmExit decides and the activity stays open while its dialog shows. The compressing flag
     * is cleared in both cases.
     */
    @Override
    public void finish() {
        if (publishDone) {

            closePublish();
        } else {
            confirmExit();
        }
        MyApplication.getInstance().setComressing(false);

        hideKeyboard4();
    }


    /**
     * Closes at once when no block has text and no block holds more than one image entry;
     * otherwise shows the save-draft dialog. Any exception while checking falls back to a plain
     * super.finish.
     */
    private void confirmExit() {

        try {
            String inputContent = null;
            boolean hasPhoto = false;
            if (imgTextList != null && imgTextList.size() > 0) {
                // inputContent ends as the first non-empty block text, or stays null.
                for (int i = 0; i < imgTextList.size(); i++) {
                    String temInputContent = imgTextList.get(i).getInputContent();
                    if (!StringUtils.isEmpty(temInputContent)) {
                        inputContent = temInputContent;
                        break;
                    }

                }
                // A single block with exactly one image entry clears the global selection.
                if (imgTextList.size() == 1 && imgTextList.get(0).getImagePath().size() == 1) {
                    MyApplication.getmSeletedImg().clear();
                }
                int imgTextSize = imgTextList.size();
                for (int j = 0; j < imgTextSize; j++) {
                    List<ForumQiNiuKeyEntity> imagePath = imgTextList.get(j).getImagePath();
                    // A block counts as having media only with more than one entry, so a list of
                    // one entry, such as a lone ADD placeholder, does not count.
                    if (imagePath.size() > 1) {
                        hasPhoto = true;
                        break;
                    }
                }
            }

            // 内容为空且没有添加图片时直接退出，否则弹出保存草稿的提示
            if (StringUtils.isEmpty(inputContent) && hasPhoto == false) {

                closePublish();

            } else {
                publishDraftDialog.showWithButtons(context.getString(R.string.publish_finish_remind_draft), context.getString(R.string.ok), context.getString(R.string.cancel));

                //确定按钮
                publishDraftDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save: for a failed post, only when hasUnsavedChanges reports a change
                        // are its stored blocks, the draft under editCid with its images and theme
                        // types, and the publish row it links to deleted and a fresh draft saved;
                        // unchanged, nothing is written. Other posts save a draft, which replaces
                        // the draft being edited.
                        if (editingFailed) {
                            if (hasUnsavedChanges()) {// 判断草稿进内容是否发生了改变 弹出数据库保存操作
                                //如果已经改变，需删除原有的草稿,执行保存草稿操作
                                DraftService.deleteImgTextsByFailId(editPublishId);
                                List<AddImgTextEntity> addImgTextEntityList = DraftService.getImgTextsByDraftId(Long.valueOf(editCid));
                                if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
                                    for (AddImgTextEntity addImgTextEntity : addImgTextEntityList) {
                                        DraftService.deleteImagesByItemId(addImgTextEntity.getId());
                                    }
                                }
                                MyDraftEntity myDraftEntity = DraftService.getDraft(Long.valueOf(editCid));
                                if (myDraftEntity.getPid() != -1) {
                                    DaoManager.getForumPublishDao().queryBuilder()
                                            .where(Forum_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()),
                                                    Forum_PublishEntityDao.Properties.Id.eq(myDraftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
                                }
                                DraftService.deleteImgTextsByDraftId(Long.valueOf(editCid));
                                DraftService.deleteDraft(Long.valueOf(editCid));
                                DraftService.deleteThemeTypes(fid, String.valueOf(myDraftEntity.getId()));
                                // -1 means no publish row to link, and 0 marks a plain draft whose
                                // blocks carry no failId.
                                saveDraftToDb(Long.parseLong("-1"), 0);

                            }
                        } else {
                            saveDraftToDb(Long.parseLong("-1"), 0);

                        }
                        // Keeps the sort definition as JSON so the draft can rebuild its
                        // classification rows when reopened.
                        if (sortType != null) {
                            String json = JSON.toJSONString(sortType);// 保存分类信息JsonString
                            PreferenceHelper.getInstance().setSortTypeJson(json);
                        }
                        closePublish();
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        // The NumberHolder carries tagTab to bus listeners after a failed post was
                        // saved.
                        if (editingFailed) {//修改草稿成功 刷新草稿箱
                            NumberHolder holder = new NumberHolder();
                            holder.setNumber(tagTab);
                            MyApplication.getBus().post(holder);


                        }


                    }
                });
                publishDraftDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discard: removes the draft being edited if there is one, clears the
                        // saved sort definition unless this is a failed post, and deletes
                        // compressed video files made for the blocks.
                        deleteOldDraft();
                        if (!editingFailed) {
                            PreferenceHelper.getInstance().setSortTypeJson("");
                        }
                        deleteCompressedVideos();

                        closePublish();

                    }
                });


            }
        } catch (Exception e) {
            super.finish();
        }


    }

    //删除已经压缩的视频
    private void deleteCompressedVideos() {
        try {
            List<String> temList = new ArrayList<>();
            for (int i = 0; i < imgTextList.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePath = imgTextList.get(i).getImagePath();
                for (int j = 0; j < imagePath.size(); j++) {
                    ForumQiNiuKeyEntity tem = imagePath.get(j);
                    if (tem.getType() == 1 && tem.getUrl().endsWith("comp.mp4")) {
                        temList.add(tem.getUrl());
                    }
                }
            }
            for (int k = 0; k < temList.size(); k++) {
                String temPath = temList.get(k);
                temPath = temPath.replace("file://", "");
                FileUtils2.deleteFile(temPath);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePublish() {
        // Final close: dismisses the dialog, clears the compressing flag, opens the home tabs when
        // asked and this is the last activity, then calls super.finish to skip the override. When
        // started from a web page and nothing was published, the JsValueHolder callback is posted
        // after finishing.
        if (publishDraftDialog.isShowing()) {
            publishDraftDialog.dismiss();
        }
        MyApplication.getInstance().setComressing(false);
        //只剩当前界面时打开首页
        if (openHomeOnExit && ActivityHistory.getInstance().size() == 1) {
            Intent homeIntent = new Intent(context, MainTabActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
        super.finish();
        if (webviewPublish && !publishDone) {// 论坛发布回调
            MyApplication.getBus().post(new JsValueHolder("" + tag, functionName));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to the draft prompt, without the publishDone check that finish makes.
        confirmExit();
    }

    //退出或者发布保存草稿箱
    private Long saveDraftToDb(Long oldValue, int add_state) {
        // Saves the blocks as a new draft and returns its id. oldValue is a publish row id to
        // link, or -1; add_state 1 marks the copy made while publishing, whose blocks carry failId
        // equal to postId, and 0 a plain draft whose blocks get -1. The draft being edited is
        // deleted first, so editing replaces rather than duplicates.
        List<AddImgTextEntity> allNewImages = new ArrayList<>();
        for (int i = 0; i < imgTextList.size(); i++) {
            AddImgTextEntity temp = new AddImgTextEntity();
            AddImgTextEntity temp2 = imgTextList.get(i);
            temp.setPosition(temp2.getPosition());
            temp.setDraftId(temp2.getDraftId());
            temp.setImagePath(temp2.getImagePath());
            temp.setInputContent(temp2.getInputContent());
            temp.setHintName(temp2.getHintName());
            temp.setUid(temp2.getUid());
            temp.setFailId(temp2.getFailId());
            temp.setAtUids(temp2.getAtUids());
            temp.setAtUidsInt(temp2.getAtUidsInt());
            temp.setAtContent(temp2.getAtContent());
            allNewImages.add(temp);
        }
        String inputContent = "";
        String path = "";
        int type = 0;
        String atContent = "";
        deleteOldDraft();
        // The draft summary comes from the first block: its first image url unless that is the ADD
        // placeholder, its text and its @ content.
        if (allNewImages.size() > 0) {
            if (allNewImages.get(0).getImagePath().size() > 0 && allNewImages.get(0).getImagePath().get(0) != null &&
                    !ADD.equals(allNewImages.get(0).getImagePath().get(0).getUrl())) {
                path = allNewImages.get(0).getImagePath().get(0).getUrl();
                if (path.endsWith("")) {
                    type = 1;
                }
            }
            inputContent = allNewImages.get(0).getInputContent();
            atContent = allNewImages.get(0).getAtContent();
        }
        String title = edit_forumPublishTitle.getText().toString().trim();
        Long publishId = DraftService.saveDraft(UserSession.getInstance().getUid2() + "", title, inputContent, atContent, 0, fid, fname, path, type, add_state, oldValue, 0, "", "", "", false, false);
        // Links the publish row to the new draft through its cid.
        if (oldValue != -1) {
            Forum_PublishEntity publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(oldValue)).unique();
            if (publishEntity != null) {
                publishEntity.setCid(publishId + "");
            }
            DaoManager.getForumPublishDao().save(publishEntity);
        }
        // Theme types are saved again with pid set to the new draft id, which is how loadAdConfig
        // and deleteThemeTypes find them later.
        if (themeType != null) {
            List<TypesBean> types = themeType.getTypes();
            if (types != null && types.size() > 0) {
                for (int j = 0; j < types.size(); j++) {
                    TypesBean bean = types.get(j);
                    TypesBean types1 = new TypesBean();
                    types1.setRequired(bean.getRequired());
                    types1.setSelect(bean.isSelect());
                    types1.setFid(bean.getFid());
                    types1.setPid(publishId + "");
                    types1.setTypeid(bean.getTypeid());
                    types1.setTypename(bean.getTypename());
                    types1.setUid(UserSession.getInstance().getUid2() + "");
                    DaoManager.getTypesBeanDao().save(types1);
                }
            }
        }
        for (int i = 0; i < allNewImages.size(); i++) {
            AddImgTextEntity newImage = allNewImages.get(i);
            AddImgTextEntity temp = new AddImgTextEntity();
            temp.setDraftId(publishId);
            if (add_state == 1) {
                temp.setFailId(postId);
            } else {
                temp.setFailId(-1L);
            }

            temp.setUid(UserSession.getInstance().getUid2() + "");
            temp.setInputContent(newImage.getInputContent());
            temp.setAtContent(newImage.getAtContent());
            // Each block is saved before its images so greenDAO has assigned its id, which the
            // images store as itemId.
            DaoManager.getImgTextDao().save(temp);
            // 移除添加图片按钮
            List<ForumQiNiuKeyEntity> imagePath = newImage.getImagePath();
            if (imagePath != null && imagePath.size() > 0) {
                // The trailing ADD placeholder is dropped so it is not stored as an image.
                ForumQiNiuKeyEntity addImg = imagePath.get(imagePath.size() - 1);
                if (ADD.equals(addImg.getUrl())) {
                    imagePath.remove(addImg);
                }
                int imagePathSize = imagePath.size();
                for (int k = 0; k < imagePathSize; k++) {
                    ForumQiNiuKeyEntity oldImage = imagePath.get(k);
                    ForumQiNiuKeyEntity temp2 = new ForumQiNiuKeyEntity();
                    temp2.setItemId(temp.getId());
                    temp2.setPosition(oldImage.getPosition());
                    temp2.setUrl(oldImage.getUrl());
                    temp2.setHeight(oldImage.getHeight());
                    temp2.setWidth(oldImage.getWidth());
                    temp2.setType(oldImage.getType());

                    temp2.setUid(UserSession.getInstance().getUid2() + "");
                    DaoManager.getQiNiuKeyDao().save(temp2);
                }
            }
        }
        return publishId;

    }

    //删除草稿
    private void deleteOldDraft() {
        // Only when a stored draft is being edited: deletes its block images, the publish row it
        // links to and its theme types when pid is not -1, then its blocks and the draft row.
        if (editingDraft) {
            if (draft.getId() != null) {
                List<AddImgTextEntity> addImgTextEntityList = DraftService.getImgTextsByDraftId(draft.getId());
                if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
                    for (AddImgTextEntity addImgTextEntity : addImgTextEntityList) {
                        DraftService.deleteImagesByItemId(addImgTextEntity.getId());
                    }
                }
                MyDraftEntity myDraftEntity = DraftService.getDraft(draft.getId());
                if (myDraftEntity != null && myDraftEntity.getPid() != -1) {
                    DaoManager.getForumPublishDao().queryBuilder()
                            .where(Forum_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()),
                                    Forum_PublishEntityDao.Properties.Id.eq(myDraftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
                    DraftService.deleteThemeTypes(fid, String.valueOf(myDraftEntity.getId()));
                }
                DraftService.deleteImgTextsByDraftId(draft.getId());
                DraftService.deleteDraft(draft.getId());
            }
        }
    }

    //当前界面 触发的事件
    public void onEvent(ForumPostState postState) {
        // Results from child screens and the content adapter arrive here, dispatched on the
        // summary text. Selection results find the row's text view in classifyViews by the event's
        // progress value, show the chosen text and store the value through updateClassifySelect;
        // focus events record which block editor is active; upload events attach an image or mark
        // failure.
        ll_classify_info.setFocusable(true);
        // Joins keys and values with commas: keys a and b with values 1 and 2 show a,b and store
        // 1,2. The keys are kept in selectedImages as the next preselection.
        if ("mu_commite".equals(postState.getSummary())) {
            List<String> keys = postState.getImagePaths();
            List<String> values = postState.getTags();
            selectedImages.clear();
            selectedImages.addAll(keys);
            TextView textView = (TextView) classifyViews.get(postState.getProgress());
            StringBuilder keyString = new StringBuilder();
            StringBuilder valueString = new StringBuilder();
            int keySize = keys.size();
            for (int i = 0; i < keySize; i++) {
                if (i == keys.size() - 1) {
                    keyString.append(keys.get(i));
                    valueString.append(values.get(i));
                } else {
                    keyString.append(keys.get(i)).append(",");
                    valueString.append(values.get(i)).append(",");
                }
            }
            textView.setText(keyString.toString());
            updateClassifySelect(valueString.toString(), postState.getSortType());
        } else if ("single_select".equals(postState.getSummary())) {
            // Single choice: the topic is shown and the title stored as the value.
            TextView textView = (TextView) classifyViews.get(postState.getProgress());
            textView.setText(postState.getTopic());
            updateClassifySelect(postState.getTitle(), postState.getSortType());

        } else if (MU_LEV_SELECT.equals(postState.getSummary())) {
            TextView textView = (TextView) classifyViews.get(postState.getProgress());
            textView.setText(postState.getTopic());
            updateClassifySelect(postState.getTitle(), postState.getSortType());


        } else if ("type_focus".equals(postState.getSummary())) {

            // isUploading decides toolbar visibility for the focused block, closing the emoji
            // panel when it shows; maxCount carries the block index.
            try {
                if (postState.isUploading()) {
                    setBottomVisible(true);
                    if (linFace.getVisibility() == View.VISIBLE) {
                        linFace.setVisibility(View.GONE);

                        imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    }
                } else {
                    setBottomVisible(false);
                }


                focusedEditText = (PasteEditText) postState.getContainer();
                focusedClassifyPos = postState.getMaxCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("".equals(postState.getSummary())) {

            if (focusedEditText != null) {
                if (postState.getMaxCount() + 1 != postState.getOptions().size()) {
                    EmojiHelper.insertEmoji(focusedEditText, (EmojiEntity) postState.getAdapterView().getAdapter().getItem(postState.getMaxCount()));
                } else {

                    EmojiHelper.deleteLastChar(focusedEditText);
                }
            }


        } else if ("classify_qiniu_image_key".equals(postState.getSummary())) {
            // Attaches the uploaded classification image to every entry whose kindid equals the
            // entity's position.
            ForumQiNiuKeyEntity entity = postState.getQiniuKey();
            int size = classifyInfos.size();
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity classifyInfoEntity = classifyInfos.get(i);
                if (classifyInfoEntity.getKindid() == entity.getPosition()) {
                    ClassifyInfoEntity.ImageData image = new ClassifyInfoEntity.ImageData();
                    image.setUrl(entity.getUrl());
                    image.setWidth(entity.getWidth());
                    image.setHeight(entity.getHeight());
                    classifyInfoEntity.setImage(image);
                }
            }

        } else if ("type_hide_emoji".equals(postState.getSummary())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(postState.getSummary())) {
            // An image upload failed: the saved draft copy is set to state 0, a toast shown and
            // the progress dialog closed.
            DraftService.updateDraftState(0, publishResultId);
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


        } else if ("TYPE_FIRST_ITEM".equals(postState.getSummary())) {
            // The first block's editor reported itself and becomes the focused editor at index 0.
            focusedEditText = (PasteEditText) postState.getContainer();
            focusedClassifyPos = 0;
        }

    }

    //添加多级菜单 分类
    private void addMultiLevelClassify(final SortTypeEntity.DataBean classify) {
        // Adds a tap-to-choose row for a select entry; the text view is registered under the
        // kindid so the result event can fill it, and an entry without a value is appended to
        // classifyInfos so a required row fails validation until chosen. Tapping opens
        // MultiLevelSelectActivity with the definition.
        View root = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) root.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) root.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) root.findViewById(R.id.tv_select_content);
        tv_select_content.setHint(classify.getDesc());
        //设置文本
        tv_select.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(root);
        classifyViews.put(classify.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra("", classify);
                startActivity(intent);
            }
        });

    }

    // 添加网址分类
    private void addTextClassify(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {
        // Builds a url row. The first text-input row takes focus, and each edit stores the text
        // through updateClassifySelect. Losing focus only warns, about an empty required value or
        // an invalid url; validateClassifyInfo makes the check that blocks publishing. Gaining
        // focus clears focusedClassifyPos and hides the toolbar.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(classify.getDesc());
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        // This listener and bindFocusClick's click listener replace the two set by hideFaceOnFocus
        // above, since a View keeps one of each.
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (classify.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!StringUtils.isUrl(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    focusedClassifyPos = -1;
                    setBottomVisible(false);
                }


            }
        });
        bindFocusClick(et_num_content);

    }

    //创建带有限制最大输入长度的分类
    private void addTextClassifyWithMax(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {
        // Builds a textarea row with the same pattern as the url row; on blur it warns about an
        // empty required value, then about text longer than maxlength characters.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(classify.getDesc());
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (classify.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (!StringUtils.isEmpty(classify.getMaxlength())) {
                        int maxLength = Integer.valueOf(classify.getMaxlength());
                        if (length > maxLength) {
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                        }


                    }

                } else {
                    focusedClassifyPos = -1;
                    setBottomVisible(false);
                }


            }
        });
        bindFocusClick(et_num_content);

    }

    //文本分类
    private void addTextClassifyChecked(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {

        // Builds a plain text row with the same pattern: the required check comes first on blur,
        // then the maxlength warning.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(classify.getDesc());
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (classify.getRequired() == 1 && StringUtils.isEmpty(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int length = et_num_content.getText().length();

                    if (!StringUtils.isEmpty(classify.getMaxlength())) {
                        int maxLength = Integer.valueOf(classify.getMaxlength());
                        if (length > maxLength) {
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                        }


                    }

                } else {
                    focusedClassifyPos = -1;
                    setBottomVisible(false);
                }

            }
        });
        bindFocusClick(et_num_content);


    }

    //添加单选分类 单行
    private void addSingleSelectClassify(final SortTypeEntity.DataBean classify) {
        // Adds a tap-to-choose row for a radio entry that opens SingleSelectActivity; the choice
        // returns as a single_select event that fills the registered text view.
        View root = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) root.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) root.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) root.findViewById(R.id.tv_select_content);
        //设置文本
        tv_select.setText(classify.getName());
        tv_select_content.setHint(classify.getDesc());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(root);
        classifyViews.put(classify.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                //classify 存有 已选 的 key
                intent.putExtra(SINGLE_SELECT, classify);
                startActivity(intent);
            }
        });

    }

    /**
     * Intent extra key for the radio definition sent to SingleSelectActivity.
     */
    public static final String SINGLE_SELECT = "SINGLE_SELECT";

    //添加范围分类
    private void addRangeClassify(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {
        // Builds a numeric row for a range entry. On blur it splits maxlength into min and max and
        // warns by the same bound rules as validateClassifyInfo: with 0,100 the value 150 warns
        // about the maximum. Empty optional values are not checked; exceptions are printed.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(classify.getDesc());
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String min = "";
                        String max = "";
                        String maxlength = classify.getMaxlength();
                        try {
                            if (!StringUtils.isEmpty(maxlength)) {
                                String[] split = maxlength.split(",");
                                min = split[0];
                                max = split[1];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isEmpty(min)) {
                            min = "";
                        }
                        if (StringUtils.isEmpty(max)) {
                            max = "";
                        }
                        String et_content = et_num_content.getText().toString();
                        if (classify.getRequired() == 1 && StringUtils.isEmpty(et_content)) {
                            Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (StringUtils.isEmpty(et_content)) {
                            return;
                        }
                        if ("0".equals(min) && !"0".equals(max)) {
                            if (StringUtils.isGreaterThan(et_content, max)) {
                                Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                            }
                        } else if (!"0".equals(min) && "0".equals(max)) {
                            if (!StringUtils.isGreaterThan(et_content, min)) {
                                Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!"0".equals(min)) {
                                if (!StringUtils.isGreaterThan(et_content, min) || StringUtils.isGreaterThan(et_content, max)) {
                                    Toast.makeText(ForumPublishActivity.this, classify.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        focusedClassifyPos = -1;
                        setBottomVisible(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindFocusClick(et_num_content);
    }

    //添加数字分类
    private void addNumberClassify(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {
        // Same as the range row for a number entry, including the min,max bound warnings on blur.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(classify.getDesc());
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String min = "";
                        String max = "";
                        String maxlength = classify.getMaxlength();
                        try {
                            if (!StringUtils.isEmpty(maxlength)) {
                                String[] split = maxlength.split(",");
                                min = split[0];
                                max = split[1];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isEmpty(min)) {
                            min = "";
                        }
                        if (StringUtils.isEmpty(max)) {
                            max = "";
                        }
                        String et_content = et_num_content.getText().toString();
                        if (classify.getRequired() == 1 && StringUtils.isEmpty(et_content)) {
                            Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (StringUtils.isEmpty(et_content)) {
                            return;
                        }
                        if ("0".equals(min) && !"0".equals(max)) {
                            if (StringUtils.isGreaterThan(et_content, max)) {
                                Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                            }
                        } else if (!"0".equals(min) && "0".equals(max)) {
                            if (!StringUtils.isGreaterThan(et_content, min)) {
                                Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!"0".equals(min)) {
                                if (!StringUtils.isGreaterThan(et_content, min) || StringUtils.isGreaterThan(et_content, max)) {
                                    Toast.makeText(ForumPublishActivity.this, classify.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        focusedClassifyPos = -1;
                        setBottomVisible(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindFocusClick(et_num_content);
    }

    //图片选择过程
    private void addImageClassify(final SortTypeEntity.DataBean classify) {
        // Adds an image row with a horizontal ImageSelectAdapter keyed by kindid; the RecyclerView
        // is registered under that kindid for onActivityResult and is not focusable so it does not
        // pull focus from the editors.
        View root = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView tv_image = (TextView) root.findViewById(R.id.tv_image);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        RecyclerView rv_add_image = (RecyclerView) root.findViewById(R.id.rv_add_image);
        rv_add_image.setFocusable(false);
        tv_image.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(root);
        classifyViews.put(classify.getKindid(), rv_add_image);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);

        ImageSelectAdapter imageSelectAdapter = new ImageSelectAdapter(this, classify.getKindid());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_add_image.setLayoutManager(layoutManager);
        rv_add_image.setAdapter(imageSelectAdapter);


    }

    //添加email
    private void addEmailClassify(final SortTypeEntity.DataBean classify, int kindIdOne, final int kindIdNow) {
        // Builds an email row with the same pattern; on blur it warns about an empty required
        // value or text that StringUtils.isEmail rejects.
        View root = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) root.findViewById(R.id.et_num_content);
        et_num_content.setHint(classify.getDesc());
        et_num_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (kindIdNow == kindIdOne) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        //设置文本
        tv_num.setText(classify.getName());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(root);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifySelect(s.toString(), classify);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (classify.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, classify.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!StringUtils.isEmail(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                    }
                } else {

                    focusedClassifyPos = -1;
                    setBottomVisible(false);
                }


            }
        });
        bindFocusClick(et_num_content);
    }

    //添加多选分类
    private void addMultipleSelectClassify(final SortTypeEntity.DataBean classify) {
        // Adds a tap-to-choose row for a checkbox entry; MultipleSelectActivity receives the
        // definition plus the keys of the last commit, and its result returns as a mu_commite
        // event.
        View root = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) root.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) root.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) root.findViewById(R.id.tv_select_content);
        //设置文本
        tv_select.setText(classify.getName());
        tv_select_content.setHint(classify.getDesc());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(root);
        classifyViews.put(classify.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());  //标识
        classifyInfo.setName(classify.getName());  //名字
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, classify);
                intent.putStringArrayListExtra(SELECTED, selectedImages);
                startActivity(intent);
            }
        });

    }

    //添加日期类型
    private void addDateClassify(final SortTypeEntity.DataBean classify) {
        // Adds a date row whose text view opens a picker seeded from the current text. The picked
        // date is written as year-MM-dd with zero padding: month index 2 and day 5 become -03-05
        // after the year. The value is written straight into the matching classifyInfos entries
        // instead of through updateClassifySelect.
        View root = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) root.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) root.findViewById(R.id.tv_not_null);
        final TextView tv_select_content = (TextView) root.findViewById(R.id.tv_select_content);
        //设置文本
        tv_select.setText(classify.getName());
        tv_select_content.setHint(classify.getDesc());
        if (classify.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(root);
        classifyViews.put(classify.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(classify.getType());
        classifyInfo.setKindid(classify.getKindid());
        classifyInfo.setIdentifier(classify.getIdentifier());
        classifyInfo.setName(classify.getName());
        classifyInfo.setMaxlength(classify.getMaxlength());
        classifyInfo.setRequired(classify.getRequired());
        classifyInfos.add(classifyInfo);

        tv_select_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Acts only while the picker view is shown.
                        if (view.isShown()) {
                            try {

                                String dataString = year + "-";
                                if (month + 1 < 10) {
                                    dataString += "0" + (month + 1) + "-";
                                } else {
                                    dataString += (month + 1) + "-";
                                }
                                if (day < 10) {
                                    dataString += "0" + day;
                                } else {
                                    dataString += day;
                                }
                                tv_select_content.setText(dataString);

                                for (int i = 0; i < classifyInfos.size(); i++) {
                                    if (classifyInfos.get(i).getKindid() == classify.getKindid()) {
                                        classifyInfos.get(i).setSelect(dataString);
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, tv_select_content);
            }
        });


    }


    //文本分类输入框点击获取焦点
    private void bindFocusClick(final EditText et_num_content) {
        // A click makes the field focusable and focused again, so tapping reopens editing after
        // focus was taken away elsewhere.
        et_num_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_num_content.setFocusable(true);
                et_num_content.setFocusableInTouchMode(true);
                et_num_content.requestFocus();
                et_num_content.findFocus();
            }
        });
    }

    /**
     * Stores a value by kindid: the first entry with that kindid is updated; if none exists, a new
     * entry is built from the definition and appended, so repeated calls for one kindid keep a
     * single entry.
     */
    private void updateClassifySelect(String select, SortTypeEntity.DataBean classify) {
        int hasPut = 0;
        int kindid = classify.getKindid();
        for (int j = 0; j < classifyInfos.size(); j++) {
            ClassifyInfoEntity aClassifyInfo = classifyInfos.get(j);
            if (aClassifyInfo.getKindid() == kindid) {
                ClassifyInfoEntity classifyInfoEntity = aClassifyInfo;
                classifyInfoEntity.setSelect(select);
                hasPut = 1;
                break;
            }
        }
        if (hasPut == 0) {
            ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
            classifyInfoEntity.setSelect(select);
            classifyInfoEntity.setType(classify.getType());
            classifyInfoEntity.setKindid(classify.getKindid());
            classifyInfoEntity.setIdentifier(classify.getIdentifier());
            classifyInfoEntity.setName(classify.getName());
            classifyInfoEntity.setMaxlength(classify.getMaxlength());
            classifyInfoEntity.setRequired(classify.getRequired());
            classifyInfos.add(classifyInfoEntity);
        }

    }

    //输入框点击或获得焦点时隐藏表情布局
    private void hideFaceOnFocus(EditText editText) {
        // Closes the emoji panel and resets its button tint on a click or on any focus change of
        // the field.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
    }

    //根据输入框已有的日期弹出日期选择框
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, TextView textView) {
        // Seeds the picker from the text: characters 0-4, 5-7 and 8-10 give year, month and day,
        // so the text has to be year-MM-dd; empty text uses today. A year of 1970 is replaced by
        // the current year minus 23, and the month is made zero-based for the dialog. Malformed
        // text throws, is printed, and no dialog opens.
        String text = textView.getText().toString();
        try {
            String date = cutDateString(text);
            if (TextUtils.isEmpty(date)) {
                date = formatDate(new Date());
            }
            String year = date.substring(0, 4);
            String yearValue = year.equals("1970") ? "" + (DateUtils.getCurrentYear() - 23) : year;
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            showDatePickerDialog(textView, listener, Integer.parseInt(yearValue), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String cutDateString(String text) {
        try {
            if (text.contains("")) {
                return text.substring(0, text.indexOf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Today's date as year-MM-dd for the empty case above, with a new formatter per call.
     */
    private static String formatDate(Date date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the platform date dialog with the listener and the starting date.
     */
    private void showDatePickerDialog(TextView textView, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        new DatePickerDialog(context, listener, year, month, day).show();
    }

    //校验并发布帖子
    private void submitPublish() {
        // Checks in order: login, required theme, required title, classification values, then at
        // least one block with text; the first failure shows a toast and returns. It then prepares
        // the blocks, saves or reuses the publish row, saves a draft copy linked to it, records
        // image paths, stores sort and classification JSON and starts UpLoadService. An empty
        // imgTextList does nothing.
        if (!UserSession.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (requiredTheme == 1 && selectedTypeId == 0) {
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppConfig.getInstance().getTitleRequired() == 1 && StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!validateClassifyInfo()) {
            return;
        }
        if (imgTextList.size() > 0) {
            boolean hasContent = false;
            for (int i = 0; i < imgTextList.size(); i++) {
                if (!StringUtils.isEmpty(imgTextList.get(i).getInputContent())) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The global post list is emptied and refilled from the current blocks after each
            // block's trailing ADD placeholder is removed; the remaining urls are collected in
            // imagePaths.
            MyApplication.getForumPTList().clear();
            List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < imgTextList.size(); i++) {
                AddImgTextEntity imgText = imgTextList.get(i);
                List<ForumQiNiuKeyEntity> imagePath = imgText.getImagePath();
                if (imagePath.size() >= 1) {
                    ForumQiNiuKeyEntity lastImage = imagePath.get(imagePath.size() - 1);
                    if (lastImage.getUrl().equals("add")) {
                        imagePath.remove(lastImage);
                    }
                }
                for (int j = 0; j < imagePath.size(); j++) {
                    imagePaths.add(imagePath.get(j).getUrl());
                }
                AddImgTextEntity copy = new AddImgTextEntity();
                copy.setFailId(imgText.getFailId());
                copy.setHintName(imgText.getHintName());
                copy.setInputContent(imgText.getInputContent());
                copy.setImagePath(imgText.getImagePath());
                copy.setDraftId(imgText.getDraftId());
                copy.setPosition(imgText.getPosition());
                copy.setAtUids(imgText.getAtUids());
                copy.setAtUidsInt(imgText.getAtUidsInt());
                copy.setAtContent(imgText.getAtContent());
                MyApplication.getForumPTList().add(copy);
            }
            String title = edit_forumPublishTitle.getText().toString();
            Forum_PublishEntity publishEntity = new Forum_PublishEntity();
            try {
                // Failed post: its publish row is reused, and its old image paths, the blocks and
                // images of the type-0 draft pointing at it, and its theme types are deleted and
                // its publish state reset, so the new attempt does not stack on stale rows. Only
                // NumberFormatException is caught here.
                if (editingFailed) {
                    //删除发布失败帖子原有的缓存数据
                    MyDraftEntity failedDraft = DaoManager.getMyDraftDao().queryBuilder()
                            .where(MyDraftEntityDao.Properties.Pid.eq(editItemDB_id),
                                    MyDraftEntityDao.Properties.Type.eq(Integer.valueOf(0))).unique();
                    publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(editItemDB_id)).unique();
                    DaoManager.getForumImagePathDao().queryBuilder().where(ForumImagePathEntityDao.Properties.ForumPublish.eq(editItemDB_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                    List<AddImgTextEntity> oldImgTexts = DraftService.getImgTextsByDraftId(failedDraft.getId());
                    int size = oldImgTexts.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            DraftService.deleteImagesByItemId(oldImgTexts.get(i).getId());
                        }
                    }
                    DraftService.deleteImgTextsByDraftId(failedDraft.getId());
                    DraftService.updatePublishState(0, Long.valueOf(Long.parseLong(editItemDB_id)));
                    DraftService.deleteThemeTypes(fid, editItemDB_id);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            publishEntity.setUid("" + UserSession.getInstance().getUid2());
            publishEntity.setFid(Integer.valueOf(fid));
            publishEntity.setFname("" + fname);
            publishEntity.setForumTitle("" + title);
            // The stored content is the first block's text cut to 25 characters: a 30-character
            // text keeps its first 25, a 10-character one stays whole.
            String firstContent = MyApplication.getForumPTList().get(0).getInputContent();
            publishEntity.setForumContent(!StringUtils.isEmpty(firstContent) && firstContent.length() > 25 ? firstContent.substring(0, 25)
                    : firstContent);
            publishEntity.setSortid(sortId);
            publishEntity.setTypeid(selectedTypeId);
            // save assigns the row id, which becomes postId for the draft link and the upload
            // intent.
            DaoManager.getForumPublishDao().save(publishEntity);
            postId = publishEntity.getId();
            saveNotifyTitle(publishEntity);
            // add_state 1 makes the draft's blocks carry failId equal to postId.
            publishResultId = saveDraftToDb(postId, 1);
            for (String path : imagePaths) {
                ForumImagePathEntity imagePathEntity = new ForumImagePathEntity();
                imagePathEntity.setForumPublish(publishEntity.toString());
                if (path.startsWith("file://")) {
                    path = path.replace("file://", "");
                }
                imagePathEntity.setLocalImagePath(path);
                DaoManager.getForumImagePathDao().save(imagePathEntity);
            }
            // The sort definition and the classification values go to preferences as JSON
            // alongside the post.
            if (sortType != null) {
                String json = JSON.toJSONString(sortType);
                PreferenceHelper.getInstance().setSortTypeJson(json);
            }
            String classifyJson = JSON.toJSONString(classifyInfos);
            PreferenceHelper.getInstance().setClassifyInfoJson(classifyJson);
            // Type 9 asks UpLoadService to send the post saved under postId, with the coordinates
            // if any were found.
            Intent intent = new Intent(context, UpLoadService.class);
            intent.putExtra("type", 9);
            intent.putExtra("postid", postId);
            intent.putExtra("publish_item_sending_index", sendingIndex);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startService(intent);
            // Outside a web-page caller, the forum screen is brought to the front with extras
            // marking that a post was just sent.
            if (!webviewPublish) {
                Intent plateIntent = new Intent(context, ForumPlateActivity.class);
                plateIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                plateIntent.putExtra("", "" + fid);
                plateIntent.putExtra("FNAME", "" + fname);
                plateIntent.putExtra("enter_after_publish_forum", true);
                plateIntent.putExtra("post_in_db_id", postId);
                plateIntent.putExtra("", openHomeOnExit);
                startActivity(plateIntent);
            }
            // Set before finish so closing skips the draft prompt and the web callback.
            publishDone = true;
            finish();
        }
    }

    //保存发布中帖子的提示标题
    private void saveNotifyTitle(Forum_PublishEntity publishEntity) {
        // Derives the text shown while the post sends and stores it in preferences. A non-blank
        // title is trimmed and cut to 16 characters plus an ellipsis, so a 20-character title
        // keeps 16. Without a title the content is used: under 5 characters falls back to text
        // built from the username, 5 to 16 characters is used whole, longer is cut to 16 plus an
        // ellipsis. An empty result also uses the username; exceptions are printed.
        try {
            String title = "" + publishEntity.getForumTitle();
            if (!StringUtils.isEmpty(title.trim())) {
                Matcher matcher = Pattern.compile("").matcher(title);
                while (matcher.find()) {
                    title = title.replace(matcher.group(), "");
                }
                String trimmed = title.trim();
                title = trimmed.length() > 16 ? trimmed.substring(0, 16) + "..." : trimmed;
            } else {
                String forumContent = publishEntity.getForumContent();
                Matcher matcher = Pattern.compile("").matcher(forumContent);
                while (matcher.find()) {
                    forumContent = forumContent.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(forumContent)) {
                    if (forumContent.length() < 5) {
                        title = "" + UserSession.getInstance().getUsername2() + "";
                    } else if (forumContent.length() >= 5 && forumContent.length() <= 16) {
                        title = "" + publishEntity.getForumContent();
                    } else {
                        title = publishEntity.getForumContent().substring(0, 16) + "...";
                    }
                }
            }
            String notifyTitle = StringUtils.isEmpty(title) ? "" + UserSession.getInstance().getUsername2() + "" : title;
            PreferenceHelper.getInstance().setPublishingTitle(notifyTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断发布失败的帖子内容是否被修改
    private boolean hasUnsavedChanges() {
        // Reports a change in the failed post: a chip whose selection differs from the snapshot, a
        // different title, a different block count, or a block whose text, image count or image
        // url at the same index differs. The comparison is positional, so reordering counts as a
        // change.
        if (themeTypeList != null && themeTypeList.size() > 0) {
            for (int i = 0; i < themeTypeList.size(); i++) {
                TypesBean current = themeTypeList.get(i);
                // Types that came only with the intent had nothing saved: none of them was chosen.
                boolean originalSelect = originalThemeType != null && i < originalThemeType.getTypes().size()
                        && originalThemeType.getTypes().get(i).isSelect();
                if (Boolean.valueOf(current.isSelect()).compareTo(Boolean.valueOf(originalSelect)) != 0) {
                    return true;
                }
            }
        }
        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        if (!title.equals(forumTitle)) {
            return true;
        }
        if (originalImgTextList.size() != imgTextList.size()) {
            return true;
        }
        for (int i = 0; i < imgTextList.size(); i++) {
            AddImgTextEntity current = imgTextList.get(i);
            AddImgTextEntity original = originalImgTextList.get(i);
            if (!current.getInputContent().equals(original.getInputContent())) {
                return true;
            }
            if (current.getImagePath().size() != original.getImagePath().size()) {
                return true;
            }
            for (int j = 0; j < current.getImagePath().size(); j++) {
                ForumQiNiuKeyEntity currentImage = current.getImagePath().get(j);
                ForumQiNiuKeyEntity originalImage = original.getImagePath().get(j);
                if (!currentImage.getUrl().equals(originalImage.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Keeps the focused block above the keyboard when there is more than one block: if it is the
     * last visible row the root scrolls by the keyboard height; if it sits at the exact middle of
     * the visible range it scrolls 180 more pixels. With rows 0 to 2 visible the sum is 2 and the
     * middle 1, so focus on block 1 scrolls 180. Errors are ignored.
     */
    @Override
    public void onKeyboardShown(int height) {
        int firstVisibleItemPosition = addContentLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = addContentLayoutManager.findLastVisibleItemPosition();
        try {
            if (imgTextList.size() != 1) {
                if (addContentLayoutManager.findLastVisibleItemPosition() == focusedClassifyPos) {
                    sv_root.smoothScrollBy(0, height);
                }
                int visibleSpace = firstVisibleItemPosition + lastVisibleItemPosition;
                if (visibleSpace % 2 == 0) {
                    if (focusedClassifyPos == visibleSpace / 2) {
                        sv_root.smoothScrollBy(0, 180);
                    }

                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onKeyboardClosed() {

    }


    //切换版块后的消息
    public void onEvent(ForumConfig forumConfig) {
        // Switches to another forum: the event's name and icon fields become fid and fname, theme
        // types are restamped, and the classification rows and chips are cleared before
        // initClassifyInfo rebuilds them from the event's initData, so nothing is added twice.
        try {
            rv_themes.setFocusable(false);
            fid = forumConfig.getName();
            fname = forumConfig.getIcon();
            themeType = forumConfig.getThemeType();
            if (themeType != null) {
                List<TypesBean> types = themeType.getTypes();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeType.getRequired());
                        types.get(i).setFid(Integer.parseInt(fid));
                    }
                }
            }
            typePosition = forumConfig.getPosition();
            if (!StringUtils.isEmpty(fname)) {
                publish_forum_title.setText(fname);
            }
            initData = forumConfig.getInitData();

            ll_classify_info.removeAllViews();
            themeTypeList.clear();
            initClassifyInfo();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Inserts the picked contact as a mention in the block whose index arrives in the nickname
     * field, default 0. The gender field carries the flag passed to insertAtUser; when the block
     * text is exactly @, that typed character is removed and the flag set to 0. The row is
     * refreshed and the keyboard reopened after 300 ms.
     */
    public void onEvent(ContactInfo contactInfo) {
        try {

            int atSign = contactInfo.getGender();
            String position = contactInfo.getNickname();
            ContactsDetailEntity contact = contactInfo.getContact();
            int pos = 0;
            if (!StringUtils.isEmpty(position)) {
                pos = Integer.valueOf(position);
            }
            AddImgTextEntity addImgTextEntity = imgTextList.get(pos);
            if ("@".equals(addImgTextEntity.getInputContent())) {
                addImgTextEntity.setInputContent("");
                atSign = 0;
            }
            imageAdapter.insertAtUser(contact.getNickname(), contact.getUser_id(), atSign);
            imageAdapter.notifyItemChanged(pos, 0);

            uiHandler.postDelayed(refreshRunnable, 300);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Created on the main thread with its looper, so the compression worker and the adapter reach
     * the views only through messages posted here.
     */
    private Handler uiHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Compression start: shows the processing bar, records the source path, target
                // block and delete flag from the message data, then sizes and starts the
                // compression.
                case MSG_COMPRESS_ING:
                    processingSnackbar.show();
                    String videoPath = msg.getData().getString("video_path");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSource = msg.getData().getBoolean("IS_DELETE");
                    prepareVideoCompress(videoPath);

                    break;
                // Compression done: clears the bar and the flag, then in block addPosition finds
                // the entry whose name, derived from its file name, equals the reported name, and
                // points it at the compressed file with the computed size and type 1.
                case MSG_COMPRESS_SUCCESS:
                    try {
                        processingSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        if (addPosition != -1) {
                            //修改数据源

                            String videoUrl = msg.getData().getString("COMPRESS_VIDEO_PATH");

                            String videoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            List<ForumQiNiuKeyEntity> addImgList = imgTextList.get(addPosition).getImagePath();
                            for (int i = 0; i < addImgList.size(); i++) {
                                ForumQiNiuKeyEntity tem = addImgList.get(i);
                                String originVideoPath = tem.getUrl();
                                if (!ADD.equals(originVideoPath)) {//不是操作按钮

                                    String originalName = originVideoPath.substring(originVideoPath.lastIndexOf("/") + 1).replace("", compressedVideoName);
                                    if (originalName.equals(videoName)) {

                                        tem.setUrl(videoUrl);
                                        tem.setWidth(imageWidth);
                                        tem.setHeight(imageHeight);
                                        tem.setType(1);

                                    }
                                }

                            }
                            imageAdapter.notifyItemChanged(addPosition, 0);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    break;

                case MSG_HIDE_KEYBROAD:
                    hideKeyboard4();
                    break;
                // arg1 holds the block index set by applySelectedImages.
                case MSG_REFRESH_IMAG:
                    imageAdapter.refreshImages(msg.arg1);
                    break;
            }
        }
    };


    //显示或隐藏底部工具栏
    private void setBottomVisible(boolean isVisible) {
        // Shows or hides the bottom toolbar and sets the scroll view's bottom margin to 40 dp or
        // 0, so content ends above the toolbar while it shows.
        if (isVisible) {
            linBottom.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams2.bottomMargin = ResourceUtil.dp2px(ForumPublishActivity.this, 40);
        } else {
            linBottom.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams2.bottomMargin = ResourceUtil.dp2px(ForumPublishActivity.this, 0);
        }
    }

    //根据屏幕大小计算图片宽高----->为压缩做准备
    private void prepareVideoCompress(final String videoPath) {
        // Computes the target size first, then starts compression 200 ms later on a worker thread.
        computeImageSize();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideo(videoPath);
            }
        }, 200);

    }

    /**
     * Pins one side to 960 and scales the other by the screen ratio width/height. Portrait on a
     * 1080x1920 screen: ratio 0.5625 gives 540x960; landscape keeps the same ratio and gives
     * 960x540. Skipped while isSelectingImage holds a size taken from the media. On API 17 and up
     * the real metrics include the system bars.
     */
    private void computeImageSize() {
        if (!isSelectingImage) {//为true表示选择图片 不处理
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            if (orientation == 1) {//竖版
                imageHeight = 960;
                float beishu = (float) width / (float) height;
                imageWidth = (int) (960 * beishu);
            } else {//横版
                imageWidth = 960;
                float beishu = (float) width / (float) height;
                imageHeight = (int) (960 * beishu);
            }
        }
    }


    /**
     * Transcodes on a new thread to the scaled size and limited bitrate from MediaUtil, reporting
     * success through uiHandler and failure on the UI thread.
     */
    private void compressVideo(final String videoPath) {

        new Thread() {
            @Override
            public void run() {
                compress();
            }

            private void compress() {
                String path = "";
                if (videoPath.startsWith("file://")) {
                    path = videoPath.replace("file://", "");
                }
                final File videoFile = new File(path);
                if (!videoFile.exists()) {
                    LogUtil.e("没有找到原视频文件");
                    endCompressing();
                    return;
                }
                String name = videoFile.getName();
                // Timestamp-based name, written on this thread and read by uiHandler's success
                // branch.
                compressedVideoName = System.currentTimeMillis() + "comp.mp4";
                name = name.replace("", compressedVideoName);
                String compressFilePath = ScreenConfig.VIDEO_COMPRESS_DIR + name;
                final File compressFile = new File(compressFilePath);
                File folder = new File(ScreenConfig.VIDEO_COMPRESS_DIR);
                if (!folder.exists()) {
                    try {
                        folder.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //删除无效视频
                ResourceUtil.clearFolder(ScreenConfig.VIDEO_COMPRESS_DIR);

                final String videName = name;

                try {
                    PLShortVideoTranscoder plShortVideoTranscoder = new PLShortVideoTranscoder(ForumPublishActivity.this.getApplicationContext(),
                            videoFile.getCanonicalPath(), compressFile.getCanonicalPath());
                    PLMediaFile plMediaFile = new PLMediaFile(videoFile.getCanonicalPath());
                    int videoBitrate = MediaUtil.limitBitrate(plMediaFile.getVideoBitrate());
                    Pair videoSize = MediaUtil.getScaledVideoSize(plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight());
                    plShortVideoTranscoder.transcode((Integer) videoSize.first, (Integer) videoSize.second, videoBitrate, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(final String videoPath2) {
                            // The source is deleted only when the start message asked for it.
                            if (deleteSource) {
                                videoFile.delete();

                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + compressFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", videName);
                            msg.setData(bundle);
                            uiHandler.sendMessage(msg);
                            LogUtil.i("压缩成功的地址:" + compressFile.getPath());

                        }

                        @Override
                        public void onSaveVideoFailed(final int errorCode) {
                            // Failure handling runs on the UI thread, where the toast, the bar and
                            // the flag can be touched.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                    processingSnackbar.dismiss();
                                    MyApplication.getInstance().setComressing(false);
                                }
                            });
                        }

                        @Override
                        public void onProgressUpdate(float totalProgress) {


                        }

                        @Override
                        public void onSaveVideoCanceled() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Clears the processing bar and the compressing flag from the worker thread through
     * runOnUiThread.
     */
    private void endCompressing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processingSnackbar.dismiss();
                MyApplication.getInstance().setComressing(false);
            }
        });
    }


    //相机相册返回的消息
    public void onEvent(ViewMetrics viewMetrics) {
        // Media with known dimensions: marks the size as taken from the media, computes it, and
        // applies the global selection to the given block with cursor 0.
        isSelectingImage = true;
        computeImageSizeFromRatio(viewMetrics.getWidth(), viewMetrics.getHeight());
        applySelectedImages(viewMetrics.getPosition(), 0);


    }

    /**
     * Height is pinned to 960 and width scaled by width/height: 1920x1080 gives 1706x960 and
     * orientation 2; 1080x1920 gives 540x960 and orientation 1.
     */
    private void computeImageSizeFromRatio(int width, int height) {
        imageHeight = 960;
        float beishu = (float) width / (float) height;
        imageWidth = (int) (960 * beishu);
        if (imageHeight > imageWidth) {
            orientation = 1;
        } else {
            orientation = 2;
        }

    }

    /**
     * Reopens the keyboard after 300 ms, as the mention flow does.
     */
    public void onEvent(ShowKeyboardEvent showKeyboardEvent) {
        uiHandler.postDelayed(refreshRunnable, 300);
    }

    /**
     * The keyboard is hidden whenever the screen leaves the foreground, here and in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard4();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard4();
    }

    /**
     * Layout setup happens in initData, so nothing is done here.
     */
    @Override
    protected void initLayout() {

    }
}
