// Stand-in for the Easemob IM SDK (com.hyphenate): the group manager, with no server. The groups
// kept in the process are what the "cloud" knows, as the app's server (the backend stand-in) sets
// them up through setGroupByServer; a user sees the groups they are a member of, and an unknown
// group is not found.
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

    /** The group if the current user is a member, else null. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.members().contains(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group " + groupId + " not found");
        }
        return group;
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        List<EMGroup> joined = new ArrayList<>();
        for (String groupId : groups.keySet()) {
            if (getGroup(groupId) != null) {
                joined.add(groups.get(groupId));
            }
        }
        return joined;
    }

    /**
     * The server side (called by the backend stand-in, as the app's server calls the IM cloud):
     * creates or updates a group with its name and member ids; no members removes it.
     */
    public synchronized void setGroupByServer(String groupId, String groupName, List<String> members) {
        if (members.isEmpty()) {
            groups.remove(groupId);
        } else {
            groups.put(groupId, new EMGroup(groupId, groupName, members));
        }
    }

    /** The member ids of a group, none for an unknown group. */
    synchronized List<String> members(String groupId) {
        EMGroup group = groups.get(groupId);
        return group == null ? new ArrayList<String>() : new ArrayList<>(group.members());
    }

    synchronized void clear() {
        groups.clear();
    }
}
