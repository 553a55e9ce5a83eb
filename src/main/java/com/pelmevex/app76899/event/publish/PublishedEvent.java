/*
 * ReplyEvent subtype with the same four values.
 */
package com.pelmevex.app76899.event.publish;

import com.pelmevex.app76899.event.forum.ReplyEvent;

/** Posted by PostPublicActivity when its reply was published, so the thread page shows it. */
public class PublishedEvent extends ReplyEvent {

    public PublishedEvent(String tid, String content, int type, String pid) {
        super(tid, content, type, pid);
    }

    /**
     * Writes the protected tid after construction; content, type and pid stay as built.
     */
    public void setThreadId(String threadId) {
        this.tid = threadId;
    }
}
