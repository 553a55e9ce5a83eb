/*
 * Shows a web page with the app's JS bridge and lets the page and the rest of the app talk through
 * the event bus. initData builds the CustomWebview, gives it a per-screen sessionKey as its tag,
 * registers on the bus and loads the url. The onEvent methods act only when an event's tag, value
 * or source id equals that key; login and page-closed events are the exceptions. Through them the
 * page sets share content, shares to a platform, closes the screen, starts uploads and gets
 * callbacks via FunctionCallback. leave closes the screen or returns to the main tabs, then
 * notifies the opener by newFunctionName.
 */
package com.pelmevex.app76899.webviewlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.event.LoginEvent;
import com.pelmevex.app76899.event.forum.ClosePageEvent;
import com.pelmevex.app76899.event.js.JsUploadEvent;
import com.pelmevex.app76899.event.js.JumpNewWebviewEvent;
import com.pelmevex.app76899.event.js.OpenShareEvent;
import com.pelmevex.app76899.event.js.ShareInfoEvent;
import com.pelmevex.app76899.event.js.ShowShareDialogEvent;
import com.pelmevex.app76899.js.FunctionCallback;
import com.pelmevex.app76899.js.WebAppInterface;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.jsbridge.event.JsCallbackInfo;
import com.pelmevex.app76899.jsbridge.event.JsNoArgEvent;
import com.pelmevex.app76899.model.KeyValuePair;
import com.pelmevex.app76899.util.JsUploadHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ShareUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserAgentBuilder;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

/**
 * Web page screen: shows the "url" extra in a web view, with the "title" extra or the page's own
 * title. The app's own links ("<app_name_pinyin>://...") open their screens. Back goes back in the
 * page history first; with "isGoToMain" leaving opens the main tabs. The page calls the app's JS
 * bridge (QFNew, QFH5) and hears the answers; the thread page's bridge (QFNewPost) is only on
 * SystemPostActivity, which shows threads. Pages opened by a page
 * ("newFunctionName") tell it when they close; the find-password page and the disclaimer notice
 * are not shared.
 */
public class SystemWebviewActivity extends BaseActivity {

    TextView tv_title;
    RelativeLayout rl_finish;
    ProgressBar progressbar;
    RelativeLayout rel_root;
    RelativeLayout icon_share;
    ImageButton imv_close;
    RelativeLayout rel_top_refresh;
    RelativeLayout rel_novideo;
    FrameLayout video_fullView;

    private CustomWebview webView;
    private ShareDialog shareDialog;
    private String url;
    private String title;
    private boolean goToMain;
    private String newFunctionName;
    /**
     * Tells this screen's events apart from those of other open web screens. It is the current
     * time in milliseconds followed by this object's hash code, so time 1000 and hash 42 give
     * "100042".
     */
    private String sessionKey;
    // What the share control shares; the page may set it (QFH5.setShareInfo).
    private String shareTitle;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    private int shareType;
    private String shareDirect;
    /**
     * Name of the page's callback for share errors, set together with the share info.
     */
    private String shareFunctionName;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        // Binding must follow setContentView so the fields find their views.
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        newFunctionName = getIntent().getStringExtra("newFunctionName");
        // Either extra hides the share control for the whole visit; nothing shows it again.
        if (getIntent().getBooleanExtra("type_find_password", false)
                || getIntent().getBooleanExtra("webview_from_mianze_notice", false)) {
            icon_share.setVisibility(View.GONE);
        }
        // A literal "null" string counts as no title, here and in onReceivedTitle, so the page
        // title can take over.
        tv_title.setText(StringUtils.isEmpty(title) || "null".equals(title) ? "" : title);
        rel_novideo.setVisibility(View.GONE);
        video_fullView.setVisibility(View.GONE);

