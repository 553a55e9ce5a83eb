// Stand-in for Umeng push (com.umeng.message, served push 6.0.1 fails bytecode verification under
// Robolectric): the default handler of arriving messages. There is no notification bar, so a
// notification message is shown nowhere; subclasses add what the app does with it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Handles an arriving message as a notification message.
 */
public class UmengMessageHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage msg) {
        dealWithNotificationMessage(context, msg);
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
