/*
 * Immutable pair of count texts, both fixed at construction. A receiver updates only the tab whose
 * count is not empty.
 */
package com.pelmevex.app76899.profile;

/**
 * Number of fans or of follows for the tab titles of MyFriendActivity; the other count is empty.
 */
public class FriendCountEvent {

    private String fansCount;
    private String followCount;

    public FriendCountEvent(String fansCount, String followCount) {
        this.fansCount = fansCount;
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }
}
