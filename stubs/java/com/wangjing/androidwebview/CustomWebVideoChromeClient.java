// Stand-in for the in-house wangjing web view library (com.wangjing.androidwebview): a chrome
// client that plays page videos full screen in the given container and forwards progress and
// title to the web view's WebviewCallBack.
package com.wangjing.androidwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a {@link CustomWebview} with full-screen video.
 */
public class CustomWebVideoChromeClient extends WebChromeClient {

    private final View videoProgressView;
    private final ViewGroup videoFullView;
    private final CustomWebview webView;
    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * @param videoProgressView shown while a video loads
     * @param videoFullView     container the full-screen video is put in
     * @param seekBar           unused
     * @param webView           hidden while a video plays full screen
     */
    public CustomWebVideoChromeClient(View videoProgressView, ViewGroup videoFullView, View seekBar, CustomWebview webView) {
        this.videoProgressView = videoProgressView;
        this.videoFullView = videoFullView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        webView.setVisibility(View.GONE);
        videoFullView.addView(view);
        videoFullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoFullView.removeView(customView);
        videoFullView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return videoProgressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.webviewCallBack.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webView.webviewCallBack.onReceivedTitle(view, title);
    }
}
