/*
 * Opens an asset by path and decodes it with BitmapFactory in one step, giving null instead of
 * throwing when the asset can't be opened.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures kept in the app's assets (filter previews).
 */
public class BitmapLoader {

    /**
     * The picture at the assets path, or null when it is missing.
     */
    public static Bitmap loadFromAssets(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            // decodeStream itself returns null for data it can't decode, so callers must check for
            // null both for a missing file and for an unreadable one.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromAssets(Context context, String path) {
        return loadFromAssets(context, path);
    }
}
