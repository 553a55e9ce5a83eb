/*
 * Drives the camera screen on top of the short-video recorder. It builds and prepares the
 * recorder, applies user actions such as filter, zoom, flash, beauty and speed changes, and turns
 * the recorder's callbacks into view updates. startPreview must come first, because it creates the
 * recorder and, through prepareRecorder, the encode, record and beauty settings that later methods
 * read. Recording is split into sections: toggleRecord begins one, finishSection ends it, the
 * section callbacks report totals, and concatSections joins the sections and opens the video
 * editor. Camera facing, beauty and filter name are saved to CameraSettings.
 */
package com.pelmevex.app76899.activity.publish.camera.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.publish.camera.contract.CameraContract;
import com.pelmevex.app76899.activity.publish.camera.settings.CameraSettings;
import com.pelmevex.app76899.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.pelmevex.app76899.activity.publish.edit.video.PublishEditVideoActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ScreenUtil;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Registers itself as the recorder's state listener in prepareRecorder, so the on-methods below
 * run as recorder callbacks.
 */
public class CameraRecorder implements CameraContract.Presenter, PLRecordStateListener {

    private PLShortVideoRecorder recorder;
    private Activity activity;
    private CameraContract.CameraView view;
    /**
     * Current zoom level. zoomByGesture looks this value up in the recorder's zoom list, and
     * resetZoom sets it back to 1.0 once the recorder is ready.
     */
    private float zoom = 1.0f;
    private CameraSettings settings;
    /**
     * Flash state as last set here. Only toggleFlash changes it, and toggleFlash ignores the front
     * camera.
     */
    private boolean flashOn = false;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLRecordSetting recordSetting;
    private CountDownTimer countdownTimer;
    private PLFaceBeautySetting beautySetting;
    private boolean allowPhoto;
    private boolean allowVideo;
    private boolean filterEnabled;
    private boolean defaultPhoto;
    /**
     * Speed factor used to scale the recordable time and the minimum total duration checked in the
     * section callbacks.
     */
    private CameraConfig.SPEED speed = CameraConfig.SPEED.SPEED_STANDARD;
    /**
     * Starts as VIDEO, but startPreview replaces it based on the allow flags.
     */
    private CameraConfig.CAPTURE_MODE captureMode = CameraConfig.CAPTURE_MODE.VIDEO;


    public CameraRecorder(Activity activity, CameraContract.CameraView view, CameraSettings settings,
                          boolean allowTakePhoto, boolean allowRecordVideo, boolean defaultRecordPhoto, boolean displayFilter) {
        this.activity = activity;
        this.view = view;
        this.settings = settings;
        this.allowPhoto = allowTakePhoto;
        this.allowVideo = allowRecordVideo;
        this.filterEnabled = displayFilter;
        this.defaultPhoto = defaultRecordPhoto;
    }

    @Override
    public void startPreview() {
        // The recorder must exist before prepareRecorder registers the listener and prepares it.
        recorder = new PLShortVideoRecorder();
        view.updateBeauty(settings.isBeautyEnabled());
        view.getSurface().setKeepScreenOn(true);
        prepareRecorder(activity);
        view.detectFilterGesture();
        view.detectZoom();
        view.createFocusView();
        view.dispatchTouchEvent();
        view.hideRecordHint();
        updateFlashIcon();
        view.showAlbumCover(settings.getLastMediaThumbnail(activity));
        view.initCaptureMode(allowPhoto, allowVideo, defaultPhoto, filterEnabled);
        // Picks the starting mode. If both modes are allowed, defaultPhoto decides. If only video
        // is allowed, the mode is VIDEO. In every other case, including when neither is allowed,
        // the mode is PHOTO.
        if (allowPhoto && allowVideo) {
            if (defaultPhoto) {
                setCaptureMode(CameraConfig.CAPTURE_MODE.PHOTO);

            } else {
                setCaptureMode(CameraConfig.CAPTURE_MODE.VIDEO);
            }
        } else if (allowVideo) {
            setCaptureMode(CameraConfig.CAPTURE_MODE.VIDEO);
        } else {
            setCaptureMode(CameraConfig.CAPTURE_MODE.PHOTO);
        }
        // The button is locked here and unlocked in onReady, once the recorder reports that it is
        // prepared.
        view.lockRecordButton(true);
    }

