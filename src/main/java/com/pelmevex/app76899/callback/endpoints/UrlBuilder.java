/*
 * Builds absolute backend URLs by joining BaseUrls.HOST, BaseUrls.PATH and a relative path; build
 * does the work, and buildUrl and getUrl return the same string.
 */
package com.pelmevex.app76899.callback.endpoints;

import com.pelmevex.app76899.common.endpoints.BaseUrls;

/**
 * Turns an ApiUrls path into a full URL on the backend named by the host setting.
 */
public class UrlBuilder {

    /** Appended to an image URL that already carries an imageView2 query: converts it to JPEG. */
    public static final String IMAGE_FORMAT_SUFFIX = "/format/jpg";

    /** Appended to a remote image URL to ask for a JPEG of at most 720 pixels. */
    public static final String IMAGE_URL_SUFFIX = "?imageView2/2/w/720/format/jpg";

    /**
     * For example "user/login" gives "http://127.0.0.1:18899/user/login".
     */
    public static String build(String path) {
        // Nothing is inserted between PATH, which always ends with a slash, and path, so a path of
        // "/user/login" would give a double slash.
        return BaseUrls.HOST + BaseUrls.PATH + path;
    }

    public static String buildUrl(String path) {
        return build(path);
    }

    public static String getUrl(String path) {
        return build(path);
    }
}
