/*
 * Picture helpers for saving and uploading. saveBitmap creates the folder and writes a JPEG.
 * loadBitmap and compressImage hand off to ImageLoader and ImageCompressor. getPathFromUri
 * resolves a uri to a file path through the media store data column. getFileFlag tells copies the
 * app owns from the user's own files by their folder prefix.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.callback.ScreenConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and picture file helpers: saving, scaling, thumbnails, content uri paths and whether a
 * file belongs to the app.
 */
public class ImageUtils {

    /** The size a thumbnail from {@link #loadBitmap} is decoded at or above. */
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * Writes the bitmap as a JPEG at the quality.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // An IOException here reaches the caller, unlike in FileUtils2.saveBitmap.
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.flush();
        out.close();
    }

    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        // The filter flag true gives smoother scaling; the shape is kept only if the caller's
        // width and height keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A small bitmap of the picture for a thumbnail.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // A 1000x800 picture gives sample 4 and a 250x200 bitmap; no EXIF rotation is applied.
        return ImageLoader.decodeSampledBitmap(path, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * A compressed copy of the picture, for handing to a web page.
     */
    public static String compressImage(String path) {
        // getCompressSize(0) gives the default quality 80, and a limit of 0 means no quality
        // steps; the copy goes to ScreenConfig.compressDir.
        return ImageCompressor.compress(path, ScreenConfig.compressDir, ImageCompressor.getCompressSize(0), 0);
    }

    /**
     * The file path behind a content or file uri, "" when there is none.
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        // A file uri carries its path directly, and a content uri goes through the resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        // The query can return null or a cursor with no rows, and the column value can be null;
        // each of these ends as "".
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path == null ? "" : path;
    }

    /**
     * 0 for a file in the app's own folders (a copy made for upload), 1 for a file of the user's.
     */
    public static int getFileFlag(String path) {
        Context context = MyApplication.getInstance();
        // External folders are null when storage is unavailable and are skipped below.
        File[] ownDirs = {context.getExternalFilesDir(null), context.getFilesDir(), context.getCacheDir(), context.getExternalCacheDir()};
        for (File dir : ownDirs) {
            // The first of the four folders that matches returns 0; the test compares text, so the
            // path must be absolute and in the same form.
            if (dir != null && path.startsWith(dir.getAbsolutePath())) {
                return 0;
            }
        }
        return 1;
    }
}
