// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): receiver of the end of a save,
// concat or transcode.
package com.qiniu.pili.droid.shortvideo;

/**
 * Hears how writing a video file ended.
 */
public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filepath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
