/*
 * Subclass of UploadPaiFailedEvent, so it is also one of those; it adds the upload item's id,
 * fixed in the constructor.
 */
package com.pelmevex.app76899.event.publish;

import com.pelmevex.app76899.event.upload.UploadPaiFailedEvent;

/** Posted by UpLoadService when publishing a pai failed; index is the upload item's id. */
public class PaiPublishFailedEvent extends UploadPaiFailedEvent {

    private int index;

    public PaiPublishFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
