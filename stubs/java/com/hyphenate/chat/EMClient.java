// Stand-in for the Easemob IM SDK (com.hyphenate): the client, with no server. Everything is kept
// in process memory, which init() starts empty (a new process). login() makes the user the current
// user at once (reporting success and "connected") and then delivers the messages that arrived for
// them; logout() forgets the user and the contacts, black list and push settings kept for them
// (conversations stay with their user; groups stay with the "cloud"). Callbacks run on the calling thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.util.EMLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the chat SDK: the current user and the managers.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        currentUser = null;
        connectionListeners.clear();
        chatManager.clear();
        groupManager.clear();
        contactManager.clear();
        pushManager.clear();
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    /**
     * The password is ignored, and the callback always gets onSuccess, even for an unknown user or
     * while someone else is logged in. The real SDK checks the credentials with the server and
     * reports an error instead.
     */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.deliverWaiting(username);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        contactManager.clear();
        pushManager.clear();
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * True only while a user is logged in within this process. The real SDK also reports a login
     * kept from an earlier run.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** The stand-in has no client-wide events, so the listener is not kept. */
    public void addClientListener(EMClientListener listener) {
    }

    public void removeClientListener(EMClientListener listener) {
    }

    /** The user has no other devices, so the listener is not kept. */
    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
