/*
 * A plain holder of four ints, type, targetId, toUid and fid, filled through its setters.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * Where a gift is sent from (post, profile, chat) and to whom.
 */
public class GiftSourceEntity {

    /**
     * All four fields default to 0, so a source built without its setters carries 0 for each; no
     * type constants are defined here.
     */
    private int type;

    private int targetId;

    private int toUid;

    private int fid;

    public GiftSourceEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
