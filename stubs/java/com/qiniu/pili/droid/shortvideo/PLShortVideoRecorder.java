// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): a recorder with no camera,
// microphone or codec. Callbacks arrive on the main thread: resume() after prepare() reports
// onReady; a section lasts from beginSection() to endSection() by the clock (reaching the maximum
// duration ends it and reports onRecordCompleted); concatSections() writes an empty file at the
// record setting's path and reports it saved; captureFrame() hands out a black frame.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records a video in sections and joins them into one file.
 */
public class PLShortVideoRecorder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener listener;
    private PLVideoEncodeSetting encodeSetting;
    private PLRecordSetting recordSetting;
    private long sectionStart = -1;

    /** Ends the running section when the maximum duration is reached. */
    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            long duration = closeSection();
            listener.onRecordStopped();
            listener.onSectionIncreased(duration, totalDuration(), sections.size());
            listener.onRecordCompleted();
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting encodeSetting, PLAudioEncodeSetting audioSetting,
                        PLFaceBeautySetting beautySetting, PLRecordSetting recordSetting) {
        this.encodeSetting = encodeSetting;
        this.recordSetting = recordSetting;
    }

    /**
     * Reports onReady without opening any camera or microphone, whereas the SDK reports it once
     * they are ready.
     */
    public void resume() {
        if (recordSetting == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    public void pause() {
        if (sectionStart >= 0) {
            endSection();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        sectionStart = -1;
    }

    /**
     * Only starts a clock and records nothing, whereas the SDK captures camera and microphone into
     * a section.
     */
    public boolean beginSection() {
        long total = totalDuration();
        if (sectionStart >= 0 || total >= recordSetting.maxRecordDuration) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordStarted();
            }
        });
        handler.postDelayed(maxDurationReached, recordSetting.maxRecordDuration - total);
        return true;
    }

    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        handler.removeCallbacks(maxDurationReached);
        final long duration = closeSection();
        final long total = totalDuration();
        final int count = sections.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordStopped();
                listener.onSectionIncreased(duration, total, count);
            }
        });
        return true;
    }

    /** Adds the running section, capped at the time left, and returns its duration. */
    private long closeSection() {
        long duration = Math.min(SystemClock.elapsedRealtime() - sectionStart,
                recordSetting.maxRecordDuration - totalDuration());
        sectionStart = -1;
        sections.add(duration);
        return duration;
    }

    public boolean deleteLastSection() {
        if (sections.isEmpty()) {
            return false;
        }
        final long duration = sections.remove(sections.size() - 1);
        final long total = totalDuration();
        final int count = sections.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSectionDecreased(duration, total, count);
            }
        });
        return true;
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : sections) {
            total += duration;
        }
        return total;
    }

    /**
     * Writes an empty file at the record setting's path and reports success, whereas the SDK joins
     * the recorded sections into one video there.
     */
    public void concatSections(final PLVideoSaveListener saveListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(recordSetting.getVideoFilepath());
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    new FileOutputStream(file).close();
                } catch (IOException e) {
                    saveListener.onSaveVideoFailed(PLShortVideoTranscoder.ERROR_IO);
                    return;
                }
                saveListener.onProgressUpdate(1f);
                saveListener.onSaveVideoSuccess(file.getPath());
            }
        });
    }

    public void captureFrame(final PLCaptureFrameListener frameListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameListener.onFrameCaptured(new PLVideoFrame(encodeSetting.width, encodeSetting.height));
            }
        });
    }

    /**
     * Does nothing here, whereas the SDK switches between the front and back camera.
     */
    public void switchCamera() {
    }

    /** No camera, so no flash. */
    public boolean setFlashEnabled(boolean enabled) {
        return false;
    }

    /** No camera, so no zoom steps. */
    public List<Float> getZooms() {
        return Collections.emptyList();
    }

    public void setZoom(float zoom) {
    }

    public void manualFocus(int focusWidth, int focusHeight, int x, int y) {
    }

    /** No camera, so no exposure range. */
    public int getMinExposureCompensation() {
        return 0;
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    public void setExposureCompensation(int value) {
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.builtinFilters();
    }

    public void setBuiltinFilter(String name) {
    }

    /**
     * Ignored in this stub, whereas the SDK applies the speed to recording.
     */
    public void setRecordSpeed(double speed) {
    }
}
