/*
 * Implements CameraSettings mostly on top of the PreferenceHelper singleton, so camera facing,
 * beauty, filter name and the hint flag are read from the same store by every instance. The
 * maximum-duration override, by contrast, lives only in this object. The latest-media thumbnail is
 * worked out from the media queries on each call.
 */
package com.pelmevex.app76899.activity.publish.camera.settings.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelmevex.app76899.activity.publish.camera.settings.CameraSettings;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.MediaQuery;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

public class CameraSettingsImpl implements CameraSettings {

    /**
     * Milliseconds set through setMaxDuration. Zero or a negative value means no override.
     */
    private int maxDurationOverride;

    @Override
    public PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        // Facing is stored as an int: 0 means front, and any other value means back.
        if (PreferenceHelper.getInstance().getCameraFacing() == 0) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    public void setCameraFacing(PLCameraSetting.CAMERA_FACING_ID id) {
        PreferenceHelper.getInstance().setCameraFacing(id == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 0 : 1);
    }

    @Override
    public boolean isBeautyEnabled() {
        return PreferenceHelper.getInstance().isBeautyEnabled();
    }

    @Override
    public void setBeautyEnabled(boolean enable) {
        PreferenceHelper.getInstance().setBeautyEnabled(enable);
    }

    @Override
    public String getFilterName() {
        return PreferenceHelper.getInstance().getFilterName();
    }

    @Override
    public void setFilterName(String name) {
        PreferenceHelper.getInstance().setFilterName(name);
    }

    @Override
    public int getMaxDuration() {
        if (maxDurationOverride > 0) {
            return maxDurationOverride;
        }
        // Converts the configured seconds to milliseconds, falling back to 10000 ms when the
        // result is not positive. For example, 15 gives 15000, and 0 gives 10000.
        int maxDuration = AppConfig.getInstance().getMaxVideoSeconds() * 1000;
        return maxDuration <= 0 ? 10 * 1000 : maxDuration;
    }

    @Override
    public Bitmap getLastMediaThumbnail(Context context) {
        MediaQuery.ImageInfo imageInfo = MediaQuery.getLatestImage(context);
        MediaQuery.MediaInfo mediaInfo = MediaQuery.getLatestVideo(context);
        // Returns null when neither the latest image nor the latest video has a path.
        if (StringUtils.isEmpty(imageInfo.getPath()) && StringUtils.isEmpty(mediaInfo.getPath())) {
            return null;
        }
        // The newer of the two items is used; on equal dates the video thumbnail wins.
        if (imageInfo.getDate() > mediaInfo.getDate()) {
            return ImageUtils.loadBitmap(context, imageInfo.getPath());
        } else {
            return MediaUtil.getVideoThumbnail(context.getContentResolver(), mediaInfo.getId());
        }
    }

    @Override
    public boolean shouldShowHint() {
        return PreferenceHelper.getInstance().isShowCameraHint();
    }

    @Override
    public void markHintShown() {
        // Clearing the flag makes shouldShowHint return false from then on.
        PreferenceHelper.getInstance().setShowCameraHint(false);
    }

    @Override
    public void setMaxDuration(int milliseconds) {
        maxDurationOverride = milliseconds;
    }

}
