// Stand-in for the Easemob IM SDK (com.hyphenate): the file of a file, image, voice or
// video message. There is no server: the file stays where the sender has it, which the other
// users of the process reach too, so that path is also its remote URL.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body of a message that carries a file.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
        this.remoteUrl = localUrl;
    }

    public String getFileName() {
        return localUrl == null ? null : new File(localUrl).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
