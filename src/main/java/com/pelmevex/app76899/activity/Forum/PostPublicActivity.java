/*
 * Builds a reply to a forum thread as a list of text-and-media blocks and posts it to the server.
 * initData reads the thread, post and reply ids from the Intent, then initContentList shows one
 * block through ImgTextAdapter. The adapter and other screens report focus, emoji taps, @ picks
 * and video sizes through event-bus onEvent methods, and compression and refresh steps run through
 * uiHandler messages. publish counts media across blocks; with media it starts UpLoadService and
 * waits until one upload key has arrived per item, and without media it goes straight to
 * submitPublish. Videos are transcoded on a worker thread into ScreenConfig.VIDEO_CACHE_DIR, which
 * is deleted on exit and in onDestroy.
 */
package com.pelmevex.app76899.activity.Forum;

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
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Forum.adapter.ImgTextAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ForumCategoryPagerAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.EmptyHolderSix;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.event.ViewMetrics;
import com.pelmevex.app76899.profile.ContactInfo;
import com.pelmevex.app76899.event.publish.PublishedEvent;
import com.pelmevex.app76899.d.emoji.EmojiHelper;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.DeviceInfo;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;
import com.pelmevex.app76899.wedgit.MyScrollView;
import com.pelmevex.app76899.wedgit.PasteEditText;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.KeyboardWatcher;
import com.baidu.location.LocationClient;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 发布帖子回复
 */
public class PostPublicActivity extends BaseActivity implements KeyboardWatcher.KeyboardCallback {

    /**
     * Intent extra keys read in initData; F_ID is read with getStringExtra, the rest from the
     * extras bundle.
     */
    public static final String TOUCH_ID = "replyId";
    public static final String F_TITLE = "threadtitle";//主题名
    public static final String F_ID = "fid";
    public static final String T_ID = "t_id";
    public static final String P_ID = "p_id";
    public final static String R_ID = "r_Id";
    public final static String R_NAME = "r_Name";
    public final static String R_HINT_NAME = "r_hint_Name";
    /**
     * Message codes for uiHandler: MSG_COMPRESS_ING starts a transcode, MSG_COMPRESS_SUCCESS swaps
     * the compressed file into its block, and MSG_REFRESH_IMAG redraws one block.
     */
    public static final int MSG_COMPRESS_ING = 100;
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;
    public static final int MSG_REFRESH_IMAG = 103;

    /**
     * onActivityResult handles these request codes, REQUEST_CODE_PHOTO and the literal 519 the
     * same way.
     */
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;//拍照


