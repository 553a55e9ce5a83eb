/*
 * Defines the contract between the camera screen and its presenter. CameraView holds the calls the
 * presenter makes to update the screen, and Presenter holds the commands the screen sends in.
 * CameraRecorder in this document implements Presenter and drives CameraView: for example, it
 * locks the record button in startPreview and unlocks it in onReady. Presenter also extends
 * Refreshable, whose refresh CameraRecorder uses to destroy its recorder.
 */
package com.pelmevex.app76899.activity.publish.camera.contract;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.refresh.Refreshable;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

public class CameraContract {

    /**
     * Screen side of the contract. CameraRecorder reads recording progress back through
     * getProgress and pushes recording state through setLayoutRecordState and the section calls.
     */
    public interface CameraView {

        void checkPermission();

        void setNextStepEnable(boolean enable);

        void switchCurrentFilter(int direction);

        void showFlash(CameraConfig.FLASH_STATE state);

        GLSurfaceView getSurface();

        void createFocusView();

        void dispatchTouchEvent();

        void createFilterView(PLBuiltinFilter[] builtinFilters, int defaultFilterId);

        void showParamsLayout(boolean show);

        void hideRecordHint();

        void showClockNum(String time);

        void resetRecordButton();

        void hideClockNum();

        void showFilterDesc(String filterName);

        void setLayoutRecordState(CameraConfig.RecordState recordState);

        void startClockRecord();

        /**
         * remainTime is the number of milliseconds left for this section, already scaled by the
         * record speed, as computed in CameraRecorder.toggleRecord.
         */
        void startSection(int remainTime);

        void endSection();

        void deleteLastSection();

        /**
         * CameraRecorder treats this as the filled fraction of the maximum duration. Below 1 it
         * starts another section, at 1 or more it joins the sections, and above 0 it allows
         * deleting the last one.
         */
        float getProgress();

        void detectZoom();

        /**
         * min and max are the recorder's exposure compensation limits, passed in from
         * CameraRecorder.onReady.
         */
        void detectBrightnessGesture(int min, int max);

        void detectFilterGesture();

        void switchSpeed(CameraConfig.SPEED speed);

        void showProgress(String message);

        void dismissProgress();

        void showAlbumCover(Bitmap bitmap);

        void showFilterBottomSheet(PLBuiltinFilter[] builtinFilters, String filterName);

        void showHintView();

        void initCaptureMode(boolean allowTakePhoto, boolean allowRecordVideo,
                             boolean defaultRecordPhoto, boolean displayFilter);

        void lockRecordButton(boolean needLock);

        void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void updateBeauty(boolean beautyEnabled);
    }


    /**
     * Command side of the contract. In CameraRecorder, startPreview must run before most other
     * calls, because it creates the recorder and the setting objects they use.
     */
    public interface Presenter extends Refreshable {

        void startPreview();

        void resume();

        void pause();

        void switchCamera();

        void toggleBeauty();

        void toggleFlash();

        void startCountdownRecord();

        void showFilterList();

        void applyFilter(String filterName);

        /**
         * A direction below zero moves to the next filter and any other value to the previous one,
         * wrapping around at both ends of the list.
         */
        void switchFilter(int direction);

        void selectFilter(int index);

        void focusAt(int x, int y, int viewWidth, int viewHeight);

        void setRecordSpeed(CameraConfig.SPEED speed);

        /**
         * 调整曝光的值
         *
         */
        void setExposure(int exposureValue);

        void toggleRecord();

        void finishSection();

        void deleteLastSection2();

        void concatSections();

        /**
         * factor is clamped to the range -1..1 and mapped to a step through the recorder's list of
         * zoom levels; zoomByScale instead multiplies the current zoom.
         */
        void zoomByGesture(float factor);

        void zoomByScale(float factor);

        void capturePhoto(int width, int height);

        void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void updateMaxDuration();

        CameraConfig.CAPTURE_MODE getCaptureMode();
    }
}
