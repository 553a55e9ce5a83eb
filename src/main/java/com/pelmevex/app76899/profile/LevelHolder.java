/*
 * Immutable event holding one int chosen at construction. A receiver reloads only when this int
 * matches its own list type.
 */
package com.pelmevex.app76899.profile;

/** Asks the meet list of this type (level) to reload. */
public class LevelHolder {

    private int level;

    public LevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
