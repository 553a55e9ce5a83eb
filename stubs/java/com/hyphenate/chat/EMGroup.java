// Stand-in for the Easemob IM SDK (com.hyphenate): a group as the IM "cloud" holds it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group: id, name and members.
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final List<String> members;

    EMGroup(String groupId, String groupName, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = new ArrayList<>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return members.size();
    }

    List<String> members() {
        return members;
    }
}
