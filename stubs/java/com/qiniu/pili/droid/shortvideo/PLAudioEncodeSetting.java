// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): audio encoder settings,
// kept but not acted on (nothing is encoded).
package com.qiniu.pili.droid.shortvideo;

/**
 * Audio encoder settings of a recorder.
 */
public class PLAudioEncodeSetting {

    /**
     * The flag is ignored here, whereas the Qiniu SDK uses it to choose hardware audio encoding.
     */
    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }
}
