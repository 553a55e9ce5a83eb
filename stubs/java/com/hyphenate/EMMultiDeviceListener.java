// Stand-in for the Easemob IM SDK (com.hyphenate): events from the user's other devices (none
// arrive: there is no server).
package com.hyphenate;

import java.util.List;

/**
 * Hears contact and group changes made on the user's other devices.
 */
public interface EMMultiDeviceListener {

    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);
}
