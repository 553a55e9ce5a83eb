// Stand-in for the Easemob IM SDK (com.hyphenate): client events (never raised by the stand-in:
// there is no 2.x data to migrate).
package com.hyphenate;

/**
 * Hears client-wide events.
 */
public interface EMClientListener {

    void onMigrate2x(boolean success);
}
