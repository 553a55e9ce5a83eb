/*
 * Groups two int ids and three strings for one red packet, filled field by field after the
 * no-argument constructor. No field is derived from another.
 */
package com.pelmevex.app76899.entity;

/**
 * A red packet as handed to the web page and to the open-packet dialog.
 */
public class RedPacketJsEntity {

    /**
     * Two separate int ids are kept, this one and packetId. Nothing keeps them consistent, and
     * both read 0 until set.
     */
    private int user_envelope_id;

    private int packetId;

    private String packetName;

    /**
     * The source and scheme are plain strings with no format check here; both are null until set.
     */
    private String source;

    private String scheme;

    public RedPacketJsEntity() {
    }

    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
