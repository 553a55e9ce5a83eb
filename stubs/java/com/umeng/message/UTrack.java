// Stand-in for Umeng push (com.umeng.message, served push 6.0.1 fails bytecode verification under
// Robolectric): holds the alias callback type.
package com.umeng.message;

/**
 * Device tags and aliases.
 */
public class UTrack {

    /**
     * Hears whether an alias change succeeded.
     */
    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
