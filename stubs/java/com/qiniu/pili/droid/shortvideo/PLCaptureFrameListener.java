// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): receiver of a captured frame.
package com.qiniu.pili.droid.shortvideo;

/**
 * Hears the frame taken by {@link PLShortVideoRecorder#captureFrame}.
 */
public interface PLCaptureFrameListener {

    void onFrameCaptured(PLVideoFrame frame);
}
