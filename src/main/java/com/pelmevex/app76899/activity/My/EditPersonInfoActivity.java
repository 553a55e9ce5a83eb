/*
 * Lets the signed-in user edit their profile: a drag-sortable photo and video grid capped at 12
 * items, an option to copy the first photo to the avatar, a declaration, a voice clip, tags, and a
 * set of option fields such as height, weight, education and income. On start it checks the
 * session, fetches the server profile, fills the views and mirrors each value into editInfo, then
 * snapshots that into originalEditInfo so hasUnsavedChanges can compare the two when the user
 * leaves. Pickers, other screens and upload services report back through bus onEvent methods, most
 * keyed by a numeric code, and messageHandler runs the transcode, upload-polling and grid-refresh
 * steps on the main thread. Saving checks required fields, optionally uploads the avatar first,
 * uploads new photos, polls until every photo has a key, then posts editInfo and offers to share
 * the result.
 */
package com.pelmevex.app76899.activity.My;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.helper.PhotoItemTouchCallback;
import com.pelmevex.app76899.activity.touch.PhotoTouchListener;
import com.pelmevex.app76899.activity.adapter.PhotoGridAdapter;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageDownloader;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.my.AudioInfoEntity;
import com.pelmevex.app76899.entity.my.BasicInfoEntity;
import com.pelmevex.app76899.entity.my.EditInfoEntity;
import com.pelmevex.app76899.entity.my.MakeFriendsData;
import com.pelmevex.app76899.entity.my.MakeFriendsEntity;
import com.pelmevex.app76899.entity.my.PhotoBackData;
import com.pelmevex.app76899.entity.my.PhotoBackEntity;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app76899.entity.my.TagsData;
import com.pelmevex.app76899.event.GenderChangeEvent;
import com.pelmevex.app76899.event.ProfileChangeEvent;
import com.pelmevex.app76899.event.UserInfoChangeEvent;
import com.pelmevex.app76899.event.ViewMetrics;
import com.pelmevex.app76899.profile.ProfileInfo;
import com.pelmevex.app76899.holder.SpacerHolder;
import com.pelmevex.app76899.event2.EventMarker;
import com.pelmevex.app76899.event2.UploadProgressState;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ImageCompressor;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.VibrateUtil;
import com.pelmevex.app76899.wedgit.ListDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.AddPhotoDialog;
import com.pelmevex.app76899.wedgit.labelLayout.LabelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nineoldandroids.animation.ValueAnimator;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DragFinishListener so that onFinishDrag is called once a drag started through
 * itemTouchHelper ends and the reordered photoList can be cached.
 */
public class EditPersonInfoActivity extends BaseActivity implements PhotoItemTouchCallback.DragFinishListener {

    /**
     * Sentinel url that marks the trailing add-tile in photoList; the class itself compares
     * against the literal "ADD" string rather than this constant.
     */
    public static final String CONST_ADD = "ADD";

