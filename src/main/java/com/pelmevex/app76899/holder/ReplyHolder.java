/*
 * A mutable carrier: the reply arrives through setReply, and receivers read both values to find
 * the row and add the reply to it.
 */
package com.pelmevex.app76899.holder;

import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;

/** A reply added to the pai at replyIndex; the feeds add it to that row. */
public class ReplyHolder {

    private int replyIndex;
    private PaiReplyEntity reply;

    public int getReplyIndex() {
        return replyIndex;
    }

    public PaiReplyEntity getReply() {
        return reply;
    }

    public void setReply(PaiReplyEntity reply) {
        this.reply = reply;
    }
}
