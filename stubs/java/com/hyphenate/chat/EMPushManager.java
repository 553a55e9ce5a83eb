// Stand-in for the Easemob IM SDK (com.hyphenate): push settings, kept in the process (there is no
// push server).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The current user's push nickname and the groups whose messages are not pushed.
 */
public class EMPushManager {

    private final Set<String> noPushGroups = new LinkedHashSet<>();
    private String pushNickname;

    EMPushManager() {
    }

    /** The settings are kept here, so there is nothing to fetch. */
    public void getPushConfigsFromServer() throws HyphenateException {
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    /** Turns pushes for the groups off (noPush true) or back on. */
    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        if (noPush) {
            noPushGroups.addAll(groupIds);
        } else {
            noPushGroups.removeAll(groupIds);
        }
    }

    /**
     * Only stores the nickname locally and always returns true, whereas the SDK sends it to the
     * push server and can throw HyphenateException.
     */
    public synchronized boolean updatePushNickname(String nickname) throws HyphenateException {
        pushNickname = nickname;
        return true;
    }

    synchronized void clear() {
        noPushGroups.clear();
        pushNickname = null;
    }
}
