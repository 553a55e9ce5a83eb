// Stand-in for the in-house wangjing web view library (com.wangjing.androidwebview): a WebView
// configured by chained setters and build(), which installs a client forwarding page events to the
// WebviewCallBack and URL decisions to the ShouldOverrideUrlLoadingInterface.
package com.wangjing.androidwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on and the app's user agent, clients and JS interfaces.
 */
public class CustomWebview extends WebView {

    private boolean defaultWebViewClient;
    private boolean defaultWebChromeClient;
    private CustomWebVideoChromeClient videoChromeClient;
    private ShouldOverrideUrlLoadingInterface shouldOverrideUrlLoadingInterface;
    WebviewCallBack webviewCallBack = new WebviewCallBack();

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets desktop Chrome debug the app's web views. */
    public CustomWebview setDebug(boolean debug) {
        WebView.setWebContentsDebuggingEnabled(debug);
        return this;
    }

    public CustomWebview setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
        return this;
    }

    /** Whether build() installs the web view client that forwards to the callbacks. */
    public CustomWebview setDefaultWebViewClient(boolean use) {
        defaultWebViewClient = use;
        return this;
    }

    /** Whether build() installs a chrome client forwarding progress and title (when no video client is set). */
    public CustomWebview setDefaultWebChromeClient(boolean use) {
        defaultWebChromeClient = use;
        return this;
    }

    public CustomWebview setCustomWebVideoChromeClient(CustomWebVideoChromeClient client) {
        videoChromeClient = client;
        return this;
    }

    public CustomWebview addJSInterface(Object object, String name) {
        addJavascriptInterface(object, name);
        return this;
    }

    public CustomWebview setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface i) {
        shouldOverrideUrlLoadingInterface = i;
        return this;
    }

    public CustomWebview setWebiewCallBack(WebviewCallBack callBack) {
        webviewCallBack = callBack;
        return this;
    }

    /** Applies the settings and installs the clients. */
    public CustomWebview build() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (defaultWebViewClient) {
            setWebViewClient(new ForwardingClient());
        }
        if (videoChromeClient != null) {
            setWebChromeClient(videoChromeClient);
        } else if (defaultWebChromeClient) {
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    webviewCallBack.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    webviewCallBack.onReceivedTitle(view, title);
                }
            });
        }
        return this;
    }

    /** Hands page events and URL decisions to the app's callbacks. */
    private class ForwardingClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrlLoadingInterface != null
                    && shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoadingInterface != null
                    && shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webviewCallBack.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webviewCallBack.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            webviewCallBack.shouldInterceptRequest(view, url);
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            webviewCallBack.shouldInterceptRequest(view, request);
            return null;
        }
    }
}
