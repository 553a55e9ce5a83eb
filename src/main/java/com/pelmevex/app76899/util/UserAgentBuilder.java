/*
 * Builds the user-agent string for a WebView page from the WebView's default agent and a
 * configured suffix, joined by "; ".
 */
package com.pelmevex.app76899.util;

import android.webkit.WebSettings;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.ScreenConfig;

/**
 * User-Agent
 */

public class UserAgentBuilder {

    public static synchronized String buildUserAgent(String mUrl, WebSettings webSetting) {
        String userAgent = "";

        if (ResourceUtil.getBoolean(R.string.is_pw)) {
            String host = UrlUtils.getHost(mUrl);
            // With the is_pw flag set, pages whose host contains the site domain get only the
            // suffix, with no default agent in front.
            if(host.contains("" + ResourceUtil.getString(R.string.site_domain))) {
                userAgent = "" + ScreenConfig.userAgentSuffix;
            } else {
                userAgent = webSetting.getUserAgentString() + "; " + ScreenConfig.userAgentSuffix;
            }
        } else {
            userAgent = webSetting.getUserAgentString() + "; " + ScreenConfig.userAgentSuffix;
        }

        return userAgent;
    }
}
