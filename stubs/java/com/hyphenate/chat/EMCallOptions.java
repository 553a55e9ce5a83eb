// Stand-in for the Easemob IM SDK (com.hyphenate): audio/video call options, ignored (the
// stand-in makes no calls).
package com.hyphenate.chat;

/**
 * Options of audio and video calls.
 */
public class EMCallOptions {

    public void setMinVideoKbps(int kbps) {
    }

    public void setMaxVideoKbps(int kbps) {
    }

    public void setMaxVideoFrameRate(int frameRate) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setVideoResolution(int width, int height) {
    }

    public void enableFixedVideoResolution(boolean enable) {
    }

    public void setIsSendPushIfOffline(boolean send) {
    }
}
