// Stand-in for the Easemob IM SDK (com.hyphenate): the action of a command message.
package com.hyphenate.chat;

/**
 * Body of a command (invisible) message: an action name.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
