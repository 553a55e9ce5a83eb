/*
 * getFlag and isEnabled read the same field, so the two calls never disagree.
 */
package com.pelmevex.app76899.holder;

/**
 * An on/off switch: MainTabActivity checks for a new version when enabled, PaiLastedDynamicFragment
 * passes it to its adapter.
 */
public class FlagHolder {

    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public boolean isEnabled() {
        return flag;
    }
}
