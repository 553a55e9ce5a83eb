/*
 * Holds one int, the tab index, read through getScore.
 */
package com.pelmevex.app76899.event;

/** Asks the board tab with this index to reload from page 1. */
public class ScoreHolder {

    private int score;

    public int getScore() {
        return score;
    }
}
