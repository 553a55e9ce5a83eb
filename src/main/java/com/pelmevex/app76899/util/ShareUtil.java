/*
 * Builds one send intent for a piece of content and pins it to an app package, or shows the system
 * chooser when that package is not installed. The constructor packs every field into a
 * ShareEntity. setBitmap may add a picture beforehand, and each share call reads both when it
 * sends. The chat route does not build an intent: it hands the entity to CameraLauncher.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelmevex.app76899.entity.webview.ShareEntity;

/**
 * Shares one piece of content (a thread, pai, user page or topic) straight to a platform's app
 * through the system share intent, or through the system chooser when that app is missing, or
 * into chats. Share type 2 shares a picture (the poster, else the image); the others share the
 * title, text and link.
 */
public class ShareUtil {

    /**
     * Each package name is used twice: to check that the app is installed and to pin the intent to
     * it.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QZONE = "com.qzone";
    private static final String WEIBO = "com.sina.weibo";

    private Context context;
    private ShareEntity entity;
    private Bitmap bitmap;

    public ShareUtil(Context context, String tid, String title, String link, String content, String imageUrl,
                     int from, int shareType, String directUrl) {
        this.context = context;
        this.entity = new ShareEntity(tid, title, link, content, imageUrl, from, shareType, directUrl);
    }

    /**
     * The picture a picture share (type 2) sends (e.g. the page drawn as a poster); null sends the image.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void shareWechat() {
        share(WECHAT);
    }

    public void shareMoments() {
        share(WECHAT);
    }

    public void shareQQ() {
        share(QQ);
    }

    public void shareQzone() {
        share(QZONE);
    }

    public void shareWeibo() {
        share(WEIBO);
    }

    /** Into chats picked by the user (the tid, from, type and app link go along). */
    public void shareChat() {
        CameraLauncher.openShare(context, entity);
    }

    /**
     * By the page bridge's platform number: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo, 6 chats;
     * false for another number.
     */
    public boolean share(int platform) {
        if (platform < 1 || platform > 6) {
            return false;
        }
        if (platform == 6) {
            shareChat();
        } else {
            // The platform number picks a package by index, so 3 gives index 2, the QQ constant.
            // Numbers 1 and 2 both give the WECHAT constant.
            share(new String[]{WECHAT, WECHAT, QQ, QZONE, WEIBO}[platform - 1]);
        }
        return true;
    }

    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String title = entity.getTitle();
        String image = entity.getImageUrl();
        // Only a picture share with a bitmap writes to the media store. insertImage returns the
        // new content URI as a string, or null when it fails, and a failure falls through to the
        // image URL.
        String uri = entity.getShareType() == 2 && bitmap != null
                ? MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, entity.getContent())
                : null;
        if (uri == null) {
            uri = image;
        }
        // A picture share with neither a stored bitmap nor an image URL drops to the text share
        // below rather than sending an empty stream.
        if (entity.getShareType() == 2 && !TextUtils.isEmpty(uri)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
            // Each empty part is skipped together with its space, so title "A", no content and
            // link L give the text "A L".
            String text = TextUtils.isEmpty(title) ? "" : title + " ";
            text += TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent() + " ";
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text + entity.getLink());
        }
        // This flag is needed because the context may not be an activity. The chooser wraps this
        // intent in a new one, so it needs the flag again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstalled(packageName)) {
            intent.setPackage(packageName);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // This throws NameNotFoundException when no app has that package, and the catch turns
            // that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
