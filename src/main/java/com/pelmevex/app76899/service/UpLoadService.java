/*
 * Runs as an IntentService that handles one upload or publish job per Intent, chosen by the
 * integer "type" extra in onHandleIntent: forum threads and replies, Pai posts with images or
 * video, avatars, group covers, audio, classify images and picked photos. Most jobs first fetch a
 * Qiniu upload token and then put files through the shared UploadManager. Each job ends in an
 * UpCompletionHandler or HTTP callback that posts an event on the application bus or starts the
 * next request. The older forum and reply paths instead post images one at a time to
 * uploadImageUrl with requestParams, and step through their lists with forumUploadHandler and
 * replyUploadHandler. Outcomes reach the UI through uiHandler message codes and through a
 * PublishListener that a bound client sets via LocalBinder. Job state such as entityDbId,
 * publishIndex, uploadedImageKeys and the path maps lives in instance fields, and each new Intent
 * overwrites it.
 */
package com.pelmevex.app76899.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.My.MyDraftActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ForumImagePathEntity;
import com.pelmevex.app76899.entity.forum.ForumPublishEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.entity.forum.ForumReplyEntity;
import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;
import com.pelmevex.app76899.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app76899.entity.forum.ResultUploadImageEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.my.AudioInfoEntity;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishSuccessEntity;
import com.pelmevex.app76899.entity.pai.Pai_Publish_ImagesEntity;
import com.pelmevex.app76899.entity.pai.QiNiuBucketEntity;
import com.pelmevex.app76899.entity.service.ForumPublishUploadFileEntity;
import com.pelmevex.app76899.entity.service.ForumReplyUploadFileEntity;
import com.pelmevex.app76899.contact.ContactFlags;
import com.pelmevex.app76899.contact.ContactState;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.profile.ProfileInfo;
import com.pelmevex.app76899.event2.ForumPublishState;
import com.pelmevex.app76899.event.publish.PaiPublishFailedEvent;
import com.pelmevex.app76899.event2.PostIdHolder;
import com.pelmevex.app76899.event2.TokenHolder;
import com.pelmevex.app76899.event2.UploadPaiSuccessEvent;
import com.pelmevex.app76899.event2.UploadProgressState;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.DeviceInfo;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.FileUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ImageCompressor;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.JsUploadHelper;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.upload.QiNiuBucketCallback;
import com.pelmevex.app76899.util.upload.QiNiuBucketLoader;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.dialog.CustomItemTitleDialog;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 用于上传发布的服务
public class UpLoadService extends IntentService {

    /**
     * Tag used for LogUtil output and inside the text written by FileUtils2.writeLog when a forum
     * publish fails.
     */
    private final String logTag = UpLoadService.class.getSimpleName();

    // 要上传的内容在本地数据库中的id
    private long entityDbId = -1;
    // 七牛的上传管理器
    private UploadManager uploadManager;
    // 七牛的配置类
    private Configuration uploadConfig;
    // 上传附件时使用的用户token
    private String uploadToken;

    /**
     * Read from PreferenceHelper right before publishForum sends the thread, and passed to the
     * thread API as the user key of that request.
     */
    private String userKey;

    /**
     * Set on every onHandleIntent call from a string extra of the Intent.
     */
    private String clientUserKey;
    // 要上传的音频文件路径
    private String audioPath;

    /**
     * Avatar path picked in the type 4 branch: the init avatar path kept by MyApplication when
     * INIT_AVATAR is 8, otherwise ScreenConfig.AVATAR_PATH.
     */
    private String localAvatarPath;
    // 上传图片的url
    private String uploadImageUrl = ResourceUtil
            .getString(R.string.upload_img_url);
    // 上传图片时文件对应的字段名
    private String attachmentFieldName = "attachment_file";
    // 上传图片时参数集合
    private ImageLoader.Param[] requestParams = new ImageLoader.Param[3];

    /**
     * Created lazily by whichever of postBaseRequest, postBaseRequestWithId or postBaseRequestAlt
     * runs first, then reused by all three for the create, update and edit group calls.
     */
    private SocialApi<BaseResultEntity> publishApi;

    // 发布主题请求对象
    private ThreadApi<ResultPublishForumEntity> forumPublishRequest = new ThreadApi<ResultPublishForumEntity>();
    // 发布card(原本地圈)请求对象
    private CommunityApi<Pai_PublishSuccessEntity> paiPublishRequest = new CommunityApi<Pai_PublishSuccessEntity>();
    // 获取模块数据请求对象
    private CommunityApi<ModuleDataEntity> moduleDataRequest = new CommunityApi<ModuleDataEntity>();
    // 获取七牛token请求对象
    private CommunityApi<QiNiuBucketEntity> qiNiuBucketRequest = new CommunityApi<QiNiuBucketEntity>();

    /**
     * Qiniu keys gathered by ForumImageCompletion for the thread being published. It is cleared
     * when uploadForumImages gets its token, and the completion that brings its size up to the
     * job's image count sorts it and groups it into imageTextJson.
     */
    private List<ForumQiNiuKeyEntity> uploadedImageKeys = new ArrayList<ForumQiNiuKeyEntity>();

    /**
     * Paths ending in comp.mp4 found among the thread's media by uploadForumImages; publishForum
     * deletes each of them after the server accepts the thread.
     */
    private List<String> compressedVideoPaths = new ArrayList<String>();
    // 图文混排的json
    private String imageTextJson;
    //标记草稿箱中重新发布的主题
    private boolean editPublishFailed;
    //压缩视频后再上传
    private boolean uploadAfterCompress = false;
    //正在发布的条目的下标
    private int publishIndex = 0;

    //分类信息图片对应的选项位置
    private int optionId;
    //要上传的分类信息图片
    private String classifyImagePath;
    //头像上传结果中回传的来源类型
    private String fromType;

    /**
     * Coordinates taken from the Intent, defaulting to 0.0, and sent as strings by publishForum
     * and publishPai next to the location stored in the draft itself.
     */
    private Double latitude;
    private Double longitude;
    //草稿中帖子的id
    private Long forumPostId;
    //帖子中@的用户id
    private int[] atUserIds;

    /**
     * Set by a bound client through setVideoUploadListener. Each use is guarded by a null check,
     * because a started service can run with no client bound.
     */
    private PublishListener publishListener;

    /**
     * 本地Binder对象
     */
    private LocalBinder binder = new LocalBinder();