        webView = new CustomWebview(this);
        // Index 0 puts the web view before the root's other children, so they are drawn on top of
        // it.
        rel_root.addView(webView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sessionKey = System.currentTimeMillis() + "" + hashCode();
        // The web view carries the same key as its tag, so anything holding the web view can read
        // the key that the event checks below expect.
        webView.setTag(sessionKey);
        // Registered before the page loads, so events from its first script calls are not missed;
        // onDestroy unregisters.
        MyApplication.getBus().register(this);
        // The user agent is built once, from the starting url. QFNew and QFH5 each get their own
        // WebAppInterface built with the same arguments.
        webView.setUserAgent(UserAgentBuilder.buildUserAgent(url, webView.getSettings()))
                .addJSInterface(new WebAppInterface(this, webView, true, ""), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, true, ""), "QFH5")
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String link) {
                        return openAppLink(link);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return openAppLink(request.getUrl().toString());
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressbar.setProgress(newProgress);
                        progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        if (StringUtils.isEmpty(title) || "null".equals(title)) {
                            tv_title.setText(pageTitle);
                        }
                    }
                })
                .build();
        // Cookies are synced before loadUrl so the first load already has them; with no url
        // neither step happens.
        if (!StringUtils.isEmpty(url)) {
            // the site's own pages (e.g. the wallet) know the user by the forum cookie
            SystemCookieUtil.syncBBSCookie(this, url, webView);
            webView.loadUrl(url);
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key and goes back in page history
                // first.
                onBackPressed();
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button skips the page history and leaves at once.
                leave();
            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The app's own links open their screens instead of loading in the page.
     */
    private boolean openAppLink(String link) {
        // True stops the web view from loading the link; only the app's own scheme is taken over.
        if (link.startsWith(getString(R.string.app_name_pinyin) + "://")) {
            ResourceUtil.openDirect(context, link, false);
            return true;
        }
        return false;
    }

    private void share() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog.Builder(context, 0).build();
        }
        // The local share part uses the current address, or the starting url if there is none yet;
        // the main entity comes from shareEntity.
        String link = webView.getUrl() == null ? url : webView.getUrl();
        shareDialog.showShare(shareEntity(), new LocalShareEntity(link), null);
    }

    /** What the page set to share, else the page itself. */
    private ShareEntity shareEntity() {
        String link = webView.getUrl() == null ? url : webView.getUrl();
        // Until the page sets a share link, the shown title and current address are shared, with
        // the address also used as the direct target.
        if (shareLink == null) {
            return new ShareEntity("", tv_title.getText().toString(), link, "", "", 0, 0, link);
        }
        return new ShareEntity("", shareTitle, shareLink, shareContent, shareImage, 0, shareType, shareDirect);
    }

    /**
     * The value must equal sessionKey and the key names the page's callback. If the user is still
     * logged out, the page gets code 0 and a JSON object whose error field holds the message.
     */
    public void onEvent(KeyValuePair event) {
        // The login screen the page opened was left without a login.
        if (sessionKey.equals(event.getValue()) && !UserSession.getInstance().isLogin()) {
            JSONObject error = new JSONObject();
            error.put("error", "登录失败");
            FunctionCallback.callBack(webView, 0, error.toString(), event.getKey());
        }
    }

    /**
     * There is no tag check, so every open web screen reloads after a login.
     */
    public void onEvent(LoginEvent event) {
        webView.reload();
    }

    /**
     * All fields are replaced at once and are used later through shareEntity. An event without a
     * link leaves shareEntity on the page fallback.
     */
    public void onEvent(ShareInfoEvent event) {
        if (!sessionKey.equals(event.getTag())) {
            return;
        }
        shareTitle = event.getTitle();
        shareLink = event.getLink();
        shareImage = event.getImage();
        shareContent = event.getContent();
        shareType = event.getShareType();
        shareDirect = event.getDirect();
        shareFunctionName = event.getFunctionName();
    }

    /**
     * Shares straight to the platform the page named, with no dialog. When ShareUtil.share returns
     * false, the page hears code 0 and the unknown-platform message on the callback it gave with
     * its share info.
     */
    public void onEvent(OpenShareEvent event) {
        if (!sessionKey.equals(event.getTag())) {
            return;
        }
        ShareEntity entity = shareEntity();
        ShareUtil shareUtil = new ShareUtil(context, entity.getTid(), entity.getTitle(), entity.getLink(), entity.getContent(),
                entity.getImageUrl(), entity.getFrom(), entity.getShareType(), entity.getDirect());
        if (!shareUtil.share(event.getPlatform())) {
            JSONObject error = new JSONObject();
            error.put("error", "分享平台错误，platform:" + event.getPlatform() + "不存在");
            FunctionCallback.callBack(webView, 0, error.toString(), shareFunctionName);
        }
    }

    public void onEvent(ShowShareDialogEvent event) {
        if (sessionKey.equals(event.getTag())) {
            share();
        }
    }

    public void onEvent(ClosePageEvent event) {
        if (!sessionKey.equals(event.getTag())) {
            return;
        }
        // goMain 1 forces the main tabs, otherwise the isGoToMain extra decides; this never
        // switches it off.
        goToMain = goToMain || event.getGoMain() == 1;
        leave();
    }

    /**
     * The value is compared with sessionKey as for KeyValuePair; a match reloads the page.
     */
    public void onEvent(JsNoArgEvent event) {
        if (sessionKey.equals(event.getValue())) {
            webView.reload();
        }
    }

    /**
     * Hands the upload to JsUploadHelper with this screen's tag as WEBVIEW_TAG. The callback name
     * is turned into a string, so a null one becomes "null".
     */
    public void onEvent(JsUploadEvent event) {
        if (!sessionKey.equals(event.getTag())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getAction());
        intent.putExtra("JSCALLBACKNAME", "" + event.getCallback());
        intent.putExtra("JsUploadOptions", event.getJsUploadOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(this, intent);
    }

    /**
     * Results addressed to this screen by source id go to the page's named callback with their
     * code and payload.
     */
    public void onEvent(JsCallbackInfo event) {
        if (sessionKey.equals(event.getSourceId())) {
            FunctionCallback.callBack(webView, event.getCode(), event.getPayload(), event.getCallbackName());
        }
    }

    /** A page this page opened (QFH5.jumpNewWebview) was closed. */
    public void onEvent(JumpNewWebviewEvent event) {
        // There is no tag check. When leave() has already called finish(), the closing screen sees
        // isFinishing() and skips its own event, and other open screens call the token with code 1
        // and an empty payload.
        if (!isFinishing()) {
            FunctionCallback.callBack(webView, 1, "", event.getToken());
        }
    }

    @Override
    public void onBackPressed() {
        // Page history comes first, and only on the first page does back leave the screen. The
        // null check covers a back press before initData has built the web view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    private void leave() {
        // With goToMain the screen opens the main tabs instead of only finishing.
        if (goToMain) {
            backToMainTab();
        } else {
            finish();
        }
        // The opener is told only after closing has started, which is what lets the isFinishing
        // check skip this screen's own event.
        if (!StringUtils.isEmpty(newFunctionName)) {
            JumpNewWebviewEvent event = new JumpNewWebviewEvent();
            event.setToken(newFunctionName);
            MyApplication.getBus().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no bus event reaches a destroyed web view, and the view is removed
        // from the layout before it is destroyed.
        MyApplication.getBus().unregister(this);
        if (webView != null) {
            rel_root.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
