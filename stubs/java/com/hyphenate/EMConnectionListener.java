// Stand-in for the Easemob IM SDK (com.hyphenate): connection state (connected on login).
package com.hyphenate;

/**
 * Hears the connection to the chat server come and go.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
