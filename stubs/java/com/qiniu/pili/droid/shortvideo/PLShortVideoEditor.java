// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): an editor with no preview or
// codec. Playback calls do nothing; save() copies the source file to the target file (deleting the
// source unless it is to be kept) and reports success with the target path on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Previews a video with a filter and saves the edited video.
 */
public class PLShortVideoEditor {

    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    public void pausePlayback() {
    }

    public void resumePlayback() {
    }

    public void seekTo(int timeMs) {
    }

    public long getDurationMs() {
        return new PLMediaFile(setting.sourceFilepath).getDurationMs();
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.builtinFilters();
    }

    public void setBuiltinFilter(String name) {
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    /**
     * Copies the source to the target on the main thread instead of encoding the edit, so the
     * filter and seek calls never affect the result, whereas the SDK encodes the edited video.
     */
    public void save() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    PLShortVideoTranscoder.copy(setting.sourceFilepath, setting.destFilepath);
                } catch (IOException e) {
                    saveListener.onSaveVideoFailed(PLShortVideoTranscoder.ERROR_IO);
                    return;
                }
                if (!setting.keepOriginFile) {
                    new File(setting.sourceFilepath).delete();
                }
                saveListener.onProgressUpdate(1f);
                saveListener.onSaveVideoSuccess(setting.destFilepath);
            }
        });
    }
}
