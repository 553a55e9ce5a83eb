// Stand-in for the Easemob IM SDK (com.hyphenate): the recording of a voice message.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body of a voice message; the length is in seconds.
 */
public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voice, int length) {
        super(voice.getAbsolutePath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
