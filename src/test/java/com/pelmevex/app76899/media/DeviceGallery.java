/*
 * Serves MediaStore's authority so the picture picker reads a chosen list of files. show fills the
 * static list and registers this provider under MediaStore.AUTHORITY, so it must run before the
 * picker opens. query then answers from that list. Because the list is static, each show replaces
 * whatever an earlier test put there.
 */
package com.pelmevex.app76899.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's gallery as MediaStore lists it to the picker, .mp4 files as videos (test side). */
public class DeviceGallery extends ContentProvider {

    /**
     * Paths in the order show received them, shared by every instance the platform creates.
     */
    private static final List<String> pictures = new ArrayList<>();

    /** Puts these files in the gallery, newest first. */
    public static void show(String... paths) {
        pictures.clear();
        for (String path : paths) {
            pictures.add(path);
        }
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a picture of the given pixels to a JPEG file in the app's files. */
    public static String picture(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** A plain picture of one colour. */
    public static String picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The red channel comes from the name's length. "a.jpg" has 5 characters, and 5 × 40 =
        // 200, so names of equal length get the same colour.
        bitmap.eraseColor(Color.rgb(name.length() * 40 % 255, 120, 200));
        return picture(name, bitmap);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // MatrixCursor needs each row to be as long as the projection, so the single path value
        // fits a query that asks for one column.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : pictures) {
            // A file is listed for the video URI only when it ends in .mp4, and for any other URI
            // only when it does not.
            if (path.endsWith(".mp4") == uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{path});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
