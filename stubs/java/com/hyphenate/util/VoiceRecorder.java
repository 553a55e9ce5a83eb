// Stand-in for the Easemob IM SDK (com.hyphenate): voice recorder for voice messages, recording
// AMR files with MediaRecorder into the app's files/voice directory. While it records, the handler
// gets a message every 100 ms whose what is the volume from 0 to 13.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time.
 */
public class VoiceRecorder {

    /** stopRecoding's answer when the microphone could not be started (no permission). */
    private static final int ERROR_NO_PERMISSION = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private boolean recording;
    private boolean startFailed;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a message to toChatUsername; returns the file path, or null if the microphone failed. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        discardRecording();
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        file = new File(dir, getVoiceFileName(toChatUsername));
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            startFailed = true;
            return null;
        }
        startFailed = false;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (current != null) {
                        handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
                    }
                    SystemClock.sleep(100);
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recording) {
            stopRecorder();
            file.delete();
        }
    }

    /** Stops recording; returns its length in whole seconds, or ERROR_NO_PERMISSION. */
    public int stopRecoding() {
        if (startFailed) {
            return ERROR_NO_PERMISSION;
        }
        if (!recording) {
            return 0;
        }
        stopRecorder();
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void stopRecorder() {
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet; the file is then empty.
        }
        recorder.release();
        recorder = null;
    }

    public boolean isRecording() {
        return recording;
    }

    /** File name of a recording for uid: the uid and the time, e.g. 12320240101093000.amr. */
    public String getVoiceFileName(String uid) {
        return uid + DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".amr";
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
