/*
 * Uploads local images or MP4 videos picked for a JavaScript bridge call to Qiniu storage and
 * reports the resulting URLs back over the application event bus. handleCallbackData builds the
 * file list from an intent, and uploadWithToken fetches an upload token for the given type.
 * uploadFiles then compresses or transcodes each file on an IO thread and sends it through the
 * shared UploadManager via putFile, collecting one result per file. Once every file has a result,
 * URLs are either requested from the server for a private space or built from the token's host,
 * then posted as a JsCallbackInfo and passed to the optional UploadCallback.
 */
package com.pelmevex.app76899.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UploadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.jsbridge.event.JsCallbackInfo;
import com.pelmevex.app76899.entity.js.JsUploadCallBack;
import com.pelmevex.app76899.entity.js.JsUploadOptions;
import com.pelmevex.app76899.entity.js.PrivateUrlsEntity;
import com.pelmevex.app76899.entity.js.UploadTokenEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传封装工具类
 */

public class JsUploadHelper {

    /**
     * A failed token request, or a response whose ret is nonzero or whose data is null, calls
     * callback.onFailure with an empty message and posts no bus event, unlike failures inside
     * uploadFiles.
     */
    public static void uploadWithToken(final Context context, final int type, final JsUploadOptions jsUploadOptions, final List<String> uploadFiles, final String callbackName, final String sourceId, final UploadCallback callback) {
        UploadApi<UploadTokenEntity> uploadTokenApi = new UploadApi<>();
        uploadTokenApi.fetchUploadKeysByType(type, new HttpCallback<UploadTokenEntity>() {
            @Override
            public void onSuccess(UploadTokenEntity o) {
                onTokenReceived(o);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int httpStatusCode) {
                super.onError(request, e, httpStatusCode);
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            // onSuccess delegates here, and this method calls the superclass onSuccess before it
            // checks the token response.
            public void onTokenReceived(final UploadTokenEntity o) {
                super.onSuccess(o);
                if (o != null && o.getRet() == 0 && o.getData() != null) {
                    //上传
                    uploadFiles(context, type, jsUploadOptions, uploadFiles, callbackName, sourceId, o.getData(), callback);
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }
        });
    }

    /**
     * One UploadManager is shared by every upload and pinned to a fixed zone whose only host is
     * the authority of the app's configured host string. It is built when the class first loads,
     * so MyApplication must already exist by then.
     */
    private static UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{Uri.parse(MyApplication.getInstance().getString(R.string.host)).getAuthority()})).build());

    @SuppressLint("CheckResult")
    public static void uploadFiles(final Context context, final int type, final JsUploadOptions jsUploadOptions, final List<String> uploadFiles, final String callbackName, final String sourceId, final UploadTokenEntity.Data data, final UploadCallback callback) {
        // flatMap serializes emissions from its inner streams, so the subscriber's add and size
        // check never run concurrently even though the uploads do.
        final List<JsUploadCallBack> results = new ArrayList<>();

        // Each path becomes its own Observable subscribed on Schedulers.io(), so files are
        // processed in parallel. Results can therefore arrive in any order, not the order of
        // uploadFiles.
        Observable.fromIterable(uploadFiles).flatMap(new Function<String, ObservableSource<JsUploadCallBack>>() {
            @Override
            public ObservableSource<JsUploadCallBack> apply(final String s) throws Exception {
                return Observable.create(new ObservableOnSubscribe<JsUploadCallBack>() {
                    @Override
                    public void subscribe(final ObservableEmitter<JsUploadCallBack> emitter) throws Exception {
                        //重命名key
                        final String key = data.getRename() == 1 ? UUID.randomUUID().toString() + ImageCompressor.getSuffix(s) : null;
                        String localPath = s;
                        if (localPath.startsWith("file://")) {
                            localPath = localPath.replace("file://", "");
                        }
                        if (s.startsWith("file:/")) {
                            localPath = s.replace("file:/", "");
                        }
                        LogUtil.d("subscribe", "key==>" + key + "\n" + "localPath==>" + localPath);
                        // MP4 files are transcoded to a scaled size with a capped bitrate before
                        // upload. The success and failure callbacks both end in putFile, so the
                        // upload still runs when transcoding fails.
                        if (MediaUtil.isMp4(localPath)) {
                            final String localPathFinal = localPath;
                            final String saveVideoPath = ScreenConfig.VIDEO_CACHE_DIR + "crop_comp" + System.currentTimeMillis() + "";
                            PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(MyApplication.getInstance(), localPath, saveVideoPath);
                            PLMediaFile mediaFile = new PLMediaFile(localPath);
                            Pair<Integer, Integer> targetSize = MediaUtil.getScaledVideoSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight());
                            int videoBitrate = MediaUtil.limitBitrate(mediaFile.getVideoBitrate());

                            mShortVideoTranscoder.transcode(targetSize.first, targetSize.second, videoBitrate, new PLVideoSaveListener() {
                                @Override
                                public void onSaveVideoSuccess(String s) {
                                    // The transcoded file is uploaded only if it actually exists,
                                    // after the temp directory is cleared; otherwise the untouched
                                    // original is sent.
                                    if (FileUtils2.exists(saveVideoPath)) {
                                        ResourceUtil.deleteDir(ScreenConfig.tempDir);
                                        putFile(saveVideoPath, key, "" + data.getUpload_token(), emitter);
                                    } else {
                                        putFile(localPathFinal, key, "" + data.getUpload_token(), emitter);
                                    }
                                }

                                @Override
                                public void onSaveVideoFailed(int i) {
                                    putFile(localPathFinal, key, "" + data.getUpload_token(), emitter);
                                }

                                @Override
                                public void onProgressUpdate(float v) {

                                }

                                @Override
                                public void onSaveVideoCanceled() {

                                }
                            });
                        } else {//图片压缩上传
                            // Without options, images use quality 80 and a max size of 0. The
                            // compressed output path, not the original, is what gets uploaded.
                            int quality = jsUploadOptions == null ? 80 : jsUploadOptions.getCompressOption();
                            int maxImgSize = jsUploadOptions == null ? 0 : jsUploadOptions.getPicMaxSize();
                            String outCompressPath = ImageCompressor.compress(localPath, ScreenConfig.compressDir, quality, maxImgSize);
                            putFile(outCompressPath, key, "" + data.getUpload_token(), emitter);
                        }
                    }

                }).subscribeOn(Schedulers.io());
            }
        }).subscribe(new Consumer<JsUploadCallBack>() {


            // This runs once per uploaded file. The URLs are resolved and reported only when the
            // count reaches uploadFiles.size(), so reporting happens once, on the last result. If
            // any upload errors, the error consumer runs instead and the collected list is never
            // reported.
            @Override
            public void accept(JsUploadCallBack uploadCallBack) throws Exception {
                if (uploadCallBack != null) {
                    results.add(uploadCallBack);
                }
                if (results.size() == uploadFiles.size()) {
                    // For a private space, the collected keys are sent to the server together with
                    // the upload type (0 without options). The server's urls list, serialized to
                    // JSON, becomes the payload.
                    if (data.getSecret() == 1) {//私人空间获取链接
                        UploadApi<PrivateUrlsEntity> privateUrlsApi = new UploadApi<>();
                        privateUrlsApi.uploadKeys(type, jsUploadOptions == null ? 0 : jsUploadOptions.getUploadType(), results, new HttpCallback<PrivateUrlsEntity>() {
                            @Override
                            public void onSuccess(PrivateUrlsEntity o) {
                                handleUrls(o);
                            }

                            @Override
                            public void onError(com.squareup.okhttp.Request request, Exception e, int httpStatusCode) {
                                super.onError(request, e, httpStatusCode);
                                MyApplication.getBus().post(new JsCallbackInfo(sourceId, callbackName, "私人空间获取接口地址失败", 0));
                                if (callback != null) {
                                    callback.onFailure("私人空间获取接口地址失败");
                                }
                            }

                            // Success posts the URL list with status 1. A response with a nonzero
                            // ret or missing data or urls posts an empty payload with status 0 and
                            // calls onFailure.
                            public void handleUrls(PrivateUrlsEntity o) {
                                super.onSuccess(o);
                                if (o != null && o.getRet() == 0 && o.getData() != null && o.getData().getUrls() != null) {
                                    MyApplication.getBus().post(new JsCallbackInfo(sourceId, callbackName, JSON.toJSONString(o.getData().getUrls()), 1));
                                    if (callback != null) {
                                        callback.onSuccess2();
                                    }
                                } else {
                                    MyApplication.getBus().post(new JsCallbackInfo(sourceId, callbackName, "", 0));
                                    if (callback != null) {
                                        callback.onFailure("");
                                    }
                                }
                            }
                        });
                    } else {//无私人空间
                        if (results != null && !results.isEmpty()) {
                            for (int i = 0; i < results.size(); i++) {
                                // For a public space, the URL is the token host, a slash and the
                                // key; for example, host H and key K give H/K.
                                results.get(i).setUrl(data.getHost() + "/" + results.get(i).getKey());
                                // For upload type 1, a thumbnail URL is added by appending a Qiniu
                                // frame query that asks for a JPEG taken at offset 0.1.
                                if (jsUploadOptions != null && jsUploadOptions.getUploadType() == 1) {
                                    //处理视频封面图
                                    results.get(i).setThumbnailUrl(results.get(i).getUrl() + "?vframe/jpg/offset/0.1");
                                }
                            }
                        }
                        LogUtil.d("JsonTOString", "" + JSON.toJSONString(results));
                        // The bus event carries the whole results list as JSON with status 1;
                        // onSuccess2 fires only after it is posted.
                        MyApplication.getBus().post(new JsCallbackInfo(sourceId, callbackName, JSON.toJSONString(results), 1));
                        if (callback != null) {
                            callback.onSuccess2();
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Any error from any file, whether from transcoder setup, compression or upload, ends
            // the whole stream. Failure is then reported once, and results collected so far are
            // dropped.
            @Override
            public void accept(Throwable throwable) throws Exception {
                MyApplication.getBus().post(new JsCallbackInfo(sourceId, callbackName, "", 0));
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 上传七牛
     *
     * @param filePath    文件路径
     * @param key         文件名称
     * @param uploadToken 上传七牛token
     * @param callback    回调
     */
    private synchronized static void putFile(final String filePath, final String key, final String uploadToken, final ObservableEmitter<JsUploadCallBack> callback) {
        // The lock is held only while put is called, not until the upload completes. Each call
        // ends its emitter exactly once, either with one result followed by onComplete or with
        // onError, matching the one-result-per-file count in uploadFiles.
        uploadManager.put(filePath, key, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject
                    response) {
                Log.e("complete", "key==>" + key + "\n" + "info==>" + info.toString() + "\nresponse==>" + response);
                // On success, the key is read from the response's "name" field. A missing name
                // raises JSONException and turns into an error, while a missing width or height
                // falls back to 0.
                if (info.isOK()) {
                    try {
                        String resultKey = response.getString("name");
                        int width, height;
                        try {
                            width = response.getInt("");
                        } catch (JSONException e) {
                            width = 0;
                        }
                        try {
                            height = response.getInt("");
                        } catch (JSONException e) {
                            height = 0;
                        }
                        callback.onNext(new JsUploadCallBack(resultKey, width, height, "", ""));
                        callback.onComplete();
                    } catch (JSONException e) {
                        callback.onError(new AndroidException(""));
                    }
                } else {
                    callback.onError(new Exception("上传七牛失败"));
                }
            }
        }, null);
    }

    /**
     * onSuccess2 is called after the success event has been posted to the bus. onFailure receives
     * a message that is often empty.
     */
    public interface UploadCallback {
        void onSuccess2();

        void onFailure(String message);
    }

    /**
     * Copies the bridge call's type, callback name, options and video path into an intent for
     * UpLoadService and adds type 17. Because of the "" prefix, a null callback name is stored as
     * the string "null". Null data starts nothing.
     */
    public static void startUploadService(Context context, Intent data) {
        if (data != null) {
            String callbackName = data.getStringExtra("JSCALLBACKNAME");
            String sourceId = data.getStringExtra("");
            Intent intent = new Intent(context, UpLoadService.class);
            int type = data.getIntExtra("JSTYPE", 0);
            JsUploadOptions jsUploadOptions = (JsUploadOptions) data.getSerializableExtra("JsUploadOptions");
            String videoPath = data.getStringExtra("VIDEOPATH");

            intent.putExtra("JSTYPE", type);
            intent.putExtra("JSCALLBACKNAME", "" + callbackName);
            intent.putExtra("JsUploadOptions", jsUploadOptions);
            intent.putExtra("", sourceId);
            intent.putExtra("VIDEOPATH", videoPath);
            intent.putExtra("", true);
            intent.putExtra("type", 17);
            context.startService(intent);
        }
    }

    /**
     * A non-empty video path gives a single-file upload. Otherwise the app's selected images are
     * copied and the shared list is cleared before uploading, so a later call cannot resend them.
     * An empty selection returns without calling the callback.
     */
    public static void handleCallbackData(Context context, Intent data, UploadCallback callback) {
        if (data != null) {
            int type = data.getIntExtra("JSTYPE", 0);
            String callbackName = data.getStringExtra("JSCALLBACKNAME");
            String sourceId = data.getStringExtra("");
            JsUploadOptions jsUploadOptions = (JsUploadOptions) data.getSerializableExtra("JsUploadOptions");
            String videoPath = data.getStringExtra("VIDEOPATH");
            LogUtil.d("dealCallBackData", "videoPath==>" + videoPath);
            List<String> uploadFiles;
            if (TextUtils.isEmpty(videoPath)) {
                uploadFiles = new ArrayList<>(MyApplication.getmSeletedImg());
                MyApplication.removemSeletedImg();
                if (uploadFiles.isEmpty()) return;
            } else {
                uploadFiles = new ArrayList<>();
                uploadFiles.add(videoPath);
            }
            uploadWithToken(context, type, jsUploadOptions, uploadFiles, callbackName, sourceId, callback);
        }
    }
}
