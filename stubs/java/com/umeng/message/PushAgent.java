// Stand-in for Umeng push (com.umeng.message, served push 6.0.1 fails bytecode verification under
// Robolectric): there is no push server. Aliases are kept in the process and each change reports
// success to its callback on the calling thread. Messages arrive only when the host hands one to
// getMessageHandler().
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's push client.
 */
public class PushAgent {

    private static PushAgent instance;

    /** Aliases by alias type. */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UHandler messageHandler = new UmengMessageHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    /** The handler an arriving message is handed to. */
    public UHandler getMessageHandler() {
        return messageHandler;
    }

    /** Counts an app start; nothing is sent. */
    public void onAppStart() {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            Set<String> set = aliases.get(aliasType);
            if (set == null) {
                set = new HashSet<>();
                aliases.put(aliasType, set);
            }
            set.add(alias);
        }
        callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            Set<String> set = aliases.get(aliasType);
            if (set != null) {
                set.remove(alias);
            }
        }
        callBack.onMessage(true, "");
    }
}
