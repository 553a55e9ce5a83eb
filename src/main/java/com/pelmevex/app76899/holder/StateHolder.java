/*
 * A mutable carrier filled through its setters; a new holder reads count 0 and not liked until
 * they are called.
 */
package com.pelmevex.app76899.holder;

/** Like state of a pai: count is its id, enabled whether it is liked now. */
public class StateHolder {

    private int count;
    private boolean enabled;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
