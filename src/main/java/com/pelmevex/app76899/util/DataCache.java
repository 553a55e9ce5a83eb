/*
 * Stores each value as a Java-serialized file in the data_cache directory of the cache folder,
 * named by the key's hashCode. Access goes through a lazily made singleton that holds the
 * application context. Reads, writes and removes are synchronized on that instance; write failures
 * are only printed and read failures return null.
 */
package com.pelmevex.app76899.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small on-disk cache of serializable objects by key (home and forum pages, country list, ...),
 * kept in the app's cache folder so a screen can show its last data before the network answers.
 */
public class DataCache {

    private static DataCache instance;

    private final File dir;

    private DataCache(Context context) {
        dir = new File(context.getCacheDir(), "data_cache");
        dir.mkdirs();
    }

    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to the screen that
            // first asked for it.
            instance = new DataCache(context.getApplicationContext());
        }
        return instance;
    }

    public static DataCache get(Context context) {
        return getInstance(context);
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        try {
            // The value and everything it references must be Serializable, or writeObject throws
            // and the failure is only printed.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object stored under the key, or null.
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            // An unreadable or incompatible file is deleted, so the next read for the key returns
            // null straight from the exists check.
            file.delete();
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
