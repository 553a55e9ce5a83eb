/*
 * Reads video metadata, frames and thumbnails through MediaMetadataRetriever and MediaStore, and
 * computes a target size and bitrate capped for re-encoding. releaseQuietly frees the retriever in
 * finally blocks and on the failure path of getVideoFrame.
 */
package com.pelmevex.app76899.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.TextUtils;

public class MediaUtil {


    public static int getVideoDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // The duration comes back as text in milliseconds; a missing value makes
            // Integer.parseInt throw NumberFormatException, which reaches the caller after the
            // finally block releases the retriever.
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            releaseQuietly(mmr);
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            // Release failures are swallowed so cleanup never replaces the result or the original
            // exception.
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    public static Bitmap getVideoFrame(String uri) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            releaseQuietly(retriever);
            return null;
        }
        try {
            // The time is in microseconds, so this asks for the frame nearest the very start.
            return retriever.getFrameAtTime(1);
        } finally {
            releaseQuietly(retriever);
        }
    }

    public static Bitmap getVideoThumbnail(ContentResolver resolver, long id) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, and dithering is off.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Returns null when no thumbnail exists for the id, and the null is passed on to the
        // caller.
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,MediaStore.Video.Thumbnails.MINI_KIND, options);
        if(bitmap!=null){
            LogUtil.debug("thumnnail size width===>"+bitmap.getWidth()+"height====>"+bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * 判断选取的文件是否为mp4
     */
    public static synchronized boolean isMp4(String filePath){
        // Case-insensitive suffix check; null or empty paths give false.
        return !TextUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith(".mp4");
    }

    /**
     * 获取按照长宽比例缩放后的视频大小
     */
    public static Pair<Integer,Integer> getScaledVideoSize(int origWidth,int origHeight){
        int scaleSize = 960;
        int bigSize = scaleSize;
        int smallSize = scaleSize;
        float rate = origWidth/(float)origHeight;
        // Example: 1920x1080 gives rate 1.78 and smallSize (int)(960*0.5625)=540, so (960,540);
        // 1080x1920 takes the else branch and gives (540,960). First is width and second is
        // height, with the longer side at 960. A square input takes the else branch and gives
        // (960,960).
        if (rate > 1){ //横向
            smallSize = (int)(bigSize * (origHeight/ (float)origWidth));
            bigSize = scaleSize;
        }else{ //纵向
            bigSize = (int) (smallSize * (origWidth/ (float) origHeight));
            smallSize = scaleSize;
        }
        return new Pair<>(bigSize,smallSize);
    }

    /**
     * 限制目标比特率 ,不能超过3mb
     */
    public static int limitBitrate(int orignalBitrate){
        int targetBitrate = 3000000;
        // Example: 5,000,000 becomes 3,000,000; 2,000,000 is returned unchanged.
        if (orignalBitrate > targetBitrate){
            orignalBitrate = targetBitrate;
        }
        return orignalBitrate;
    }
}
