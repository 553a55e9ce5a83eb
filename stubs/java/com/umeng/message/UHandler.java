// Stand-in for Umeng push (com.umeng.message, served push 6.0.1 fails bytecode verification under
// Robolectric): the handler the push client hands an arriving message to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Handles a push message.
 */
public interface UHandler {

    void handleMessage(Context context, UMessage msg);
}
