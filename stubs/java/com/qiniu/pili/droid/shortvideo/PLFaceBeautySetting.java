// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): face beauty settings, kept
// but not acted on (no frames are processed).
package com.qiniu.pili.droid.shortvideo;

/**
 * Beauty (smoothing, whitening, redness) levels of a recorder.
 */
public class PLFaceBeautySetting {

    /**
     * The levels and the enable flag are ignored in this stub, whereas the SDK keeps them.
     */
    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
    }

    public void setEnable(boolean enable) {
    }
}
