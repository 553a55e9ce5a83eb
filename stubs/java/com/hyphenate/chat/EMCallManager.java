// Stand-in for the Easemob IM SDK (com.hyphenate): the call manager. The stand-in makes and
// receives no calls.
package com.hyphenate.chat;

/**
 * Audio and video calls.
 */
public class EMCallManager {

    private final EMCallOptions callOptions = new EMCallOptions();

    EMCallManager() {
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    /** Action of the broadcast sent for an incoming call (never sent here). */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    /** Ends the current call; there never is one. */
    public void endCall() {
    }
}
