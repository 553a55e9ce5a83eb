/*
 * Looks up the single most recently added image or video in the shared media store and copies its
 * id, file path and add date into a MediaInfo. Both public lookups create a fresh info object and
 * hand it to queryLatest, which fills it in place. When there is no cursor or no row, the object
 * keeps its defaults.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the newest picture and the newest video in the device gallery (for the camera's album
 * button). With none, the info has an empty path and date 0.
 */
public class MediaQuery {

    /**
     * A gallery item: its media id, file path and date added (seconds).
     */
    public static class MediaInfo {
        private long id;
        private String path = "";
        private long date;

        public long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public long getDate() {
            return date;
        }
    }

    /**
     * A gallery picture.
     */
    public static class ImageInfo extends MediaInfo {
    }

    public static ImageInfo getLatestImage(Context context) {
        ImageInfo info = new ImageInfo();
        queryLatest(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, info);
        return info;
    }

    public static MediaInfo getLatestVideo(Context context) {
        MediaInfo info = new MediaInfo();
        queryLatest(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, info);
        return info;
    }

    private static void queryLatest(Context context, Uri uri, MediaInfo info) {
        // Sorting by DATE_ADDED descending puts the newest item first, so only the first row is
        // read; the projection order fixes the column indices 0, 1 and 2 used below.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            info.id = cursor.getLong(0);
            info.path = cursor.getString(1);
            info.date = cursor.getLong(2);
        }
        cursor.close();
    }
}
