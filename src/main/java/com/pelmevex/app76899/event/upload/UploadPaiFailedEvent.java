package com.pelmevex.app76899.event.upload;

/** Publishing a pai failed. UpLoadService posts it as a PaiPublishFailedEvent. */
public class UploadPaiFailedEvent {
}
