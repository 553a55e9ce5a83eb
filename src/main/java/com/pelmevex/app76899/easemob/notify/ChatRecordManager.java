/*
 * Registers itself as a listener for new IM messages when first created, so mentions are tracked
 * only from the first getInstance call on. The outgoing side runs in order: addAtUser for each
 * pick, getAtUserIds when the message is sent, and clearAll afterwards. On the incoming side,
 * onMessageReceived adds conversations, hasAtMessage reads them, and clearAtMessage or
 * clearConversation removes them.
 */
package com.pelmevex.app76899.easemob.notify;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The @-mentions of group chats. While a message is written it keeps the users picked for "@name"
 * (sent as the "em_at_list" attribute, a JSON array of user ids); on arrival it remembers the group
 * conversations with a message that mentions the current user, for the "[有人@我]" mark, until
 * the conversation is opened.
 */
public class ChatRecordManager implements EMMessageListener {

    public static final String AT_LIST = "em_at_list";

    private static ChatRecordManager instance;

    /**
     * User id to nickname. Insertion order is kept, so ids come out in the order they were picked.
     * Picking a user again replaces the nickname and keeps the old position.
     */
    private final Map<String, String> atUsers = new LinkedHashMap<>();
    /**
     * A set, so several mentions in one conversation leave a single entry.
     */
    private final Set<String> atConversations = new HashSet<>();

    private ChatRecordManager() {
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public static synchronized ChatRecordManager getInstance() {
        if (instance == null) {
            instance = new ChatRecordManager();
        }
        return instance;
    }

    // mentions being written

    public synchronized void addAtUser(String uid, String nickname) {
        atUsers.put(uid, nickname);
    }

    /**
     * The ids of the picked users whose "@nickname" is still in the text.
     */
    public synchronized JSONArray getAtUserIds(String content) {
        JSONArray ids = new JSONArray();
        for (Map.Entry<String, String> user : atUsers.entrySet()) {
            // A plain substring test. For example, picks u1 "Ann" and u2 "Bo" with the text "hi
            // @Ann" give ["u1"].
            if (content.contains("@" + user.getValue())) {
                ids.put(user.getKey());
            }
        }
        return ids;
    }

    /**
     * Forgets the picked users.
     */
    public synchronized void clearAll() {
        atUsers.clear();
    }

    // mentions received

    public synchronized boolean hasAtMessage(String conversationId) {
        return atConversations.contains(conversationId);
    }

    public synchronized void clearAtMessage(String conversationId) {
        atConversations.remove(conversationId);
    }

    public synchronized void clearConversation(String conversationId) {
        // Does the same as clearAtMessage.
        atConversations.remove(conversationId);
    }

    @Override
    public synchronized void onMessageReceived(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : messages) {
            // Skips anything that is not a group chat or has no mention list, so one-to-one
            // messages never mark a conversation.
            if (message.getChatType() != EMMessage.ChatType.GroupChat || !message.ext().containsKey(AT_LIST)) {
                continue;
            }
            try {
                // If the attribute cannot be read as a JSON array, an exception is caught below
                // and only that message is skipped.
                JSONArray ids = message.getJSONArrayAttribute(AT_LIST);
                for (int i = 0; i < ids.length(); i++) {
                    // optString gives an empty string for an entry that is not a string. For
                    // example, ids ["u1","u7"] with current user "u7" mark the message's
                    // conversation.
                    if (ids.optString(i).equals(me)) {
                        atConversations.add(message.conversationId());
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The other events do not affect mentions, so these are left empty.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