    /**
     * Image lists of forum threads being sent by uploadForumImage, keyed by the millisecond time
     * at which startForumPublish began that job. forumUploadHandler removes the entry on message
     * 2102.
     */
    private HashMap<Long, List<ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    /**
     * One ForumPublishEntity holding an aid for each image already sent or already carrying an
     * aid, under the same key as forumImagePathMap; a job is complete when both lists under its
     * key have equal size.
     */
    private Map<Long, List<ForumPublishEntity>> forumImageResultMap = new HashMap<>();
    /**
     * Copies of the selected image paths of each reply, keyed by the millisecond time at which
     * publishReply started it. ReplyImageCallback reads it with the key and list index it captured
     * when created.
     */
    private Map<Long, List<String>> replyImagePathMap = new HashMap<>();
    /**
     * Pai images by their position in the draft's image list. Filled by PaiImageCompletion and by
     * the remote-image branch of uploadPaiImages, then read as positions 0 to size-1 into a
     * JSONArray and cleared once every position is present.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImagesMap = new HashMap<>();

    /**
     * The name given to the superclass becomes the name of the IntentService worker thread.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
    }

    @Override
    public void onCreate() {
        // Builds the Qiniu configuration once per service instance: 30 second connect and 120
        // second response timeouts, and a fixed zone whose only host is the authority of the
        // R.string.host URL. It then fills the first two request parameters with the login token,
        // or the BBS token when that is empty, or an empty string; the third parameter is filled
        // later per job. An exception is only printed, so one thrown before the manager is built
        // leaves uploadManager null.
        LogUtil.debug(logTag, "onCreate");
        try {
            uploadConfig = new Configuration.Builder().connectTimeout(30)
                    .responseTimeout(120).zone(new FixedZone(new String[]{Uri.parse(getString(R.string.host)).getAuthority()})).build();
            uploadManager = new UploadManager(uploadConfig);
            uploadToken = UserSession.getInstance().getLoginToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = UserSession.getInstance().getBbsToken();
                if (StringUtils.isEmpty(uploadToken)) {
                    uploadToken = "";
                }
            }
            // Only the token and action entries are known here; the third entry needs the fid of a
            // specific draft or reply.
            requestParams[0] = new ImageLoader.Param("token", uploadToken);
            requestParams[1] = new ImageLoader.Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass starts the IntentService worker thread that later runs onHandleIntent.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs, then defers to IntentService, which queues the Intent for onHandleIntent on
        // its worker thread and stops the service once the queue is empty.
        LogUtil.debug(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reads the job type and common extras into fields, then dispatches: 1 reply, 2 forum
        // thread from a draft row, 3 Pai post, 4 and 7 avatar, 5 selected photos, 6 audio, 9 forum
        // images to Qiniu, 10 classify image, 11 comment images, 15 create or update group, 16
        // edit group, 17 JsUploadHelper. Any other type, including -1 when the extra is missing,
        // does nothing. Most branches only start asynchronous requests, so this method usually
        // returns before the uploads finish.
        LogUtil.debug(logTag, "onHandleIntent");
        int type = -1;
        int initAvatar = -1;
        try {
            type = intent.getIntExtra("type", -1);
            initAvatar = intent.getIntExtra("INIT_AVATAR", -1);
            // The audio path comes from preferences, not from the Intent, and only the type 6
            // branch uses it.
            audioPath = PreferenceHelper.getInstance().getAudioPath();
            clientUserKey = intent.getStringExtra("");
            intent.getBooleanExtra("", false);
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }
        // A second guarded block: if any of these reads throws, entityDbId falls back to -1,
        // publishIndex to 0 and type to 0, and type 0 matches no case, so nothing is dispatched.
        try {
            entityDbId = intent.getLongExtra("upload_entity_id", -1);
            publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            // Missing extras give 0.0 for both coordinates and -1 for forumPostId; publishForum
            // and uploadForumImages then find no draft for -1.
            latitude = intent.getDoubleExtra("latitude", 0.0);
            longitude = intent.getDoubleExtra("longitude", 0.0);
            forumPostId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            entityDbId = -1;
            publishIndex = 0;
            type = 0;
        }
        switch (type) {
            //上传评论的服务
            case 1:
                // The reply entity travels in the Intent as a Serializable under reply_content and
                // is handed to publishReply unchanged.
                ForumReplyEntity forumReplyEntity = (ForumReplyEntity) intent
                        .getExtras().getSerializable("reply_content");
                publishReply(forumReplyEntity);
                break;
            //上传主题服务
            case 2:
                try {
                    // publishIndex is read a second time here; if that read throws it becomes 1,
                    // unlike the 0 fallback in the shared block above.
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishIndex = 1;
                }
                // entityDbId names the Forum_PublishEntity row whose title, content and images are
                // sent.
                startForumPublish(entityDbId, publishIndex);
                break;
            //上传card(原本地圈)服务
            case 3:
                String videoPath = "";
                try {
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    videoPath = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    publishIndex = 0;
                    e.printStackTrace();
                }
                try {
                    // Loads the Pai draft row by entityDbId; unique() gives that single row or
                    // null when none matches.
                    Pai_PublishEntity publishEntity = DaoManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
                    // Picks the path: a video path means a video post, transcoded first when
                    // upload_after_comp is set; otherwise the draft's images if it has any;
                    // otherwise a text-only post sent at once. Any exception in this block,
                    // including a null draft row, is only printed.
                    if (!TextUtils.isEmpty(videoPath)) {
                        LogUtil.log("uploadItemDBId:" + entityDbId);
                        if (!uploadAfterCompress) {
                            uploadPaiVideo(publishEntity, entityDbId, videoPath, publishIndex);
                        }else{
                            compressVideo(publishEntity,entityDbId,videoPath,publishIndex);
                        }
                    } else if ((publishEntity.getImagePath() != null) && (publishEntity.getImagePath().size() != 0)) {
                        uploadPaiImages(publishEntity, entityDbId, publishIndex);
                    } else {
                        // State 3 is set on the object only; publishPai saves state 4 on failure
                        // and deletes the row on success. The text-only post uses a 15 second
                        // delay before the draft cleanup message, against 3 seconds on the image
                        // and video paths.
                        publishEntity.setState(3);
                        publishPai(publishEntity, "", entityDbId, publishIndex, new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //上传分类信息图片
            case 10:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //上传头像
            case 4:
                try {
                    // INIT_AVATAR 8 selects the path MyApplication keeps for the initial avatar;
                    // any other value uses ScreenConfig.AVATAR_PATH.
                    if (initAvatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = ScreenConfig.AVATAR_PATH;
                    }
                    LogUtil.debug("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    // An empty path posts a TokenHolder failure event and ends the job without
                    // contacting the server; an exception anywhere in this branch does the same.
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(
                                new TokenHolder("上传头像失败"));
                        return;
                    }
                    uploadAvatar(localAvatarPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(
                            new TokenHolder("上传头像失败"));
                    return;
                }
                break;
            //上传同步的头像
            case 7:
                try {
                    // Uploads the synced avatar path kept by MyApplication; unlike the type 4
                    // branch, no failure event is posted when this branch fails.
                    String avatarPath = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(avatarPath)) {
                        uploadAvatar(avatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            //上传帖子图片
            case 9:
                try {
                    // Exceptions here are only printed; the token callbacks inside
                    // uploadForumImages report their own failures.
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            //上传选中的图片
            case 5:
                try {
                    uploadSelectedImages();
                } catch (Exception e) {
                    // Failure to even start the photo upload is reported as a ProfileInfo of type
                    // 19, the same event each photo failure sends later.
                    ProfileInfo profileInfo = new ProfileInfo();
                    profileInfo.setType(19);
                    MyApplication.getBus().post(profileInfo);
                    return;
                }
                break;
            //上传音频
            case 6:
                try {
                    uploadAudio(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            //上传评论图片
            case 11:
                try {
                    uploadEditedImages();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            //上传群头像
            case 15:
                try {
                    int groupId = intent.getIntExtra("", 0);
                    String groupName = intent.getStringExtra("name");
                    String groupPath = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    // Name, cover and description are all required; if any is empty the job is
                    // only logged and dropped, and no ContactState event is sent.
                    if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupPath) || TextUtils.isEmpty(desc)) {
                        LogUtil.debug("UploadService", "上传群头像失败，name=" + groupName + ",cover=" + groupPath + ",desc=" + desc);
                        return;
                    }
                    // A cover that is already an http or https URL needs no upload and goes
                    // straight to the update request; a local path is first put to Qiniu and the
                    // stored key becomes the cover.
                    if (groupPath.startsWith("http://") || groupPath.startsWith("https://")) {
                        postBaseRequestWithId(groupId, groupName, groupPath, desc);
                    } else {
                        uploadGroupAvatar(groupId, groupName, groupPath, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            //修改群头像
            case 16:
                try {
                    int groupId = intent.getIntExtra("", 0);
                    String groupName = intent.getStringExtra("name");
                    String groupPath = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    // Same checks as the create branch above, but both routes end in the edit
                    // request and report through ContactFlags rather than ContactState.
                    if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupPath) || TextUtils.isEmpty(desc)) {
                        LogUtil.debug("UploadService", "上传群头像失败，name=" + groupName + ",cover=" + groupPath + ",desc=" + desc);
                        return;
                    }
                    // A URL cover goes straight to editGroup; a local file is uploaded first by
                    // uploadGroupCover.
                    if (groupPath.startsWith("http://") || groupPath.startsWith("https://")) {
                        postBaseRequestAlt(groupId, groupName, groupPath, desc);
                    } else {
                        uploadGroupCover(groupId, groupName, groupPath, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 17:
                // Hands the whole Intent to JsUploadHelper with this service as the context.
                JsUploadHelper.handleCallbackData(this, intent, null);
                break;
            default:
                break;
        }
    }

    //压缩视频后再上传
    private void compressVideo(final Pai_PublishEntity entity, final long entityDbId, String path, final int publishIndex){
        // Transcodes the video to a size and bitrate chosen by MediaUtil, then uploads the output
        // through uploadPaiVideo from the transcoder's success callback. The draft is saved with
        // state 2 once the compressed file exists and with state 4 on failure, cancel or
        // exception. Each failure also queues message 3 after one second, which toasts the Pai
        // name and posts PaiPublishFailedEvent with publishIndex.
        try {
            if (publishListener != null){
                publishListener.onVideoCompressStart(entity.getId());
            }
            File file = new File(getApplicationInfo().dataDir);
            new org.ffmpeg.android.FfmpegController(this, file);
            // The cache directory must exist before the transcoder writes its output file into it.
            File dir = new File(ScreenConfig.VIDEO_CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            MediaUtil.isMp4(path);
            // The current millisecond time keeps repeated compressions from sharing a name, and
            // the name contains comp, the text deleteCompressedVideo tests for.
            final String compressedPath= ScreenConfig.VIDEO_CACHE_DIR+"crop_comp"+System.currentTimeMillis()+"";
            MediaUtil.getVideoFrame(path);
            final PLShortVideoTranscoder scoder=new PLShortVideoTranscoder(getApplicationContext(),path,compressedPath);
            final PLMediaFile plMediaFile=new PLMediaFile(path);
            // Target width and height come from MediaUtil scaling of the source dimensions; the
            // bitrate is the source bitrate after MediaUtil.limitBitrate.
            Pair<Integer,Integer> target=MediaUtil.getScaledVideoSize(plMediaFile.getVideoWidth(),plMediaFile.getVideoHeight());
            int targetBitrate=MediaUtil.limitBitrate(plMediaFile.getVideoBitrate());
            LogUtil.log("targetWidth--->"+target.first+"targetHeight--->"+target.second+"targetBitrate"+targetBitrate);
            scoder.transcode(target.first, target.second, targetBitrate, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String s) {
                    ResourceUtil.scanDirectory(ScreenConfig.VIDEO_CACHE_DIR);
                    if(publishListener!=null){
                        publishListener.onVideoCompressFinish(entity.getId());
                    }
                    // The draft now points at the compressed file and is saved with state 2 before
                    // the upload starts, so onDestroy marks it 4 if the service ends during the
                    // upload.
                    entity.getPublishVideoEntity().setUrl(compressedPath);
                    entity.setState(2);
                    DaoManager.getPaiPublishDao().save(entity);
                    // uploadPaiVideo only starts the token request, so onVideoUploadStart is
                    // reported right after it, with the compressed file size.
                    uploadPaiVideo(entity, entityDbId, compressedPath, publishIndex);
                    if (publishListener!=null){
                        publishListener.onVideoUploadStart(entity.getId(), FileUtils.getFileSize(compressedPath,2));
                    }
                }
                @Override
                public void onSaveVideoFailed(int i) {
                    // Failure and cancel are handled the same way: state 4 saved and message 3
                    // with empty text, which uiHandler replaces with the Pai name.
                    entity.setState(4);
                    DaoManager.getPaiPublishDao().save(entity);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publishIndex;
                    msg.obj = "";
                    uiHandler.sendMessageDelayed(msg, 1000);
                }

                @Override
                public void onSaveVideoCanceled() {
                    entity.setState(4);
                    DaoManager.getPaiPublishDao().save(entity);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publishIndex;
                    msg.obj = "";
                    uiHandler.sendMessageDelayed(msg, 1000);
                }

                @Override
                public void onProgressUpdate(float v) {
                    // The transcoder's float progress is passed to the listener unchanged.
                    LogUtil.log(""+v);
                    if (publishListener!=null){
                        publishListener.onVideoCompressProgress(entity.getId(), v);
                    }
                }
            });
        }catch (IOException e){
            // Both catch blocks repeat the transcoding failure handling: state 4 saved and a
            // delayed message 3.
            entity.setState(4);
            DaoManager.getPaiPublishDao().save(entity);
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = publishIndex;
            msg.obj = "";
            uiHandler.sendMessageDelayed(msg, 1000);
            e.printStackTrace();
        }catch (Exception e){
            entity.setState(4);
            DaoManager.getPaiPublishDao().save(entity);
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = publishIndex;
            msg.obj = "";
            uiHandler.sendMessageDelayed(msg, 1000);
            e.printStackTrace();
        }
    }
    //上传分类信息的图片到七牛
    private void uploadClassifyImage() {
        // Fetches a Qiniu token for ScreenConfig.QINIU_BUCKET, compresses classifyImagePath and
        // puts the compressed file under a generated key; ClassifyImageCompletion then posts the
        // key together with optionId. A failed token request posts a qiniu_image_fail
        // ForumPostState.
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                // onSuccess only forwards to handleBucket, which first calls the superclass
                // onSuccess; the other token callbacks in this service follow the same pattern.
                handleBucket((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter here only call the superclass.
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                ForumPostState forumPostState = new ForumPostState();
                forumPostState.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostState);
            }

            // Nothing is uploaded unless the response is non-null with ret 0 and a classify path
            // was given, and those cases send no event.
            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        // String concatenation makes the token a non-null String even when the
                        // response holds no token.
                        String token = "" + entity.getData().getUpload_token();
                        if (!StringUtils.isEmpty(classifyImagePath)) {
                            SimpleDateFormat format = new SimpleDateFormat("");
                            String path = classifyImagePath;
                            String date = format.format(new Date());
                            String key;
                            // The key joins a date part, the user id from getUid2 and the current
                            // milliseconds with underscores. A gif keeps .gif, other files take
                            // the suffix from ImageCompressor.getSuffix. Example: user 42 at
                            // millisecond 1000 with a gif gives a key ending in _42_1000.gif.
                            if (path.endsWith(".gif")) {
                                key = date + "_" + UserSession.getInstance().getUid2() + "_"
                                        + System.currentTimeMillis() + ".gif";
                            } else {
                                key = date
                                        + "_"
                                        + UserSession.getInstance().getUid2()
                                        + "_"
                                        + System.currentTimeMillis()
                                        + ImageCompressor
                                        .getSuffix(path);

                            }
                            String filePath = null;
                            try {
                                // Compression uses the image compress size from AppConfig; if it
                                // throws, filePath stays null and the put below gets no usable
                                // file.
                                filePath = ImageCompressor.compress(path,
                                        ScreenConfig.IMAGE_CACHE_DIR, ImageCompressor
                                                .getCompressSize(AppConfig.getInstance()
                                                        .getImageCompressSize()), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File file = null;
                            try {
                                file = new File(filePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The handler receives the compressed path as localPath, so afterwards
                            // only the compressed copy is deleted, never the original image.
                            ClassifyImageCompletion handler = new ClassifyImageCompletion(
                                    key, filePath, path);
                            uploadManager.put(file, key, token, handler, null);
                        }
                    }
                }
            }
        });
    }

    //上传帖子的照片到七牛，并将图片七牛的key传递给帖子
    private void uploadForumImages() {
        // Fetches a Qiniu token and puts every image of every block in
        // MyApplication.getForumPTList(), each with a ForumImageCompletion that carries its block
        // index, the job's total image count and its index within the block. The completion that
        // finishes the last image builds imageTextJson and calls publishForum. When the blocks
        // hold no images the JSON is built here and publishForum is called directly. A republished
        // draft first reloads the block list from the draft tables.
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                // A failed token request posts qiniu_image_fail, then looks up the draft by
                // forumPostId. If it exists, message 9 hides the loading view and toasts, the
                // draft is marked failed and PostIdHolder(publishIndex) is posted.
                ForumPostState forumPostState = new ForumPostState();
                forumPostState.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostState);
                Forum_PublishEntity forumEntity = DaoManager.getForumPublishDao().queryBuilder()
                        .where(Forum_PublishEntityDao.Properties.Id.eq(forumPostId))
                        .unique();
                // With no draft row only the qiniu_image_fail event is sent.
                if (forumEntity == null) {
                    LogUtil.debug("forum_publish",
                            "Forum_PublishEntity bean select from db is null");
                    return;
                }
                Long fid;
                if (StringUtils.isEmpty(forumEntity.getCid())) {
                    fid = Long.valueOf(0);
                } else {
                    fid = Long.valueOf(forumEntity.getCid());
                }
                Message msg = new Message();
                msg.what = 9;
                uiHandler.sendMessage(msg);
                // setPublishFailed takes 0 for forum drafts and 1 for Pai drafts, as the 1103 and
                // 1104 cases of uiHandler also show.
                DraftService.setPublishFailed(0, forumPostId);
                MyApplication.getBus().post(new PostIdHolder(publishIndex));

            }

            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);

                // Cleared before any put starts, so ForumImageCompletion counts only this job's
                // keys against allCounts.
                uploadedImageKeys.clear();
                if (entity != null) {
                    try {
                        if (entity.getRet() == 0) {
                            String token = "" + entity.getData().getUpload_token();
                            // A draft being republished from the draft box rebuilds the shared
                            // block list from its stored image-text rows, attaching each block's
                            // stored images; with no matching draft the existing list is kept.
                            if(editPublishFailed){//草稿箱中再次发布的主题
                                Forum_PublishEntity forumEntity = DaoManager.getForumPublishDao().queryBuilder()
                                        .where(Forum_PublishEntityDao.Properties.Id.eq(forumPostId))
                                        .unique();
                                if (forumEntity == null) {
                                    //数据库中没有相关的草稿
                                } else {
                                    List<AddImgTextEntity> imgTextEntities = DraftService.getImgTextsByForumId(forumEntity.getId());
                                    if(imgTextEntities != null && imgTextEntities.size()>0){
                                        for (int i = 0; i < imgTextEntities.size(); i++) {
                                            AddImgTextEntity entity1 = imgTextEntities.get(i);
                                            List<ForumQiNiuKeyEntity> entities = DraftService.getImagesByImgTextId(entity1.getId());
                                            entity1.setImagePath(entities);
                                        }
                                    }
                                    // The shared list is replaced in place because
                                    // ForumImageCompletion and the loops below read the blocks
                                    // from MyApplication, not from a local copy.
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(imgTextEntities);
                                }
                            }
                            // First pass: total image count over all blocks, and the @-mentioned
                            // user ids from each block's atContent. Example: blocks holding 2, 0
                            // and 3 images give allCounts 5.
                            int allCounts = 0;
                            int sum = MyApplication.getForumPTList().size();
                            List<String> ids = new ArrayList<>();
                            for (int n = 0; n < sum; n++) {
                                List<ForumQiNiuKeyEntity> imagePaths = MyApplication
                                        .getForumPTList()
                                        .get(n)
                                        .getImagePath();
                                if(imagePaths != null && imagePaths.size() > 0){
                                    allCounts += imagePaths.size();
                                }
                                ids.addAll(EmojiTextUtils.getAtUserIds(MyApplication.getForumPTList().get(n).getAtContent()));
                            }
                            // Ids are converted with Integer.valueOf; a non-numeric id throws, and
                            // the outer catch ends the whole job without sending any event.
                            atUserIds = new int[ids.size()];
                            if(ids.size() > 0){
                                for (int i = 0; i < ids.size(); i++) {
                                    atUserIds[i] = Integer.valueOf(ids.get(i));
                                }
                            }
                            // Second pass starts one put per image. Uploads run in parallel and
                            // may complete in any order, which is why each handler carries its
                            // block index and in-block index.
                            for (int i = 0; i < sum; i++) {
                                List<ForumQiNiuKeyEntity> imagePaths = MyApplication
                                        .getForumPTList()
                                        .get(i)
                                        .getImagePath();
                                if (imagePaths != null && imagePaths.size() > 0) {
                                    for (int j = 0; j < imagePaths.size(); j++) {
                                        SimpleDateFormat format = new SimpleDateFormat(
                                                "");
                                        String filePath = imagePaths.get(j)
                                                .getUrl();
                                        String date = format
                                                .format(new Date());
                                        int width = imagePaths.get(j).getWidth();
                                        int height = imagePaths.get(j).getHeight();
                                        String newFilePath;
                                        String key;
                                        File file;
                                        if (filePath.endsWith("")) {
                                            // Paths ending in comp.mp4 are remembered so that
                                            // publishForum can delete them once the thread is
                                            // accepted.
                                            if (filePath.endsWith("comp.mp4")) {
                                                compressedVideoPaths.add(filePath);
                                            }
                                            key = date
                                                    + "_"
                                                    + UserSession.getInstance()
                                                    .getUid2()
                                                    + "_"
                                                    + System.currentTimeMillis()
                                                    + "";
                                            if (filePath.startsWith("file://")) {
                                                filePath = filePath.replace("file://", "");
                                            }
                                            file = new File(filePath);
                                            if (!file.exists()) {
                                                LogUtil.trace("");
                                            } else {
                                                LogUtil.trace("");
                                            }
                                            // No compressed copy exists in this branch, so the
                                            // handler has no temporary file to delete afterwards.
                                            newFilePath = null;
                                        } else {
                                            if (filePath.endsWith(".gif")) {
                                                key = date
                                                        + "_"
                                                        + UserSession.getInstance()
                                                        .getUid2()
                                                        + "_"
                                                        + System.currentTimeMillis()
                                                        + ".gif";
                                            } else {
                                                key = date
                                                        + "_"
                                                        + UserSession.getInstance()
                                                        .getUid2()
                                                        + "_"
                                                        + System.currentTimeMillis()
                                                        + ImageCompressor
                                                        .getSuffix(filePath);

                                            }
                                            newFilePath = null;
                                            try {
                                                // Other images are compressed with the QiNiu
                                                // compress size from AppConfig; the compressed copy
                                                // is what gets uploaded, and the handler deletes it
                                                // afterwards.
                                                newFilePath = ImageCompressor.compress(
                                                        filePath,
                                                        ScreenConfig.IMAGE_CACHE_DIR,
                                                        ImageCompressor
                                                                .getCompressSize(AppConfig
                                                                        .getInstance()
                                                                        .getQiNiuCompressSize()), 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            file = null;
                                            try {
                                                file = new File(newFilePath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The handler gets the key, the compressed path to delete,
                                        // the source path, block index i, the job total allCounts,
                                        // the picker width and height, and index j within the
                                        // block.
                                        ForumImageCompletion handler = new ForumImageCompletion(
                                                key, newFilePath, filePath, i,
                                                allCounts, width, height, j);
                                        uploadManager.put(file, key, token,
                                                handler, null);
                                    }
                                }
                            }
                            //没有图片时直接发布帖子
                            if(allCounts == 0){
                                // Each block becomes an AddImgTextEntity holding its atContent
                                // when present, otherwise its plain input text, with its block
                                // index as position.
                                List<AddImgTextEntity> addImgTextEntities = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                    AddImgTextEntity entity1 = new AddImgTextEntity();
                                    String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                    if(!StringUtils.isEmpty(atContent)){
                                        entity1.setInputContent(atContent);
                                    }else {
                                        entity1.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                    }
                                    entity1.setPosition(i);
                                    addImgTextEntities.add(entity1);
                                }
                                for (int i = 0; i < uploadedImageKeys.size(); i++) {
                                    ForumQiNiuKeyEntity entity1 = uploadedImageKeys.get(i);
                                    for (int b = 0; b < addImgTextEntities.size(); b++) {
                                        AddImgTextEntity entity2 = addImgTextEntities.get(b);
                                        entity2.setPosition(b);
                                        if (entity1.getPosition() == b) {
                                            entity2.addImage(entity1);
                                        }
                                    }
                                }
                                // fastjson serialises the blocks into imageTextJson, which
                                // publishForum sends as the thread content.
                                imageTextJson = JSON.toJSONString(addImgTextEntities);
                                publishForum();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the token handling is only printed; no failure event is
                        // posted from here.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    //开始向服务器提交发布帖子
    private void publishForum() {
        // Reads the draft by forumPostId and sends imageTextJson with the draft's fid, title,
        // typeid and sortid, plus location, device and network details and atUserIds, to the
        // thread API. On success every stored piece of the draft is deleted and ForumPublishState
        // is posted. It depends on imageTextJson and atUserIds having been set first by
        // uploadForumImages or ForumImageCompletion; a missing draft is only logged.
        final Forum_PublishEntity forumEntity = DaoManager
                .getForumPublishDao()
                .queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Id.eq(forumPostId))
                .unique();
        if (forumEntity == null) {
            LogUtil.debug("forum_publish",
                    "Forum_PublishEntity bean select from db is null");
            return;
        }
        final Long fid;
        // An empty cid gives 0, otherwise the cid is parsed as a long; this value keys the block
        // and draft rows deleted after success.
        if (StringUtils.isEmpty(forumEntity.getCid())) {
            fid = Long.valueOf(0);
        } else {
            fid = Long.valueOf(forumEntity.getCid());
        }
        final String fidStr = String.valueOf(forumEntity.getFid());
        final String titleStr = forumEntity.getForumTitle();
        // The user key is read at send time, so a key stored after the service started is still
        // used.
        userKey = PreferenceHelper.getInstance().getUserKey();
        forumPublishRequest.publishThreadDetailed(fidStr, titleStr,
                imageTextJson, forumEntity.getTypeid(),
                forumEntity.getSortid(), userKey, 0,
                String.valueOf(latitude), String.valueOf(longitude),
                DeviceInfo.getDeviceModel(), DeviceInfo.getSystemVersion(), MyApplication.getNetworkName(), "340", atUserIds,
                new HttpCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity o) {
                        handleForumResult((ResultPublishForumEntity) o);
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
                    public void onError(Request request, Exception e, int id) {
                        // Network failure: message 9 hides the loading view and toasts, the draft
                        // is marked failed, PostIdHolder(publishIndex) is posted, and the loading
                        // view is dismissed directly as well.
                        Message msg = new Message();
                        msg.what = 9;
                        uiHandler.sendMessage(msg);
                        DraftService.setPublishFailed(0, forumPostId);
                        MyApplication.getBus().post(
                                new PostIdHolder(publishIndex));
                        ResourceUtil.dismissLoading();
                    }

                    public void handleForumResult(ResultPublishForumEntity entity) {
                        super.onSuccess(entity);
                        if (entity != null) {
                            // On ret 0 the image rows of every block under this cid are deleted
                            // first, because they are found through the block ids, and only then
                            // the forum row, the blocks, the draft, the forum draft record and the
                            // saved forum text.
                            if (entity.getRet() == 0) {
                                List<AddImgTextEntity> addImgTextEntities = DraftService.getImgTextsByCid(fid);
                                if(addImgTextEntities != null && addImgTextEntities.size() > 0){
                                    for (int i = 0; i < addImgTextEntities.size(); i++) {
                                        AddImgTextEntity entity1 = addImgTextEntities.get(i);
                                        DraftService.deleteImagesByImgTextId(entity1.getId());
                                    }
                                }
                                DraftService.deleteForumPublish(forumPostId);
                                DraftService.deleteImgTextsByCid(fid);
                                DraftService.deleteDraftByCid(fid);
                                DraftService.deleteForumDraft(fidStr, String.valueOf(forumPostId));
                                PreferenceHelper.getInstance().setForumContent("");
                                MyApplication.getAllImageList().clear();
                                for (int b = 0; b < compressedVideoPaths.size(); b++) {
                                    FileUtils2.deleteFile(compressedVideoPaths.get(b).replace("file://", ""));
                                }
                                // The event carries the new tid from the response and
                                // publishIndex, plus the fid and title so listeners can show the
                                // thread.
                                ForumPublishState publishState = new ForumPublishState(
                                        "" + entity.getData().getTid(), publishIndex);
                                LogUtil.debug("onResponse", "发布帖子成功");
                                publishState.setFid(fidStr);
                                publishState.setTitle(titleStr);
                                MyApplication.getBus().post(publishState);
                                // Server tips, when present, are shown as a toast through message
                                // 2104.
                                if(entity.getData() != null && !StringUtils.isEmpty(entity.getData().getTips())){
                                    Message msg = new Message();
                                    msg.what = 2104;
                                    msg.obj = entity.getData().getTips();
                                    uiHandler.sendMessage(msg);
                                }
                                MyApplication.getInstance().getCurrentActivity();
                                showRedPacketDialog();
                            } else {
                                // A non-zero ret marks the draft with setPublishError instead of
                                // setPublishFailed, and message 14 posts PostIdHolder after one
                                // second.
                                DraftService.setPublishError(0, forumPostId);
                                Message msg = new Message();
                                msg.what = 14;
                                msg.obj = entity.getText();
                                uiHandler.sendMessageDelayed(msg, 1000);
                                ResourceUtil.dismissLoading();
                            }
                        }
                    }
                });
    }

    //上传评论的图片到七牛
    private void uploadEditedImages() {

        // Same token-then-put flow as uploadForumImages, applied to the comment images in the
        // shared block list. Each CommentImageCompletion reports its own key at once as a
        // qiniu_image_key event instead of waiting for the others, and no publish step follows
        // here.
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                ForumPostState forumPostState = new ForumPostState();
                forumPostState.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostState);
            }

            // No counting or clearing happens here, because each comment image completes on its
            // own.
            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String token = "" + entity.getData().getUpload_token();
                        for (int n = 0; n < MyApplication
                                .getForumPTList().size(); n++) {
                            List<ForumQiNiuKeyEntity> imagePaths = MyApplication
                                    .getForumPTList()
                                    .get(n)
                                    .getImagePath();
                            if (imagePaths != null
                                    && imagePaths.size() > 0) {
                                for (int j = 0; j < imagePaths.size(); j++) {
                                    SimpleDateFormat format = new SimpleDateFormat(
                                            "");
                                    String filePath = imagePaths.get(j)
                                            .getUrl();
                                    int width = imagePaths.get(j).getWidth();
                                    int height = imagePaths.get(j).getHeight();
                                    String date = format
                                            .format(new Date());
                                    File file;
                                    String key;
                                    if (filePath.endsWith("")) {
                                        key = date
                                                + "_"
                                                + UserSession.getInstance()
                                                .getUid2()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + "";
                                        if (filePath.startsWith("file://")) {
                                            filePath = filePath.replace("file://", "");
                                        }
                                        file = new File(filePath);
                                        if (!file.exists()) {
                                            LogUtil.trace("");
                                        } else {
                                            LogUtil.trace("");
                                        }
                                    } else {
                                        if (filePath.endsWith(".gif")) {
                                            key = date
                                                    + "_"
                                                    + UserSession.getInstance()
                                                    .getUid2()
                                                    + "_"
                                                    + System.currentTimeMillis()
                                                    + ".gif";
                                        } else {
                                            key = date
                                                    + "_"
                                                    + UserSession.getInstance()
                                                    .getUid2()
                                                    + "_"
                                                    + System.currentTimeMillis()
                                                    + ImageCompressor
                                                    .getSuffix(filePath);

                                        }
                                        // Compressed with the QiNiu compress size from AppConfig;
                                        // if compression throws, the file stays null.
                                        String newFilePath = null;
                                        try {
                                            newFilePath = ImageCompressor
                                                    .compress(filePath,
                                                            ScreenConfig.IMAGE_CACHE_DIR,
                                                            ImageCompressor
                                                                    .getCompressSize(AppConfig
                                                                            .getInstance()
                                                                            .getQiNiuCompressSize()),
                                                            0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        file = null;
                                        try {
                                            file = new File(newFilePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Here localPath is the source path, not the compressed copy,
                                    // and the handler passes it to deleteLocalFile after the put.
                                    CommentImageCompletion handler = new CommentImageCompletion(
                                            key, filePath, n, width, height);
                                    uploadManager.put(file, key, token,
                                            handler, null);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads the recorded audio file under a key of date, user id and milliseconds, and on
     * success posts ProfileInfo type 15 with that key and the attach time from preferences. Failed
     * token requests and failed puts post no event.
     */
    private void uploadAudio(final String audioPath) {
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    try {
                        if (entity.getRet() == 0) {
                            String token = "" + entity.getData().getUpload_token();
                            SimpleDateFormat format = new SimpleDateFormat("");
                            String date = format.format(new Date());
                            // Final because the completion handler reports this same name as the
                            // stored audio url.
                            final String remoteName = date + "_" + UserSession.getInstance().getUid2()
                                    + "_" + System.currentTimeMillis() + "";
                            File file;
                            try {
                                file = new File(audioPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                file = null;
                            }
                            uploadManager.put(file, remoteName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
                                        audioInfoEntity.setUrl(remoteName);
                                        audioInfoEntity.setAttach_time(PreferenceHelper.getInstance().getAttachTime());
                                        ProfileInfo profileInfo = new ProfileInfo();
                                        profileInfo.setType(15);
                                        profileInfo.setAudioInfo(audioInfoEntity);
                                        MyApplication.getBus().post(profileInfo);
                                    }
                                }
                            }, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads each path in MyApplication.getmSeletedImg() with a PhotoCompletion, which posts
     * ProfileInfo type 12 for each stored photo. A failed token request, a non-zero ret, a null
     * response or an exception posts type 19 instead.
     */
    private void uploadSelectedImages() {
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                ProfileInfo profileInfo = new ProfileInfo();
                profileInfo.setType(19);
                MyApplication.getBus().post(profileInfo);
            }

            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null) {
                        if (entity.getRet() == 0) {
                            String token = ""
                                    + entity.getData().getUpload_token();
                            // The shared selection is read during the loop, so its size and
                            // contents at token time decide what is uploaded.
                            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                                SimpleDateFormat format = new SimpleDateFormat(
                                        "");
                                String filePath = MyApplication
                                        .getmSeletedImg().get(i);
                                String date = format.format(new Date());
                                String key;
                                String newFilePath;
                                File file = null;
                                if (filePath.endsWith("")) {
                                    key = date
                                            + "_"
                                            + UserSession.getInstance().getUid2()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + "";
                                    if (filePath.startsWith("file://")) {
                                        newFilePath = filePath.replace("file://", "");
                                    } else {
                                        newFilePath = filePath;
                                    }
                                    file = new File(newFilePath);
                                    if (!file.exists()) {
                                        LogUtil.trace("");
                                    } else {
                                        LogUtil.trace("");
                                    }
                                } else {
                                    if (filePath.endsWith(".gif")) {
                                        key = date
                                                + "_"
                                                + UserSession.getInstance().getUid2()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + ".gif";
                                    } else {
                                        key = date
                                                + "_"
                                                + UserSession.getInstance().getUid2()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + ImageCompressor
                                                .getSuffix(filePath);

                                    }
                                    // Other images are compressed with the QiNiu compress size;
                                    // the compressed copy is uploaded and later deleted by
                                    // PhotoCompletion.
                                    newFilePath = null;
                                    try {
                                        newFilePath = ImageCompressor
                                                .compress(filePath,
                                                        ScreenConfig.IMAGE_CACHE_DIR,
                                                        ImageCompressor
                                                                .getCompressSize(AppConfig
                                                                        .getInstance()
                                                                        .getQiNiuCompressSize()),
                                                        0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        file = new File(newFilePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // PhotoCompletion receives the key as its url, the path to delete,
                                // and the untouched original path for the local url field of the
                                // event.
                                PhotoCompletion handler = new PhotoCompletion(
                                        key, newFilePath, filePath);
                                uploadManager.put(file, key, token, handler,
                                        null);
                            }
                        } else {
                            ProfileInfo profileInfo = new ProfileInfo();
                            profileInfo.setType(19);
                            MyApplication.getBus().post(profileInfo);
                        }
                    } else {
                        ProfileInfo profileInfo = new ProfileInfo();
                        profileInfo.setType(19);
                        MyApplication.getBus().post(profileInfo);
                    }
                } catch (Exception e) {
                    ProfileInfo profileInfo = new ProfileInfo();
                    profileInfo.setType(19);
                    MyApplication.getBus().post(profileInfo);
                }
            }
        });
    }

    /**
     * Uploads the avatar file as it is, without compression, under a generated key, and
     * AvatarUploadCompletion posts the UploadProgressState. If the token response has a non-zero
     * ret or the put throws, the local file is deleted and no event is posted.
     */
    private void uploadAvatar(final String path) {

        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET,
                new HttpCallback<QiNiuBucketEntity>() {
                    @Override
                    public void onSuccess(QiNiuBucketEntity o) {
                        handleBucket((QiNiuBucketEntity) o);
                    }

                    public void handleBucket(QiNiuBucketEntity entity) {
                        super.onSuccess(entity);
                        LogUtil.debug("" + logTag, "request qiniu bucket response===>" + entity.getText());
                        if (entity != null) {
                            if (entity.getRet() == 0) {
                                String token = "" + entity.getData().getUpload_token();
                                LogUtil.debug("localAvatarPath", "localAvatarPath==>" + path);
                                SimpleDateFormat format = new SimpleDateFormat("");
                                String date = format.format(new Date());
                                String key;
                                if (path.endsWith(".gif")) {
                                    key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    // The key has the same shape as the other image keys: date,
                                    // user id and milliseconds, with .gif kept or the suffix from
                                    // ImageCompressor.getSuffix.
                                    key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressor.getSuffix(path);
                                }
                                LogUtil.debug("remoteAvatar", "remoteAvatar==>" + key);
                                try {
                                    File file = new File(path);
                                    // The handler keeps the local path so it can delete crop and
                                    // download temporaries once the upload ends.
                                    uploadManager.put(file, key, token, new AvatarUploadCompletion(path, key), null);
                                } catch (Exception e) {
                                    deleteLocalFile(path);
                                    e.printStackTrace();
                                }
                            } else {
                                deleteLocalFile(path);
                            }


                        }

                    }
                });
    }

    /**
     * Starts the older forum publish path for a draft row. The token parameters are refreshed,
     * then a draft without images is submitted at once; otherwise its image list is registered
     * under a fresh millisecond key and uploadForumImage sends the images one by one. A missing
     * draft is logged to file and dropped.
     */
    private void startForumPublish(final long entityDbId, int publish_index) {

        LogUtil.debug("Service_forum_publish", "publish_index: " + publish_index);
        Forum_PublishEntity forumEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
        if(forumEntity == null){
            LogUtil.debug("forum_publish","Forum_PublishEntity bean select from db is null");
            try {
                FileUtils2.writeLog(DateUtils.getCurrentTime() + "\n" + logTag + "\nforum_publish\n" + "Forum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reading the token again per job picks up a login that happened after onCreate: login
        // token first, then BBS token, then empty.
        uploadToken = UserSession.getInstance().getLoginToken();
        if (StringUtils.isEmpty(uploadToken)) {
            uploadToken = UserSession.getInstance().getBbsToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = "";
            }
        }
        requestParams[0] = new ImageLoader.Param("token", uploadToken);
        requestParams[1] = new ImageLoader.Param("action", "attupload");
        // The third parameter carries the draft's fid for this job's image uploads.
        requestParams[2] = new ImageLoader.Param("", "" + forumEntity.getFid());
        List<ForumImagePathEntity> imagePathEntities = forumEntity.getImagePathList();
        final ForumPublishUploadFileEntity uploadFileEntity = new ForumPublishUploadFileEntity();
        uploadFileEntity.setForumPublishEntity(forumEntity);
        uploadFileEntity.setEntityDBId(entityDbId);
        uploadFileEntity.setPublish_index(publish_index);
        if (imagePathEntities == null || imagePathEntities.size() == 0) {
            submitForumContent(uploadFileEntity);
        } else {//有图片
            // One key for both maps lets the path list and its results be matched by every later
            // step of this job.
            final Long mapKey = System.currentTimeMillis();
            forumImagePathMap.put(mapKey, imagePathEntities);
            forumImageResultMap.put(mapKey, new ArrayList<ForumPublishEntity>());
            // The chain always begins at the first image.
            uploadFileEntity.setForumImagePathListIndex(0);
            uploadFileEntity.setForumImagePathMapKey(mapKey);
            uploadForumImage(uploadFileEntity);
        }

    }
    //上传帖子的照片到服务器
    private void uploadForumImage(ForumPublishUploadFileEntity uploadFileEntity) {
        // Handles the image at the current index. Without an aid it is compressed and posted to
        // uploadImageUrl, and ForumPublishImageCallback continues the chain. With an aid it counts
        // as done at once, and the method moves to the next index or submits when every image is
        // accounted for. Example: three images where only the second has an aid: index 0 uploads,
        // the callback moves to 1, which recurses to 2, and the callback for 2 sees three results
        // and submits.
        Long mapKey = uploadFileEntity.getForumImagePathMapKey();
        int listIndex = uploadFileEntity.getForumImagePathListIndex();
        List<ForumImagePathEntity> imagePathEntities = forumImagePathMap.get(mapKey);
        ForumImagePathEntity imagePathEntity = imagePathEntities.get(
                listIndex);
        String aid = imagePathEntity.getAid();

        if (StringUtils.isEmpty(aid)) {
            String localImagePath = "" + imagePathEntity.getLocalImagePath();
            //压缩图片
            String localCompressionPath = ImageCompressor.compress(localImagePath,
                    ScreenConfig.IMAGE_CACHE_DIR, ImageCompressor.getCompressSize(AppConfig
                            .getInstance().getImageCompressSize()), 0);
            // Kept on the job entity so forumUploadHandler can delete this compressed file before
            // the next image or when the job fails.
            uploadFileEntity.setLocalCompressionPath(localCompressionPath);
            //封装图片参数
            File imageFile = new File("" + localCompressionPath);
            ForumPublishImageCallback imageCallback = new ForumPublishImageCallback(uploadFileEntity);
            ImageLoader.getInstance().uploadFile(uploadImageUrl,
                    attachmentFieldName, imageFile, requestParams,
                    imageCallback, null);

        } else {//图片有aid
            LogUtil.debug("localImagePath", "image path has aid");
            Long key = uploadFileEntity.getForumImagePathMapKey();
            ForumPublishEntity entity = new ForumPublishEntity();
            entity.setAid("" + imagePathEntity.getAid());
            // The aid enters the result list in visiting order, so results line up with the image
            // list.
            forumImageResultMap.get(key).add(entity);
            if (forumImagePathMap.get(key).size() ==
                    forumImageResultMap.get(key).size()) {
                submitForumContent(uploadFileEntity);
            } else {
                uploadFileEntity.setForumImagePathListIndex(uploadFileEntity.getForumImagePathListIndex() + 1);
                uploadForumImage(uploadFileEntity);
            }
        }

    }
    //向服务器提交帖子ForumPublishEntity
    private void submitForumContent(final ForumPublishUploadFileEntity entity) {
        // Sends the fid, title, plain content and the collected aid list to publishThread. Success
        // queues 1110 for the toast rule and, one second later, 1102 to delete the draft, then
        // posts ForumPublishState with the attachment list. Failure queues 2 and 1103 after one
        // second and writes the error to the log file.
        final Forum_PublishEntity forumEntity = entity.getForumPublishEntity();
        final List<ForumPublishEntity> results = forumImageResultMap.get(entity
                .getForumImagePathMapKey());
        final int publishIndexValue = entity.getPublish_index();
        JSONArray jsonArray = new JSONArray();
        // A draft without images never created a result list, so the array stays empty.
        if (results != null && results.size() > 0) {
            jsonArray.addAll(results);
        }
        forumPublishRequest.publishThread("" + forumEntity.getFid(),
                forumEntity.getForumTitle(), forumEntity.getForumContent(),
                jsonArray,
                new HttpCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity o) {
                        handleResult((ResultPublishForumEntity) o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        Message msg = new Message();
                        msg.what = 2103;
                        msg.obj = entity;
                        forumUploadHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        // A transport error shows the generic request-failed text, tagged with the
                        // index this job started with rather than the service field.
                        String errorText = getString(R.string.http_request_failed);
                        LogUtil.debug("onError", errorText);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = publishIndexValue;
                        msg.obj = "" + errorText;
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1103;
                        msg2.obj = forumEntity.getId();
                        uiHandler.sendMessageDelayed(msg2, 1000);
                        try {
                            FileUtils2.writeLog(DateUtils.getCurrentTime() + "\n" + logTag + "\nrequestPublishForumContent-onError\n" + e.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    public void handleResult(ResultPublishForumEntity entity) {
                        super.onSuccess(entity);
                        if (entity != null) {
                            if (entity.getRet() == 0) {
                                // 1110 with arg1 2 marks a thread; uiHandler toasts success only
                                // when getHasaffair returned 0.
                                int allAffair = MyApplication.getInstance().getHasaffair();
                                Message m = new Message();
                                m.what = 1110;
                                m.arg1 = 2;//2表示发布的是帖子
                                m.arg2 = allAffair;
                                uiHandler.sendMessage(m);
                                Message msg = new Message();
                                msg.what = 1102;
                                // The draft row is removed one second later by message 1102, which
                                // also sets the publish success state.
                                msg.obj = forumEntity.getId();
                                uiHandler.sendMessageDelayed(msg, 1000);
                                ForumPublishState publishState = new ForumPublishState(
                                        "" + entity.getData().getTid(), publishIndexValue);
                                LogUtil.debug("onResponse", "发布帖子成功");
                                // The event carries every aid sent, so listeners get the
                                // attachments without another request.
                                publishState.setAttachList(results);
                                publishState.setFid("" + forumEntity.getFid());
                                publishState.setTitle("" + forumEntity.getForumTitle());
                                MyApplication.getBus().post(publishState);

                            } else {
                                // A rejected thread takes the same route as a transport error,
                                // with the server text in the toast and the full response in the
                                // log file.
                                LogUtil.debug("onResponse", "发布帖子失败，error code: " + entity.getText());
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = entity.getText();
                                msg.arg1 = publishIndexValue;
                                uiHandler.sendMessageDelayed(msg, 1000);
                                Message msg2 = new Message();
                                msg2.what = 1103;
                                msg2.obj = forumEntity.getId();
                                uiHandler.sendMessageDelayed(msg2, 1000);
                                try {
                                    FileUtils2.writeLog(DateUtils.getCurrentTime() + "\n" + logTag
                                            + "\nrequestPublishForumContent-onResponse\n" + entity.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
    //图片通过压缩上传到服务器的回调监听
    class ForumPublishImageCallback extends ResultCallback {

        /**
         * The job entity whose list index and map key this callback reads and advances.
         */
        private ForumPublishUploadFileEntity uploadFileEntity;

        @Override
        public void onSuccess(Object o) {
            // The upload response is cast to ResultUploadImageEntity before being handled.
            handleUploadResult((ResultUploadImageEntity) o);
        }

        public ForumPublishImageCallback(ForumPublishUploadFileEntity uploadFileEntity) {
            this.uploadFileEntity = uploadFileEntity;
        }

        @Override
        public void onError(Request request, Exception e, int id) {
            // Transport failure: toast through message 2 using the service-wide publishIndex, mark
            // the draft failed through 1103, and message 2102 deletes the compressed file and both
            // map entries, ending the job.
            LogUtil.debug("uploadImageOperation", "Upload Image Error ");
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = publishIndex;
            uiHandler.sendMessageDelayed(msg, 1000);
            Message msg2 = new Message();
            msg2.what = 1103;
            msg2.obj = uploadFileEntity.getEntityDBId();
            uiHandler.sendMessageDelayed(msg2, 1000);
            Message msg3 = new Message();
            msg3.what = 2102;
            msg3.obj = uploadFileEntity;
            forumUploadHandler.sendMessage(msg3);
            FileUtils2.writeLog(DateUtils.getCurrentTime() + "\n" + logTag + "\nForumPublishUploadFileCallback-onError\n" + e.toString());
        }

        /**
         * On ret 0 the returned aid is written to the stored image row, so a later attempt skips
         * that image in uploadForumImage, and the aid is added to the results. Then either all
         * images are done and the thread is submitted, or the index advances and message 2101
         * deletes this compressed file and sends the next image.
         */
        public void handleUploadResult(ResultUploadImageEntity entity) {
            if (entity != null) {
                if (entity.getRet() == 0) {
                    LogUtil.debug("uploadImageOperation", "Upload Image success... entityId: " +
                            uploadFileEntity.getEntityDBId() + "" + entity.getData().getAid());
                    // Matches rows of this draft and the id of the image just sent.
                    org.greenrobot.greendao.query.QueryBuilder<ForumImagePathEntity> query = DaoManager.getForumImagePathDao().queryBuilder();
                    org.greenrobot.greendao.query.WhereCondition where = ForumImagePathEntityDao.Properties.ForumPublish
                            .eq(String.valueOf(uploadFileEntity.getEntityDBId()));
                    // Only the row of the image just uploaded takes the aid.
                    List<ForumImagePathEntity> searchResult = query.where(where, ForumImagePathEntityDao.Properties.Id.eq(forumImagePathMap
                            .get(uploadFileEntity.getForumImagePathMapKey()).get(uploadFileEntity.getForumImagePathListIndex()).getId())).list();
                    if(searchResult != null){
                        for (int i = 0; i < searchResult.size(); i++) {
                            searchResult.get(i).setAid(entity.getData().getAid());
                        }
                        DaoManager.getForumImagePathDao().updateInTx(searchResult);
                    }
                    ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
                    forumPublishEntity.setAid("" + entity.getData().getAid());
                    Long mapKey = uploadFileEntity.getForumImagePathMapKey();
                    forumImageResultMap.get(mapKey).add(forumPublishEntity);
                    int imageListSize = forumImagePathMap.get(mapKey).size();
                    int uploadedListSize = forumImageResultMap.get(mapKey).size();
                    if (imageListSize == uploadedListSize) {
                        submitForumContent(uploadFileEntity);
                    } else {
                        int listIndex = uploadFileEntity.getForumImagePathListIndex();
                        // The index is held at the last position, so the next get stays inside the
                        // list.
                        if (listIndex < imageListSize - 1) {
                            uploadFileEntity.setForumImagePathListIndex(listIndex + 1);
                        } else {
                            uploadFileEntity.setForumImagePathListIndex(imageListSize - 1);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadFileEntity;
                        forumUploadHandler.sendMessage(msg);
                    }

                } else {
                    // A server rejection takes the same route as onError, with the server text in
                    // the toast and the response in the log file.
                    LogUtil.debug("uploadImageOperation", "Upload Image error :" + entity.getText());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = publishIndex;
                    msg.obj = entity.getText();
                    uiHandler.sendMessageDelayed(msg, 1000);
                    Message msg2 = new Message();
                    msg2.what = 1103;
                    msg2.obj = uploadFileEntity.getEntityDBId();
                    uiHandler.sendMessageDelayed(msg2, 1000);
                    Message msg3 = new Message();
                    msg3.what = 2102;
                    msg3.obj = uploadFileEntity;
                    forumUploadHandler.sendMessage(msg3);
                    try {
                        FileUtils2.writeLog(DateUtils.getCurrentTime() + "\n" + logTag + "\nForumPublishUploadFileCallback-onResponse\n" + entity.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Completion for avatar puts: success posts an UploadProgressState with fromType, the key and
     * the size read from the response, and if reading the size throws a failure event is posted
     * instead. Files ending in _crop.jpg or _download.jpg are deleted afterwards whether or not
     * the upload succeeded.
     */
    private class AvatarUploadCompletion implements UpCompletionHandler {

        private String localPath;
        private String key;

        public AvatarUploadCompletion(String path, String key) {
            localPath = path;
            this.key = key;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    UploadProgressState uploadProgressState = new UploadProgressState();
                    uploadProgressState.setHeight(response.getInt(""));
                    uploadProgressState.setWidth(response.getInt(""));
                    // fromType comes from the Intent, so the receiver can tell which screen asked
                    // for the upload.
                    uploadProgressState.setFromType(fromType);
                    uploadProgressState.setKey(key);
                    uploadProgressState.setSuccess(true);
                    MyApplication.getBus().post(uploadProgressState);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadProgressState uploadProgressState = new UploadProgressState();
                    uploadProgressState.setSuccess(false);
                    uploadProgressState.setFromType(fromType);
                    MyApplication.getBus().post(uploadProgressState);
                }
            } else {
                UploadProgressState uploadProgressState = new UploadProgressState();
                uploadProgressState.setSuccess(false);
                uploadProgressState.setFromType(fromType);
                MyApplication.getBus().post(uploadProgressState);
            }
            if(!StringUtils.isEmpty(localPath) && (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg"))){
                deleteLocalFile(localPath);
            }
        }
    }
    //上传信息的图片到七牛，并将图片的key传递给支持页面
    class ClassifyImageCompletion implements UpCompletionHandler {

        private String key;
        private String localPath;
        private String url;

        public ClassifyImageCompletion(String key, String localPath,
                String url) {
            super();
            this.key = key;
            this.localPath = localPath;
            this.url = url;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                // Success posts classify_qiniu_image_key with optionId as the position and the
                // stored key; a failed put or a response that cannot be read posts
                // qiniu_image_fail.
                if (info.isOK()) {
                    LogUtil.trace(this.key + "");
                    try {
                        ForumQiNiuKeyEntity qiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        qiNiuKeyEntity.setPosition(optionId);
                        qiNiuKeyEntity.setUrl(key);
                        qiNiuKeyEntity.setHeight(response.getInt(""));
                        qiNiuKeyEntity.setWidth(response.getInt(""));
                        ForumPostState forumPostState = new ForumPostState();
                        forumPostState.setType("classify_qiniu_image_key");
                        forumPostState.setKeyEntity(qiNiuKeyEntity);
                        MyApplication.getBus().post(forumPostState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumPostState forumPostState = new ForumPostState();
                        forumPostState.setType("qiniu_image_fail");
                        MyApplication.getBus().post(forumPostState);
                    }
                } else {
                    ForumPostState forumPostState = new ForumPostState();
                    forumPostState.setType("qiniu_image_fail");
                    MyApplication.getBus().post(forumPostState);
                }
                // The compressed copy is deleted on both success and failure.
                deleteLocalFile(localPath);
            }
        }
    }
    //上传帖子的照片到七牛，并将图片七牛的key传递给帖子
    class ForumImageCompletion implements UpCompletionHandler {

        private String key;
        private String localPath;
        private String url;
        /**
         * Block index of this image in the shared block list; its key is attached to the block
         * with this index.
         */
        private int position;
        /**
         * Total images across all blocks of the job; the completion that brings uploadedImageKeys
         * to this size publishes.
         */
        private int imageCount;
        private int height;
        private int width;
        /**
         * Position of the image inside its block, used to order keys within a block.
         */
        private int urlIndex;

        public ForumImageCompletion(String key, String localPath, String url,
                                    int position, int imageCount, int width, int height,
                                    int urlIndex) {
            super();
            this.key = key;
            this.localPath = localPath;
            this.url = url;
            this.position = position;
            this.imageCount = imageCount;
            this.height = height;
            this.width = width;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                // Adds this key to the shared uploadedImageKeys. The completion whose add makes
                // the size equal imageCount builds the blocks, attaches each key to the block
                // whose index equals its position, serialises to imageTextJson and calls
                // publishForum. Example: with three images the first two completions only add
                // their keys and the third publishes.
                if (info.isOK()) {
                    LogUtil.trace(this.key + "");
                    try {
                        ForumQiNiuKeyEntity qiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        qiNiuKeyEntity.setPosition(position);
                        qiNiuKeyEntity.setUrl(key);
                        qiNiuKeyEntity.setUrlIndex(urlIndex);
                        if (!this.key.endsWith("")) {
                            int h = response.getInt("");
                            int w = response.getInt("");
                            qiNiuKeyEntity.setHeight(h);
                            qiNiuKeyEntity.setWidth(w);
                            qiNiuKeyEntity.setType(0);
                        } else {
                            qiNiuKeyEntity.setHeight(height);
                            qiNiuKeyEntity.setWidth(width);
                            qiNiuKeyEntity.setType(1);
                        }
                        uploadedImageKeys.add(qiNiuKeyEntity);
                        LogUtil.trace("key:" + key + "---Height:" + qiNiuKeyEntity.getHeight() + "---Width:" + qiNiuKeyEntity.getWidth());
                        Log.e("UPLD","imageNum："+imageCount+"：" + " 已上传的图片数量："+uploadedImageKeys.size());
                        // A job with no images never reaches here, because uploadForumImages
                        // publishes those directly.
                        if (imageCount > 0
                                && uploadedImageKeys.size() == imageCount) {
                            List<AddImgTextEntity> addImgTextEntities = new ArrayList<AddImgTextEntity>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity entity1 = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if(!StringUtils.isEmpty(atContent)){
                                    entity1.setInputContent(atContent);
                                }else {
                                    entity1.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                entity1.setPosition(i);
                                addImgTextEntities.add(entity1);
                            }
                            // Keys are sorted by in-block index so each block receives its images
                            // in picking order, whatever order the uploads finished in.
                            Collections.sort(uploadedImageKeys,
                                    new Comparator() {

                                        @Override
                                        public int compare(Object lhs, Object rhs) {
                                            ForumQiNiuKeyEntity image = (ForumQiNiuKeyEntity) lhs;
                                            ForumQiNiuKeyEntity image2 = (ForumQiNiuKeyEntity) rhs;
                                            return compareByUrlIndex(image,
                                                    image2);
                                        }

                                        public int compareByUrlIndex(
                                                ForumQiNiuKeyEntity image,
                                                ForumQiNiuKeyEntity image2) {
                                            if (image.getUrlIndex() > image2
                                                    .getUrlIndex()) {
                                                return 1;
                                            } else {
                                                return -1;
                                            }
                                        }

                                    });
                            // Each key goes into the block whose index equals its stored position;
                            // the inner loop also rewrites each block's position to its list
                            // index.
                            for (int i = 0; i < uploadedImageKeys.size(); i++) {
                                ForumQiNiuKeyEntity entity1 = uploadedImageKeys.get(i);
                                for (int b = 0; b < addImgTextEntities.size(); b++) {
                                    AddImgTextEntity entity2 = addImgTextEntities.get(b);
                                    entity2.setPosition(b);
                                    if (entity1.getPosition() == b) {
                                        entity2.addImage(entity1);
                                    }
                                }
                            }
                            imageTextJson = JSON.toJSONString(addImgTextEntities);
                            // Called from whichever completion finished last, so the thread is
                            // sent from the Qiniu callback.
                            publishForum();
                            LogUtil.trace("===imageTextJson====" + imageTextJson);
                        }

                    } catch (Exception e) {
                        // An exception while building the JSON or publishing is reported as
                        // qiniu_image_fail.
                        e.printStackTrace();
                        ForumPostState forumPostState = new ForumPostState();
                        forumPostState.setType("qiniu_image_fail");
                        MyApplication.getBus().post(forumPostState);
                    }
                } else {
                    ForumPostState forumPostState = new ForumPostState();
                    forumPostState.setType("qiniu_image_fail");
                    MyApplication.getBus().post(forumPostState);
                }
                // The compressed copy is deleted whether or not the upload succeeded.
                deleteLocalFile(localPath);
            }
        }
    }
    //上传评论的照片到七牛，并将图片七牛的key传递给支持页面
    class CommentImageCompletion implements UpCompletionHandler {

        private String key;
        private String localPath;
        private int position;
        private int width, height;

        public CommentImageCompletion(String key, String localPath,
                                      int position, int width, int height) {
            super();
            this.key = key;
            this.localPath = localPath;
            this.position = position;
            this.height = height;
            this.width = width;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.trace(this.key + "");
                    try {
                        ForumQiNiuKeyEntity qiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        qiNiuKeyEntity.setPosition(position);
                        qiNiuKeyEntity.setUrl(key);
                        if (!this.key.endsWith("")) {
                            int h = response.getInt("");
                            int w = response.getInt("");
                            qiNiuKeyEntity.setHeight(h);
                            qiNiuKeyEntity.setWidth(w);
                            qiNiuKeyEntity.setType(0);
                        } else {
                            qiNiuKeyEntity.setHeight(height);
                            qiNiuKeyEntity.setWidth(width);
                            qiNiuKeyEntity.setType(1);
                        }

                        ForumPostState forumPostState = new ForumPostState();
                        forumPostState.setType("qiniu_image_key");
                        forumPostState.setKeyEntity(qiNiuKeyEntity);
                        MyApplication.getBus().post(forumPostState);
                        FileUtils2.deleteDirectory(new File(ScreenConfig.COMMENT_IMAGE_DIR));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumPostState forumPostState = new ForumPostState();
                        forumPostState.setType("comment_image_fail");
                        MyApplication.getBus().post(forumPostState);
                    }
                } else {
                    ForumPostState forumPostState = new ForumPostState();
                    forumPostState.setType("comment_image_fail");
                    MyApplication.getBus().post(forumPostState);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion for selected photos: success posts ProfileInfo type 12 with the key stored both
     * as url and key, the original path, id 0 and, in one branch, the size from the response;
     * failure posts type 19.
     */
    class PhotoCompletion implements UpCompletionHandler {

        private String url;
        private String localFilePath;
        private String originalPath;

        public PhotoCompletion(String url, String localFilePath,
                               String originalPath) {
            super();
            this.url = url;
            this.localFilePath = localFilePath;
            this.originalPath = originalPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.trace(this.url + "");
                    try {
                        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                        photoInfoEntity.setUrl(this.url);
                        // The original path lets the receiver match the result to the photo the
                        // user picked.
                        photoInfoEntity.setLoaclUrl(originalPath);
                        photoInfoEntity.setKey(key);
                        photoInfoEntity.setId(0);
                        if (!this.url.endsWith("")) {
                            photoInfoEntity.setWidth(response.getInt(""));
                            photoInfoEntity.setHeight(response.getInt(""));
                        }
                        ProfileInfo profileInfo = new ProfileInfo();
                        profileInfo.setType(12);
                        profileInfo.setPhotoInfo(photoInfoEntity);
                        MyApplication.getBus().post(profileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProfileInfo profileInfo = new ProfileInfo();
                        profileInfo.setType(19);
                        MyApplication.getBus().post(profileInfo);
                    }
                } else {
                    ProfileInfo profileInfo = new ProfileInfo();
                    profileInfo.setType(19);
                    MyApplication.getBus().post(profileInfo);
                }
                if (!localFilePath.endsWith("")) {
                    deleteLocalFile(localFilePath);
                }
            }
        }
    }
    //本地圈图片上传到七牛的回调，全部上传完成后发布
    class PaiImageCompletion implements UpCompletionHandler {

        private String key;
        /**
         * Position of the image in the draft's image list; it is the key into paiImagesMap.
         */
        private int index;
        /**
         * Total image count of the draft, remote images included, since those are already in
         * paiImagesMap.
         */
        private int imageCount;
        private long entityDbId;
        private Pai_PublishEntity publishEntity;
        private String localPath;

        public PaiImageCompletion(String key, int index, int imageCount, long entityDbId,
                                  Pai_PublishEntity publishEntity, String localPath) {
            this.key = key;
            this.index = index;
            this.imageCount = imageCount;
            this.entityDbId = entityDbId;
            this.publishEntity = publishEntity;
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        LogUtil.debug("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity images = new Pai_Publish_ImagesEntity();
                        images.setUrl(this.key);
                        images.setW(response.getInt(""));
                        images.setH(response.getInt(""));
                        paiImagesMap.put(index, images);
                        if (paiImagesMap.size() == imageCount) {
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < paiImagesMap.size(); i++) {
                                array.add(paiImagesMap.get(i));
                            }
                            paiImagesMap.clear();
                            publishPai(publishEntity, "", entityDbId, publishIndex, array, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publishIndex;
                        msg.obj = "";
                        uiHandler.sendMessageDelayed(msg, 1000);
                        LogUtil.debug("complete", "上传图片失败");
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = entityDbId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } else {
                    // A failed put notifies the listener, offers the draft box and queues messages
                    // 3 and 1104 after one second.
                    if (publishListener != null) {
                        publishListener.onPublishFailure();
                    }
                    showDraftDialog();
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publishIndex;
                    msg.obj = "";
                    uiHandler.sendMessageDelayed(msg, 1000);
                    LogUtil.debug("complete", "上传图片失败");
                    Message msg2 = new Message();
                    msg2.what = 1104;
                    msg2.obj = entityDbId;
                    uiHandler.sendMessageDelayed(msg2, 1000);
                }
                // The compressed copy is deleted on every outcome.
                deleteLocalFile(localPath);
            }
        }
    }
    class ReplyImageCallback extends ResultCallback {

        /**
         * Reply pid captured when the callback is created.
         */
        private String pidText;
        private ForumReplyUploadFileEntity uploadFileEntity;
        private Long mapKey;
        /**
         * Index of the image this callback belongs to, captured before the job entity is advanced
         * to the next image.
         */
        private int listIndex;
        /**
         * Text decoded from a QR code in the compressed image, or null; stored with the reply's
         * image entry.
         */
        private String binary;

        @Override
        public void onSuccess(Object o) {
            // The upload response is cast to ResultUploadImageEntity before being handled.
            handleReplyImageResult((ResultUploadImageEntity) o);
        }

        /**
         * QR decoding runs here, before the upload starts, while the compressed file still exists;
         * the next step may delete it.
         */
        public ReplyImageCallback(ForumReplyUploadFileEntity uploadFileEntity) {
            this.pidText = "" + uploadFileEntity.getForumReplyEntity().getPid();
            this.uploadFileEntity = uploadFileEntity;
            mapKey = uploadFileEntity.getForumReplyPathMapKey();
            listIndex = uploadFileEntity.getForumReplyPathListIndex();
            binary = decodeQrCode(uploadFileEntity.getLocalCompressionPath());
        }

        @Override
        public void onError(Request request, Exception e, int id) {
            // A transport failure toasts a reply error through 1030 and clears the shared selected
            // image list.
            LogUtil.debug("reply_upload_image_error", "" + request.toString());
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "";
            uiHandler.sendMessage(msg);
            MyApplication.getmSeletedImg().clear();
        }

        /**
         * On ret 0 the aid is appended to the reply's flashatt list, and an image entry with the
         * aid, the QR text and the local path is added. When the flashatt count reaches the number
         * of images the reply is submitted; otherwise the index advances and message 2101 deletes
         * this compressed file and uploads the next. A rejection toasts through 1030 and 2102
         * deletes the compressed file and the path list.
         */
        public void handleReplyImageResult(ResultUploadImageEntity entity){
            try {
                if(entity.getRet() == 0){
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid(""+entity.getData().getAid());
                    uploadFileEntity.getForumReplyEntity().getFlashatt().add(flashAttEntity);
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashAttEntity);
                    replyImageEntity.setBinary(binary);
                    LogUtil.debug("replyThread_uploadImage",""+entity.getData().getAid()+"\nimagePathListIndex===>"
                            +listIndex+"\nmapKey===>"+mapKey+"\nmapSize===>"+replyImagePathMap.get(mapKey).size()
                            +"\nApplicationImageSize===>"+MyApplication.getmSeletedImg().size());
                    replyImageEntity.setPath(replyImagePathMap.get(mapKey).get(listIndex));
                    uploadFileEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);

                    int flashAttSize = uploadFileEntity.getForumReplyEntity().getFlashatt().size();
                    int imageListSize = replyImagePathMap.get(mapKey).size();
                    if(flashAttSize == imageListSize){
                        submitReply(uploadFileEntity);
                    }else {
                        // The index is held at the last position, so the next get stays inside the
                        // list.
                        if(listIndex < imageListSize - 1){
                            uploadFileEntity.setForumReplyPathListIndex(listIndex+1);
                        }else {
                            uploadFileEntity.setForumReplyPathListIndex(imageListSize - 1);
                        }
                        //继续上传图片
                        Message m = new Message();
                        m.what = 2101;
                        m.obj = uploadFileEntity;
                        replyUploadHandler.sendMessage(m);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 1030;
                    msg.obj = ""+entity.getText();
                    uiHandler.sendMessage(msg);
                    LogUtil.debug("reply_upload_image_response_error", ""+entity.getText());
                    Message m = new Message();
                    m.what = 2102;
                    m.obj = uploadFileEntity;
                    replyUploadHandler.sendMessage(m);
                }
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    }

    /**
     * 解码图片中的二维码，失败时返回null
     */
    private String decodeQrCode(String filePath) {
        try {
            // BitmapFactory.decodeFile returns null for a file it cannot decode; any exception in
            // decoding gives null as the result.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return com.pelmevex.app76899.scanner.decode.QrDecoder.decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    //用户在帖子列表回复
    private void publishReply(ForumReplyEntity forumReplyEntity) {
        // Starts a reply. Empty flashatt and image lists are attached first, because
        // ReplyImageCallback appends to them. With selected images the paths are copied under a
        // millisecond key, the upload chain starts at index 0, and the shared selection is then
        // removed; without images flashatt is set to null and submitReply is called directly.
        final ForumReplyUploadFileEntity uploadEntity = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAttEntities = new ArrayList<ForumReplyEntity.FlashAttEntity>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> imageEntities = new ArrayList<ForumReplyEntity.ReplyImageEntity>();
        forumReplyEntity.setFlashatt(flashAttEntities);
        forumReplyEntity.setReplyImageList(imageEntities);
        uploadEntity.setForumReplyEntity(forumReplyEntity);
        if (MyApplication.getmSeletedImg() != null
                && MyApplication.getmSeletedImg().size() > 0) {
            //上传图片参数封装
            uploadToken = UserSession.getInstance().getLoginToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = UserSession.getInstance().getBbsToken();
                if (StringUtils.isEmpty(uploadToken)) {
                    uploadToken = "";
                }
            }
            requestParams[0] = new ImageLoader.Param("token", uploadToken);
            requestParams[1] = new ImageLoader.Param("action", "attupload");
            // The third parameter carries the reply's fid for its image uploads.
            requestParams[2] = new ImageLoader
                    .Param("", "" + forumReplyEntity.getFid());
            LogUtil.debug("replyThread", "hasImage====>fid===>" + forumReplyEntity.getFid() + "\nparams[2]===>" + requestParams[2]);
            //存储本回复图片数据
            Long key = System.currentTimeMillis();
            // A copy is stored so later callbacks read a fixed list after removemSeletedImg runs
            // below.
            List<String> list = new ArrayList<>();
            list.addAll(MyApplication.getmSeletedImg());
            replyImagePathMap.put(key, list);
            LogUtil.debug("ReplyThreadService", "ImageSize===>" + list.size() + "\nselectImageSize===>"
                    + MyApplication.getmSeletedImg().size() + "\ncontent===>" + list.toString() + "\nforumReplyPathMap===>"
                    + replyImagePathMap.toString());
            uploadEntity.setForumReplyPathMapKey(key);
            uploadEntity.setForumReplyPathListIndex(0);
            //开始上传图片
            uploadReplyImage(uploadEntity);
            MyApplication.removemSeletedImg();
        } else {
            LogUtil.debug("replyThread", "not hasImage====>fid===>" + forumReplyEntity.getFid());
            forumReplyEntity.setFlashatt(null);
            submitReply(uploadEntity);
        }
    }
    //图片压缩上传到服务器
    private void uploadReplyImage(ForumReplyUploadFileEntity uploadFileEntity) {
        // Compresses the image at the current index with the image compress size and posts it with
        // requestParams, whose third entry holds the reply's fid set in publishReply.
        Long mapKey = uploadFileEntity.getForumReplyPathMapKey();
        int listIndex = uploadFileEntity.getForumReplyPathListIndex();
        String localFilePath = "" + replyImagePathMap.get(mapKey).get(listIndex);
        String localCompressionPath = ImageCompressor.compress(localFilePath,
                ScreenConfig.IMAGE_CACHE_DIR, ImageCompressor.getCompressSize(AppConfig
                        .getInstance().getImageCompressSize()), 0);
        // Kept on the job entity so replyUploadHandler can delete the compressed file on the next
        // step or at the end.
        uploadFileEntity.setLocalCompressionPath(localCompressionPath);
        File uploadFile = new File(localCompressionPath);
        ReplyImageCallback imageCallback = new ReplyImageCallback(uploadFileEntity);
        //开始向服务器上传图片
        ImageLoader.getInstance().uploadFile(uploadImageUrl,
                attachmentFieldName, uploadFile, requestParams,
                imageCallback, null);
    }

    private void submitReply(ForumReplyUploadFileEntity uploadFileEntity) {
    }
    //上传本地圈的图片到七牛
    private void uploadPaiImages(final Pai_PublishEntity entity, final long entityDbId, final int publishIndex) {
        // Uses QiNiuBucketLoader rather than the shared token request. Paths starting with http
        // are already stored: their key and size are parsed from the URL into paiImagesMap with no
        // upload. Local images are compressed and put with a PaiImageCompletion. When every image
        // was remote the map is complete after the loop and the post is published here.
        QiNiuBucketLoader.requestBucket(ScreenConfig.QINIU_BUCKET, new QiNiuBucketCallback() {
            @Override
            public void onFailure(String error) {
                // Token failure: listener notified, draft dialog shown, a toast of the Pai name
                // with the error or the default request-failed text, and the draft marked failed
                // through 1104.
                if (publishListener != null) {
                    publishListener.onPublishFailure();
                }
                showDraftDialog();
                String errorText = TextUtils.isEmpty(error) ? getString(R.string.http_request_failed) : "" + error;
                LogUtil.debug("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = publishIndex;
                msg.obj = "" + getString(R.string.pai_name)
                        + "" + errorText;
                uiHandler.sendMessageDelayed(msg, 1000);
                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = entityDbId;
                uiHandler.sendMessageDelayed(msg2, 1000);

            }

            @Override
            public void onSuccess(QiNiuBucketEntity bucketEntity) {
                try {
                    String token = "" + bucketEntity.getData().getUpload_token();

                    int size = entity.getImagePath().size();
                    LogUtil.debug("onResponse", "size==>" + size);
                    for (int i = 0; i < size; i++) {
                        String localFile;
                        try {
                            // An unreadable path ends the loop with messages 3 and 1104; puts
                            // already started for earlier images keep running.
                            localFile = entity.getImagePath().get(i).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = publishIndex;
                            msg.obj = "";
                            uiHandler.sendMessageDelayed(msg, 1000);
                            LogUtil.debug("complete", "上传图片失败");
                            Message msg2 = new Message();
                            msg2.what = 1104;
                            msg2.obj = entityDbId;
                            uiHandler.sendMessageDelayed(msg2, 1000);
                            return;
                        }
                        if (localFile.startsWith("http")) {
                            Pai_Publish_ImagesEntity images = new Pai_Publish_ImagesEntity();
                            // For a URL, extractImageKey takes the last path segment up to the
                            // image extension, and the size is read from the width/ and height/
                            // parts of the same URL; a size that is not a number throws and the
                            // outer catch ends the job.
                            images.setUrl(extractImageKey(localFile));
                            images.setH(parseHeight(localFile));
                            images.setW(parseWidth(localFile));
                            paiImagesMap.put(i, images);
                        } else {
                            LogUtil.debug("localFile_", "localFile_==>" + localFile);
                            SimpleDateFormat format = new SimpleDateFormat("");
                            String date = format.format(new Date());
                            String key;
                            if (localFile.endsWith(".gif")) {
                                key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif";
                            } else {
                                key = date + "_" + UserSession.getInstance().getUid2()
                                        + "_" + System.currentTimeMillis() + ImageCompressor.getSuffix(localFile);

                            }
                            LogUtil.debug("filename", "filename==>" + key);
                            String filePath = null;
                            try {
                                // Compressed with the QiNiu compress size; the compressed copy is
                                // uploaded and deleted by the handler afterwards.
                                filePath = ImageCompressor.compress(localFile, ScreenConfig.IMAGE_CACHE_DIR, ImageCompressor.getCompressSize(AppConfig.getInstance()
                                        .getQiNiuCompressSize()), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.debug("aaa", "lalala");
                            }
                            File file = null;
                            try {
                                file = new File(filePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.debug("aaa", "");
                            }
                            // size is the total including remote images, because those already sit
                            // in paiImagesMap under their own positions.
                            PaiImageCompletion handler = new PaiImageCompletion(key, i, size, entityDbId, entity, filePath);
                            uploadManager.put(file, key, token, handler, null);
                        }
                    }
                    //全部是网络图片时直接发布
                    if (paiImagesMap.size() != size) {
                        return;
                    }
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < paiImagesMap.size(); i++) {
                        array.add(paiImagesMap.get(i));
                    }
                    paiImagesMap.clear();
                    publishPai(entity, "", entityDbId, publishIndex, array, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Gets a token, grabs a frame of the video as a JPEG cover and puts it first. Once the cover
     * is stored, the video itself is put unless the draft already holds a Qiniu key for it, and
     * publishPai sends the post with the cover as its only image and a 3 second cleanup delay.
     * Every failure queues messages 3 and 1104; depending on the step it also notifies the
     * listener, shows the draft dialog or saves state 4.
     */
    private void uploadPaiVideo(final Pai_PublishEntity entity, final long entityDbId, final String videoPath, final int publishIndex) {
        if (publishListener == null) {
            LogUtil.log("本地圈发布视频 uploadlistener为空");
        } else {
            LogUtil.log("本地圈发布视频 uploadlistener不为空");
        }
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {

            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                if (publishListener != null) {
                    publishListener.onPublishFailure();
                }
                showDraftDialog();
                LogUtil.debug("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = publishIndex;
                msg.obj = "" + getString(R.string.pai_name)
                        + "" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);
                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = entityDbId;
                uiHandler.sendMessageDelayed(msg2, 1000);
                entity.setState(4);
                DaoManager.getPaiPublishDao().save(entity);
            }


            public void handleBucket(QiNiuBucketEntity bucketEntity) {
                super.onSuccess(bucketEntity);
                try {
                    if (bucketEntity.getRet() == 0) {
                        final String token = "" + bucketEntity.getData().getUpload_token();
                        SimpleDateFormat format = new SimpleDateFormat("");
                        String date = format.format(new Date());
                        // Both names share the date, user id and milliseconds parts, and the cover
                        // adds .jpg; they come from separate currentTimeMillis calls, so the
                        // millisecond parts can differ.
                        final String remoteName = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + "";
                        final String coverName = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".jpg";
                        LogUtil.debug("filename", "filename==>" + remoteName);
                        entity.getPublishVideoEntity().getCover();
                        File file = null;
                        try {
                            file = new File(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.debug("aaa", "");
                        }
                        // The cover is the frame MediaUtil.getVideoFrame returns for the file,
                        // compressed to JPEG at quality 100 and uploaded from memory as bytes.
                        final Bitmap coverBitmap = MediaUtil.getVideoFrame(file.getPath());
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        final byte[] coverBytes = output.toByteArray();
                        final File finalFile = file;
                        uploadManager.put(coverBytes, coverName, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    final JSONArray array = new JSONArray();
                                    Pai_Publish_ImagesEntity images = new Pai_Publish_ImagesEntity();
                                    LogUtil.log("qiniu cover path:" + coverName);
                                    images.setUrl(coverName);
                                    // The cover entry takes the width and height stored with the
                                    // video, not those of the grabbed frame.
                                    images.setH(entity.getPublishVideoEntity().getH());
                                    images.setW(entity.getPublishVideoEntity().getW());
                                    array.add(images);
                                    //视频已有七牛key时不再重新上传
                                    String qiniuKey = entity.getPublishVideoEntity().getQiNiukey();
                                    // A stored Qiniu key means the video was uploaded before, so
                                    // only the new cover is sent and the post goes out at once.
                                    if (!StringUtils.isEmpty(qiniuKey)) {
                                        entity.getPublishVideoEntity().setUrl(qiniuKey);
                                        publishPai(entity, videoPath, entityDbId, publishIndex, array, 3);
                                        if (publishListener != null) {
                                            publishListener.onVideoUploadFinish(entity.getId());
                                        }
                                    } else {
                                        uploadManager.put(finalFile, remoteName, token, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                if (info.isOK()) {
                                                    LogUtil.log("qiniu video path:" + remoteName);
                                                    // The video entity now holds the stored key, which
                                                    // publishPai sends as the video url.
                                                    entity.getPublishVideoEntity().setUrl(remoteName);
                                                    publishPai(entity, videoPath, entityDbId, publishIndex, array, 3);
                                                    if (publishListener != null) {
                                                        publishListener.onVideoUploadFinish(entity.getId());

                                                    }
                                                } else {
                                                    // A failed video put notifies the listener, shows
                                                    // the draft dialog and queues 3 and 1104, but does
                                                    // not save state 4.
                                                    if (publishListener != null) {
                                                        publishListener.onPublishFailure();
                                                    }
                                                    showDraftDialog();
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    msg.arg1 = publishIndex;
                                                    msg.obj = "" + getString(R.string.pai_name)
                                                            + "" + getString(R.string.http_request_failed) + "";
                                                    uiHandler.sendMessageDelayed(msg, 1000);
                                                    Message msg2 = new Message();
                                                    msg2.what = 1104;
                                                    msg2.obj = entityDbId;
                                                    uiHandler.sendMessageDelayed(msg2, 1000);
                                                }
                                            }
                                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                            @Override
                                            public void progress(String key, double percent) {
                                                // Upload percent for this key goes to
                                                // onVideoUploadProgress with the draft id.
                                                Log.i("", "upload video" + key + ": " + percent);
                                                if (publishListener != null) {
                                                    publishListener.onVideoUploadProgress(entity.getId(), percent);
                                                } else {
                                                    LogUtil.log("uploadListener为空");
                                                }

                                            }
                                        }, null));
                                    }

                                } else {
                                    // A failed cover put stops before the video upload; state 4 is
                                    // saved and messages 3 and 1104 are queued.
                                    if (publishListener != null) {
                                        publishListener.onPublishFailure();
                                    }
                                    showDraftDialog();
                                    entity.setState(4);
                                    DaoManager.getPaiPublishDao().save(entity);
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = publishIndex;
                                    msg.obj = "" + getString(R.string.pai_name)
                                            + "" + getString(R.string.http_request_failed) + "";
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                    Message msg2 = new Message();
                                    msg2.what = 1104;
                                    msg2.obj = entityDbId;
                                    uiHandler.sendMessageDelayed(msg2, 1000);
                                }
                            }
                        }, null);
                    } else {
                        // A token response with a non-zero ret saves state 4 and shows the server
                        // text after the Pai name.
                        entity.setState(4);
                        DaoManager.getPaiPublishDao().save(entity);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publishIndex;
                        msg.obj = "" + getString(R.string.pai_name)
                                + "" + bucketEntity.getText();
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = entityDbId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends content, location, address, image array, video entity, @ user ids and an edit flag of
     * 1 when isFromEdit to the Pai publish API. On ret 0 it loads module data for the new id,
     * queues 1110 and, after timeDelaySeconds, 1101, deletes the draft's image, video and main
     * rows at once, posts UploadPaiSuccessEvent and shows the red packet dialog. Failures save
     * state 4, notify the listener, show the draft dialog and queue 3 and 1104.
     */
    private void publishPai(final Pai_PublishEntity entity, final String videoPath, final long entityDbId,
                            final int publishIndex, final JSONArray array, final int timeDelaySeconds) {

        try {
            paiPublishRequest.publishPost("" + entity.getContent(),
                    "" + entity.getLongitude(),
                    "" + entity.getLatitude(),
                    "" + entity.getAddress(), array,
                    entity.getPublishVideoEntity(), entity.getAtUserIdsArray(),entity.isFromEdit() ? 1 : 0,
                    String.valueOf(latitude), String.valueOf(longitude),
                    DeviceInfo.getDeviceModel(), DeviceInfo.getSystemVersion(), MyApplication.getNetworkName(), "340",
                    new HttpCallback<Pai_PublishSuccessEntity>() {

                        @Override
                        public void onSuccess(Pai_PublishSuccessEntity o) {
                            handlePublishResult((Pai_PublishSuccessEntity) o);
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
                        public void onError(Request request, Exception e, int id) {
                            // The shared selected images are cleared on both error and success.
                            MyApplication.getInstance().removemSeletedImg();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = publishIndex;
                            msg.obj = "" + getString(R.string.pai_name)
                                    + "" + getString(R.string.http_request_failed);
                            uiHandler.sendMessageDelayed(msg, 1000);
                            Message msg2 = new Message();
                            msg2.what = 1104;
                            msg2.obj = entityDbId;
                            uiHandler.sendMessageDelayed(msg2, 1000);
                            entity.setState(4);
                            DaoManager.getPaiPublishDao().save(entity);
                            if (publishListener != null) {
                                publishListener.onPublishFailure();
                            }
                            showDraftDialog();
                        }

                        public void handlePublishResult(Pai_PublishSuccessEntity entity1) {
                            super.onSuccess(entity1);
                            MyApplication.getInstance().removemSeletedImg();
                            if (entity1.getRet() == 0) {
                                // Module data is requested for every successful post, with or
                                // without video.
                                loadVideoModuleData(entity1.getData().getId());
                                int allAffair = MyApplication.getInstance().getHasaffair();
                                Message m = new Message();
                                m.what = 1110;
                                // arg1 3 marks a Pai post, so uiHandler shows no success toast for
                                // it.
                                m.arg1 = 3;//3表示发布的是本地圈
                                m.arg2 = allAffair;
                                uiHandler.sendMessage(m);
                                Message msg = new Message();
                                msg.what = 1101;
                                msg.obj = entityDbId;
                                LogUtil.debug("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                // Delay in milliseconds: 3 gives 3000, and the text-only post
                                // passes 15, giving 15000.
                                uiHandler.sendMessageDelayed(msg, timeDelaySeconds * 1000);
                                // The position is this draft's index among the user's rows ordered
                                // by id, newest first, found before the row is deleted; 0 when not
                                // found. Example: ids 9, 7, 5 with this draft at id 7 give
                                // position 1.
                                List<Pai_PublishEntity> list = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()))
                                        .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
                                int index = 0;
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getId().equals(entity.getId())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                UploadPaiSuccessEvent uploadPaiSuccessEvent = new UploadPaiSuccessEvent(
                                        entity1.getData().getId(), entity1.getData().getShare_url() + "",
                                        entity1.getData().getShare_img() + "",
                                        entity1.getData().getDirect());
                                uploadPaiSuccessEvent.setPosition(index);
                                uploadPaiSuccessEvent.setVideoPath(videoPath);
                                uploadPaiSuccessEvent.setCoverPath(videoPath.replace("", "jpg"));
                                // The draft's image, video and main rows are deleted here at once;
                                // message 1101 later deletes by the same id again and sets the
                                // publish success state.
                                List<Pai_PublishEntity> list1 = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(entity.getId())).list();
                                if (list1 != null && !list1.isEmpty()) {
                                    for (int i = 0; i < list1.size(); i++) {
                                        LogUtil.log("" + list1.get(i).toString());
                                        DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(list1.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                        DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(list1.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                        LogUtil.log("" + list1.get(i).getVideo());
                                        DaoManager.getPaiPublishDao().delete(list1.get(i));
                                    }

                                }
                                LogUtil.log("" + entity.getId());
                                DraftService.deleteByVideoPath(videoPath);
                                MyApplication.getInstance().getBus().post(uploadPaiSuccessEvent);
                                // Only video posts have a non-empty videoPath, so only they try to
                                // delete a compressed file.
                                if (!StringUtils.isEmpty(videoPath)) {
                                    deleteCompressedVideo(videoPath);
                                }
                                showRedPacketDialog();
                                if (publishListener != null) {
                                    publishListener.onPublishSuccess(entity1.getData());

                                }
                            } else {
                                // A rejection shows the server text after one second and takes the
                                // same failure route as a transport error.
                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = publishIndex;
                                msg.obj = entity1.getText();
                                uiHandler.sendMessageDelayed(msg, 1000);
                                Message msg2 = new Message();
                                msg2.what = 1104;
                                msg2.obj = entityDbId;
                                uiHandler.sendMessageDelayed(msg2, 1000);
                                entity.setState(4);
                                DaoManager.getPaiPublishDao().save(entity);
                                if (publishListener != null) {
                                    publishListener.onPublishFailure();
                                }
                                showDraftDialog();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while building the request queues message 3 with no text and saves
            // state 4; no 1104 is sent from here.
            e.printStackTrace();
            //发布失败，修改原本地圈草稿对应的发布状态
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = publishIndex;
            uiHandler.sendMessageDelayed(msg, 1000);
            entity.setState(4);
            DaoManager.getPaiPublishDao().save(entity);
        }
    }

    /**
     * Requests module data for the new post id with the video-publish tag and, on ret 0, passes
     * its data to the listener; errors only reach the superclass.
     */
    private void loadVideoModuleData(final int position) {
        moduleDataRequest.loadReplies(1, position + "", 0, "video-publish", new HttpCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity o) {
                handleModuleData((ModuleDataEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
            }

            public void handleModuleData(ModuleDataEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (publishListener != null) {
                        publishListener.onDataReturn(entity.getData());
                    }
                }
            }
        });
    }

    /**
     * Only paths containing comp are considered, and the file deleted is the path with every comp
     * removed; the result is only logged. Example: /cache/a_comp.mp4 deletes /cache/a_.mp4.
     */
    private void deleteCompressedVideo(String path) {
        LogUtil.log("--------video\u3000path:" + path);
        if (path != null && path.contains("comp")) {
            File file = new File(path.replace("comp", ""));
            LogUtil.log("" + file.delete());
        }
    }

    private void showRedPacketDialog() {
        // Runs only while the tip flag is unset and the red packet switch is 1; once a current
        // activity exists the flag is set, so the body runs at most once until the flag is reset.
        if (!PreferenceHelper.getInstance().isRedPacketTipShown() &&
                AppConfig.getInstance().getRedPacketSwitch() == 1) {
            final Activity activity = MyApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                final CustomItemTitleDialog dialog = new CustomItemTitleDialog(activity);
                dialog.setItems("", "在发布的内容中，设置红包促进内容分享", "", "");
                dialog.getItemOneView().getPaint().setFakeBoldText(true);
                dialog.setItemOneListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first item opens the explanation page under the host URL; the second
                        // only dismisses.
                        CameraLauncher.openUrl(activity, ResourceUtil.getString(R.string.host)
                                + "html/package_explain.php", null);
                        dialog.dismiss();
                    }
                });
                dialog.setItemTwoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                PreferenceHelper.getInstance().setRedPacketTipShown(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any Pai draft of the current user still in state 1 or 2 is saved as 4, the state the
        // failure paths use, so drafts left mid-upload show as failed when the service ends.
        LogUtil.debug(logTag, "upLoadService onDestroy");
        List<Pai_PublishEntity> entities = DaoManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()))
                .orderDesc(Pai_PublishEntityDao.Properties.Id).list();

        if (entities != null) {
            for (Pai_PublishEntity entity : entities) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    DaoManager.getPaiPublishDao().save(entity);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only logs; the superclass decides the return value.
        LogUtil.debug(logTag, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 删除本地文件
     *
     * @param filePath 文件路径
     */
    private void deleteLocalFile(String filePath) {
        // Skips empty paths, missing files and files for which ImageUtils.getFileFlag returns 1;
        // any exception is printed and swallowed, so callers may pass paths that might be null.
        try {
            if (!StringUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    if (ImageUtils.getFileFlag(file.getPath()) == 1){
                        return;
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the LocalBinder, so bound clients reach this instance and can set the listener.
        LogUtil.debug(logTag, "onBind");
        return binder;
    }

    public class LocalBinder extends Binder {
        /**
         * Gives a bound client the running service, which is how setVideoUploadListener is
         * reached.
         */
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    public void setVideoUploadListener(PublishListener videoUploadListener) {
        // Replaces any earlier listener; passing null detaches it, and every caller checks for
        // null.
        LogUtil.log("成功设置了上传的监听");
        this.publishListener = videoUploadListener;
    }

    private void showDraftDialog() {
        // Posts to the current activity's UI thread, so it may be called from any thread; with no
        // current activity nothing is shown. The OK button opens MyDraftActivity, the other only
        // dismisses.
        final Activity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.showWithButtons("内容发送失败，您可前往草稿箱查看", "", "");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, MyDraftActivity.class);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Created on the thread that builds the service, the main thread, so toasts and bus posts in
     * these cases run there even when the messages come from worker or network callbacks.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.debug("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // Thread failure from uploadForumImages or publishForum: hide the loading view and
                // toast.
                case 9:
                    ResourceUtil.dismissLoading();
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources()
                            .getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;
                // Posts PostIdHolder with the service-wide publishIndex rather than an index
                // carried in the message.
                case 14:
                    MyApplication.getBus().post(
                            new PostIdHolder(publishIndex));
                    String errorText = (String) msg.obj;
                    break;
                // Forum failure from the older path: PostIdHolder with the index carried in arg1,
                // then a toast with the given text or a default.
                case 2:
                    //发布帖子失败
                    MyApplication.getBus().post(
                            new PostIdHolder(msg.arg1));
                    String obj = (String) msg.obj;
                    LogUtil.debug("uploadServiceHandler", "result===>" + obj);
                    if (StringUtils.isEmpty(obj)) {
                        obj = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), "" + obj, Toast.LENGTH_LONG).show();
                    break;
                // Reply failure: the server text if present, otherwise a default reply error.
                case 1030:
                    String errorMsg = (String) msg.obj;
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                    break;
                // Pai failure: toast with the given text or the Pai name, then
                // PaiPublishFailedEvent with the index from arg1.
                case 3:
                    String s = (String) msg.obj;
                    if (StringUtils.isEmpty(s)) {
                        s = "" + getString(R.string.pai_name) +
                                "";
                    }
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new PaiPublishFailedEvent(msg.arg1));
                    break;
                case 4:
                    UploadProgressState uploadProgressState = new UploadProgressState();
                    MyApplication.getBus().post(uploadProgressState);
                    break;
                case 2104:
                    String msgStr = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_LONG).show();
                    break;
                // Success toast only for threads (arg1 2) when no affair count was reported (arg2
                // 0).
                case 1110:
                    int what = msg.arg1;
                    int allAffair = msg.arg2;
                    if(what ==2 && allAffair == 0){
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                // obj must be a Long draft id; a wrong type or a database error is caught and only
                // printed.
                case 1101://发布成功的card，删除对应的本地圈草稿
                    try {
                        long cacheDBId = (Long) msg.obj;
                        LogUtil.debug("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + cacheDBId);
                        DraftService.setPublishSuccess(1, cacheDBId);
                        List<Pai_PublishEntity> entities = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(cacheDBId)).list();
                        if (entities != null && !entities.isEmpty()) {
                            for (int a = 0; a < entities.size(); a++) {
                                DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(entities.get(a).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(entities.get(a).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPaiPublishDao().delete(entities.get(a));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Marks the forum draft as published, then deletes its main row by id.
                case 1102://发布成功的帖子，删除对应的草稿
                    try {
                        long cacheDBId = (Long) msg.obj;
                        DraftService.setPublishSuccess(0, cacheDBId);
                        DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(cacheDBId)).buildDelete().executeDeleteWithoutDetachingEntities();
                        LogUtil.debug("UploadService", "Publish_Forum_Success===>>delete db data" + cacheDBId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Marks the forum draft as failed so the draft box shows it again.
                case 1103:
                    //帖子发布失败，需要修改原草稿箱对应的草稿发布状态
                    try {
                        long entityId = (Long) msg.obj;
                        DraftService.setPublishFailed(0, entityId);
                        Log.e("UploadService", "" + entityId + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Marks the Pai draft as failed so the draft box shows it again.
                case 1104:
                    //本地圈发布失败，需要修改原草稿箱对应的草稿发布状态
                    try {
                        long entityId = (Long) msg.obj;
                        DraftService.setPublishFailed(1, entityId);
                        Log.e("UploadService", "" + entityId + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    //帖子图片逐张上传，以及上传结束后清理压缩文件
    Handler forumUploadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // obj is cast before the switch, so every message sent here must carry a
            // ForumPublishUploadFileEntity or null.
            ForumPublishUploadFileEntity uploadFileEntity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                // Deletes the previous compressed file, then uploads the image at the index the
                // callback already advanced.
                case 2101:
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        uploadForumImage(uploadFileEntity);
                    }
                    break;
                // Ends a forum job: deletes the last compressed file and drops both map entries
                // for the job.
                case 2102:
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        Long mapKey = uploadFileEntity.getForumImagePathMapKey();
                        if (mapKey != null && forumImagePathMap.containsKey(mapKey)) {
                            forumImagePathMap.remove(mapKey);
                            forumImageResultMap.remove(mapKey);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //回复图片逐张上传，以及上传结束后清理压缩文件
    public Handler replyUploadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // obj is cast before the switch, so every message sent here must carry a
            // ForumReplyUploadFileEntity or null.
            ForumReplyUploadFileEntity uploadFileEntity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                // Deletes the previous compressed file, then uploads the reply image at the
                // advanced index.
                case 2101:
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        uploadReplyImage(uploadFileEntity);
                    }
                    break;
                // 2102 and 2103 both end a reply job: the compressed file is deleted and the path
                // list dropped.
                case 2102:
                case 2103:
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        Long mapKey = uploadFileEntity.getForumReplyPathMapKey();
                        if (mapKey != null && replyImagePathMap.containsKey(mapKey)) {
                            replyImagePathMap.remove(mapKey);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private String extractImageKey(String url) {
        if (url == null) {
            return "";
        }
        int index = 0;
        if (url.contains(".jpg")) {
            index = url.indexOf(".jpg") + 4;
        } else if (url.contains(".png")) {
            index = url.indexOf(".png") + 4;
        } else if (url.contains(".gif")) {
            index = url.indexOf(".gif") + 4;
        }
        String temp = url.substring(0, index);
        index = temp.lastIndexOf("/") + 1;
        return url.substring(index, temp.length());
    }

    private static int parseWidth(String url) {
        // Reads the digits between width/ and /height. Example: .../width/640/height/480 gives
        // 640; text that is not a number throws NumberFormatException.
        return Integer.parseInt(url.substring(url.indexOf("width/") + 6, url.indexOf("/height")));
    }

    private static int parseHeight(String url) {
        // Reads everything after height/ to the end of the URL. Example: .../width/640/height/480
        // gives 480.
        return Integer.parseInt(url.substring(url.indexOf("height/") + 7, url.length()));
    }

    /**
     * Uploads a local group cover to Qiniu unchanged, then creates the group when groupId is 0 or
     * updates it otherwise, with the stored key as the cover. A non-zero ret or an exception
     * deletes the local file and posts ContactState false with groupId.
     */
    private void uploadGroupAvatar(final int groupId, final String groupName
            , final String path, final String desc) {
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
            }

            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                LogUtil.debug("" + logTag, "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String token = "" + entity.getData().getUpload_token();
                        LogUtil.debug("localAvatarPath", "localAvatarPath==>" + path);
                        SimpleDateFormat format = new SimpleDateFormat("");
                        String date = format.format(new Date());
                        String key;
                        if (path.endsWith(".gif")) {
                            key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressor.getSuffix(path);
                        }
                        LogUtil.debug("remoteAvatar", "remoteAvatar==>" + key);
                        try {
                            File file = new File(path);
                            uploadManager.put(file, key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if(info.isOK()){
                                        if(groupId == 0){
                                            postBaseRequest(groupName, key,desc);
                                        }else {
                                            postBaseRequestWithId(groupId,groupName, key,desc);
                                        }
                                    }else {
                                        MyApplication.getBus().post(
                                                new ContactState(false,"上传群头像失败",groupId));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(
                                    new ContactState(false,"上传群头像失败",groupId));
                            deleteLocalFile(path);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(path);
                        MyApplication.getBus().post(
                                new ContactState(false,"上传群头像失败",groupId));
                    }
                }
            }
        });
    }
    /**
     * Same upload as uploadGroupAvatar, but success always goes to the edit request through
     * postBaseRequestAlt, and failures post ContactFlags instead of ContactState.
     */
    private void uploadGroupCover(final int groupId, final String groupName
            , final String path, final String desc) {
        qiNiuBucketRequest.fetchBucket(ScreenConfig.QINIU_BUCKET, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity o) {
                handleBucket((QiNiuBucketEntity) o);
            }

            public void handleBucket(QiNiuBucketEntity entity) {
                super.onSuccess(entity);
                LogUtil.debug("" + logTag, "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    if (entity.getRet() == 0) {
                        String token = "" + entity.getData().getUpload_token();
                        LogUtil.debug("localAvatarPath", "localAvatarPath==>" + path);
                        SimpleDateFormat format = new SimpleDateFormat("");
                        String date = format.format(new Date());
                        String key;
                        if (path.endsWith(".gif")) {
                            key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            key = date + "_" + UserSession.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressor.getSuffix(path);
                        }
                        LogUtil.debug("remoteAvatar", "remoteAvatar==>" + key);
                        try {
                            File file = new File(path);
                            uploadManager.put(file, key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if(info.isOK()){
                                        postBaseRequestAlt(groupId,groupName, key,desc);
                                    }else {
                                        MyApplication.getBus().post(
                                                new ContactFlags(false,"上传群头像失败",groupId));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(
                                    new ContactFlags(false,"上传群头像失败",groupId));
                            deleteLocalFile(path);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(path);
                        MyApplication.getBus().post(
                                new ContactFlags(false,"上传群头像失败",groupId));
                    }
                }
            }
        });
    }

    /**
     * Creates a group with name, cover key or URL and description; the result is posted as
     * ContactState with id 0, carrying the server text on rejection and empty text on a network
     * error.
     */
    private void postBaseRequest(String classname,String url,String desc){
        if(publishApi == null){
            publishApi = new SocialApi<BaseResultEntity>();
        }
        publishApi.createGroup(classname, url, desc, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult((BaseResultEntity)o);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(
                        new ContactState(false,"",0));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){
                    MyApplication.getBus().post(
                            new ContactState(true,"",0));
                }else {
                    MyApplication.getBus().post(
                            new ContactState(false,entity.getText(),0));
                }
            }
        });
    }

    /**
     * Updates the group with this id; ContactState events carry the id so the receiver can match
     * them.
     */
    private void postBaseRequestWithId(final int id,String classname,String url,String desc){
        if(publishApi == null){
            publishApi = new SocialApi<BaseResultEntity>();
        }
        publishApi.updateGroup(id,classname, url, desc,new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult((BaseResultEntity)o);
            }

            @Override
            public void onError(Request request, Exception e, int id1) {
                super.onError(request, e, id1);
                MyApplication.getBus().post(
                        new ContactState(false,"",id));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){
                    MyApplication.getBus().post(
                            new ContactState(true,"",id));
                }else {
                    MyApplication.getBus().post(
                            new ContactState(false,entity.getText(),id));
                }
            }
        });
    }

    /**
     * Edits the group with this id and reports the result through ContactFlags events carrying the
     * id.
     */
    private void postBaseRequestAlt(final int id,String classname,String url,String desc){
        if(publishApi == null){
            publishApi = new SocialApi<BaseResultEntity>();
        }
        publishApi.editGroup(id,classname, url, desc, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult((BaseResultEntity)o);
            }

            @Override
            public void onError(Request request, Exception e, int id1) {
                super.onError(request, e, id1);
                MyApplication.getBus().post(
                        new ContactFlags(false,"",id));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){
                    MyApplication.getBus().post(
                            new ContactFlags(true,"",id));
                }else {
                    MyApplication.getBus().post(
                            new ContactFlags(false,entity.getText(),id));
                }
            }
        });
    }

    /**
     * Callbacks to a bound client about a Pai draft id: compress start, progress and finish,
     * upload start, progress and finish, then success with server data, module data, or failure.
     */
    public interface PublishListener {
        /**
         * fileSize is the compressed file size reported by FileUtils.getFileSize.
         */
        void onVideoUploadStart(long id, double fileSize);

        /**
         * progress is the percent value from the Qiniu progress handler.
         */
        void onVideoUploadProgress(long id, double progress);

        void onVideoUploadFinish(long id);

        void onVideoCompressStart(long id);

        /**
         * progress is the transcoder's float value, passed on unchanged.
         */
        void onVideoCompressProgress(long id,double progress);

        void onVideoCompressFinish(long id);


        //从服务器返回的发布成功信息
        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        //从服务器返回的模块信息
        void onDataReturn(ModuleDataEntity.DataEntity dataEntity);

        /**
         * Takes no argument, so the failed draft is not identified here.
         */
        void onPublishFailure();
    }

}
