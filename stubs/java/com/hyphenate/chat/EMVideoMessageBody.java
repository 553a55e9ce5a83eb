// Stand-in for the Easemob IM SDK (com.hyphenate): the video and thumbnail of a video
// message.
package com.hyphenate.chat;

/**
 * Body of a video message; the duration is in seconds.
 */
public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final int duration;

    /**
     * fileLength is dropped in this stub, whereas the SDK's body keeps it.
     */
    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long fileLength) {
        super(videoFilePath);
        this.localThumb = thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }
}
