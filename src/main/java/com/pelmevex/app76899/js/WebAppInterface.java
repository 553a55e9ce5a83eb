/*
 * Receives the JavaScript calls of the app's general web pages and turns most of them into bus
 * events for the screen that holds the web view. Events are built on the bridge thread, stamped
 * with the view's tag in a tag or value field depending on the event class, and delivered on the
 * main thread through post(). login, jumpNewWebview and thirdLogin act directly instead: they
 * answer the page, start another screen or finish this one. The constructor's flag and thread id
 * stay fixed for the life of the bridge and are read by setShareInfo and getTid.
 */
package com.pelmevex.app76899.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.js.JsUploadOptions;
import com.pelmevex.app76899.event.forum.ClosePageEvent;
import com.pelmevex.app76899.event.js.JsForumCallbackEvent;
import com.pelmevex.app76899.event.js.JsPaiCallbackEvent;
import com.pelmevex.app76899.event.js.JsToggleShareEvent;
import com.pelmevex.app76899.event.js.JsUploadEvent;
import com.pelmevex.app76899.event.js.OpenShareEvent;
import com.pelmevex.app76899.event.js.OutOpenEvent;
import com.pelmevex.app76899.event.js.ShareInfoEvent;
import com.pelmevex.app76899.event.js.ShowShareDialogEvent;
import com.pelmevex.app76899.jsbridge.event.JsNoArgEvent;
import com.pelmevex.app76899.jsbridge.event.JsPositionEvent;
import com.pelmevex.app76899.jsbridge.event.detail.ThirdLoginEvent;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.UserSession;
import com.wangjing.androidwebview.CustomWebview;

/**
 * The general bridge of the app's web pages (window.QFH5 and window.QFNew): login, sharing, page
 * control, publish callbacks and uploads. Each call is posted as an event on MyApplication.getBus()
 * on the main thread, tagged with the web view's tag so only its own screen acts on it; results
 * go back through the page's callback functions (see FunctionCallback).
 */
public class WebAppInterface {

    private Activity activity;
    private CustomWebview webView;
    /**
     * Copied unchanged into every ShareInfoEvent.
     */
    private boolean fromNewJs;
    /**
     * Returned to the page by getTid as given to the constructor, so it is null if the screen
     * passed none.
     */
    private String threadId;

    public WebAppInterface(Activity activity, CustomWebview webView, boolean fromNewJs, String threadId) {
        this.activity = activity;
        this.webView = webView;
        this.fromNewJs = fromNewJs;
        this.threadId = threadId;
    }

    /**
     * Concatenation gives "null" when the view has no tag; receivers compare this text with their
     * web view's tag.
     */
    private String tag() {
        return "" + webView.getTag();
    }

