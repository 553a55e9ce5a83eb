// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): video encoder settings; the
// stand-in uses only the encoding size (for captured frames).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Video encoder settings of a recorder.
 */
public class PLVideoEncodeSetting {

    int width = 480;
    int height = 848;
    private boolean constFrameRate;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setPreferredEncodingSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLVideoEncodeSetting setConstFrameRateEnabled(boolean enabled) {
        constFrameRate = enabled;
        return this;
    }

    public boolean IsConstFrameRateEnabled() {
        return constFrameRate;
    }
}
