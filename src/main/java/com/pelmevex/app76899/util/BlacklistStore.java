/*
 * Wraps the chat SDK's contact manager so that blacklisting or releasing a user by id is a single
 * static call. SDK errors are only printed, never passed back. Also converts the app's integer
 * chat type into the SDK's message and conversation enums.
 */
package com.pelmevex.app76899.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Keeps the IM blacklist in step with the app's: users blacklisted or released in the app are added
 * to or taken off the chat SDK's blacklist. Also maps the app's chat type (1 single, 2 group) to the
 * SDK's types.
 */
public class BlacklistStore {

    private static final int CHATTYPE_GROUP = 2;

    public static void add(String uid) {
        try {
            // A HyphenateException is printed and swallowed, so the caller can't tell whether the
            // SDK list changed.
            EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    public static void addToBlacklist(String uid) {
        add(uid);
    }

    public static void remove(String uid) {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    public static void removeFromBlacklist(String uid) {
        remove(uid);
    }

    public static EMMessage.ChatType toChatType(int chatType) {
        // Only 2 means group; any other value, including 0 or an unknown type, falls back to
        // single chat.
        return chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
    }

    public static EMConversation.EMConversationType toConversationType(int chatType) {
        return chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }
}
