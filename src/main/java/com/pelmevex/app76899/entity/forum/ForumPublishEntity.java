/*
 * Wraps a single aid String with its getter and setter; it is null until set.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * An uploaded image attachment of a thread being published (sent as {aid}).
 */
public class ForumPublishEntity {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