    /**
     * The front camera gets a disabled flash icon; the back camera starts with the flash shown as
     * off.
     */
    public void updateFlashIcon() {
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
        } else {
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
        }
    }

    /**
     * Reapplies the saved filter and finds its position for the view. If no built-in name matches,
     * including when the saved name is null, the loop runs to the end and defaultFilterId equals
     * the array length.
     */
    public void initFilterList() {
        String filterName = settings.getFilterName();
        applyFilter(filterName);
        int defaultFilterId = 0;
        PLBuiltinFilter[] builtinFilters = recorder.getBuiltinFilterList();
        for (PLBuiltinFilter filter : builtinFilters) {
            if (filter.getName().equals(filterName)) {
                break;
            } else {
                defaultFilterId++;
            }
        }
        view.createFilterView(recorder.getBuiltinFilterList(), defaultFilterId);
    }

    @Override
    public void resume() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    @Override
    public void pause() {
        recorder.pause();
        // Cancelling the countdown keeps its onFinish from calling toggleRecord after the screen
        // has paused.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            view.hideClockNum();
        }
    }

    @Override
    public void switchCamera() {
        // The flash icon switches to disabled on the front camera and to off on the back camera.
        // flashOn itself is not changed here.
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            settings.setCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
        } else {
            settings.setCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
        }
        recorder.switchCamera();
    }

    @Override
    public void toggleBeauty() {
        if (settings.isBeautyEnabled()) {
            beautySetting.setEnable(false);
            settings.setBeautyEnabled(false);
            view.updateBeauty(false);
        } else {
            beautySetting.setEnable(true);
            settings.setBeautyEnabled(true);
            view.updateBeauty(true);
        }
    }

    @Override
    public void toggleFlash() {
        // The front camera has no flash, so the call is ignored and flashOn keeps its value.
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            return;
        }
        if (flashOn) {
            flashOn = false;
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
            recorder.setFlashEnabled(false);
        } else {
            flashOn = true;
            view.showFlash(CameraConfig.FLASH_STATE.ON);
            recorder.setFlashEnabled(true);
        }
    }

    @Override
    public void startCountdownRecord() {
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_CLOCK);
        // Counts down 3050 ms in 1000 ms ticks. millisUntilFinished / 1000 truncates, so ticks
        // near 3050, 2050 and 1050 ms show 3, 2 and 1, and recording starts in onFinish.
        countdownTimer = new CountDownTimer(3050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.debug("millisUntilFinished" + millisUntilFinished);
                view.showClockNum(Integer.toString((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                view.hideClockNum();
                view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
                view.startClockRecord();
                // After the countdown, the first section begins through the normal record path.
                toggleRecord();
            }
        };
        countdownTimer.start();
    }

    @Override
    public void showFilterList() {
        String filterName = settings.getFilterName();
        view.showFilterBottomSheet(recorder.getBuiltinFilterList(), filterName);
    }

    @Override
    public void applyFilter(String filterName) {
        // "0_none" clears the effect by passing null, but the name is still saved so the filter
        // list can find that entry again.
        if ("0_none".equals(filterName)) {
            recorder.setBuiltinFilter(null);
        } else {
            recorder.setBuiltinFilter(filterName);
        }
        settings.setFilterName(filterName);
    }

    @Override
    public void switchFilter(int direction) {

        int defaultFilterId;
        String filterName = settings.getFilterName();
        PLBuiltinFilter[] builtinFilters = recorder.getBuiltinFilterList();
        // Locates the saved filter the same way initFilterList does. If none matches, the index
        // ends at the array length, and the wrap rules below turn that into 0 for next and the
        // last index for previous.
        int currentFilterId = 0;
        for (PLBuiltinFilter filter : builtinFilters) {
            if (filter.getName().equals(filterName)) {
                break;
            } else {
                currentFilterId++;
            }
        }
        // For example, with five filters a negative direction from index 4 wraps to 0, and a
        // positive direction from index 0 wraps to 4.
        if (direction < 0) {
            //下一个
            if (currentFilterId < builtinFilters.length - 1) {
                defaultFilterId = currentFilterId + 1;
            } else {
                defaultFilterId = 0;
            }
        } else {
            //上一个
            if (currentFilterId > 0) {
                defaultFilterId = currentFilterId - 1;
            } else {
                defaultFilterId = builtinFilters.length - 1;
            }
        }
        view.showFilterDesc(builtinFilters[defaultFilterId].getName());
        // The view animates in the given direction, while applyFilter changes the actual filter.
        view.switchCurrentFilter(direction);

        applyFilter(builtinFilters[defaultFilterId].getName());
    }

    @Override
    public void selectFilter(int index) {
        // index must lie within the built-in filter list.
        PLBuiltinFilter[] builtinFilters = recorder.getBuiltinFilterList();
        int defaultFilterId = index;
        view.showFilterDesc(builtinFilters[defaultFilterId].getName());
        applyFilter(builtinFilters[defaultFilterId].getName());
    }

    @Override
    public void focusAt(int x, int y, int viewWidth, int viewHeight) {
        recorder.manualFocus(x, y, viewWidth, viewHeight);
    }

    @Override
    public void setRecordSpeed(CameraConfig.SPEED speed) {
        view.switchSpeed(speed);
        recorder.setRecordSpeed(speed.getValue());
        // prepareRecorder enables both speed-variable recording and a constant frame rate; when
        // both are on, the limit stays at the plain maximum. Otherwise the limit is scaled by the
        // speed value: for example, 10000 ms at a value of 2.0 becomes 20000 ms.
        if (recordSetting.IsRecordSpeedVariable() && videoEncodeSetting.IsConstFrameRateEnabled()) {
            recordSetting.setMaxRecordDuration(settings.getMaxDuration());
        } else {
            recordSetting.setMaxRecordDuration((long) (settings.getMaxDuration() * speed.getValue()));
        }
        // Kept for toggleRecord and for the minimum-duration checks in the section callbacks.
        this.speed = speed;
    }

    @Override
    public void setExposure(int exposureValue) {
        recorder.setExposureCompensation(exposureValue);
    }

    @Override
    public void toggleRecord() {

        // Progress below 1 means time is left, so a new section starts; at 1 the sections are
        // joined instead.
        if (view.getProgress() < 1) {
            recorder.beginSection();

            // Time remaining for this section. For example, a speed value of 1.0, a 10000 ms
            // maximum and progress 0.25 give (int)(1.0 * 10000 * 0.75) = 7500 ms.
            int duration = (int) (speed.getValue() * settings.getMaxDuration() * (1.f - view.getProgress()));

            view.startSection(duration);

        } else {
            view.resetRecordButton();
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
            concatSections();
        }

    }

    @Override
    public void finishSection() {
        // Ends the recorder's section first, then lets the view close its progress segment.
        recorder.endSection();
        view.endSection();
    }

    @Override
    public void capturePhoto(final int width, final int height) {
        view.showProgress("处理中");
        // The frame arrives in a listener, so the progress dialog shown above stays up until this
        // listener dismisses it, on success or on failure.
        recorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame plVideoFrame) {

                try {
                    // A timestamp in the file name gives each capture its own file in the photo
                    // directory.
                    File scaleFile = FileUtils2.createFile(ScreenConfig.PHOTO_DIR + System.currentTimeMillis() + ".jpg");
                    Bitmap sourceCapture = plVideoFrame.toBitmap();

                    // Scales the frame to the size passed by the caller, then saves it at quality
                    // 100.
                    Bitmap scaleCapture = ImageUtils.scaleBitmap(width, height, sourceCapture);

                    ImageUtils.saveBitmap(scaleCapture, scaleFile, 100);
                    view.dismissProgress();
                    Intent intent = new Intent(activity, PublishEditPhotoActivity.class);
                    intent.putExtra("edit_photo_path", scaleFile.getPath());
                    activity.startActivityForResult(intent, 711);
                } catch (IOException e) {
                    e.printStackTrace();
                    view.dismissProgress();
                    // Posted with runOnUiThread so the toast is shown from the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "处理失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void zoomByGesture(float factor) {

        // Does nothing when the recorder offers no zoom levels.
        List<Float> zooms = recorder.getZooms();

        if (zooms == null || zooms.isEmpty()) {
            return;
        }

        // Clamping factor to -1..1 keeps the computed index between the first and last entries.
        if (factor < -1) {
            factor = -1;
        }
        if (factor > 1) {
            factor = 1;
        }

        // Looks up the current zoom by exact value. zoom is only ever assigned 1.0 or a value read
        // from this list.
        int currentIdx = zooms.indexOf(zoom);

        float toZoom;
        // A positive factor covers that fraction of the steps above the current level, and a
        // negative factor that fraction of the steps below. With 11 levels at index 2, factor 0.5
        // moves to 2 + (int)(8 * 0.5) = 6. At index 4, factor -0.5 moves to (int)(4 - 2) = 2.
        if (factor > 0) {
            int range = zooms.size() - 1 - currentIdx;
            toZoom = zooms.get(currentIdx + (int) (range * factor));
        } else {
            int range = currentIdx;
            toZoom = zooms.get((int) (currentIdx + range * factor));
        }

        recorder.setZoom(toZoom);
        zoom = toZoom;

    }

    @Override
    public void zoomByScale(float factor) {
        LogUtil.debug("factor---->" + factor);
        List<Float> zooms = recorder.getZooms();

        if (zooms == null || zooms.isEmpty()) {
            return;
        }

        // Squaring the pinch factor amplifies it, and the result is then snapped to the nearest
        // listed level. For example, zoom 1.0 with factor 1.2 gives 1.44, which snaps to 1.5 when
        // the list holds 1.0 and 1.5 next to each other.
        float toZoom = this.zoom * factor * factor;

        toZoom = zooms.get(findZoomIndex(toZoom));

        recorder.setZoom(toZoom);
        zoom = toZoom;
    }


    /**
     * Returns the index of the listed zoom nearest to the target. The list is assumed to be in
     * ascending order, because its first and last entries are taken as the bounds.
     */
    private int findZoomIndex(float to) {
        List<Float> zooms = recorder.getZooms();

        float min = zooms.get(0);
        float max = zooms.get(zooms.size() - 1);

        // Targets outside the list snap to the first or last index.
        if (to < min) {
            return 0;
        } else if (to > max) {
            return zooms.size() - 1;
        }

        for (int i = 0; i < zooms.size(); i++) {
            // Reaching the last entry without a matching pair returns the last index.
            if (i >= zooms.size() - 1) {
                return zooms.size() - 1;
            }

            float low = zooms.get(i);
            float high = zooms.get(i + 1);

            // Within a pair, the closer neighbour wins and an exact midpoint goes to the higher
            // one. For example, 1.25 between 1.0 and 1.5 gives i + 1.
            if (to >= low && to <= high) {
                if (to - low < high - to) {
                    return i;
                } else {
                    return i + 1;
                }
            }

        }

        return 0;
    }

    @Override
    public void deleteLastSection2() {
        // Only asks the recorder to delete when something has been recorded. The view is updated
        // afterwards from onSectionDecreased.
        if (view.getProgress() > 0) {
            recorder.deleteLastSection();
        }
    }

    @Override
    public void concatSections() {
        view.showProgress("合成中...");
        recorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                view.dismissProgress();
                Intent intent = new Intent(activity, PublishEditVideoActivity.class);

                // The editor receives the output path set in prepareRecorder, not the string
                // passed to this callback.
                intent.putExtra("video_origin_path", recordSetting.getVideoFilepath());
                activity.startActivityForResult(intent, 712);
            }

            @Override
            public void onSaveVideoFailed(int i) {
                view.dismissProgress();
                // Failure and cancel both close the dialog and post a toast on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "合成失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "合成取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });
    }

    @Override
    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        this.captureMode = captureMode;
        view.showCaptureMode(captureMode);
    }

    @Override
    public void updateMaxDuration() {
        // Resets the limit to the unscaled maximum, whatever the current speed is.
        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
    }

    @Override
    public CameraConfig.CAPTURE_MODE getCaptureMode() {
        return captureMode;
    }


    @Override
    public void refresh() {
        // Destroys the recorder; startPreview creates a new one.
        recorder.destroy();
    }


    /**
     * Builds all the recorder settings and prepares the recorder; startPreview must create the
     * recorder before this runs. The settings are kept in fields because setRecordSpeed,
     * updateMaxDuration, toggleBeauty and concatSections use them later.
     */
    private void prepareRecorder(Activity activity) {

        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(settings.getCameraFacing());
        // Previews at 16:9 and 720p, while encoding at 576x1024 and 25 fps with hardware codecs.
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        videoEncodeSetting = new PLVideoEncodeSetting(this.activity);
        ScreenUtil.getScaledScreenSize(activity);
        videoEncodeSetting.setPreferredEncodingSize(576, 1024);
        videoEncodeSetting.setEncodingBitrate(3409920);
        videoEncodeSetting.setEncodingFps(25);
        videoEncodeSetting.setHWCodecEnabled(true);
        videoEncodeSetting.setConstFrameRateEnabled(true);
        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);

        //美颜等级
        beautySetting = new PLFaceBeautySetting(0.5f, 0.5f, 0.5f);

        // All three beauty levels start at 0.5, and the effect is switched on or off from the
        // saved preference.
        beautySetting.setEnable(settings.isBeautyEnabled());

        recordSetting = new PLRecordSetting();

        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
        recordSetting.setRecordSpeedVariable(true);

        // Section files go to a subfolder of the app cache. The joined file gets a timestamped
        // name fixed here, so every concatSections on this recorder writes to the same path.
        recordSetting.setVideoCacheDir(this.activity.getCacheDir() + File.separator + "video_section" + File.separator);
        recordSetting.setVideoFilepath(ScreenConfig.VIDEO_DIR + "camera_" + System.currentTimeMillis() + "comp.mp4");

        recorder.setRecordStateListener(this);

        recorder.prepare(view.getSurface(), cameraSetting,
                microphoneSetting, videoEncodeSetting, audioEncodeSetting, beautySetting, recordSetting);
    }


    @Override
    public void onReady() {
        view.showParamsLayout(true);
        view.detectBrightnessGesture(recorder.getMinExposureCompensation(), recorder.getMaxExposureCompensation());
        initFilterList();
        resetZoom();
        // The hint is shown at most once, because markHintShown clears the flag that
        // shouldShowHint reads.
        if (settings.shouldShowHint()) {
            view.showHintView();
            settings.markHintShown();
        }
        view.lockRecordButton(false);
    }

    private void resetZoom() {
        zoom = 1.0f;
        // Turns the flash off through toggleFlash. On the front camera, toggleFlash returns early
        // and flashOn keeps its value.
        if (flashOn) {
            toggleFlash();
        }
    }

    @Override
    public void onError(int errorCode) {
        // Codes 4 and 5 both trigger the permission check; all other codes are ignored.
        switch (errorCode) {
            case 4:
                view.checkPermission();
                break;
            case 5:
                view.checkPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDurationTooShort() {
        LogUtil.debug("onDurationTooShort");
    }

    @Override
    public void onRecordStarted() {
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
    }

    @Override
    public void onSectionRecording(long sectionDurationMills, long totalDurationMills, int sectionCount) {

    }

    @Override
    public void onSectionIncreased(long incDurationMills, long totalDurationMills, int sectionCount) {
        LogUtil.debug("totalDuration--->" + totalDurationMills);
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
        // The next step needs at least speed value × 2000 ms in total, for example 2000 ms at a
        // value of 1.0.
        if (totalDurationMills < (speed.getValue() * 2000)) {
            view.setNextStepEnable(false);
        } else {
            view.setNextStepEnable(true);
        }

    }

    @Override
    public void onSectionDecreased(long decDurationMills, long totalDurationMills, int sectionCount) {
        view.deleteLastSection();
        // When no sections are left, the layout returns to its before-recording state.
        if (sectionCount < 1) {
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_BEFORE_RECORD);
        } else {
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
        }
        if (totalDurationMills < (speed.getValue() * 2000)) {
            view.setNextStepEnable(false);
        } else {
            view.setNextStepEnable(true);
        }
    }

    @Override
    public void onRecordCompleted() {
        // On completion, the sections are joined right away without waiting for the user.
        view.resetRecordButton();
        concatSections();
    }

    @Override
    public void onRecordStopped() {

    }

}
