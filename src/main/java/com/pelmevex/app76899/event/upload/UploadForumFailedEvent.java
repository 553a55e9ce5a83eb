package com.pelmevex.app76899.event.upload;

/** Publishing a thread failed. UpLoadService posts it as a PostIdHolder. */
public class UploadForumFailedEvent {
}
