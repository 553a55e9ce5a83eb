/*
 * Compresses the bitmap to PNG in memory and returns only the base64 payload; a caller building a
 * data URL adds the prefix itself.
 */
package com.pelmevex.app76899.scanner.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap as base64 PNG text, for data: URLs in web pages.
 */
public class BitmapEncoder {

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP leaves out line breaks, which would otherwise split the text when it is used
        // inline in a URL.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
