/*
 * Wraps one lazily created greenrobot EventBus in a process-wide singleton. Its register and
 * unregister first check membership, so repeated or unmatched calls from lifecycle callbacks do
 * nothing.
 */
package com.pelmevex.app76899.util;

import de.greenrobot.event.EventBus;

/**
 * A second event bus beside MyApplication.getBus(), for screens that register on every resume:
 * registering twice or unregistering an unknown subscriber does nothing.
 */
public class EventBusUtil {

    private static EventBusUtil instance;

    private final EventBus bus = new EventBus();

    public static synchronized EventBusUtil getInstance() {
        if (instance == null) {
            instance = new EventBusUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // The check turns a second register into a no-op, because EventBus throws when the same
        // subscriber registers twice.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