    /**
     * Request code given to CameraLauncher.open; onActivityResult treats it the same as codes 1201
     * and 1202 and then merges the selected files into the grid.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;

    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.ll_save)
    LinearLayout ll_save;

    @BindView(R.id.tv_commit)
    TextView tv_commit;

    @BindView(R.id.tv_commit1)
    TextView tv_commit1;

    /**
     * 签名
     */
    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.tv_gender)
    TextView tv_gender;

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.tv_constellation)
    TextView tv_constellation;

    @BindView(R.id.tv_stature)
    TextView tv_stature;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_education)
    TextView tv_education;

    @BindView(R.id.tv_profession)
    TextView tv_profession;

    @BindView(R.id.tv_income)
    TextView tv_income;

    @BindView(R.id.tv_addr)
    TextView tv_addr;

    @BindView(R.id.tv_car)
    TextView tv_car;

    @BindView(R.id.tv_feeling)
    TextView tv_feeling;

    @BindView(R.id.tv_hope)
    TextView tv_hope;

    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;

    @BindView(R.id.rl_head)
    RelativeLayout rl_head;

    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;

    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;

    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;

    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;

    @BindView(R.id.rl_education)
    RelativeLayout rl_education;

    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;

    @BindView(R.id.rl_income)
    RelativeLayout rl_income;

    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;

    @BindView(R.id.rl_car)
    RelativeLayout rl_car;

    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;

    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;

    @BindView(R.id.tv_description_content)
    TextView tv_description_content;

    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;

    @BindView(R.id.view_percent)
    View view_percent;

    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;

    @BindView(R.id.tv_check_text)
    TextView tv_check_text;

    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;

    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;

    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;

    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;

    @BindView(R.id.tv_label)
    TextView tv_label;

    @BindView(R.id.tv_audio)
    TextView tv_audio;

    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;

    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;

    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;

    @BindView(R.id.iv_heart)
    ImageView iv_heart;

    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;

    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;

    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;

    private PhotoGridAdapter photoAdapter;

    /**
     * Backing list of photoAdapter, shared by reference with the adapter, so every change here
     * needs a notify call. Real items come first and, while fewer than 12 exist, a single "ADD"
     * tile sits last; new items are always inserted just before that tile.
     */
    private List<PhotoInfoEntity> photoList;

    /**
     * Values that submitEdits sends. Option fields hold the 1-based index of the chosen entry in
     * the matching resource array, and 0 means nothing is chosen, which saveProfile checks for
     * gender, birthday and height.
     */
    private EditInfoEntity editInfo;

    /**
     * Snapshot of editInfo taken by buildEditInfoCopy after the profile loads; hasUnsavedChanges
     * and submitEdits diff against it to decide what changed.
     */
    private EditInfoEntity originalEditInfo;

    private ApiRequest<MakeFriendsEntity> makeFriendsCallback;

    private ApiRequest<PhotoBackEntity> photoSaveCallback;

    private ApiRequest<ResultUploadAvatarEntity> avatarUploadCallback;

    private MakeFriendsData makeFriendsData;

    /**
     * Resource arrays read in initComponents; loadEditInfo finds the server's display text in them
     * to recover the 1-based index stored in editInfo.
     */
    private String[] statures;

    private String[] weights;

    private String[] educations;

    private String[] professions;

    private String[] incomes;

    private String[] houses;

    private String[] cars;

    private String[] feelings;

    private String[] hopes;

    private ListDialog optionDialog;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Comma-terminated list of server ids of removed photos, built up in onEvent case 11; for
     * example deleting ids 12 then 15 gives "12,15,", which is copied into editInfo each time.
     */
    private StringBuilder deletedPhotoIds;

    private boolean orientationChanged = false;

    /**
     * Starts at 1, is overwritten by the camera result extra (0 when absent) and set to 2 by
     * setVideoSize for landscape media; computeVideoSize treats only 1 as portrait.
     */
    private int orientation = 1;

    private UserDataEntity userData;

    private AddPhotoDialog loadingDialog;

    /**
     * Target size for transcoded video, written by setVideoSize or computeVideoSize and applied to
     * newly added grid items and to the entry updated after compression.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Mirror of the avatar-sync check mark: 1 when iv_sync_select is visible, 0 otherwise; copied
     * into editInfo by the click handler and after loading.
     */
    private int syncAvatar;

    private Snackbar snackbar;

    private ProgressDialog progressDialog;

    /**
     * Reset to false before each camera launch and read only in the transcode success callback,
     * where true removes the source video.
     */
    private boolean deleteOriginalVideo = false;

    /**
     * Last entry in the server's photo list that has a video url; its url, key and size become the
     * cover passed to the share screen.
     */
    private PhotoBackData shareCoverData;

    /**
     * Created during construction, so it runs on the main looper; background work and the adapter
     * post numbered messages here so views are touched on the main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 1 is the upload poll: checkUploadState either submits or sends another
            // message 1, so this keeps looping until all photos have keys.
            if (msg.what == 1) {
                checkUploadState();
            } else if (msg.what == 2) {
                snackbar.show();
                videoPath = msg.getData().getString("video_path");
                compressVideo();
            } else if (msg.what == 3) { //压缩成功以后
                snackbar.dismiss();
                MyApplication.getInstance().setComressing(false);
                String compressVideoPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                String compressVideoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                int changeIndex = -1;
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    String picUrl = entity.getUrl();
                    String localUrl = entity.getLoaclUrl();
                    if (entity.getType() == 0 && !"ADD".equals(picUrl)) {
                        String videoName = localUrl.substring(localUrl.lastIndexOf("/") + 1).replace(".mp4",
                                compressSuffix);
                        if (videoName.equals(compressVideoName)) {
                            entity.setLoaclUrl(compressVideoPath);
                            entity.setWidth(videoWidth);
                            entity.setHeight(videoHeight);
                            changeIndex = i;
                            break;
                        }
                    }
                }
                // The selection list now holds only the compressed file, so later readers of
                // getmSeletedImg see that path instead of the source video.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(compressVideoPath);
                if (changeIndex != -1) {
                    photoAdapter.notifyItemChanged(changeIndex);
                }
            } else if (msg.what == 4) {
                if (photoList.size() > 12) {
                    photoList.remove(photoList.size() - 1);
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }

                // With the tile still last, a size above 1 means at least one real photo, so the
                // cover label is shown.
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }

                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    private String videoPath;
    private boolean needRefresh;
    /**
     * Entry mode from the "type" extra; after a save, 1 opens PaiFriendActivity and finishes, 2
     * and 3 just finish, and any other value leaves this screen open.
     */
    private int entryType;
    private String localCoverPath;
    private String compressedVideoPath = null;
    /**
     * Written on the transcode thread and read in message 3 to rebuild the compressed file name
     * from the original one, so it must keep the value used for the running transcode.
     */
    private String compressSuffix;
    /**
     * Share image urls, filled after a save with at most 9 entries and cleared in onPause.
     */
    private ArrayList<CharSequence> shareImageList;

    @Override
    protected void initLayout() {

    }

    /**
     * Order matters: the layout and ButterKnife binding must exist before any bound view is
     * touched, and the bus is registered only if not yet registered so onEvent methods are not
     * called twice. Without a session it shows the failed state, whose tap opens LoginActivity,
     * and returns; onResume later calls setupViews once a login exists.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        // The duration is effectively unlimited, so the bar stays until the transcode succeeds or fails.
        snackbar = Snackbar.make(fl_layout, "视频正在处理...", Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("资料上传中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        initComponents();
        setupPhotoTouchListener();
        if (!UserSession.getInstance().isLogin()) {
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        setupViews();
    }

    /**
     * Loads the option arrays, reads the intent extras and builds the grid. The list is seeded
     * with one "ADD" tile so the grid shows an add button before the server answers.
     */
    private void initComponents() {

        Resources res = context.getResources();

        statures = res.getStringArray(R.array.stature);
        weights = res.getStringArray(R.array.weight);
        educations = res.getStringArray(R.array.education);
        professions = res.getStringArray(R.array.profession);
        incomes = res.getStringArray(R.array.income);
        houses = res.getStringArray(R.array.house);
        cars = res.getStringArray(R.array.car);
        feelings = res.getStringArray(R.array.feeling);
        hopes = res.getStringArray(R.array.hope);

        Intent intent = getIntent();
        // The "refresh" extra makes submitEdits post a SpacerHolder event once after a successful
        // save.
        if (intent != null) {
            entryType = intent.getIntExtra("type", 0);
            needRefresh = intent.getBooleanExtra("refresh", false);
        }

        deletedPhotoIds = new StringBuilder();
        loadingDialog = new AddPhotoDialog(this);
        editInfo = new EditInfoEntity();
        originalEditInfo = new EditInfoEntity();

        photoList = new ArrayList<>();
        PhotoInfoEntity photoInfo = new PhotoInfoEntity();
        photoInfo.setUrl("ADD");
        photoList.add(photoInfo);

        // The full screen width in pixels is given both to the adapter and to setCoverWidth so the
        // cover label lines up with the first grid cell.
        int itemWidth = getResources().getDisplayMetrics().widthPixels;
        photoAdapter = new PhotoGridAdapter(R.layout.item_photo, itemWidth, photoList, messageHandler);
        rv_content.setAdapter(photoAdapter);
        // Four columns with vertical scrolling turned off, so the grid scrolls with the page
        // rather than inside itself.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The touch callback reports the end of a drag back to this activity through
        // setDragFinishListener, which leads to onFinishDrag.
        ItemTouchHelper.Callback callback = new PhotoItemTouchCallback(photoAdapter).setDragFinishListener(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_content);
        makeFriendsCallback = new ApiRequest<>();
        photoSaveCallback = new ApiRequest<>();
        avatarUploadCallback = new ApiRequest<>();
        shareImageList = new ArrayList<>();
        setCoverWidth(itemWidth);
    }

    /**
     * Sizes the cover label to one grid cell. For a 1080 px width and a 15 dp gap of 45 px: (1080
     * - 45 * 5) / 4 - 1 = 212 px wide; the top margin is (int)(212 / 0.890) + 1 = 239, which
     * places the label just below the first cell. Failures, such as unexpected layout params, are
     * logged and the label keeps its size.
     */
    private void setCoverWidth(int width) {
        try {
            int img_width = (width - ResourceUtil.dpToPx(this, 15.0F) * 5) / 4 - 1;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            layoutParams.width = img_width;
            int img_height = (int) (img_width / 0.890) + 1;
            layoutParams.topMargin = img_height;
            tv_fengmian.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the sync option to off before the fetch; loadEditInfo later overrides both the check
     * mark and editInfo with the server's sync_avatar value.
     */
    private void setupViews() {
        loadUserInfo();
        syncAvatar = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editInfo.setSync_avatar(syncAvatar);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadEditInfo();
    }

    /**
     * Fills the header from the cached session user. Account type 1 swaps the verify labels to the
     * mail wording, and a non-empty phone is what marks the account as verified here.
     */
    private void loadUserInfo() {
        userData = UserSession.getInstance().getUserData();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageLoader.loadInto(context, img_head, "" + userData.getFaceurl());
        }
        tv_name.setText(userData.getUsername());
        if (AccountTypeUtils.getAccountType() == 1) {
            tv_no_renzheng.setText(String.format("%s未认证", getString(R.string.verify_mail)));
            tv_renzheng.setText(String.format("%s认证", getString(R.string.verify_mail)));
        }
        if (StringUtils.isEmpty(userData.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }

        tv_birthday.setText(userData.getBirthday());
        tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
    }

    /**
     * Fetches the profile for the session uid. On ret 0 it rebuilds photoList, mirrors every field
     * into editInfo, snapshots it and applies visibility rules. Another ret shows a failed state
     * whose tap retries, and a transport error resets the grid to a lone add tile.
     */
    private void loadEditInfo() {
        makeFriendsCallback.loadUserDetail(UserSession.getInstance().getUid2(), new HttpCallback<MakeFriendsEntity>() {

            @Override
            public void onSuccess(MakeFriendsEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoading();
                try {
                    if (response.getRet() == 0) {
                        photoList.clear();
                        makeFriendsData = response.getData();
                        // Per-field visibility flags used later by updateVisibilityByStatus.
                        userInfoStatus = makeFriendsData.getList_visible();
                        int percent = makeFriendsData.getProfile_percent().getPercent_int();
                        // Below 100 the percent text and tips bar are shown and the bar animates
                        // to that fraction; at 100 the bar is hidden.
                        if (percent < 100) {
                            tv_value_profile_percent.setText(percent + "%");
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        } else {
                            rl_photo_tips.setVisibility(View.GONE);
                        }
                        animateProfilePercent(percent);
                        MakeFriendsData.UserInfo info = makeFriendsData.getList();
                        List<PhotoInfoEntity> list = makeFriendsData.getPhotos();
                        // Server photos become the same objects in both photoList and
                        // editInfo.photos. Relative urls are expanded to full ones, type 1 marks a
                        // server photo (0 is used for local files), and sort is the 1-based
                        // position, e.g. the third photo gets 3.
                        if (list != null && list.size() > 0) {
                            tv_fengmian.setVisibility(View.VISIBLE);
                            photoList.addAll(list);
                            ll_set_header.setVisibility(View.VISIBLE);
                            //将原始照片数据保存到正在编辑的照片列表中 用于标示哪些是新加的照片
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoInfoEntity photoInfoEntity = photoList.get(i);
                                if (!StringUtils.isUrl(photoInfoEntity.getUrl())) {
                                    photoInfoEntity.setUrl(ImageLoader.toFullUrl(photoInfoEntity.getUrl()));
                                }
                                if (!StringUtils.isUrl(photoInfoEntity.getBig_url())) {
                                    photoInfoEntity.setBig_url(ImageLoader.toFullUrl(photoInfoEntity.getBig_url()));
                                }
                                photoInfoEntity.setType(1);
                                photoInfoEntity.setSort(i + 1);
                                editInfo.getPhotos().add(photoInfoEntity);
                            }
                            // The add tile is appended only below 12 photos, so a full set shows
                            // no tile.
                            if (list.size() < 12) {
                                PhotoInfoEntity item = new PhotoInfoEntity();
                                item.setUrl("ADD");
                                photoList.add(item);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            tv_fengmian.setVisibility(View.GONE);
                            PhotoInfoEntity item = new PhotoInfoEntity();
                            item.setUrl("ADD");
                            photoList.add(item);
                            ll_set_header.setVisibility(View.GONE);
                            photoAdapter.notifyDataSetChanged();
                        }

                        // Only the values 0 and 1 update the check mark; any other value leaves
                        // the state set by setupViews, though editInfo still takes the raw value
                        // below.
                        if (makeFriendsData.getSync_avatar() == 0) {
                            syncAvatar = 0;
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else if (makeFriendsData.getSync_avatar() == 1) {
                            syncAvatar = 1;
                            iv_sync_select.setVisibility(View.VISIBLE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                        }

                        editInfo.setSync_avatar(makeFriendsData.getSync_avatar());

                        // Audio status 2 shows the rejected badge, 0 shows the pending badge, and
                        // any other value hides it; without audio data the badge is left as it
                        // was.
                        if (makeFriendsData.getAudio() != null) {
                            editInfo.setAudio(makeFriendsData.getAudio());
                            int status = makeFriendsData.getAudio().getStatus();
                            if (status == 2) { //审核未通过
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                            } else if (status == 0) { //待审核
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                            } else {
                                iv_video_status.setVisibility(View.GONE);
                            }
                        }

                        editInfo.setDeclaration(makeFriendsData.getDeclaration());
                        tv_description_content.setText(makeFriendsData.getDeclaration());
                        if (makeFriendsData.getDeclaration_status() == 2) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (makeFriendsData.getDeclaration_status() == 0) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_dec_status.setVisibility(View.GONE);
                        }
                        if (StringUtils.isEmpty(info.getGender())) {
                            // The session keeps the gender as its code (1 male, 2 female).
                            tv_gender.setText(userData.getGender() == 1 ? getString(R.string.sex_one)
                                    : userData.getGender() == 2 ? getString(R.string.sex_two) : "");
                        } else {
                            tv_gender.setText(info.getGender());
                        }
                        // Maps the shown gender text back to the code stored in editInfo: the
                        // sex_one string gives 1, sex_two gives 2, and anything else gives 0 and
                        // clears the text, which later blocks saving.
                        if (ResourceUtil.getString(R.string.sex_one).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(1);
                        } else if (ResourceUtil.getString(R.string.sex_two).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(2);
                        } else {
                            editInfo.setGender(0);
                            tv_gender.setText("");
                        }

                        // A missing birthday shows the placeholder and leaves editInfo at 0, so
                        // saveProfile asks for it; a present one is stored as the timestamp that
                        // DateUtils.toTimestamp returns.
                        if (StringUtils.isEmpty(info.getBirthday())) {
                            tv_birthday.setText("请选择");
                            tv_constellation.setText("");
                        } else {
                            tv_birthday.setText(info.getBirthday());
                            tv_constellation.setText(DateUtils.getConstellation(info.getBirthday()));
                            editInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(info.getBirthday())));
                        }

                        // Height text looks like "170CM", "150CM以下" or "190CM以上"; removing the
                        // unit and qualifier leaves "170", "150" or "190", which is stored as the
                        // integer. Text that is not numeric after stripping makes Integer.valueOf
                        // throw, and the outer catch then skips every later field and the
                        // snapshot.
                        if (StringUtils.isEmpty(info.getHeight())) {
                            tv_stature.setText("请选择");
                        } else {
                            tv_stature.setText(info.getHeight());

                            String height = info.getHeight();
                            if (!StringUtils.isEmpty(height)) {
                                if (height.contains("以下")) {
                                    height = height.replace("CM以下", "");
                                } else if (height.contains("以上")) {
                                    height = height.replace("CM以上", "");
                                } else {
                                    height = height.replace("CM", "");
                                }
                                editInfo.setHeight(Integer.valueOf(height));
                            }
                        }

                        // Same parsing as height but with the "KG" unit, e.g. "60KG" becomes 60.
                        if (StringUtils.isEmpty(info.getWeight())) {
                            tv_weight.setText("请选择");
                        } else {
                            tv_weight.setText(info.getWeight());
                            String weight = info.getWeight();
                            if (!StringUtils.isEmpty(weight)) {
                                if (weight.contains("以下")) {
                                    weight = weight.replace("KG以下", "");
                                } else if (weight.contains("以上")) {
                                    weight = weight.replace("KG以上", "");
                                } else {
                                    weight = weight.replace("KG", "");
                                }
                                editInfo.setWeight(Integer.valueOf(weight));
                            }
                        }

                        // Recovers the 1-based index by exact text match, e.g. the second array
                        // entry gives 2; text not found in the array leaves the education code
                        // unchanged.
                        if (StringUtils.isEmpty(info.getEducation())) {
                            tv_education.setText("请选择");
                        } else {
                            tv_education.setText(info.getEducation());
                            String education = info.getEducation();
                            for (int i = 0; i < educations.length; i++) {
                                if (education.equals(educations[i])) {
                                    editInfo.setEducation(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getJob())) {
                            tv_profession.setText("请选择");
                        } else {
                            tv_profession.setText(info.getJob());
                            String job = info.getJob();
                            for (int i = 0; i < professions.length; i++) {
                                if (job.equals(professions[i])) {
                                    editInfo.setJob(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getIncome())) {
                            tv_income.setText("请选择");
                        } else {
                            tv_income.setText(info.getIncome());
                            String income = info.getIncome();
                            for (int i = 0; i < incomes.length; i++) {
                                if (income.equals(incomes[i])) {
                                    editInfo.setIncome(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getHouse())) {
                            tv_addr.setText("请选择");
                        } else {
                            tv_addr.setText(info.getHouse());
                            String house = info.getHouse();
                            for (int i = 0; i < houses.length; i++) {
                                if (house.equals(houses[i])) {
                                    editInfo.setHouse(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getCar())) {
                            tv_car.setText("请选择");
                        } else {
                            tv_car.setText(info.getCar());
                            String car = info.getCar();
                            for (int i = 0; i < cars.length; i++) {
                                if (car.equals(cars[i])) {
                                    editInfo.setCar(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getMarital_status())) {
                            tv_feeling.setText("请选择");
                        } else {
                            tv_feeling.setText(info.getMarital_status());
                            String feeling = info.getMarital_status();
                            for (int i = 0; i < feelings.length; i++) {
                                if (feeling.equals(feelings[i])) {
                                    editInfo.setMarital_status(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(info.getWant_gender())) {
                            tv_hope.setText("请选择");
                        } else {
                            tv_hope.setText(info.getWant_gender());
                            String hope = info.getWant_gender();
                            for (int i = 0; i < hopes.length; i++) {
                                if (hope.equals(hopes[i])) {
                                    editInfo.setWant_gender(i + 1);
                                }
                            }
                        }
                        // Tag colors cycle through four pairs, so tag 5 (index 5 % 4 = 1) gets the
                        // second pair. At 10 or more tags only the first 10 are shown and the add
                        // label is hidden. The shared MyApplication.mTags is seeded only when
                        // empty, so onResume can show tags edited on another screen.
                        if (makeFriendsData.getTags() != null && makeFriendsData.getTags().size() > 0) {
                            lab_tags.setVisibility(View.VISIBLE);
                            for (int i = 0; i < makeFriendsData.getTags().size(); i++) {
                                TagsData data = makeFriendsData.getTags().get(i);
                                data.setTextColor(labelColors[i % 4]);
                                data.setBackground(labelDrawables[i % 4]);
                            }
                            if (makeFriendsData.getTags().size() >= 10) {
                                lab_tags.setLabels(makeFriendsData.getTags().subList(0, 10), false);
                                tv_label.setVisibility(View.GONE);
                            } else {
                                tv_label.setVisibility(View.VISIBLE);
                                lab_tags.setLabels(makeFriendsData.getTags(), false);
                            }
                            if (MyApplication.mTags.size() == 0) {
                                MyApplication.mTags.addAll(makeFriendsData.getTags());
                            }
                            editInfo.setTags(makeFriendsData.getTags());
                        } else {
                            lab_tags.setVisibility(View.GONE);
                        }
                        // Must run after every field is mirrored into editInfo, so the snapshot
                        // matches what was loaded and hasUnsavedChanges starts out false.
                        buildEditInfoCopy();

                        updateVisibilityByStatus();
                    } else {
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadEditInfo();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                photoList.clear();
                PhotoInfoEntity item = new PhotoInfoEntity();
                item.setUrl("ADD");
                photoList.add(item);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    private MakeFriendsData.UserInfoStatus userInfoStatus;

    /**
     * 根据状态显示或者隐藏项目信息
     */
    private void updateVisibilityByStatus() {
        // Flags are 1 to show a row and any other value to hide it; before a successful load the
        // field is null and every row keeps its layout visibility.
        if (userInfoStatus != null) {
            //星座 1显示 0隐藏
            if (userInfoStatus.getConstellation() == 1) {
                tv_constellation.setVisibility(View.VISIBLE);
            } else {
                tv_constellation.setVisibility(View.GONE);
            }
            //体重 1显示 0隐藏
            if (userInfoStatus.getWeight() == 1) {
                rl_weight.setVisibility(View.VISIBLE);
            } else {
                rl_weight.setVisibility(View.GONE);
            }
            //学历 1显示 0隐藏
            if (userInfoStatus.getEducation() == 1) {
                rl_education.setVisibility(View.VISIBLE);
            } else {
                rl_education.setVisibility(View.GONE);
            }
            //工作 1显示 0隐藏
            if (userInfoStatus.getJob() == 1) {
                rl_profession.setVisibility(View.VISIBLE);
            } else {
                rl_profession.setVisibility(View.GONE);
            }
            //年收入 1显示 0隐藏
            if (userInfoStatus.getIncome() == 1) {
                rl_income.setVisibility(View.VISIBLE);
            } else {
                rl_income.setVisibility(View.GONE);
            }
            //住房 1显示 0隐藏
            if (userInfoStatus.getHouse() == 1) {
                rl_addr.setVisibility(View.VISIBLE);
            } else {
                rl_addr.setVisibility(View.GONE);
            }
            //汽车 1显示 0隐藏
            if (userInfoStatus.getCar() == 1) {
                rl_car.setVisibility(View.VISIBLE);
            } else {
                rl_car.setVisibility(View.GONE);
            }
            //感情 1显示 0隐藏
            if (userInfoStatus.getMarital_status() == 1) {
                rl_feeling.setVisibility(View.VISIBLE);
            } else {
                rl_feeling.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Animates the width of view_percent from 0 to the given fraction of the tips bar, e.g. a 1000
     * px bar at 60 percent ends at 600 px. The target comes from the bar's current width, so a bar
     * not yet laid out gives a width of 0.
     */
    private void animateProfilePercent(int percent) {
        float dest = (float) rl_photo_tips.getWidth() * (percent * 1.0f / 100.0f);
        ValueAnimator nborValueAnimator = ValueAnimator.ofFloat(0, dest);
        nborValueAnimator.setTarget(view_percent);
        nborValueAnimator.setDuration(1000).start();
        nborValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float w = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams vl = view_percent.getLayoutParams();
                vl.width = (int) w;
                view_percent.setLayoutParams(vl);
            }
        });
    }

    /**
     * Copies each photo field by field into new entities, so later edits to the live entities
     * (sort, key, id) do not change the snapshot that hasUnsavedChanges compares by id; the audio
     * entry is rebuilt the same way from its time, url and text.
     */
    private void buildEditInfoCopy() {

        List<PhotoInfoEntity> copyList = new ArrayList<>();
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity info = new PhotoInfoEntity();
            PhotoInfoEntity origin = editInfo.getPhotos().get(i);
            info.setId(origin.getId());
            info.setMaskStatus(origin.getMaskStatus());
            info.setType(origin.getType());
            info.setWidth(origin.getWidth());
            info.setBig_url(origin.getBig_url());
            info.setUrl(origin.getUrl());
            info.setHeight(origin.getHeight());
            info.setSort(origin.getSort());
            copyList.add(info);
        }

        originalEditInfo.setPhotos(copyList);
        AudioInfoEntity audioInfo = new AudioInfoEntity();
        audioInfo.setAttach_time(editInfo.getAudio().getAttach_time());
        audioInfo.setUrl(editInfo.getAudio().getUrl());
        audioInfo.setTxt(editInfo.getAudio().getTxt());
        originalEditInfo.setAudio(audioInfo);
        originalEditInfo.setJob(editInfo.getJob());
        originalEditInfo.setBirthday(editInfo.getBirthday());
        originalEditInfo.setCar(editInfo.getCar());
        originalEditInfo.setDeclaration(editInfo.getDeclaration());
        originalEditInfo.setEducation(editInfo.getEducation());
        originalEditInfo.setHeight(editInfo.getHeight());
        originalEditInfo.setHouse(editInfo.getHouse());
        originalEditInfo.setIncome(editInfo.getIncome());
        originalEditInfo.setMarital_status(editInfo.getMarital_status());
        originalEditInfo.setSync_avatar(editInfo.getSync_avatar());
        originalEditInfo.setPrivacy_status(editInfo.getPrivacy_status());
        originalEditInfo.setWeight(editInfo.getWeight());
        originalEditInfo.setTags(editInfo.getTags());
        originalEditInfo.setGender(editInfo.getGender());
        originalEditInfo.setBasicModify(editInfo.isBasicModify());
    }

    /**
     * Long press starts a drag with a 70 ms vibration. A tap on the add tile, unless a video is
     * compressing, clears the selection and opens the camera with the number of free slots, e.g. 3
     * photos plus the tile gives size 4, num 3 and PHOTO_NUM 9.
     */
    private void setupPhotoTouchListener() {
        rv_content.addOnItemTouchListener(new PhotoTouchListener(rv_content) {

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (!"ADD".equals(photoList.get(photoList.size() - 1))) {
                    itemTouchHelper.startDrag(vh);
                    VibrateUtil.vibrate2(EditPersonInfoActivity.this, 70L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                PhotoInfoEntity item = photoList.get(vh.getLayoutPosition());
                if ("ADD".equals(item.getUrl())) {
                    if (MyApplication.getInstance().isComressing()) {
                        Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    } else {
                        deleteOriginalVideo = false;
                        MyApplication.getmSeletedImg().clear();
                        int num = photoList.size() - 1;
                        Bundle b = new Bundle();
                        b.putInt("PHOTO_NUM", 12 - num);
                        b.putBoolean("SHOW_VIDEO", true);
                        b.putString("FROM_FORUM", "from_forum");
                        CameraLauncher.open(EditPersonInfoActivity.this, CameraConfig.CAMERA_USE_MODE.FRIEND, b, REQUEST_CODE_OPEN_CAMERA);
                    }
                }
            }
        });
    }

    /**
     * Single handler for every clickable row. Rows that open another screen or start a save are
     * blocked with a toast while a video is compressing, because the grid entry still points at
     * the uncompressed file.
     */
    @OnClick({R.id.fl_sync_avatar, R.id.tv_check_text, R.id.ll_save, R.id.ll_tags, R.id.tv_label, R.id.rl_addr,
            R.id.rl_birthday, R.id.rl_car, R.id.rl_declaration, R.id.rl_education, R.id.rl_feeling, R.id.rl_finish,
            R.id.rl_gender, R.id.rl_head, R.id.rl_hope, R.id.rl_income, R.id.rl_profession, R.id.rl_stature,
            R.id.rl_weight, R.id.tv_audio})
    public void onClick(View v) {
        switch (v.getId()) {

            // Toggles the avatar-sync mark and writes the new value straight into editInfo, which
            // saveProfile reads to choose the avatar upload path.
            case R.id.fl_sync_avatar:
            case R.id.tv_check_text: {
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatar = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                editInfo.setSync_avatar(syncAvatar);
                break;
            }
            case R.id.rl_finish: {
                onDiscardEdit();
                break;
            }
            case R.id.rl_head: {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, PersonDetailActivity.class);
                intent.putExtra("detail", 2);
                startActivity(intent);
                break;
            }

            // Each picker gets a numeric code that matches the case of the same number in
            // onEvent(ProfileInfo): 17 gender, 1 height, 2 weight and so on up to 9.
            case R.id.rl_gender: {
                showOptionPicker(R.array.gender, 17);
                break;
            }

            case R.id.rl_birthday: {
                showBirthdayPicker();
                break;
            }

            case R.id.rl_stature: {
                showOptionPicker(R.array.stature, 1);
                break;
            }

            case R.id.rl_weight: {
                showOptionPicker(R.array.weight, 2);
                break;
            }

            case R.id.rl_education: {
                showOptionPicker(R.array.education, 3);
                break;
            }

            case R.id.rl_profession: {
                showOptionPicker(R.array.profession, 4);
                break;
            }

            case R.id.rl_income: {
                showOptionPicker(R.array.income, 5);
                break;
            }

            case R.id.rl_addr: {
                showOptionPicker(R.array.house, 6);
                break;
            }

            case R.id.rl_car: {
                showOptionPicker(R.array.car, 7);
                break;
            }

            case R.id.rl_feeling: {
                showOptionPicker(R.array.feeling, 8);
                break;
            }

            case R.id.rl_hope: {
                showOptionPicker(R.array.hope, 9);
                break;
            }

            case R.id.rl_declaration: {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, DeclarationActivity.class);
                intent.putExtra("DECLARATION", tv_description_content.getText().toString());
                startActivity(intent);
                break;
            }

            case R.id.ll_save: {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                } else {
                    saveProfile();
                }
                break;
            }
            case R.id.tv_label:
            case R.id.ll_tags: {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(this, CharacterTagsActivity.class));
                }
                break;
            }

            case R.id.tv_audio: {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                } else {
                    openAudioRecord();
                }
                break;
            }
        }
    }

    /**
     * A new ListDialog is built on each call from the given array resource, and the code tells it
     * which field is being chosen.
     */
    private void showOptionPicker(int arr, int codeType) {
        optionDialog = new ListDialog(this, arr);
        optionDialog.showList(codeType);
    }

    /**
     * Does nothing until the profile has loaded, since the current audio from makeFriendsData is
     * passed to the recorder.
     */
    private void openAudioRecord() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        if (makeFriendsData != null) {
            intent.putExtra("audio", makeFriendsData.getAudio());
            startActivity(intent);
        }
    }

    /**
     * Disables the birthday row before opening the dialog so a second tap cannot open another; the
     * row is enabled again when the dialog is dismissed or when showDatePicker fails.
     */
    private void showBirthdayPicker() {
        if (!UserSession.getInstance().isLogin()) {
            return;
        }

        rl_birthday.setClickable(false);
        showDatePicker(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The listener runs only while the picker is on screen.
                if (view.isShown()) {
                    try {
                        // The month from the picker is 0-based, so month 2 and day 5 give "/03/05"
                        // after the year, both padded to two digits.
                        String birthday = year + "/";
                        if (month + 1 < 10) {
                            birthday = birthday + "0" + (month + 1) + "/";
                        } else {
                            birthday = birthday + (month + 1) + "/";
                        }
                        if (day < 10) {
                            birthday = birthday + "0" + day;
                        } else {
                            birthday = birthday + day;
                        }
                        // Age is the difference of years alone, ignoring month and day. Below 18
                        // or above 100 the field reverts to the stored session birthday with a
                        // warning toast; if no stored birthday exists, nothing changes and no
                        // toast is shown.
                        int num = DateUtils.getCurrentYear() - year;

                        if (num < 18) {
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());

                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                String date = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(date)));
                                Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                            }
                        } else if (num > 100) {                                     //是否大于100岁
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());

                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                String date = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(date)));
                                Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            tv_birthday.setText(birthday);

                            tv_constellation.setText(DateUtils.getConstellation(birthday));
                            editInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(birthday)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Four backgrounds paired by index with labelColors; loadEditInfo picks a pair with index % 4.
     */
    private static final int[] labelDrawables = new int[]{R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};

    private static final int[] labelColors = new int[]{R.color.color_ffa9a9,
            R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b};

    /**
     * Caches the reordered list under "items" after a drag. The cast holds because initComponents
     * always creates photoList as an ArrayList.
     */
    @Override
    public void onFinishDrag() {
        DataCache.getInstance(EditPersonInfoActivity.this).put("items", (ArrayList<PhotoInfoEntity>) photoList);
    }

    /**
     * Opens the dialog at the shown date or, for an empty or placeholder text, at today. The year,
     * month and day are read from fixed offsets 0-4, 5-7 and 8-10, so both "yyyy/MM/dd" and
     * "yyyy-MM-dd" work; other shapes throw, which is caught and re-enables the row.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener) {
        String dateStr = tv_birthday.getText().toString();
        try {
            dateStr = extractDatePart(dateStr);
            if (TextUtils.isEmpty(dateStr) || "请选择".equals(dateStr)) {
                dateStr = formatDate(new Date());
            }

            String year = dateStr.substring(0, 4);
            // A 1970 year is moved to the current year minus 23 as the starting point.
            if (year.equals("1970")) {
                year = DateUtils.getCurrentYear() - 23 + "";
            }

            String month = dateStr.substring(5, 7);
            String day = dateStr.substring(8, 10);

            showDatePickerDialog(onDateSetListener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
            rl_birthday.setClickable(true);
        }
    }

    /**
     * Limits the picker to today or earlier, and re-enables the birthday row on any dismissal,
     * including a confirmed choice.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(context, onDateSetListener, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(new Date().getTime());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * Drops an ISO-style time part, e.g. "2000-01-02T08:00" becomes "2000-01-02"; strings without
     * a "T" come back unchanged.
     */
    private static String extractDatePart(String str) {
        try {
            if (str.contains("T")) {
                int index = str.indexOf("T");
                return str.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The "yyyy-MM-dd" pattern puts year, month and day at the offsets showDatePicker reads; on
     * failure an empty string is returned.
     */
    private static String formatDate(Date d) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Ignores cancelled results. For the camera and the two other media codes it records the
     * orientation extra (0 when missing) and merges the selected files into the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1201:
            case 1202:
            case REQUEST_CODE_OPEN_CAMERA: {
                if (data != null) {
                    orientation = data.getIntExtra("orientation", 0);
                }
                showSyncAvatarDialog();
                break;
            }
        }

    }

    private void showSyncAvatarDialog() {
        if (PreferenceHelper.getInstance().getSyncAvatarPrompt() == 0) {       //是否有提示过“是否同步头像”
            final TitleDialog dialog = new TitleDialog(context);
            dialog.showWithTitle("提示", "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？", "同步", "取消");
            dialog.setCanceledOnTouchOutside(false);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                }
            });
            PreferenceHelper.getInstance().setSyncAvatarPrompt(1);
        }
        MyApplication mAppContext = MyApplication.getInstance();
        List<String> list = mAppContext.getmSeletedImg();
        try {
            for (int i = 0; i < list.size(); i++) {
                PhotoInfoEntity item = new PhotoInfoEntity();
                item.setLoaclUrl((list.get(i)).contains("file:") ? list.get(i) : "file://" + list.get(i));
                item.setType(0);
                item.setSort(photoList.size());
                item.setWidth(videoWidth);
                item.setHeight(videoHeight);
                photoList.add(photoList.size() - 1, item);
            }
            messageHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies results from pickers and other screens. getUserId() carries the code, getNickname()
     * the display text, and getAge() either the 1-based index or, for height and weight, 1 meaning
     * the lowest option was picked.
     */
    public void onEvent(ProfileInfo info) {
        int flag = info.getUserId();
        switch (flag) {
            case 1: {
                tv_stature.setText(info.getNickname());
                // The lowest option stores the fixed 149; other choices strip "CM" and parse, e.g.
                // "170CM" gives 170.
                if (info.getAge() == 1) {                   //是否是以下选择
                    editInfo.setHeight(149);
                } else {
                    editInfo.setHeight(Integer.valueOf(info.getNickname().replace("CM", "")));
                }
                break;
            }
            case 2: {
                tv_weight.setText(info.getNickname());
                if (info.getAge() == 1) {
                    // The lowest weight option stores 39; other choices strip "KG" and parse the
                    // rest.
                    editInfo.setWeight(39);
                } else {
                    editInfo.setWeight(Integer.valueOf(info.getNickname().replace("KG", "")));
                }
                break;
            }
            // Cases 3 to 9 store the 1-based index sent with the event directly into the matching
            // editInfo field.
            case 3: {
                tv_education.setText(info.getNickname());
                editInfo.setEducation(info.getAge());
                break;
            }
            case 4: {
                tv_profession.setText(info.getNickname());
                editInfo.setJob(info.getAge());
                break;
            }
            case 5: {
                tv_income.setText(info.getNickname());
                editInfo.setIncome(info.getAge());
                break;
            }
            case 6: {
                tv_addr.setText(info.getNickname());
                editInfo.setHouse(info.getAge());
                break;
            }
            case 7: {
                tv_car.setText(info.getNickname());
                editInfo.setCar(info.getAge());
                break;
            }
            case 8: {
                tv_feeling.setText(info.getNickname());
                editInfo.setMarital_status(info.getAge());
                break;
            }
            case 9: {
                tv_hope.setText(info.getNickname());
                editInfo.setWant_gender(info.getAge());
                break;
            }
            case 10: {
                tv_description_content.setText(info.getNickname());
                editInfo.setDeclaration(info.getNickname());
                break;
            }
            // Case 11 follows a photo removal: the removed server id, when not "0", is appended to
            // the delete list, and a local file path given in the signature field has its file
            // removed from disk.
            case 11: {
                if (!"0".equals(info.getNickname())) {
                    deletedPhotoIds.append(info.getNickname()).append(",");
                }
                if (!StringUtils.isEmpty(info.getSignature())) {
                    String path = info.getSignature().replace("file://", "");
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                editInfo.setPhoto_del_ids(deletedPhotoIds.toString());     //将要删除的照片id
                if (photoList.size() == 1 && "ADD".equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                // Rebuilds editInfo.photos from the grid, skipping the add tile and renumbering
                // sort from 1, so the order sent matches the order shown.
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity item = photoList.get(i);
                    if (!"ADD".equals(item.getUrl())) {
                        item.setSort(i + 1);
                        editInfo.getPhotos().add(item);
                    }

                }

                // The tips stay visible until all 12 slots are used, and the cover label shows
                // only while at least one photo remains.
                if (editInfo.getPhotos().size() == 12) {
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }

                if (editInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Case 12 follows an upload: each grid item whose local path matches gets the server
            // url and key, and id 0 marks it as new. Videos keep the size set by the transcode
            // step. editInfo.photos is then rebuilt without a trailing add tile.
            case 12: {    //图片上传显示, 将photo保存到local photo列表中
                editInfo.getPhotos().clear();
                PhotoInfoEntity photo = info.getPhotoInfo();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity item = photoList.get(i);
                    if (!StringUtils.isEmpty(item.getLoaclUrl()) && item.getLoaclUrl().equals(photo.getLoaclUrl())) {
                        item.setUrl(photo.getUrl());
                        item.setKey(photo.getKey());
                        item.setId(0);
                        if (!item.getLoaclUrl().endsWith(".mp4")) {
                            item.setWidth(photo.getWidth());
                            item.setHeight(photo.getHeight());
                        }
                    }
                }
                if ("ADD".equals(photoList.get(photoList.size() - 1).getUrl())) {
                    editInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));        //末尾的"ADD"不算照片
                } else {
                    editInfo.getPhotos().addAll(photoList);
                }
                break;
            }
            // Case 13 rebuilds the list and renumbers sort after the grid order changes.
            case 13: {
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity item = photoList.get(i);
                    if (!"ADD".equals(item.getUrl())) {
                        item.setSort(i + 1);
                        editInfo.getPhotos().add(item);
                    }
                }
                break;
            }
            case 14: {
                ll_set_header.setVisibility(View.GONE);
                break;
            }
            case 15: {
                editInfo.setAudio(info.getAudioInfo());
                break;
            }
            case 17: {
                tv_gender.setText(info.getNickname());
                editInfo.setGender(info.getAge());
                break;
            }
            // Case 18 applies basic info changed on another screen. The birthday is also written
            // into originalEditInfo, so that change alone does not count as an unsaved edit.
            case 18: {
                BasicInfoEntity entity = info.getBasicInfo();
                if (!StringUtils.isEmpty(entity.getHeader())) {
                    ImageLoader.loadInto(context, img_head, "" + entity.getHeader());
                }

                if (StringUtils.isEmpty(entity.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(entity.getSign());
                }
                tv_gender.setText(entity.getSex());
                if (!StringUtils.isEmpty(entity.getBirthday())) {
                    String date = entity.getBirthday().replace("-", "/");
                    tv_birthday.setText(date);
                    originalEditInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(date)));

                    tv_constellation.setText(DateUtils.getConstellation(date));
                }
                break;
            }

            case 19: { //上传交友照片失败的时候将progressdialog隐藏
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Unregisters so the bus stops calling onEvent methods on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * If the failed state is showing and a session now exists, the screen loads as if freshly
     * opened. Tags are redrawn from the shared MyApplication.mTags each time, showing at most 10.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (loadingView != null && loadingView.isShowingFailed()) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.dismissLoading();
                setupViews();
            }
        }

        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        onDiscardEdit();
    }

    /**
     * Clears share urls whenever the screen leaves the foreground; they are rebuilt on the next
     * successful save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        shareImageList.clear();
    }

    /**
     * Resets the compressing flag, then leaves at once if nothing changed. Otherwise the confirm
     * dialog's OK button only closes the dialog, while its cancel button discards: it clears the
     * compressed-video folder, deletes the temp file recorded in preferences, clears the selection
     * and finishes.
     */
    private void onDiscardEdit() {
        MyApplication.getInstance().setComressing(false);
        if (hasUnsavedChanges()) {
            final TitleDialog dialog = new TitleDialog(this);
            dialog.showWithTitle("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？", "取消", "确定");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        FileUtils2.clearFolder(ScreenConfig.COMPRESS_VIDEO_DIR);
                        String path = PreferenceHelper.getInstance().getTempFilePath();
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                                PreferenceHelper.getInstance().setTempFilePath("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    MyApplication.getmSeletedImg().clear();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Reports any difference between the live values and the snapshot. Photos differ when the
     * counts of snapshot, live list and grid items (excluding the add tile) disagree, or when ids
     * differ at any position, e.g. swapping two saved photos. Tags, hope, and sync are not
     * compared here.
     */
    private boolean hasUnsavedChanges() {
        boolean flag = false;

        List<PhotoInfoEntity> list1 = originalEditInfo.getPhotos();
        List<PhotoInfoEntity> list2 = editInfo.getPhotos();
        int photoSize = photoList.size();
        if ("ADD".equals(photoList.get(photoList.size() - 1).getUrl())) {
            photoSize = photoList.size() - 1;
        }
        //photo
        if (list1.size() != list2.size() || list1.size() != photoSize) {
            flag = true;
        } else {
            for (int i = 0; i < list1.size(); i++) {
                PhotoInfoEntity info1 = list1.get(i);
                PhotoInfoEntity info2 = list2.get(i);
                if (info1.getId() != info2.getId()) {
                    flag = true;
                }
            }
        }
        //declaration
        if (editInfo.getDeclaration() == null) {
            editInfo.setDeclaration("");
        }
        if (originalEditInfo.getDeclaration() == null) {
            originalEditInfo.setDeclaration("");
        }
        if (!editInfo.getDeclaration().equals(originalEditInfo.getDeclaration())) {
            flag = true;
        }
        //birthday
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            String newBirthday = DateUtils.toTimestamp(tv_birthday.getText().toString());
            if (StringUtils.isEmpty(newBirthday)) {
                newBirthday = "0";
            }
            if (originalEditInfo.getBirthday() != Double.valueOf(newBirthday).doubleValue()) {
                flag = true;
            }
        }
        //audio
        if (originalEditInfo.getAudio() != null) {
            String url1 = originalEditInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null) {
                if (!url1.equals(editInfo.getAudio().getUrl())) {
                    flag = true;
                }
            }
        } else if (editInfo.getAudio() != null) {
            flag = true;
        }
        //gender
        if (editInfo.getGender() != originalEditInfo.getGender()) {
            flag = true;
        }
        //height
        if (editInfo.getHeight() != originalEditInfo.getHeight()) {
            flag = true;
        }
        //weight
        if (editInfo.getWeight() != originalEditInfo.getWeight()) {
            flag = true;
        }
        //education
        if (editInfo.getEducation() != originalEditInfo.getEducation()) {
            flag = true;
        }
        //job
        if (editInfo.getJob() != originalEditInfo.getJob()) {
            flag = true;
        }
        //income
        if (editInfo.getIncome() != originalEditInfo.getIncome()) {
            flag = true;
        }
        //house
        if (editInfo.getHouse() != originalEditInfo.getHouse()) {
            flag = true;
        }
        //car
        if (editInfo.getCar() != originalEditInfo.getCar()) {
            flag = true;
        }
        //marital_status
        if (editInfo.getMarital_status() != originalEditInfo.getMarital_status()) {
            flag = true;
        }
        //privacy_status
        if (editInfo.getPrivacy_status() != originalEditInfo.getPrivacy_status()) {
            flag = true;
        }
        //basic info
        if (editInfo.isBasicModify()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Checks run in order: at least one photo, gender, birthday, an age between 18 and 100 by
     * year, and height; the first failure shows a toast and stops. After that the progress dialog
     * is shown and stays until a later step ends the flow.
     */
    private void saveProfile() {
        if (photoList.size() == 1 && "ADD".equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
            return;
        }

        if (editInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getBirthday() == 0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }

        int currentYear = DateUtils.getCurrentYear();
        String birthday = tv_birthday.getText().toString();
        // The first four characters of the shown birthday are read as the year, so if the current
        // year minus that year is 17 the save is refused.
        if (!StringUtils.isEmpty(birthday) && birthday.length() >= 4) {
            int year_now = Integer.valueOf(birthday.substring(0, 4));
            int age = currentYear - year_now;

            if (age < 18) {
                Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                return;
            } else if (age > 100) {                          //是否大于100岁
                Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (editInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();        //点击保存按钮时候progressdialog出现

        // With sync on, the first grid item becomes the avatar before any photo upload: a server
        // image is downloaded, a local image is compressed, and a local video gets its first frame
        // saved. Each path ends in UpLoadService type 7 with from_type "type_edit", answered by
        // onEvent(UploadProgressState).
        if (editInfo.getSync_avatar() == 1) {
            PhotoInfoEntity first = photoList.get(0);
            String path = first.getLoaclUrl();
            if (!StringUtils.isEmpty(first.getBig_url()) || "ADD".equals(first.getUrl())) { //有网络图
                if (first.getBig_url().contains("http")) {             //网络图片，不能为.gif
                    if (!ImageLoader2.isGif(first.getBig_url())) {
                        ImageDownloader.getInstance().download(first.getBig_url(), ScreenConfig.DOWNLOAD_IMAGE_DIR, new ResultCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                MyApplication.setSync_avatar_path((String) result);
                                Intent intent = new Intent(context, UpLoadService.class);
                                intent.putExtra("type", 7);
                                intent.putExtra("from_type", "type_edit");
                                startService(intent);
                            }

                            @Override
                            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    }
                }
            } else { //本地图/视频图
                // An animated image cannot become the avatar, so the save stops here with a toast.
                if (path.endsWith(".gif")) {           //不能保存gif
                    progressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                } else if (path.endsWith(".mp4")) {             //封面图为.mp4
                    generateVideoCover(path);
                } else {
                    path = path.contains("file://") ? path.replace("file://", "") : path;
                    String dest = ImageCompressor.compress(path, ScreenConfig.COMPRESS_IMAGE_DIR, ImageCompressor.toRatio("0.9"), 0);
                    MyApplication.setSync_avatar_path(dest);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 7);
                    intent.putExtra("from_type", "type_edit");
                    startService(intent);
                }
            }
        } else {
            uploadPhotos();
        }
    }

    /**
     * Grabs a frame of the local video, saves it as a JPEG at quality 80 under a timestamped name
     * on external storage and starts the avatar upload with it. localCoverPath keeps the file so
     * it can be deleted after the avatar upload succeeds; if the video, the frame or the saved
     * file is missing, the progress dialog is dismissed.
     */
    private void generateVideoCover(String path) {
        try {
            String s = path.contains("file://") ? path.replace("file://", "") : null;
            MediaMetadataRetriever retriver = new MediaMetadataRetriever();
            File file = new File(s);
            if (file.exists()) {
                retriver.setDataSource(file.getAbsolutePath());
                Bitmap bitmap = retriver.getFrameAtTime();          //获取封面图
                retriver.release();
                if (bitmap != null) {
                    String savePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop.jpg";
                    try {
                        FileOutputStream fos = new FileOutputStream(savePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File f = new File(savePath);
                    if (f.exists()) {
                        LogUtil.info("第一帧图片文件存在");
                        MyApplication.setSync_avatar_path(savePath);
                        localCoverPath = savePath;
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    } else {
                        LogUtil.info("第一帧图片文件不存在");
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            } else {
                LogUtil.info("视频文件不存在");
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues every grid item that has no server id, no upload key and is not the add tile. If any
     * exist, UpLoadService type 5 uploads them and checkUploadState starts polling; otherwise the
     * edits are posted straight away.
     */
    private void uploadPhotos() {
        MyApplication.getmSeletedImg().clear();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity item = photoList.get(i);
            if (item.getId() == 0 && StringUtils.isEmpty(item.getKey()) && !"ADD".equals(item.getUrl())) {
                MyApplication.getmSeletedImg().add(item.getLoaclUrl());
            }
        }
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent upIntent = new Intent(context, UpLoadService.class);
            upIntent.putExtra("type", 5);
            startService(upIntent);
            checkUploadState();   //检测上传状态
        } else {
            submitEdits();    //提交编辑
        }
    }

    /**
     * Ready when editInfo.photos holds as many entries as the grid has real items and each has a
     * key, e.g. 3 photos plus the tile need 3 keyed entries. Until then message 1 is sent with no
     * delay, so the check repeats through the handler.
     */
    private void checkUploadState() {
        int photoSize = 0;
        boolean keyFlag = true;
        if (photoList.size() > 0) {
            photoSize = photoList.size();
            if ("ADD".equals(photoList.get(photoList.size() - 1).getUrl())) {
                photoSize = photoList.size() - 1;
            }
        }
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity item = editInfo.getPhotos().get(i);
            if (StringUtils.isEmpty(item.getKey())) {
                keyFlag = false;
                break;
            }
        }
        if (photoSize == editInfo.getPhotos().size() && keyFlag) {
            submitEdits();
        } else {
            // 照片尚未全部上传完成，稍后再检查
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Works out whether the declaration and the audio url differ from the snapshot, with empty
     * declarations compared as "", and sends both flags along with editInfo.
     */
    private void submitEdits() {
        if (StringUtils.isEmpty(originalEditInfo.getDeclaration())) {
            originalEditInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editInfo.getDeclaration())) {
            editInfo.setDeclaration("");
        }
        boolean declarationModified = !originalEditInfo.getDeclaration().equals(editInfo.getDeclaration());

        boolean audioModified = false;
        if (originalEditInfo.getAudio() == null) {
            audioModified = editInfo.getAudio() != null;
        } else {
            audioModified = editInfo.getAudio() == null || !originalEditInfo.getAudio().getUrl().equals(editInfo.getAudio().getUrl());
        }

        photoSaveCallback.saveProfile(declarationModified, audioModified, editInfo, new HttpCallback<PhotoBackEntity>() {

            @Override
            public void onSuccess(final PhotoBackEntity response) {
                super.onSuccess(response);
                // On ret 0 the gender and shown birthday are written to the session, the user
                // record is saved, and change events are posted for other screens.
                if (response.getRet() == 0) {
                    UserSession.getInstance().setGender2(Integer.valueOf(editInfo.getGender()));
                    MyApplication.getBus().post(new GenderChangeEvent());

                    UserSession.getInstance().setBirthday2(tv_birthday.getText().toString());
                    DaoManager.getInstance().saveUserData(UserSession.getInstance().getUserData());
                    MyApplication.getBus().post(new UserInfoChangeEvent());
                    MyApplication.getBus().post(new ProfileChangeEvent());

                    //查找新照片
                    boolean flag = false;
                    for (int i = 0; i < editInfo.getPhotos().size(); i++) {
                        PhotoInfoEntity item = editInfo.getPhotos().get(i);
                        if (item.getId() == 0) {
                            flag = true;
                            break;
                        }
                    }
                    shareImageList.clear();
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        PhotoInfoEntity item = photoList.get(i);
                        String locUrl = item.getLoaclUrl();
                        if (!StringUtils.isEmpty(locUrl) && locUrl.endsWith(".mp4")) {
                            if (item.getLoaclUrl().startsWith("file://")) {
                                compressedVideoPath = item.getLoaclUrl().replace("file://", "");
                            } else {
                                compressedVideoPath = item.getLoaclUrl();
                            }
                            break;
                        }
                    }
                    List<PhotoBackData> lp = response.getData().getAll_photos();
                    for (int i = lp.size() - 1; i >= 0; i--) {
                        PhotoBackData item = lp.get(i);
                        if (!StringUtils.isEmpty(item.getVideo_url())) {
                            shareCoverData = item;
                            break;
                        }
                    }

                    // Builds at most 9 share urls, adding the size as "/width/640/height/480" when
                    // the url already has a query and as "?width/640/height/480" otherwise.
                    for (PhotoBackData entity : response.getData().getAll_photos()) {
                        if (shareImageList.size() < 9) {
                            if (entity.getBig_url().contains("?")) {
                                shareImageList.add(entity.getBig_url() + "/width/" + entity.getWidth() + "/height/" + entity.getHeight());
                            } else {
                                shareImageList.add(entity.getBig_url() + "?width/" + entity.getWidth() + "/height/" + entity.getHeight());
                            }
                            LogUtil.debug("shareList url:" + entity.getBig_url() + "width/" + entity.getWidth() + "/height/" + entity.getHeight());
                        }
                    }

                    if (needRefresh) {
                        MyApplication.getBus().post(new SpacerHolder());
                        needRefresh = false;
                    }

                    LogUtil.debug("edit flag:" + flag);
                    // The cancel button clears the compressed-video folder and leaves according to
                    // entryType; the share button opens PaiPublishActivity with either the video
                    // and its server cover or the image list, then finishes.
                    if (flag) {
                        final TitleDialog dialog = new TitleDialog(context);
                        dialog.showWithTitle("提示", "资料更新成功，是否分享动态到" + getResources().getString(R.string.pai_name) + "？", "分享", "取消");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FileUtils2.clearFolder(ScreenConfig.COMPRESS_VIDEO_DIR);
                                if (entryType == 1) {
                                    Intent intent = new Intent(context, PaiFriendActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (entryType == 2) {
                                    finish();
                                } else if (entryType == 3) {
                                    finish();
                                }
                            }
                        });
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (!StringUtils.isEmpty(compressedVideoPath)) {
                                    Intent intent = new Intent(context, PaiPublishActivity.class);
                                    intent.putExtra("VIDEO_PATH", compressedVideoPath);
                                    intent.putExtra("share_text", response.getData().getShare_txt());
                                    intent.putExtra("COVER_PATH", shareCoverData.getUrl());
                                    intent.putExtra("share_video_key", shareCoverData.getKey());
                                    intent.putExtra("width", shareCoverData.getWidth());
                                    intent.putExtra("height", shareCoverData.getHeight());
                                    intent.putExtra("share_from", true);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, PaiPublishActivity.class);
                                    intent.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                                    intent.putExtra("share_text", response.getData().getShare_txt());
                                    intent.putExtra("share_from", true);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                    } else {
                        if (entryType == 1) {
                            Intent intent = new Intent(context, PaiFriendActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (entryType == 3) {
                            finish();
                        } else if (entryType == 2) {
                            finish();
                        }
                    }
                    // The photo list is cleared after a successful save; the progress dialog is
                    // dismissed for any ret.
                    AppConfig.getInstance().resetPublishState();
                    editInfo.getPhotos().clear();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Answers the avatar upload started by saveProfile; the "type_edit" title matches the
     * from_type extra. On success the returned icon url is removed from the image memory and disk
     * caches so the new picture shows even if the url is unchanged, the session is updated, the
     * temporary cover is deleted and uploadPhotos continues the save.
     */
    public void onEvent(UploadProgressState state) {
        if ("type_edit".equals(state.getTitle())) {
            if (state.isSelected()) {
                avatarUploadCallback.uploadAvatar(1, state.getDescription(), new HttpCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() == 0) {
                            if (entity.getData() != null) {
                                AppConfig.getInstance().resetPublishState();
                                Uri imageUri = Uri.parse(entity.getData().getIcon());
                                ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(imageUri);
                                imagePipeline.evictFromDiskCache(imageUri);
                                imagePipeline.evictFromCache(imageUri);
                                ImageLoader.loadUri(img_head, imageUri);
                                img_head.setImageURI(imageUri);
                                UserSession.getInstance().getUserData().setFaceurl(entity.getData().getIcon());
                                DaoManager.getInstance().saveUserData(UserSession.getInstance().getUserData());
                                LogUtil.logWithTag("UploadUserAvatarEvent", "faceUrl===>" + entity.getData().getIcon());
                                Toast.makeText(EditPersonInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                if (!StringUtils.isEmpty(localCoverPath)) {
                                    File f = new File(localCoverPath);
                                    if (f.exists()) {
                                        f.delete();
                                        LogUtil.info("删除本地视频封面成功");
                                    }
                                }
                                MyApplication.getBus().post(new EventMarker());
                                uploadPhotos();       //上传头像成功以后 再开始上传照片
                            } else {
                                Toast.makeText(EditPersonInfoActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(EditPersonInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Receives the size of new media, sets the transcode size from it and then merges the selected
     * files into the grid.
     */
    public void onEvent(ViewMetrics metrics) {
        setVideoSize(metrics.getWidth(), metrics.getHeight());
        showSyncAvatarDialog();
    }

    /**
     * Keeps the height at 960 and scales the width by aspect ratio: 720x1280 gives 540x960;
     * 1920x1080 gives 1706x960, which is wider than tall, so orientation becomes 2. This method
     * only ever sets orientation to 2.
     */
    private void setVideoSize(int width, int height) {
        videoHeight = 960;
        videoWidth = (int) ((float) width / (float) height * 960f);
        if (videoWidth > videoHeight) {
            orientation = 2;
        }
    }

    /**
     * Refreshes the header fields from the session when user info changes elsewhere.
     */
    public void onEvent(UpdateUserInfoEvent updateUserInfoEvent){
        loadUserInfo();
    }

    /**
     * Sizes the output from the screen, then starts the transcode 200 ms later on the handler's
     * thread.
     */
    private void compressVideo() {
        computeVideoSize();
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startVideoTranscode();
            }
        }, 200);

    }

    /**
     * Uses the real display size on API 17 and above. For a 1080x2340 screen the ratio gives
     * (int)(1080 / 2340 * 960) = 443, so portrait (orientation 1) targets 443x960; any other
     * orientation value targets 960x443.
     */
    private void computeVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (orientation == 1) {
            videoHeight = 960;
            videoWidth = (int) ((float) width / (float) height * 960f);
        } else {
            videoWidth = 960;
            videoHeight = (int) ((float) width / (float) height * 960f);
        }
    }

    /**
     * Runs the transcode on a new thread. The success callback posts message 3 through the
     * handler, and the failure callback uses runOnUiThread, because both touch views or
     * main-thread state.
     */
    private void startVideoTranscode() {
        new Thread() {
            @Override
            public void run() {
                doTranscode();
            }

            /**
             * 视频转码
             */
            private void doTranscode() {
                try {
                    String videoPath = EditPersonInfoActivity.this.videoPath.startsWith("file://") ? EditPersonInfoActivity.this.videoPath.replace("file://", "") : "";
                    final File src = new File(videoPath);
                    if (src.exists()) {     //原视频存在
                        final String videoName = src.getName();
                        // A millisecond timestamp in the suffix gives each compressed file a new
                        // name, e.g. "abc.mp4" becomes "abc<millis>comp.mp4" in the compress
                        // folder.
                        compressSuffix = System.currentTimeMillis() + "comp.mp4";
                        final String compressVideoName = videoName.replace(".mp4", compressSuffix);
                        final String compressVideoPath = ScreenConfig.COMPRESS_VIDEO_DIR + compressVideoName;
                        File fileCompressVideoPath = new File(ScreenConfig.COMPRESS_VIDEO_DIR);
                        if (!fileCompressVideoPath.exists()) {
                            try {
                                fileCompressVideoPath.mkdirs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ResourceUtil.ensureDirectory(ScreenConfig.COMPRESS_VIDEO_DIR);
                        final File dst = new File(compressVideoPath);
                        File tempFile = new File(getApplicationInfo().dataDir);
                        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(
                                getApplicationContext(), src.getCanonicalPath(), dst.getCanonicalPath());
                        PLMediaFile plMediaFile = new PLMediaFile(src.getCanonicalPath());
                        // The output size and bitrate come from the source file through MediaUtil
                        // rather than from videoWidth and videoHeight.
                        Pair<Integer, Integer> videoScaledSize = MediaUtil.getScaledVideoSize(plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight());
                        int videoBitrate = MediaUtil.limitBitrate(plMediaFile.getVideoBitrate());
                        transcoder.transcode(videoScaledSize.first, videoScaledSize.second, videoBitrate, new PLVideoSaveListener() {
                            /**
                             * 视频压缩成功
                             */
                            @Override
                            public void onSaveVideoSuccess(String s) {
                                if (deleteOriginalVideo) {          //默认不执行
                                    src.delete();
                                    // When the source file name contains its folder name, the
                                    // whole folder is deleted as well as the file.
                                    String parent = src.getParentFile().getName();
                                    if (src.getName().contains(parent)) {
                                        FileUtils2.deleteFolder(src.getParentFile().getPath());
                                    }
                                }
                                Message message = new Message();
                                message.what = 3;
                                Bundle data = new Bundle();             //处理压缩成功的
                                data.putString("COMPRESS_VIDEO_PATH", "file://" + dst.getPath());   //压缩后视频地址
                                data.putString("COMPRESS_VIDEO_NAME", compressVideoName);//压缩后视频名称
                                message.setData(data);
                                messageHandler.sendMessage(message);
                                LogUtil.info("压缩成功的地址:" + dst.getPath());
                            }

                            @Override
                            public void onSaveVideoFailed(int i) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        snackbar.dismiss();
                                        MyApplication.getInstance().setComressing(false);
                                        Toast.makeText(context, "视频压缩失败", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }

                            @Override
                            public void onSaveVideoCanceled() {
                            }

                            @Override
                            public void onProgressUpdate(float v) {
                            }
                        });
                    } else {
                        LogUtil.debug("没有找到原视频文件");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
