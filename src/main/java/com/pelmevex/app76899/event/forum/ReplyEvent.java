/*
 * Reply notice whose four values are fixed in the constructor and only read here; the fields are
 * protected, and PublishedEvent uses that to change the thread id after construction.
 */
package com.pelmevex.app76899.event.forum;

/**
 * A reply was posted to a thread: SystemPostActivity of that thread shows it in the page. Type is
 * the user's affair flag; 0 shows the "reply posted" toast.
 */
public class ReplyEvent {

    /**
     * Thread id as a string, compared by the receiver with the thread it shows.
     */
    protected String tid;

    /** The reply as JSON. */
    protected String content;

    protected int type;

    /** Post replied to, "0" for the thread. */
    protected String pid;

    public ReplyEvent(String tid, String content, int type, String pid) {
        this.tid = tid;
        this.content = content;
        this.type = type;
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }
}
