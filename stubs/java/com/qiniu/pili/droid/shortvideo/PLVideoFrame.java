// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): a video frame; the stand-in's
// frames are black images of the requested size.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/**
 * One decoded video frame.
 */
public class PLVideoFrame {

    private final int width;
    private final int height;

    PLVideoFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
