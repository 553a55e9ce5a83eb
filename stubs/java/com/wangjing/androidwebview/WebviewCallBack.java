// Stand-in for the in-house wangjing web view library (com.wangjing.androidwebview): page events
// forwarded by CustomWebview; every method does nothing unless overridden.
package com.wangjing.androidwebview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Hears the page events of a {@link CustomWebview}.
 */
public class WebviewCallBack {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Told of each resource request (off the main thread); the request itself goes ahead. */
    public void shouldInterceptRequest(WebView view, String url) {
    }

    /** Told of each resource request (off the main thread); the request itself goes ahead. */
    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
    }
}
