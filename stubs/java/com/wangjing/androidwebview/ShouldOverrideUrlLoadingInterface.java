// Stand-in for the in-house wangjing web view library (com.wangjing.androidwebview): decides
// which URLs the page may load itself.
package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Returns true for a URL the app handles itself instead of the web view.
 */
public interface ShouldOverrideUrlLoadingInterface {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
