/*
 * Reads the host part of a URL string.
 */
package com.pelmevex.app76899.util;

import android.net.Uri;

/**
 * URL parts.
 */
public class UrlUtils {

    /**
     * The host of the url, "" when it has none.
     */
    public static String getHost(String url) {
        // Null becomes the text "null", which has no host, so it gives "".
        String host = Uri.parse("" + url).getHost();
        return host == null ? "" : host;
    }
}
