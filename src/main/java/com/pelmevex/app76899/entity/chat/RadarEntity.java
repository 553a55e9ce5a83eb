/*
 * Holds only a uid for a radar point. It does not extend BaseResultEntity and holds no position.
 */
package com.pelmevex.app76899.entity.chat;

/**
 * A user placed on the radar view.
 */
public class RadarEntity {

    private int uid;

    public RadarEntity() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
