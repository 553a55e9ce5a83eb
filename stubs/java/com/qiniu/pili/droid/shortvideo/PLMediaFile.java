// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): a media file reader that
// decodes nothing: it reports the size and bitrate the app's own recorder encodes at (576x1024,
// 3409920 bit/s), a duration of 0 ms, and black frames.
package com.qiniu.pili.droid.shortvideo;

/**
 * Facts about a video file and frames from it.
 */
public class PLMediaFile {

    private static final int WIDTH = 576;
    private static final int HEIGHT = 1024;
    private static final int BITRATE = 3409920;

    /**
     * The path is ignored, so size, bitrate and duration are fixed values, whereas the SDK reads
     * them from the file.
     */
    public PLMediaFile(String filepath) {
    }

    public int getVideoWidth() {
        return WIDTH;
    }

    public int getVideoHeight() {
        return HEIGHT;
    }

    public int getVideoBitrate() {
        return BITRATE;
    }

    public long getDurationMs() {
        return 0;
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        return new PLVideoFrame(WIDTH, HEIGHT);
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        return new PLVideoFrame(width, height);
    }

    public void release() {
    }
}
