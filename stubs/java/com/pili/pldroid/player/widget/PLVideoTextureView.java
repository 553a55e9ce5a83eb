// Stand-in for PLDroidPlayer (com.pili.pldroid.player): a video view that decodes nothing
// and shows nothing. Setting a path reports it prepared, and start() reports the first frame
// rendered, both on the main thread.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * View that plays a video file or URL.
 */
public class PLVideoTextureView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The listener is dropped, so this stub never reports an error, unlike the real view.
     */
    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setVolume(float left, float right) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
    }

    /**
     * Reports onPrepared(0) on the next main-thread turn without opening the path, whereas the
     * real view first loads the video.
     */
    public void setVideoPath(String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
            }
        });
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
    }

    public void stopPlayback() {
    }
}
