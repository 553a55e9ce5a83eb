// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): camera settings, kept but
// not acted on (there is no camera).
package com.qiniu.pili.droid.shortvideo;

/**
 * Which camera to open and at what preview size.
 */
public class PLCameraSetting {

    /** Camera facing. */
    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT
    }

    /** Preview aspect ratio. */
    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    /** Preview resolution level. */
    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_720P
    }

    /**
     * The camera setters ignore their arguments and only return this for chaining, whereas the SDK
     * stores them.
     */
    public PLCameraSetting setCameraId(CAMERA_FACING_ID id) {
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        return this;
    }
}
