// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): receiver of recorder states.
package com.qiniu.pili.droid.shortvideo;

/**
 * Hears the state of a {@link PLShortVideoRecorder}: ready, errors, and each section recorded
 * or deleted.
 */
public interface PLRecordStateListener {

    void onReady();

    void onError(int errorCode);

    void onDurationTooShort();

    void onRecordStarted();

    void onSectionRecording(long sectionDurationMs, long totalDurationMs, int sectionCount);

    void onSectionIncreased(long incDurationMs, long totalDurationMs, int sectionCount);

    void onSectionDecreased(long decDurationMs, long totalDurationMs, int sectionCount);

    void onRecordCompleted();

    void onRecordStopped();
}
