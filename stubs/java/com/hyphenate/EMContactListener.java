// Stand-in for the Easemob IM SDK (com.hyphenate): contact events (none arrive: there is no
// server).
package com.hyphenate;

/**
 * Hears changes of the contact list made elsewhere.
 */
public interface EMContactListener {

    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