    /**
     * Bridge calls arrive on a background thread, so delivery is queued on the view's thread. It
     * reaches subscribers on the main thread after this method has returned.
     */
    private void post(final Object event) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }

    /**
     * The id of the thread the page shows.
     */
    @JavascriptInterface
    public String getTid() {
        return threadId;
    }

    /**
     * Logs in: a logged-in user is passed at once as callbackName(1, {uid, username, face});
     * otherwise the login screen opens and tells the page if it ends without a login.
     */
    @JavascriptInterface
    public void login(String callbackName) {
        if (UserSession.getInstance().isLogin()) {
            JSONObject user = new JSONObject();
            // The uid is sent as a string, so uid 42 reaches the page as {"uid":"42",...} with
            // code 1.
            user.put("uid", "" + UserSession.getInstance().getUid2());
            user.put("username", UserSession.getInstance().getUsername2());
            user.put("face", UserSession.getInstance().getFaceUrl());
            FunctionCallback.callBack(webView, 1, user.toString(), callbackName);
        } else {
            // The callback name and the tag travel as extras, so the login screen can later
            // address this page's callback.
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isNeedCakkback", true);
            intent.putExtra("functionName", callbackName);
            intent.putExtra("tag", tag());
            activity.startActivity(intent);
        }
    }

    /**
     * What the share buttons share; callbackName hears the share result.
     */
    @JavascriptInterface
    public void setShareInfo(String title, String link, String image, String content, int shareType,
                             String direct, String callbackName) {
        ShareInfoEvent event = new ShareInfoEvent();
        event.setTag(tag());
        event.setTitle(title);
        event.setLink(link);
        event.setImage(image);
        event.setContent(content);
        event.setShareType(shareType);
        event.setDirect(direct);
        event.setFromNewJs(fromNewJs);
        event.setFunctionName(callbackName);
        post(event);
    }

    /**
     * Shares straight to a platform: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo, 6 a chat.
     */
    @JavascriptInterface
    public void openShare(int platform) {
        OpenShareEvent event = new OpenShareEvent();
        event.setTag(tag());
        event.setPlatform(platform);
        post(event);
    }

    @JavascriptInterface
    public void showShareDialog() {
        ShowShareDialogEvent event = new ShowShareDialogEvent();
        event.setTag(tag());
        post(event);
    }

    /**
     * 1 keeps the share panel open after sharing.
     */
    @JavascriptInterface
    public void setSharable(int keepOpen) {
        // The keep-open flag goes in through the constructor, and the tag goes into value rather
        // than a tag field.
        JsPositionEvent event = new JsPositionEvent(keepOpen);
        event.setValue(tag());
        post(event);
    }

    /**
     * 1 shares the page picture at half size.
     */
    @JavascriptInterface
    public void setOutOpen(int compress) {
        OutOpenEvent event = new OutOpenEvent();
        event.setTag(tag());
        // The compress flag travels in the event's index field.
        event.setIndex(compress);
        post(event);
    }

    /**
     * Hides the share and collect buttons on the first of two pages.
     */
    @JavascriptInterface
    public void toggleShare(int pageSize, int page) {
        JsToggleShareEvent event = new JsToggleShareEvent();
        event.setTag(tag());
        event.setPageSize(pageSize);
        event.setPage(page);
        post(event);
    }

    /**
     * Closes the page; goMain 1 opens the main screen.
     */
    @JavascriptInterface
    public void closePage(int goMain) {
        ClosePageEvent event = new ClosePageEvent();
        event.setTag(tag());
        event.setGoMain(goMain);
        post(event);
    }

    /**
     * Opens url in a new web page; callbackName(1, '') is called when that page closes.
     */
    @JavascriptInterface
    public void jumpNewWebview(String url, String callbackName) {
        Bundle bundle = new Bundle();
        // The callback name travels to the launched screen in the bundle under the key
        // newFunctionName.
        bundle.putString("newFunctionName", callbackName);
        CameraLauncher.launch(activity, url, bundle);
    }

    /**
     * A sign-in made in a web login page: handed to the screen that opened the page (the page's
     * CAMERA_USE_MODE, "from_login" or "from_acc_set"), and the page closes.
     */
    @JavascriptInterface
    public void thirdLogin(String type, String openId, String unionId, String nickname) {
        ThirdLoginEvent event = new ThirdLoginEvent();
        // The mode is read from the intent that started this screen and is null when that extra is
        // absent. No tag is set on this event.
        event.setMode(activity.getIntent().getStringExtra("CAMERA_USE_MODE"));
        event.setType(type);
        event.setOpenId(openId);
        event.setUnionId(unionId);
        event.setNickname(nickname);
        post(event);
        // The event is queued first and this screen is then finished, without waiting for the
        // event to be handled.
        activity.finish();
    }

    /**
     * Loads the settings and the page again.
     */
    @JavascriptInterface
    public void reload() {
        JsNoArgEvent event = new JsNoArgEvent();
        // The tag goes into value; the event carries no other data.
        event.setValue(tag());
        post(event);
    }

    /**
     * The page function told when a pai the page started is published.
     */
    @JavascriptInterface
    public void setPaiCallback(String callbackName) {
        JsPaiCallbackEvent event = new JsPaiCallbackEvent();
        // key carries the function name and value carries the tag.
        event.setKey(callbackName);
        event.setValue(tag());
        post(event);
    }

    /**
     * The page function told when a thread the page started is published.
     */
    @JavascriptInterface
    public void setForumCallback(String callbackName) {
        JsForumCallbackEvent event = new JsForumCallbackEvent();
        // The callback name goes in name and the tag in value.
        event.setName(callbackName);
        event.setValue(tag());
        post(event);
    }

    /**
     * Picks and uploads pictures or a video for the page; options is a JSON object
     * {compressOption, picMaxSize, uploadType}; the result goes to callbackName.
     */
    @JavascriptInterface
    public void upload(int action, String callbackName, String options) {
        JsUploadEvent event = new JsUploadEvent();
        event.setTag(tag());
        event.setAction(action);
        event.setCallback(callbackName);
        // The options are parsed here on the bridge thread, so JSON text that fastjson cannot
        // parse throws before any event is posted.
        event.setJsUploadOptions(JSON.parseObject(options, JsUploadOptions.class));
        post(event);
    }
}
