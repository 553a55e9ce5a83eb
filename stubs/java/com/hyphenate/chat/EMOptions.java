// Stand-in for the Easemob IM SDK (com.hyphenate): client options, ignored (there is no server
// to talk to).
package com.hyphenate.chat;

/**
 * Options given to {@link EMClient#init}.
 */
public class EMOptions {

    /**
     * Every setter here ignores its argument, whereas the SDK's EMOptions keeps these values for
     * EMClient.init.
     */
    public void setAppKey(String appKey) {
    }

    public void setRestServer(String restServer) {
    }

    public void setIMServer(String imServer) {
    }

    public void setImPort(int imPort) {
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }
}
