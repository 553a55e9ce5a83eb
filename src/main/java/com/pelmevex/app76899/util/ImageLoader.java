package com.pelmevex.app76899.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;

import java.io.File;
import java.io.IOException;

/**
 * Image helpers over Fresco and BitmapFactory: loading urls and uris into drawee views, url and path
 * forms, picture sizes, EXIF rotation and sampled decoding.
 */
public class ImageLoader {

    // loading into drawee views

    public static void load(SimpleDraweeView view, Uri uri) {
        // load, loadImage, loadUri, setImageUri and display with a Uri all just call setImageURI,
        // and Fresco then fetches and caches the image itself.
        view.setImageURI(uri);
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void loadUri(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void setImageUri(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void display(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    /**
     * Loads the url; a gif is shown as its still picture.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(ImageLoader2.withGifFormat(url)));
    }

    public static void display(Context context, SimpleDraweeView view, String url) {
        // display, loadAvatar, loadInto and loadUrl with a String all delegate to loadImage and
        // share its gif handling.
        loadImage(context, view, url);
    }

    public static void loadAvatar(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static void loadInto(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static void loadUrl(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    // url and path forms

    /**
     * An avatar url as loaded: a gif is asked for as a still picture.
     */
    public static String convertUrl(String url) {
        return ImageLoader2.withGifFormat(url);
    }

    public static String resolveImageUrl(String url) {
        return convertUrl(url);
    }

    /**
     * A picture location without a "file://" prefix; urls stay as they are.
     */
    public static String processUrl(String url) {
        // Every occurrence is removed, not only a leading one, and a null url throws
        // NullPointerException.
        return url.replace("file://", "");
    }

    public static String toLocalPath(String url) {
        return processUrl(url);
    }

    /**
     * A url Fresco can load: full urls stay, local paths become file uris, other paths are on the
     * app's host.
     */
    public static String toFullUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") || url.startsWith("res://")) {
            return url;
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        // Anything else, such as upload/a.jpg, is appended to the R.string.host text directly,
        // with no separator added.
        return ResourceUtil.getString(R.string.host) + url;
    }

    /**
     * The thumbnail the IM keeps next to a picture: "th" before its file name.
     */
    public static String getThumbnailPath(String path) {
        File file = new File(path);
        // /x/y/pic.jpg gives /x/y/thpic.jpg, and a bare name with no folder resolves against the
        // working directory.
        return new File(file.getParentFile(), "th" + file.getName()).getAbsolutePath();
    }

    // sizes

    /**
     * The width and height of the picture file.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only bounds are decoded, so no pixel memory is used; an unreadable file leaves outWidth
        // and outHeight at -1.
        BitmapFactory.decodeFile(path, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /**
     * Fits a picture's size between the bounds, keeping its shape, as "width#height"; an unknown
     * size gives "0#0".
     */
    public static String calculateImageSize(int width, int height, int maxWidth, int minWidth, int maxHeight, int minHeight) {
        // Zero or negative sizes, including the -1 that getImageSize reports for an unreadable
        // file, give 0#0.
        if (width <= 0 || height <= 0) {
            return "0#0";
        }
        // scale is never above 1, so small pictures are not enlarged here; large ones are shrunk
        // to fit both max bounds.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        float w = width * scale;
        float h = height * scale;
        // A picture that is too narrow is widened to minWidth, and one too short is raised to
        // minHeight, each keeping its shape. The final min clamps each side back within its max,
        // which can change the shape. For 100x1000 with max 300x300 and min 100x100, scale 0.3
        // gives 30x300, raising the width to 100 makes the height 1000, and the clamp returns
        // 100#300.
        if (w < minWidth) {
            h = h * minWidth / w;
            w = minWidth;
        }
        if (h < minHeight) {
            w = w * minHeight / h;
            h = minHeight;
        }
        return Math.round(Math.min(w, maxWidth)) + "#" + Math.round(Math.min(h, maxHeight));
    }

    // decoding

    /**
     * The rotation in degrees the picture's EXIF data asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            // A file without the orientation tag reports ORIENTATION_NORMAL, which maps to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also fall here, so they are not corrected.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A rotation of 90 or 270 swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the picture at about the given size or larger (power-of-two sampling).
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while both sides would still meet the request after another halving.
        // For 4000x3000 with a request of 200x200, the sample grows 2, 4, 8, then stops because
        // 3000/16=187 is under 200, so the decode is 500x375.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the picture no larger than about the given size, turned upright.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
        int degree = readPictureDegree(path);
        // A null from a failed decode is returned as it is; the rotation comes from the EXIF data
        // of the same path.
        if (bitmap != null && degree != 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }
        return bitmap;
    }
}
