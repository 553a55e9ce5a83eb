// Stand-in for the Easemob IM SDK (com.hyphenate): a group kept by the group manager.
package com.hyphenate.chat;

/**
 * A chat group: id, name and member count.
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final int memberCount;

    EMGroup(String groupId, String groupName, int memberCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
