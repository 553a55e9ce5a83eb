// Stand-in for PLDroidPlayer (com.pili.pldroid.player): hears playback errors (the stand-in
// reports none).
package com.pili.pldroid.player;

/**
 * Hears playback errors; returns whether the error was handled.
 */
public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
