package com.pelmevex.app76899.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Shares one piece of content (a thread, by its title, link and optional picture) straight to a
 * platform's app through the system share intent, or through the system chooser when that app is
 * missing.
 */
public class ShareUtil {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QZONE = "com.qzone";
    private static final String WEIBO = "com.sina.weibo";

    private Context context;
    private String title;
    private String link;
    private String content;
    private Bitmap bitmap;

    public ShareUtil(Context context, String tid, String title, String link, String content, String imageUrl,
                     int from, int shareType, String directUrl) {
        this.context = context;
        this.title = title;
        this.link = link;
        this.content = content;
    }

    /**
     * A picture shared in place of the link (e.g. the page drawn as a poster); null shares the link.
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

    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (bitmap != null) {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, content);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
            String text = TextUtils.isEmpty(title) ? "" : title + " ";
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text + link);
        }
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
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
