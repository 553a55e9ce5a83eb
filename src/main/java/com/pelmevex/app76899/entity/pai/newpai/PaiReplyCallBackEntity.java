/*
 * Holds the id of the new reply next to the reply module built for it, a PaiReplyResultEntity that
 * in turn wraps the PaiReplyEntity and its line value.
 */
package com.pelmevex.app76899.entity.pai.newpai;

/**
 * What sending a reply returns: the new reply id and the reply module.
 */
public class PaiReplyCallBackEntity {
    private int id;
    private PaiReplyResultEntity reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PaiReplyResultEntity getReply() {
        return reply;
    }

    public void setReply(PaiReplyResultEntity reply) {
        this.reply = reply;
    }
}
