/*
 * Keeps click counts on the device in shared preferences, one int per key. Every public method
 * other than report only calls report, so all of them add to the same counters.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records ad clicks: a count per ad type, page position (e.g. "4_1") and ad id, kept in the
 * "ad_statistics" preferences.
 */
public class AdStatisticsUtil {

    private static final String PREFS = "ad_statistics";

    /**
     * Synchronized on the class so two threads cannot read the same old count and both write it
     * back plus one.
     */
    public static synchronized void report(Context context, int adType, String position, String adId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Example: adType 1, position "4_1" and adId "88" give the key "1|4_1|88". Its first click
        // stores 1, the next stores 2.
        String key = adType + "|" + position + "|" + adId;
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // next read already sees the new count.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    public static void reportClick(Context context, int adType, String position, String adId) {
        report(context, adType, position, adId);
    }

    public static void reportAd(Context context, int adType, String position, String adId) {
        report(context, adType, position, adId);
    }

    public static void reportAdClick(Context context, int adType, String position, String adId) {
        report(context, adType, position, adId);
    }

    public static void recordClick(Context context, int adType, String position, String adId) {
        report(context, adType, position, adId);
    }

    public static void recordAdClick(Context context, int adType, String position, String adId) {
        report(context, adType, position, adId);
    }
}
