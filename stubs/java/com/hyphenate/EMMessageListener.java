// Stand-in for the Easemob IM SDK (com.hyphenate): message events; the stand-in raises
// onMessageChanged when a sent message's status changes.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Hears messages arriving and changing.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    /**
     * Never raised in this stub. The real SDK raises it when a delivery acknowledgement comes
     * back.
     */
    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
