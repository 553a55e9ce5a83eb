// Stand-in for PLDroidPlayer (com.pili.pldroid.player): player options (ignored).
package com.pili.pldroid.player;

/**
 * Named integer options of a player.
 */
public class AVOptions {

    /**
     * Ignored in this stub, whereas PLDroidPlayer's AVOptions stores the option for the player.
     */
    public void setInteger(String key, int value) {
    }
}
