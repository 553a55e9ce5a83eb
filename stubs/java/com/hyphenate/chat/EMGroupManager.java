// Stand-in for the Easemob IM SDK (com.hyphenate): the group manager, with no server. The groups
// kept in the process are what the "server" knows; an unknown group is not found.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the current user.
 */
public class EMGroupManager {

    /** Error code of an unknown group id. */
    private static final int GROUP_INVALID_ID = 600;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    EMGroupManager() {
    }

    /** No group events arrive (there is no server), so the listener is not kept. */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
    }

    /** Everything is already in memory. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group " + groupId + " not found");
        }
        return group;
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return new ArrayList<>(groups.values());
    }

    synchronized void clear() {
        groups.clear();
    }
}
