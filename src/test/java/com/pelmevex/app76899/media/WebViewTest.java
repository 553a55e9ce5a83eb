/*
 * Checks the web view screens. WebviewActivity can be opened by the app-scheme webview link or by
 * url and title extras, and `forwarded` checks that it hands off to SystemWebviewActivity and
 * finishes itself. The tests then search the decor view for the WebView and read the last loaded
 * URL from its shadow. Other tests call the page's WebViewClient directly, or take the JavaScript
 * bridge from the shadow, call it and read the last evaluated script to see what the page was
 * told. Each call on the bridge is followed by `settle` before the outcome is read.
 */
package com.pelmevex.app76899.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.js.WebAppInterface;
import com.pelmevex.app76899.webviewlibrary.SystemWebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view: opened by the app's webview link or by url/title extras, it loads the page; the
 * page's links to app screens open those screens; the page calls the app's bridge and hears the
 * answers.
 */
public class WebViewTest extends MediaTestCase {

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none. If a screen held two web views, the earlier child would win. The callers pass the
     * result straight to `shadowOf`, so they rely on the screen's layout holding one.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the launcher screen and checks that its next started intent names
     * SystemWebviewActivity and that the launcher is finishing. It then opens that intent, so the
     * caller gets the screen that actually holds the web view.
     */
    private static SystemWebviewActivity forwarded(Intent intent) throws Exception {
        WebviewActivity start = open(WebviewActivity.class, intent);
        Intent next = nextStarted(start);
        assertEquals(SystemWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        return open(SystemWebviewActivity.class, next);
    }

    @Test
    public void appLinkOpensItsPage() throws Exception {
        // The page URL is the host resource plus a path. `unknownSpecialPageIsMissing` uses the
        // same path with an id that has no content.
        String page = RuntimeEnvironment.getApplication().getString(R.string.host) + "web/special/1";
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin);
        // The link's host is "webview" and the page goes in unencoded as the url query parameter.
        // The assertion below expects that value to come back unchanged as the loaded URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://webview/?url=" + page));
        Activity web = forwarded(intent);
        assertEquals(page, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void extrasGiveUrlAndTitle() throws Exception {
        String page = RuntimeEnvironment.getApplication().getString(R.string.host) + "web/special/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", page);
        intent.putExtra("title", "活动");
        Activity web = forwarded(intent);
        assertEquals(page, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        // The texts list is also the failure message, so a missing title prints everything that
        // was shown.
        assertTrue(texts(web).toString(), texts(web).contains("活动"));
    }

    @Test
    public void pageLinkToAnAppScreenOpensIt() throws Exception {
        String page = RuntimeEnvironment.getApplication().getString(R.string.host) + "web/special/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class);
        intent.putExtra("url", page);
        SystemWebviewActivity web = open(SystemWebviewActivity.class, intent);
        WebView view = webView(web.getWindow().getDecorView());
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin);

        // A true return means the client handled the app-scheme link itself. It must start
        // PostActivity with the link as its data, so tid=3 is read back from the intent's URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, scheme + "://thread/?tid=3"));
        Intent thread = nextStarted(web);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("3", thread.getData().getQueryParameter("tid"));
        // A plain link on the same site must return false, which leaves the load to the WebView,
        // and must start no screen, which the null from `nextStarted` confirms.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "?page=2"));
        assertNull(nextStarted(web));
    }

    @Test
    public void pageCallsTheBridgeAndHearsAnswers() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.host);
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin);
        SystemWebviewActivity web = forwarded(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://webview/?url=" + host + "web/special/1")));
        WebView view = webView(web.getWindow().getDecorView());
        // The bridge is fetched by the name it was registered under and cast to WebAppInterface,
        // so its methods can be called as the page's script would call them.
        WebAppInterface bridge = (WebAppInterface) shadowOf(view).getJavascriptInterface("QFH5");

        // A visitor asked to sign in leaves the login screen: the page hears that it failed.
        bridge.login("onLogin");
        // Lets the posted work run before the started intent is read.
        settle();
        Intent login = nextStarted(web);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Backing out of the login screen without signing in is what makes the answer a failure: 0
        // with an error JSON object.
        open(LoginActivity.class, login).onBackPressed();
        settle();
        assertEquals("onLogin(0,{\"error\":\"登录失败\"});", shadowOf(view).getLastEvaluatedJavascript());

        // A page it opens tells it when that page is closed.
        bridge.jumpNewWebview(host + "web/special/1", "onBack");
        settle();
        // jumpNewWebview starts WebviewActivity again, so that screen also forwards, and
        // `forwarded` opens the second web view from the started intent.
        SystemWebviewActivity second = forwarded(nextStarted(web));
        click(second.findViewById(R.id.rl_finish));
        assertTrue(second.isFinishing());
        // Closing the second page makes the first one evaluate its callback with 1 and an empty
        // string.
        assertEquals("onBack(1,'');", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void unknownSpecialPageIsMissing() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.host);
        // The page is fetched directly, with null as the second argument, and its body must carry
        // the not-found text.
        assertTrue(fetch(host + "web/special/999", null).contains("内容不存在"));
    }
}
