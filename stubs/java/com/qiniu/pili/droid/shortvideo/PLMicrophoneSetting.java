// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): microphone settings (no
// microphone is used).
package com.qiniu.pili.droid.shortvideo;

/**
 * Microphone settings of a recorder.
 */
public class PLMicrophoneSetting {
}
