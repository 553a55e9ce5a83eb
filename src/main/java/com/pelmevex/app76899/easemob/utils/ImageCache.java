/*
 * Holds decoded bitmaps in one process-wide LruCache keyed by path, with budget and entry sizes
 * both in kilobytes, so the least recently used entries are evicted once the sum passes the
 * budget.
 */
package com.pelmevex.app76899.easemob.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Chat thumbnails in memory by file path, up to an eighth of the app's memory.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // With maxMemory at 256 MB: 262144 KB / 8 = 32768 KB for bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division means a bitmap under 1 KB counts as 0 and never pushes anything
                // out.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap put(String path, Bitmap bitmap) {
        return cache.put(path, bitmap);
    }
}