    public static final int REQUEST_CODE_PHOTO = 520;
    //顶部
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    Button rl_finish;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    //编辑的内容item
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.img_photo)
    ImageView img_photo;//插入图片
    @BindView(R.id.img_at)
    ImageView img_at;//艾特
    @BindView(R.id.imgFace)
    ImageView imgFace;//表情
    @BindView(R.id.linFace)
    LinearLayout linFace;
    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @BindView(R.id.activity_publish)
    LinearLayout activity_publish;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    //表情适配器
    private ForumCategoryPagerAdapter emojiPagerAdapter;

    /**
     * Index of the block whose edit text last reported focus. It is sent to the @ picker and
     * compared against visible rows when the keyboard opens.
     */
    private int focusedPosition;
    /**
     * Where emoji are inserted and the keyboard is reopened. It stays null until a type_focus or
     * TYPE_FIRST_ITEM event arrives, and the null checks skip those actions until then.
     */
    private PasteEditText currentEditText;//当前获取焦点的输入框

    @BindView(R.id.tv_add_image_text)
    TextView tv_add_image_text;
    /**
     * Upload keys reported back one event at a time. submitPublish runs when this list's size
     * equals mediaCount.
     */
    private List<ForumQiNiuKeyEntity> uploadedImages = new ArrayList<ForumQiNiuKeyEntity>();
    private String forumJson;
    /**
     * Number of media items across all blocks after the trailing "add" placeholders are removed,
     * counted in publish.
     */
    private int mediaCount;
    private ImgTextAdapter contentAdapter;
    private ArrayList<AddImgTextEntity> contentItems;

    private LinearLayoutManager contentLayoutManager;
    /**
     * Remain null until the location callback accepts a fix. They are then sent as strings through
     * String.valueOf, which gives "null" for a null Double.
     */
    private Double latitude;
    private Double longitude;
    private ConfirmDialog confirmDialog;
    @BindView((R.id.sv_root))
    MyScrollView sv_root;
    private KeyboardWatcher keyboardHelper;
    private Snackbar videoSnackbar;
    /**
     * Output size stored on video entries. It is set from screen metrics in computeVideoSize or
     * from real video dimensions in setVideoSize.
     */
    private int videoWidth = 0, videoHeight = 0;
    /**
     * 1 means the video is taller than wide: computeVideoSize then fixes height at 960, and
     * setVideoSize sets 1 when height exceeds width. Any other value is handled as landscape.
     */
    private int orientation = 1;
    /**
     * Block that receives the compressed video. -1 makes MSG_COMPRESS_SUCCESS skip the swap; these
     * fields hold a single pending compression at a time.
     */
    private int addPosition = -1;
    private boolean deleteSource = false;
    private String fid = "";
    private String t_id = "";
    private String p_id = "";
    private String replyId = "";
    private String r_Id = "";
    private String r_Name = "";
    private String r_hintName = "";
    /**
     * Timestamp suffix that replaces ".mp4" in the compressed file name. MSG_COMPRESS_SUCCESS
     * rebuilds names with it, so only entries from the latest transcode match.
     */
    private String compressSuffix;
    private String threadtitle = "";
    /**
     * Set only by the publish button. It makes finish() exit without the discard prompt, so the
     * finish() call after a successful post closes the screen directly.
     */
    private boolean isClickPublic = false;//是点击了完成按钮


    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        // A duration of Integer.MAX_VALUE keeps the snackbar up until compression success, failure
        // or endCompressing dismisses it.
        videoSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);
        // Each extra is read in its own try, so a missing extras bundle or key leaves that field
        // at its default instead of aborting setup.
        try {
            t_id = getIntent().getExtras().getString(T_ID, "");
        } catch (Exception e) {
            t_id = "";
        }
        try {
            p_id = getIntent().getExtras().getString(P_ID, "");
        } catch (Exception e) {
            p_id = "";
        }
        try {
            r_Id = getIntent().getExtras().getString(R_ID, "");
        } catch (Exception e) {
            r_Id = "";
        }
        try {
            r_Name = getIntent().getExtras().getString(R_NAME, "");
        } catch (Exception e) {
            r_Name = "";
        }
        try {
            replyId = getIntent().getExtras().getString(TOUCH_ID, "");
        } catch (Exception e) {
            replyId = "";
        }
        try {
            threadtitle = getIntent().getExtras().getString(F_TITLE, "");
        } catch (Exception e) {
            threadtitle = "";
        }

        // The "回复" fallback applies only when reading throws; an existing bundle without this key
        // gives "".
        try {
            r_hintName = getIntent().getExtras().getString(R_HINT_NAME, "");
        } catch (Exception e) {
            r_hintName = "回复";
        }
        // When the reply target equals replyId, the target is sent as "0".
        if (r_Id.equals(replyId)) {
            r_Id = "0";
        }

        helper = new LocationHelper();
        client = new LocationClient(this);
        // The dialog cannot be cancelled, so it stays up until the server callback or an
        // upload-failure event dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("评论发布中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Read without a try, unlike the other extras; getStringExtra returns null when the key is
        // absent.
        fid = getIntent().getStringExtra(F_ID);
        emojiPagerAdapter = new ForumCategoryPagerAdapter(getSupportFragmentManager());
        try {
            //滚动条回到顶部
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {
        }

        // The watcher reports keyboard heights to onKeyboardShown, which scrolls the focused block
        // above the keyboard.
        keyboardHelper = new KeyboardWatcher(this);
        keyboardHelper.setKeyboardCallback(this);

        initView();
        //开始获取定位信息
        initLocation();
    }

    /**
     * confirmDialog is created here, before any exit path can call showWithButtons or dismiss on
     * it.
     */
    private void initView() {
        confirmDialog = new ConfirmDialog(context);
        loadAdConfig();
        initContentList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emoji_viewpager.setAdapter(emojiPagerAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    /**
     * Hides the emoji panel at start and makes the face icon toggle it. The icon tint shows
     * whether the panel is open, and the keyboard is hidden on every toggle so the two never
     * overlap.
     */
    private void loadAdConfig() {
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_pai_zan_tint));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard5();
            }
        });

    }

    /**
     * Starts a location request whose callback may arrive at any time, including after publish has
     * already sent null coordinates.
     */
    private void initLocation() {
        helper.startLocation((client), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Only error codes 61 and 161 store coordinates; any other code leaves them
                    // unchanged.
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

    /**
     * Starts with a single block that carries r_hintName as its hint. Block 0 is the one publish,
     * confirmExit and onBackPressed check for text.
     */
    private void initContentList() {
        contentItems = new ArrayList<>();
        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
        addImgTextEntity.setHintName(r_hintName);
        contentItems.add(addImgTextEntity);
        contentLayoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(contentLayoutManager);
        // The adapter shares contentItems and receives uiHandler, so later changes to items are
        // visible to both the adapter and this activity.
        contentAdapter = new ImgTextAdapter(this, contentItems, 2, uiHandler);
        rv_add_content.setAdapter(contentAdapter);
        contentAdapter.setFirstItemFocus(true);
    }


    /**
     * Handles the finish, publish, photo, add-block and @ buttons; publish sets isClickPublic
     * before anything else.
     */
    @OnClick({R.id.rl_finish, R.id.tv_forum_publish, R.id.img_photo,
            R.id.tv_add_image_text, R.id.img_at})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forum_publish:
                isClickPublic = true;
                hideKeyboard5();
                publish();
                break;
            case R.id.img_at:
                // The block index and cursor position go to the friend picker as strings, and the
                // ContactInfo event returns them to place the @ name.
                if (currentEditText != null) {
                    CameraLauncher.startAtFriends(context,
                            String.valueOf(focusedPosition), currentEditText.getSelectionStart());
                }
                break;
            case R.id.img_photo:
            case R.id.tv_add_image_text:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context,
                            R.color.color_999999));
                }
                // Caps the composition at 9 blocks; with 9 blocks already present, a tap only
                // shows a toast.
                if (contentItems.size() >= 9) {
                    Toast.makeText(PostPublicActivity.this, "最多只能添加9个图文", Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    contentAdapter.addItem(addImgTextEntity);
                    // Posting the scroll lets the new row be laid out first, so fullScroll reaches
                    // the real bottom.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                hideKeyboard5();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_PHOTO://从相册返回数据
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_TAKE_PHOTO:
            // Every media request code shares one path. A missing BACK_POSITION gives -1, which
            // makes updateImagesAt do nothing.
            case 519: {
                if (data != null) {
                    int position = data.getIntExtra("BACK_POSITION", -1);
                    orientation = data.getIntExtra("orientation", 1);//视频方向
                    updateImagesAt(position);
                }
            }
            default:
                break;
        }
    }

    /**
     * Replaces one block's media with the app-wide selection, redraws it through a message, then
     * rebuilds the app-wide all-image list from every block. Nothing happens when position is -1.
     */
    private void updateImagesAt(int position) {
        if (position != -1) {
            // When the selection is at the configured maximum, a trailing "add" placeholder is
            // dropped from the block's current list.
            if (MyApplication.getmSeletedImg().size() == AppConfig.getInstance().getMaxSelectCount()) {
                List<ForumQiNiuKeyEntity> list = contentItems.get(position).getImagePath();
                ForumQiNiuKeyEntity bean = list.get(list.size() - 1);
                if (bean.getUrl().equals("add")) {
                    list.remove(bean);
                }
            }
            List<ForumQiNiuKeyEntity> a = new ArrayList<>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                ForumQiNiuKeyEntity bean = new ForumQiNiuKeyEntity();
                String path = MyApplication.getmSeletedImg().get(i);
                // Entries are typed by file extension: "clip.mp4" becomes type 1 with the current
                // videoWidth and videoHeight, while "a.jpg" becomes type 0 with no size.
                if (path.endsWith(".mp4")) {
                    bean.setWidth(videoWidth);
                    bean.setHeight(videoHeight);
                    bean.setType(1);
                } else {
                    bean.setType(0);
                }
                bean.setUrl(path);
                a.add(bean);
            }
            contentItems.get(position).setImagePath(a);
            // The redraw goes through uiHandler, so MSG_REFRESH_IMAG calls refreshImages for this
            // block on the handler's thread.
            Message message = new Message();
            message.what = MSG_REFRESH_IMAG;
            message.arg1 = position;
            uiHandler.sendMessage(message);

            MyApplication.getAllImageList().clear();
            //将所有图片加入到all集合中
            for (int m = 0; m < contentItems.size(); m++) {
                List<ForumQiNiuKeyEntity> keys = contentItems.get(m).getImagePath();
                for (int n = 0; n < keys.size(); n++) {
                    if (!keys.get(n).getUrl().equals("add")) {
                        MyApplication.getAllImageList().add(keys.get(n).getUrl());
                    }
                }
            }
        }
    }

    /**
     * Dispatches by the state's type string; types not listed here are ignored.
     */
    public void onEvent(ForumPostState state) {
        if ("qiniu_image_key".equals(state.getType())) {
            ForumQiNiuKeyEntity key = state.getQiNiuKey();
            uploadedImages.add(key);
            //当完成并且进行处理
            if (uploadedImages.size() == mediaCount) {
                submitPublish();
            }
        } else if ("type_hide_emoji".equals(state.getType())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context,
                    R.color.color_999999));
        } else if ("type_emoji".equals(state.getType())) {
            if (currentEditText != null) {
                // In paged mode the last cell of the emoji grid is the delete key. For example,
                // with 21 entries, position 20 deletes and 0–19 insert.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || state.getPosition() + 1 != state.getEmojiList().size()) {//如果不是最后一个删除按钮
                    // When EMOJI_TAB_CONTENT is above 1, every cell inserts; otherwise the grid's
                    // last cell deletes.
                    EmojiHelper.insertEmoji(currentEditText,
                            (EmojiEntity) state.getGridView().getAdapter().getItem(state.getPosition()));
                } else {//如果是删除按钮
                    EmojiHelper.deleteEmoji(currentEditText);
                }
            }
        } else if ("type_focus".equals(state.getType())) {//焦点
            // A block gaining focus closes the emoji panel so the keyboard can take its place;
            // focus and edit text are updated either way.
            if (state.hasFocus() && linFace.getVisibility() == View.VISIBLE) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context,
                        R.color.color_999999));
            }
            focusedPosition = state.getPosition();
            currentEditText = (PasteEditText) state.getEditText();
        } else if ("comment_image_fail".equals(state.getType())) {
            Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if ("TYPE_FIRST_ITEM".equals(state.getType())) {
            // Binds block 0 as the input target without waiting for a focus event.
            currentEditText = (PasteEditText) state.getEditText();
            focusedPosition = 0;
        }
    }

    //艾特完成后回调
    public void onEvent(ContactInfo contactInfo) {
        // The @ result's position string picks the block, and an empty string falls back to block
        // 0. Any failure, such as a non-numeric position, is caught and printed.
        try {
            int pos = 0 ;
            int flag = contactInfo.getSelectionStart();
            String index = contactInfo.getPosition();
            ContactsDetailEntity entity = contactInfo.getContact();
            if(!StringUtils.isEmpty(index)){
                pos = Integer.valueOf(index);
            }
            AddImgTextEntity addImgTextEntity = contentItems.get(pos);
            // When the block's text is only the typed "@", it is cleared and the name is inserted
            // at offset 0, so the picker trigger is replaced rather than kept.
            if("@".equals(addImgTextEntity.getInputContent())){
                flag=0;
                addImgTextEntity.setInputContent("");
            }
            contentAdapter.insertAtUser(entity.getNickname(), entity.getUser_id(), flag);
            contentAdapter.notifyItemChanged(pos);
            // The keyboard reopens 300 ms later through showKeyboardTask.
            uiHandler.postDelayed(showKeyboardTask,300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Real video dimensions reset videoWidth, videoHeight and orientation before the block is
     * rebuilt, so the new video entry carries those sizes.
     */
    public void onEvent(ViewMetrics viewMetrics) {
        setVideoSize(viewMetrics.getWidth(), viewMetrics.getHeight());
        updateImagesAt(viewMetrics.getPosition());
    }

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboardForComment();
        }
    };

    /**
     * Refocuses the current block, forces the soft keyboard up, and closes the emoji panel with
     * its icon tint reset. Errors are caught and printed.
     */
    private void showKeyboardForComment() {
        try {
            if (currentEditText != null) {
                currentEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(currentEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(context,
                        R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls so the focused block stays visible. With a single block no scroll happens. If the
     * focused block is the last visible row, the view scrolls by the keyboard height.
     */
    @Override
    public void onKeyboardShown( int height) {
        try {
            int fp = contentLayoutManager.findFirstVisibleItemPosition();
            int lp = contentLayoutManager.findLastVisibleItemPosition();
            if (contentItems.size() != 1) {
                if (contentLayoutManager.findLastVisibleItemPosition() == focusedPosition) {
                    sv_root.smoothScrollBy(0, height);
                }
                int midp = (fp + lp) / 2;
                //中间的偶数
                if ((fp + lp) % 2 == 0) {
                    if (focusedPosition == midp) {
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

    //隐藏软键盘
    private void hideKeyboard5() {
        // The toolbar's window token hides the keyboard for the whole window, whichever block
        // holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * Requires a login and text in block 0; other blocks may be empty. It resets the shared list,
     * the count and the collected keys before each attempt, so a retry starts fresh.
     */
    private void publish() {
        if (!UserSession.getInstance().isLogin()) {
            Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyApplication.getForumPTList().clear();
        mediaCount = 0;
        uploadedImages.clear();
        try {
            for (int i = 0; i < contentItems.size(); i++) {
                // Removes each block's trailing "add" placeholder in place before counting. For
                // example, [a.jpg, b.jpg, add] and [c.mp4] give mediaCount 3.
                List<ForumQiNiuKeyEntity> keys = contentItems.get(i).getImagePath();
                if (keys.size() >= 1) {
                    ForumQiNiuKeyEntity entity = keys.get(keys.size() - 1);
                    if (entity.getUrl().equals("add")) {
                        keys.remove(entity);
                    }
                }
                mediaCount += keys.size();
            }
            MyApplication.getForumPTList().addAll(contentItems);
            forumJson = JSON.toJSONString(MyApplication.getForumPTList());
            progressDialog.show();
            //有图  上传
            if (mediaCount > 0) {
                Intent intent = new Intent(context, UpLoadService.class);
                intent.putExtra("type", 11);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startService(intent);
            } else {
                submitPublish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds fresh blocks that carry only text and @ content, attaches uploaded media by index,
     * collects mentioned user ids, and sends the reply as JSON.
     */
    private void submitPublish() {

        List<AddImgTextEntity> addTextImgList = new ArrayList<>();
        for (int i = 0; i < contentItems.size(); i++) {
            AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
            addImgTextEntity.setInputContent(contentItems.get(i).getInputContent());
            addImgTextEntity.setAtContent(contentItems.get(i).getAtContent());
            addTextImgList.add(addImgTextEntity);
        }

        for (int i = 0; i < uploadedImages.size(); i++) {
            ForumQiNiuKeyEntity bean = uploadedImages.get(i);
            for (int j = 0; j < addTextImgList.size(); j++) {
                AddImgTextEntity addImgTextEntity = addTextImgList.get(j);
                // Block positions are assigned only inside this loop, so with no uploaded media
                // the blocks keep their default position.
                addImgTextEntity.setPosition(j);
                // Each uploaded key goes to the block whose index equals the key's position. A key
                // whose position matches no block is not attached.
                if (bean.getPosition() == j)
                    addImgTextEntity.addImage(bean);
            }
        }

        List<String> list = new ArrayList<String>();
        //获取at
        for (int i = 0; i < addTextImgList.size(); i++) {
            AddImgTextEntity addImgTextEntity = addTextImgList.get(i);
            String atContent = addImgTextEntity.getAtContent();
            // When a block has @ content, it replaces the plain text as the posted content.
            if (!StringUtils.isEmpty(atContent)) {
                addImgTextEntity.setInputContent(atContent);
            }
            List<String> at = EmojiTextUtils.parseAtUserIds(atContent);
            list.addAll(at);
        }
        // Mentioned ids are sent as ints, so ["12", "7"] becomes [12, 7]. A non-numeric id makes
        // Integer.valueOf throw, and nothing in this method catches it.
        int[] strs = new int[list.size()];
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                strs[i] = Integer.valueOf(list.get(i)).intValue();
            }
        }
        final String contentJson = JSON.toJSONString(addTextImgList);
        // Sends the ids, content JSON, coordinates and device details in one call; the callback
        // runs the success, error and after hooks.
        publishApi.publishReply(fid, t_id, threadtitle, p_id, replyId, contentJson, r_Id, null, 3, String.valueOf(latitude), String.valueOf(longitude), DeviceInfo.getDeviceName(), DeviceInfo.getSystemVersion(), MyApplication.getNetworkName(), "340", strs, new HttpCallback<ResultPublishForumEntity>() {
            @Override
            public void onSuccess(ResultPublishForumEntity data) {
                handleResult(data);
            }

            public void handleResult(ResultPublishForumEntity data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                // Only ret 0 notifies listeners and closes the screen. Any other value dismisses
                // the dialog but leaves the screen open with its content.
                if (data.getRet() == 0) {
                    MyApplication.getAllImageList().clear();
                    int hasaffair = MyApplication.getInstance().getHasaffair();
                    // Listeners on the bus receive the posted content JSON and thread id.
                    PublishedEvent publishdata = new PublishedEvent(null, contentJson, hasaffair, p_id);
                    publishdata.setThreadId(t_id);
                    MyApplication.getBus().post(publishdata);//发送更新评论的事件
                    if (data.getData() != null) {
                        if (!StringUtils.isEmpty(data.getData().getTips())) {
                            Toast.makeText(getApplicationContext(), data.getData().getTips(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // isClickPublic is already true here, so finish() goes straight to
                    // exitActivity with no prompt.
                    finish();
                }

            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Runs after both success and error, so the app-wide selection is cleared even
                // when the post fails.
                super.onAfter();
                if (MyApplication.getmSeletedImg() != null) {
                    MyApplication.getmSeletedImg().clear();
                }
            }
        });

    }

    ///////////////////////////////////////  视频的处理  ///////////////////////////////////////

    @Override
    public void finish() {
        // The publish path exits directly. Every other path, including the finish button, goes
        // through confirmExit, which may prompt first.
        if (isClickPublic) {
            exitActivity();
        } else {
            confirmExit();
        }
        hideKeyboard5();
    }

    private void confirmExit() {
        // Exits without asking only when block 0 has no text and nothing is selected. Otherwise
        // the dialog's OK button exits and Cancel keeps the screen open.
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)) {
            exitActivity();
            return;
        } else {
            confirmDialog.showWithButtons(context.getString(R.string.forum_publish_finish_remind), context.getString(R.string.ok), context.getString(R.string.cancel));
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitActivity();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread and can touch views.
     * Worker-thread results reach the UI through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The target block and delete flag are stored before transcoding so that
                // MSG_COMPRESS_SUCCESS can find the block later.
                case MSG_COMPRESS_ING: {//开始压缩
                    videoSnackbar.show();
                    String path = msg.getData().getString("video_path");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSource = msg.getData().getBoolean("IS_DELETE");
                    compressVideo(path);
                    break;
                }
                case MSG_COMPRESS_SUCCESS: {//压缩成功
                    try {
                        videoSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        if (addPosition != -1) {
                            String path = msg.getData().getString("COMPRESS_VIDEO_PATH");
                            String name = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            List<ForumQiNiuKeyEntity> keys = contentItems.get(addPosition).getImagePath();
                            for (int i = 0; i < keys.size(); i++) {
                                ForumQiNiuKeyEntity entity = keys.get(i);
                                String url = entity.getUrl();
                                if ("add".equals(url)) {
                                    continue;
                                }
                                String curVideoName = url.substring(url.lastIndexOf("/") + 1).replace(".mp4", compressSuffix);
                                if (curVideoName.equals(name)) {
                                    entity.setUrl(path);
                                    entity.setWidth(videoWidth);
                                    entity.setHeight(videoHeight);
                                    entity.setType(1);
                                }
                            }
                            // The payload 0 asks for a partial rebind of the changed block only.
                            contentAdapter.notifyItemChanged(addPosition, 0);
                        }
                      break;
                } catch (Exception e){e.printStackTrace();}
                    break;
                }
                case MSG_REFRESH_IMAG: {//刷新图片
                    contentAdapter.refreshImages(msg.arg1);
                    break;
                }
            }
        }
    };

    /**
     * Fixes the output size from the screen first, then starts the transcode 200 ms later from the
     * main thread.
     */
    private void compressVideo(final String videoPath) {
        computeVideoSize();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transcodeVideo(videoPath);
            }
        }, 200);
    }

    /**
     * The output size follows the screen's aspect ratio. For a 1080x1920 screen with orientation
     * 1, height is 960 and width is 1080/1920*960 = 540; otherwise width is 960 and height is 540.
     * getRealMetrics on API 17 and later includes the system bars.
     */
    private void computeVideoSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (orientation == 1) {
            videoHeight = 960;
            videoWidth = (int) ((float) width / height * 960);
        } else {
            videoWidth = 960;
            videoHeight = (int) ((float) width / height * 960);
        }
    }

    /**
     * The output height is always 960, with width following the video's aspect ratio. A 1920x1080
     * video gives width 1706, so orientation becomes 2. A zero height makes the float division
     * infinite, which the int cast turns into Integer.MAX_VALUE.
     */
    private void setVideoSize(int videoW, int videoH) {
        videoHeight = 960;
        videoWidth = (int) ((float) videoW / videoH * 960);
        if (videoHeight > videoWidth) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }

    /**
     * Runs the transcode on a new thread so file checks and encoder setup stay off the main
     * thread.
     */
    private void transcodeVideo(final String videoPath) {
        new Thread() {
            @Override
            public void run() {
                transcode();
            }

            private void transcode() {
                String savePath2 = "";
                if (videoPath.startsWith("file://")) {
                    savePath2 = videoPath.replace("file://", "");
                }
                final File originalFile = new File(savePath2);
                if (!originalFile.exists()) {
                    LogUtil.error("没有找到原视频文件");
                    endCompressing();
                    return;
                }
                final String originalName = originalFile.getName();
                // The suffix is written on this worker thread and read later by
                // MSG_COMPRESS_SUCCESS on the main thread.
                compressSuffix = System.currentTimeMillis() + "comp.mp4";
                final String videoName = originalName.replace(".mp4", compressSuffix);
                String savePath = ScreenConfig.VIDEO_CACHE_DIR + videoName;
                File sdCardDir = new File(ScreenConfig.VIDEO_CACHE_DIR);
                if (!sdCardDir.exists()) {
                    try {
                        sdCardDir.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ResourceUtil.initDir(ScreenConfig.VIDEO_CACHE_DIR);

                try {
                    final File dstFile = new File(savePath);
                    PLShortVideoTranscoder shortVideoTranscoder = null;
                    shortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), originalFile.getCanonicalPath(), dstFile.getCanonicalPath());
                    PLMediaFile mediaFile = new PLMediaFile(originalFile.getCanonicalPath());
                    // The target resolution and bitrate come from MediaUtil, applied to the source
                    // file's own width, height and bitrate.
                    Pair<Integer, Integer> recommendedVideoSize = MediaUtil.getScaledVideoSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight());
                    int rate = MediaUtil.limitBitrate(mediaFile.getVideoBitrate());
                    shortVideoTranscoder.transcode(recommendedVideoSize.first, recommendedVideoSize.second, rate, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(String s) {
                            // The source file is deleted only if the MSG_COMPRESS_ING message
                            // requested it. The result then goes through uiHandler so the list and
                            // adapter are updated on the main thread.
                            if (deleteSource) {
                                originalFile.delete();
                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + dstFile.getPath());//返回合成后视频的存放路径
                            bundle.putString("COMPRESS_VIDEO_NAME", videoName);//返回合成后视频的名称
                            msg.setData(bundle);
                            uiHandler.sendMessage(msg);
                            LogUtil.info("压缩成功的地址:" + dstFile.getPath());
                        }

                        @Override
                        public void onSaveVideoFailed(int i) {
                            // On failure the video entry keeps its original path; only the toast,
                            // the snackbar and the compressing flag are updated.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "视频压缩失败", Toast.LENGTH_SHORT).show();
                                    videoSnackbar.dismiss();
                                    MyApplication.getInstance().setComressing(false);
                                }
                            });
                        }

                        @Override
                        public void onProgressUpdate(float v) {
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
     * Posts the cleanup to the UI thread because it is called from the transcoding thread.
     */
    private void endCompressing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoSnackbar.dismiss();
                MyApplication.getInstance().setComressing(false);
            }
        });
    }

    /**
     * Calls super.finish so the finish() override and its prompt are bypassed. The cache directory
     * is removed before the screen closes.
     */
    private void exitActivity() {
        hideKeyboard5();
        clearTempFiles();
        confirmDialog.dismiss();
        super.finish();
    }

    /**
     * Deletes the entire video cache directory, including every compressed output from this
     * screen.
     */
    private void clearTempFiles() {
        try {
            FileUtils2.deleteDir(new File(ScreenConfig.VIDEO_CACHE_DIR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same emptiness test as confirmExit. In the empty case finish() runs
        // confirmExit, which finds the same condition and exits directly.
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)) {
            finish();
            return;
        } else {
            confirmDialog.showWithButtons(context.getString(R.string.forum_publish_finish_remind), context.getString(R.string.ok), context.getString(R.string.cancel));
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitActivity();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }

    }

    private ThreadApi<ResultPublishForumEntity> publishApi = new ThreadApi<>();
    private LocationHelper helper;
    private LocationClient client;
    private ProgressDialog progressDialog;

    //收到事件后弹出软键盘
    public void onEvent(EmptyHolderSix emptyHolderSix) {
        uiHandler.postDelayed(showKeyboardTask,300);
    }

    /**
     * Unregisters from the bus, resets the app-wide selection and all-image lists, releases the
     * keyboard watcher, deletes cached videos, and stops the location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard5();
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
        MyApplication.getAllImageList().clear();
        if (keyboardHelper != null)
            keyboardHelper.release();
        clearTempFiles();
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    /**
     * Hides the keyboard whenever the screen is paused or stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard5();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard5();
    }
}
