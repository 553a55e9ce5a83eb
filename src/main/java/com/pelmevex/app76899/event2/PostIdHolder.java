/*
 * Subtype of UploadForumFailedEvent that adds the upload item index, fixed in the constructor and
 * only read afterwards.
 */
package com.pelmevex.app76899.event2;

import com.pelmevex.app76899.event.upload.UploadForumFailedEvent;

/**
 * Posted by UpLoadService when publishing a thread failed; index is the upload item. The board tabs
 * mark the post as failed.
 */
public class PostIdHolder extends UploadForumFailedEvent {

    private int index;

    public PostIdHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
