/*
 * Copies the bitmap's pixels into an int array and wraps them as a luminance source. It binarizes
 * them with ZXing's HybridBinarizer and lets a MultiFormatReader find and decode a code. The
 * reader gets no hints, so it tries every format it supports, not only QR.
 */
package com.pelmevex.app76899.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads the QR code in a picture (UpLoadService sends the text with a reply image).
 */
public class QrDecoder {

    /**
     * The text of the code in the bitmap; throws when the picture holds none.
     */
    public static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080 by 1920 bitmap needs about 2 million ints, roughly 8 MB, for
        // the length of the call.
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed back to back, as RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // decode throws NotFoundException when no code is found, and the exception reaches the
        // caller unchanged.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
