// Stand-in for the Easemob IM SDK (com.hyphenate): the image of an image message.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body of an image message.
 */
public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File image) {
        super(image.getAbsolutePath());
    }
}
