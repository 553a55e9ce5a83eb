/*
 * Computes process-wide values from a Context and publishes them as mutable static fields that
 * other classes read directly. Nothing is valid before init runs: the paths are null and the
 * version and user agent are empty. The screen size is read only once, so a later rotation or
 * window change is not reflected. init only builds path strings and creates no folders, so any
 * code that writes a file must create its folder first.
 */
package com.pelmevex.app76899.callback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.pelmevex.app76899.R;

import java.io.File;

/**
 * Process-wide values set once at start-up by MyApplication: the screen size, the app version,
 * the user-agent suffix and the folders the app reads and writes (each ends with a separator).
 */
public class ScreenConfig {

    /**
     * The pixel size from the display metrics at the time init ran.
     */
    public static int screenWidth;

    public static int screenHeight;

    /** The versionName of the installed app, sent as "version" with every request. */
    public static String version = "";

    /**
     * After init this equals userAgentSuffix: an app name N and a version V give N/V.
     */
    public static String USER_AGENT = "";

    public static String userAgentSuffix = "";

    public static String APP_NAME = "";

    public static String APP_ID = "";

    /** The manifest meta-data key read by ResourceUtil.getMetaValue for the thread page. */
    public static final String META_KEY = "UMENG_CHANNEL";

    /** The bucket the upload tokens are asked for. */
    public static final String QINIU_BUCKET = "images";

    /** Notification channel of chat messages. */
    public static final String CHANNEL_ID = "chat_message";
    public static final String CHANNEL_NAME = "消息";
    public static final String CHANNEL_DESCRIPTION = "新消息通知";

    /** The theme type of the "my" page; MyFragment reads it as a number. */
    public static String value = "0";

    /**
     * The fields whose value ends in a file name are file paths; every other field ends with a
     * separator and is a folder.
     */
    public static String defaultPath;
    public static String photoDir;
    public static String photoPath;
    public static String zxingPath;
    public static String tempDir;
    public static String compressDir;
    public static String TEMP_PATH;
    public static String PHOTO_DIR;
    public static String VIDEO_DIR;
    public static String VIDEO_CACHE_DIR;
    public static String VIDEO_COMPRESS_DIR;
    public static String COMPRESS_VIDEO_DIR;
    public static String VIDEO_SAVE_PATH;
    public static String IMAGE_CACHE_DIR;
    public static String IMAGE_SAVE_DIR;
    public static String SAVE_IMAGE_PATH;
    public static String COMPRESS_IMAGE_DIR;
    public static String COMMENT_IMAGE_DIR;
    public static String DOWNLOAD_IMAGE_DIR;
    public static String AVATAR_PATH;
    public static String DRAFT_TEMP_DIR;
    public static String DRAFT_CACHE_DIR;
    public static String APK_DOWNLOAD_PATH;
    public static String JS_DOWNLOAD_PATH;

    /**
     * Reads the screen size and version and lays the folders out under the app's external files
     * folder (its files folder when there is no external storage).
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            // A null versionName becomes the text null through concatenation.
            version = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, and version keeps its previous value, which is empty
            // on the first run, so the user agent then ends with a bare slash.
            e.printStackTrace();
        }
        APP_NAME = context.getString(R.string.app_name_pinyin);
        APP_ID = context.getPackageName();
        userAgentSuffix = APP_NAME + "/" + version;
        USER_AGENT = userAgentSuffix;

        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // internal files folder is used as the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // root ends with a separator, so each name below is appended directly. For example,
        // photoDir is root plus photo plus a separator, and photoPath adds photo.jpg inside it.
        String root = base.getAbsolutePath() + File.separator;
        defaultPath = root + "crop.jpg";
        photoDir = root + "photo" + File.separator;
        photoPath = photoDir + "photo.jpg";
        zxingPath = root + "zxing.jpg";
        tempDir = root + "temp" + File.separator;
        compressDir = root + "compress" + File.separator;
        // Aliases are assigned the same string: TEMP_PATH and tempDir, COMPRESS_VIDEO_DIR and
        // VIDEO_COMPRESS_DIR, SAVE_IMAGE_PATH and IMAGE_SAVE_DIR, COMPRESS_IMAGE_DIR and
        // compressDir. Assigning one of them later does not change its partner.
        TEMP_PATH = tempDir;
        PHOTO_DIR = root + "camera" + File.separator;
        VIDEO_DIR = root + "video" + File.separator;
        VIDEO_CACHE_DIR = root + "video_cache" + File.separator;
        VIDEO_COMPRESS_DIR = root + "video_compress" + File.separator;
        COMPRESS_VIDEO_DIR = VIDEO_COMPRESS_DIR;
        VIDEO_SAVE_PATH = root + "saved_video" + File.separator;
        IMAGE_CACHE_DIR = root + "image_cache" + File.separator;
        IMAGE_SAVE_DIR = root + "saved_image" + File.separator;
        SAVE_IMAGE_PATH = IMAGE_SAVE_DIR;
        COMPRESS_IMAGE_DIR = compressDir;
        COMMENT_IMAGE_DIR = root + "comment_image" + File.separator;
        DOWNLOAD_IMAGE_DIR = root + "download_image" + File.separator;
        AVATAR_PATH = root + "avatar.jpg";
        DRAFT_TEMP_DIR = root + "draft_temp" + File.separator;
        DRAFT_CACHE_DIR = root + "draft_cache" + File.separator;
        APK_DOWNLOAD_PATH = root + "apk" + File.separator;
        JS_DOWNLOAD_PATH = root + "js" + File.separator;
    }
}
