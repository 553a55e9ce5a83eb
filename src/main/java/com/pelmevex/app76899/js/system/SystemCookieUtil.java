/*
 * Puts the signed-in user's forum cookie into the shared WebView cookie store for hosts of the
 * app's site, and wipes the store on logout. syncBBSCookie checks the host, the domain and the
 * login before it writes, then persists the store. removeCookie clears the store and persists it.
 */
package com.pelmevex.app76899.js.system;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.wangjing.androidwebview.CustomWebview;

/**
 * The forum login cookie of web views: given to the app's own site (R.string.site_domain and its
 * subdomains) while a user is logged in, never to other sites, and removed on logout or account
 * change.
 */
public class SystemCookieUtil {

    /**
     * Sets the logged-in user's forum cookie for the site of the url (or ".domain") when it is one
     * of the allowed domains.
     */
    public static void syncBBSCookie(Activity activity, String urlOrDomain, CustomWebview webView) {
        // A leading dot marks a bare domain, so ".example.com" gives example.com. Otherwise the
        // host is parsed from the URL, and text with no host gives null.
        String host = urlOrDomain.startsWith(".") ? urlOrDomain.substring(1) : Uri.parse(urlOrDomain).getHost();
        if (host == null || !isAllowed(host) || !UserSession.getInstance().isLogin()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // The cookie is set for the host's root with path=/, so every page on that host sends it.
        cookieManager.setCookie("http://" + host + "/", UserSession.getInstance().getBbsCookieName() + "="
                + UserSession.getInstance().getBbsCookieValue() + "; path=/");
        // Flushing, or syncing on older systems, writes the store out to the web view's persistent
        // storage.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(activity).sync();
        }
    }

    /**
     * Removes every web view cookie.
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            // createInstance must come before getInstance, which otherwise throws.
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Whether there is no domain the cookie may go to.
     */
    public static boolean getAllowdomainsIsEmpty() {
        return ResourceUtil.getString(R.string.site_domain).isEmpty();
    }

    private static boolean isAllowed(String host) {
        String domain = ResourceUtil.getString(R.string.site_domain);
        // The dot keeps look-alike hosts out: with domain example.com, m.example.com passes but
        // badexample.com fails.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
