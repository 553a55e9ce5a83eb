/*
 * Declares the camera preferences that CameraRecorder reads and writes: camera facing, whether
 * beauty is on, the filter name, the maximum record duration in milliseconds, the latest media
 * thumbnail and a one-time hint flag.
 */
package com.pelmevex.app76899.activity.publish.camera.settings;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

public interface CameraSettings {

    PLCameraSetting.CAMERA_FACING_ID getCameraFacing();

    void setCameraFacing(PLCameraSetting.CAMERA_FACING_ID id);

    boolean isBeautyEnabled();

    void setBeautyEnabled(boolean enable);

    String getFilterName();

    void setFilterName(String name);

    int getMaxDuration();

    void setMaxDuration(int milliseconds);

    Bitmap getLastMediaThumbnail(Context context);

    boolean shouldShowHint();

    void markHintShown();

}
