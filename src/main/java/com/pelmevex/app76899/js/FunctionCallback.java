/*
 * Runs JavaScript in a web view on the view's own thread, and builds the text of a page callback
 * for it to run.
 */
package com.pelmevex.app76899.js;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Calls back into a web page: runs a script, or calls the page's callback function with a result
 * code (1 success, 0 failure, 2 cancelled or failed) and a JSON payload, as
 * {@code callbackName(code, payload)}.
 */
public class FunctionCallback {

    /**
     * Calls callbackName(code, payload); an empty payload is passed as ''. Nothing happens without a
     * callback name.
     */
    public static void callBack(WebView webView, int code, String payload, String callbackName) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        // The payload is pasted in raw, so it must already be a JavaScript value: onDone, 1 and
        // {"a":1} give onDone(1,{"a":1});.
        loadJavaScript(webView, callbackName + "(" + code + "," + (TextUtils.isEmpty(payload) ? "''" : payload) + ");");
    }

    /**
     * Runs the script in the page on the web view's thread.
     */
    public static void loadJavaScript(final WebView webView, final String script) {
        // Bridge calls arrive off the main thread, and WebView must be driven from its own thread,
        // so the script is queued. evaluateJavascript needs API 19, so older systems load a
        // javascript: URL instead.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
