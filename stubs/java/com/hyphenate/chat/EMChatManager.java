// Stand-in for the Easemob IM SDK (com.hyphenate): the chat manager, with no server. Conversations
// and their messages are kept in the process, per user (each user's "local database"). Sending
// stores the message (command messages are not stored) and, while a user is logged in, marks it
// sent and delivers a received copy to the other party of a one-to-one chat, or to every other
// member of a group: at once when that user is logged in, else when that user logs in; otherwise
// it is marked failed. The backend stand-in sends its notices through sendMessageByServer. The message's
// status callback and the message listeners hear the outcome on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and conversations of the current user.
 */
public class EMChatManager {

    /** Error code of a call made while no user is logged in. */
    static final int USER_NOT_LOGIN = 201;

    /** Each user's conversations by id. */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    /** Messages delivered to users who were not logged in, by user. */
    private final Map<String, List<EMMessage>> waiting = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Sends a message: see the file comment. */
    public void sendMessage(EMMessage message) {
        // When this method returns, the status is already SUCCESS or FAIL. The real SDK sends in
        // the background: it returns while the message is still INPROGRESS and settles the status
        // later.
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        boolean loggedIn = EMClient.getInstance().getCurrentUser() != null;
        message.setStatus(loggedIn ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        // Only onSuccess or onError is called here, so no upload progress is reported. The real
        // SDK also reports attachment upload progress through onProgress.
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (loggedIn) {
                callback.onSuccess();
            } else {
                callback.onError(USER_NOT_LOGIN, "User is not logged in");
            }
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageChanged(message, message.status());
        }
        if (loggedIn) {
            deliver(message);
        }
    }

    /**
     * The server side (called by the backend stand-in, as the app's server calls the IM cloud):
     * delivers a message from one of the server's accounts.
     */
    public void sendMessageByServer(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        deliver(message);
    }

    /**
     * Hands a received copy of a message to the other party of a one-to-one chat, or to every
     * member of the group but the sender.
     */
    private void deliver(EMMessage message) {
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            receivers.addAll(EMClient.getInstance().groupManager().members(message.getTo()));
        } else if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
        }
        receivers.remove(message.getFrom());
        for (String receiver : receivers) {
            List<EMMessage> copy = new ArrayList<>();
            copy.add(message.receivedCopy(receiver));
            if (receiver.equals(EMClient.getInstance().getCurrentUser())) {
                receive(copy);
            } else {
                synchronized (this) {
                    waiting.computeIfAbsent(receiver, k -> new ArrayList<>()).addAll(copy);
                }
            }
        }
    }

    /** Delivers what arrived for the user while logged out; called on login. */
    void deliverWaiting(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = waiting.remove(user);
        }
        if (messages != null) {
            receive(messages);
        }
    }

    /** Stores received messages (not commands) and tells the listeners. */
    private void receive(List<EMMessage> messages) {
        List<EMMessage> chats = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                saveMessage(message);
                chats.add(message);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!chats.isEmpty()) {
                listener.onMessageReceived(chats);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    /** The current user's conversations (a user-less store while nobody is logged in). */
    private synchronized Map<String, EMConversation> conversations() {
        return stores.computeIfAbsent(EMClient.getInstance().getCurrentUser(), k -> new LinkedHashMap<>());
    }

    /** Stores a message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            type = EMConversation.EMConversationType.ChatRoom;
        } else {
            type = EMConversation.EMConversationType.Chat;
        }
        getConversation(message.conversationId(), type, true).addMessage(message);
    }

    /** Replaces the stored copy of a message; false if it is not stored. */
    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.findMessage(message.getMsgId()) == null) {
            return false;
        }
        conversation.addMessage(message);
        return true;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Marks a received message as read by the current user. */
    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        // Only the local copy changes, and the to argument is ignored. The sender gets no read
        // receipt, so no listener's onMessageRead runs. In the real SDK the receipt reaches the
        // sender.
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.setAcked(true);
            message.setUnread(false);
        }
    }

    /** There is no server, so a message has only its local thumbnail; nothing is downloaded. */
    public void downloadThumbnail(EMMessage message) {
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    /** Everything is already in memory. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Forgets everything: a new process. */
    synchronized void clear() {
        stores.clear();
        waiting.clear();
        messageListeners.clear();
    }
}
