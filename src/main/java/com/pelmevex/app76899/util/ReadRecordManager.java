/*
 * Keeps a lazily created singleton whose four methods all forward to ResourceUtil.markRead, which
 * stores a true flag for the item id in the read-mark preferences. The methods differ only in
 * name, so any of them has the same lasting effect.
 */
package com.pelmevex.app76899.util;

/**
 * Records which home-feed items the user opened, so their "new" marks stay hidden; the marks are
 * the ones ResourceUtil.isRead reads.
 */
public class ReadRecordManager {

    private static ReadRecordManager instance;

    public static synchronized ReadRecordManager getInstance() {
        if (instance == null) {
            instance = new ReadRecordManager();
        }
        return instance;
    }

    public void record(int id) {
        ResourceUtil.markRead(id);
    }

    public void addRecord(int id) {
        ResourceUtil.markRead(id);
    }

    public void recordRead(int id) {
        ResourceUtil.markRead(id);
    }

    public void markRead(int id) {
        ResourceUtil.markRead(id);
    }
}
