/*
 * Turns a picture file into a smaller upright JPEG in a given folder. Bounds are read without
 * decoding pixels, and a power-of-two sample size is chosen against MAX_SIDE. The sampled bitmap
 * is rotated by the EXIF degree from ImageLoader and encoded in memory, where quality drops in
 * steps of 10 while a size limit is exceeded. The bytes are then written to disk once. Quality
 * settings arrive as ratios, converted by getCompressSize or toRatio.
 */
package com.pelmevex.app76899.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses pictures before upload: scales large pictures down, turns them upright by their EXIF
 * orientation and writes a JPEG at the given quality, optionally under a size limit. GIFs are kept
 * as they are.
 */
public class ImageCompressor {

    /** The longest side a compressed picture keeps. */
    private static final int MAX_SIDE = 1920;
    /** The quality used when the settings give no compress ratio. */
    private static final int DEFAULT_QUALITY = 80;

    /**
     * Compresses the picture into the folder and returns the new path; a GIF, or a picture that
     * can't be read, gives back the source path.
     *
     * @param quality JPEG quality 0-100
     * @param maxSizeKb the largest size in KB, 0 for no limit
     */
    public static String compress(String srcPath, String outDir, int quality, int maxSizeKb) {
        if (".gif".equals(getSuffix(srcPath))) {
            return srcPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles while another halving would still leave the long side at least
        // MAX_SIDE. For 8000 px: 8000/2=4000 and 8000/4=2000 pass, 8000/8=1000 fails, so the
        // sample is 4 and the decoded side about 2000.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // decodeFile gives null when the file can't be decoded, and the source path is then
        // returned unchanged.
        if (bitmap == null) {
            return srcPath;
        }
        int degree = ImageLoader.readPictureDegree(srcPath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A rotation of 90 or 270 swaps the bitmap's width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass lowers quality by 10. The loop stops once the output fits, when the limit is
        // 0, or when quality reaches 10 or less, so 80 with a limit tries 70, 60 and so on down to
        // 10 at most.
        while (maxSizeKb > 0 && out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The encoded bytes are already in out, so the bitmap's memory can be released before the
        // write.
        bitmap.recycle();
        new File(outDir).mkdirs();
        // The name is the timestamp, an underscore, the source name without its last extension,
        // then .jpg: IMG_1.PNG becomes <millis>_IMG_1.jpg.
        File outFile = new File(outDir, System.currentTimeMillis() + "_" + new File(srcPath).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            out.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A write error returns the source path, as an unreadable picture does.
            return srcPath;
        }
        return outFile.getAbsolutePath();
    }

    /**
     * The JPEG quality for a compress ratio from the settings (0.8 gives 80).
     */
    public static int getCompressSize(float ratio) {
        // Math.round(0.85f * 100) gives 85, and a ratio of 0 or less falls back to 80.
        return ratio > 0 ? Math.round(ratio * 100) : DEFAULT_QUALITY;
    }

    /**
     * A ratio string such as "0.9" as a JPEG quality (90).
     */
    public static int toRatio(String ratio) {
        // Float.parseFloat throws NumberFormatException on text that isn't a number, and
        // NullPointerException on null.
        return getCompressSize(Float.parseFloat(ratio));
    }

    /**
     * The file's extension in lower case with its dot (".jpg"), ".jpg" when it has none.
     */
    public static String getSuffix(String path) {
        // Only the file name is searched, so a dot in a folder name is ignored.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return ".jpg";
        }
        return name.substring(dot).toLowerCase();
    }
}
