// Stand-in for PLDroidPlayer (com.pili.pldroid.player): hears that a video is ready to play.
package com.pili.pldroid.player;

/**
 * Hears that the player has prepared its video.
 */
public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
