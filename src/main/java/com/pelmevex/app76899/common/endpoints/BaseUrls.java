/*
 * Splits the host setting once, when the class is first used, into a scheme-and-authority part and
 * a path part for UrlBuilder to join with request paths.
 */
package com.pelmevex.app76899.common.endpoints;

import android.net.Uri;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;

/**
 * The backend base URL, split from the host setting (R.string.host): HOST is scheme and authority
 * (e.g. "http://127.0.0.1:18899") and PATH the path after it (e.g. "/", always ending with a
 * separator), so HOST + PATH is the setting itself.
 */
public class BaseUrls {

    public static final String HOST;

    public static final String PATH;

    static {
        // Reading the setting needs MyApplication's instance, so this class must not be touched
        // before the application exists.
        Uri host = Uri.parse(MyApplication.getInstance().getString(R.string.host));
        HOST = host.getScheme() + "://" + host.getEncodedAuthority();
        String path = host.getEncodedPath() == null ? "" : host.getEncodedPath();
        PATH = path.endsWith("/") ? path : path + "/";
    }
}
