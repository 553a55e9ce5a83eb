// Stand-in for the Easemob IM SDK (com.hyphenate): the file of a file message.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body of a file message.
 */
public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file.getAbsolutePath());
    }
}
