// Stand-in for PLDroidPlayer (com.pili.pldroid.player): hears playback events.
package com.pili.pldroid.player;

/**
 * Hears playback events such as the first rendered frame.
 */
public interface PLOnInfoListener {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
