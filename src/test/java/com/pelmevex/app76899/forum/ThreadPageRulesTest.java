/*
 * Covers edge rules of the thread detail screen, each set up by calling ThreadApi directly before
 * or after the page is opened with ThreadDetailTest.openThread. The API calls pass empty
 * HttpCallback subclasses and rely on settle to let them finish, so the server state exists before
 * the page is opened or reloaded. Bridge objects are looked up by the names the page registers,
 * QFNewPost and QFH5. The tests check what the page shows, what the native views do and which
 * intent each screen starts.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Forum.PostPublicActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.app76899.js.WebAppInterface;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the thread page: deleted threads, reply pages, taking a like back, visitors, the page's bridge and what it shares. */
public class ThreadPageRulesTest extends ForumTestCase {

    private static <T> T bridge(Activity detail, String name) {
        WebView web = detail.findViewById(R.id.webview);
        // The cast is unchecked: the caller's target type decides, and a wrong type fails only
        // where the result is used.
        return (T) shadowOf(web).getJavascriptInterface(name);
    }

    @Test
    public void deletedThreadShowsNoActions() throws Exception {
        signIn("13800009001");
        String tid = postThread("11", "发错了", "删掉");
        // The delete the share menu's delete item sends.
        new ThreadApi<SimpleReplyEntity>().fetchThreadInForum(tid, "11", new HttpCallback<SimpleReplyEntity>() {
        });
        // settle runs before the page opens, so the page loads the thread after this call has
        // finished.
        settle();

        Activity detail = ThreadDetailTest.openThread(tid);
        // A deleted thread still opens; the page shows the notice while the reply bar and the
        // collect control are gone.
        assertTrue(ThreadDetailTest.page(detail).contains("该帖子已被删除"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_collect).getVisibility());
    }

    @Test
    public void elevenRepliesMakeTwoPages() throws Exception {
        signIn("13800009002");
        String tid = postThread("11", "楼层很多", "盖楼");
        // Eleven replies are sent before the thread opens; the page reading 1/2 means one page
        // holds at least six and at most ten replies.
        for (int i = 0; i < 11; i++) {
            // Each reply body is a JSON array with one inputContent item, numbered by i so the
            // replies differ.
            new ThreadApi<SimpleReplyEntity>().publishReply("11", tid, "楼层很多", "0", "0",
                    "[{\"inputContent\":\"" + i + "楼\"}]", "0", null, 3, "", "", "", "", "", "340", new int[0],
                    new HttpCallback<SimpleReplyEntity>() {
                    });
        }
        settle();

        Activity detail = ThreadDetailTest.openThread(tid);
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.tv_page)).getText().toString());
        // The reply count shows the total over all pages, 11, not just the first page's share.
        assertEquals("11", ((TextView) detail.findViewById(R.id.tv_reply_num)).getText().toString());
    }

    @Test
    public void secondLikeTakesItBack() throws Exception {
        signIn("13800009003");
        String tid = postThread("11", "点赞测试", "内容");
        Activity detail = ThreadDetailTest.openThread(tid);
        click(detail.findViewById(R.id.rl_forum_detail_like));
        // The second tap on like must undo the first.
        click(detail.findViewById(R.id.rl_forum_detail_like));

        assertFalse(ForumPeek.liked(server, tid, UserSession.getInstance().getUid2()));
        // With no likes left, the count view is hidden instead of showing 0.
        assertEquals(View.GONE, detail.findViewById(R.id.post_zan_num).getVisibility());
    }

    @Test
    public void visitorIsSentToLogin() throws Exception {
        signIn("13800009004");
        String tid = postThread("11", "游客可见", "内容");
        // Logging out after posting leaves a thread that a visitor then opens.
        UserSession.getInstance().logout();
        Activity detail = ThreadDetailTest.openThread(tid);
        assertTrue(ThreadDetailTest.page(detail).contains("游客可见"));

        click(detail.findViewById(R.id.img_write_comment));
        // Replying needs a user, so the write button sends a visitor to LoginActivity instead of
        // the editor.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void bridgeReloadsPageAndShowsLikes() throws Exception {
        signIn("13800009006");
        String tid = postThread("11", "实时更新", "正文");
        Activity detail = ThreadDetailTest.openThread(tid);
        // This reply is posted after the page has loaded, so it can only show once the page
        // reloads.
        new ThreadApi<SimpleReplyEntity>().publishReply("11", tid, "实时更新", "0", "0",
                "[{\"inputContent\":\"别处发的回复\"}]", "0", null, 3, "", "", "", "", "", "340", new int[0],
                new HttpCallback<SimpleReplyEntity>() {
                });
        settle();

        ((WebAppInterface) bridge(detail, "QFH5")).reload();
        settle();
        // page reads the last load, so this sees the reloaded HTML.
        assertTrue(ThreadDetailTest.page(detail).contains("别处发的回复"));

        ((WapAppInterface) bridge(detail, "QFNewPost")).setTotalPage(1, 5);
        settle();
        TextView likes = detail.findViewById(R.id.post_zan_num);
        assertEquals(View.VISIBLE, likes.getVisibility());
        // The second argument of setTotalPage, 5, is shown as the like count and makes the count
        // view visible.
        assertEquals("5", likes.getText().toString());
    }

    @Test
    public void bridgeActsOnlyForItsOwnPage() throws Exception {
        signIn("13800009005");
        String first = postThread("11", "第一帖", "一");
        String second = postThread("11", "第二帖", "二");
        Activity one = ThreadDetailTest.openThread(first);
        // Both detail screens stay open, each with its own web view and bridge objects.
        Activity two = ThreadDetailTest.openThread(second);

        // The second page's reply link opens the editor for its own thread only.
        ((WapAppInterface) bridge(two, "QFNewPost")).replyThread();
        settle();
        Intent reply = nextStarted(two);
        assertEquals(PostPublicActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(second, reply.getStringExtra("t_id"));
        // The first screen started nothing, so the call on the second page did not reach it.
        assertNull(nextStarted(one));

        // Reporting a floor, and the page asking who is signed in.
        ((WapAppInterface) bridge(two, "QFNewPost")).report("88", "1001");
        settle();
        Intent report = nextStarted(two);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // belong_id is the thread of the page the bridge belongs to, and extend_id is the first
        // argument of report, 88.
        assertEquals(Integer.parseInt(second), report.getIntExtra("belong_id", 0));
        assertEquals(88, report.getIntExtra("extend_id", 0));
        ((WebAppInterface) bridge(two, "QFH5")).login("onLogin");
        settle();
        WebView web = two.findViewById(R.id.webview);
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The login callback gets 1 first, then a JSON object with the uid written as a string.
        assertTrue(script, script.startsWith("onLogin(1,") && script.contains("\"uid\":\"" + UserSession.getInstance().getUid2() + "\""));
    }

    @Test
    public void pictureShareSendsThePictureOthersTheLink() throws Exception {
        signIn("13800009007");
        String tid = postThread("11", "海报分享", "正文");
        Activity detail = ThreadDetailTest.openThread(tid);
        WebAppInterface page = bridge(detail, "QFH5");
        String link = "http://127.0.0.1/web/thread/" + tid;
        String picture = "http://127.0.0.1/img/poster.png";

        // The fifth argument picks the kind of share: with 2 the picture is sent, with 0 the link.
        page.setShareInfo("海报分享", link, picture, "看看", 2, "", "onShare");
        page.openShare(1);
        settle();
        // The started intent wraps the share intent, which is read from its EXTRA_INTENT.
        Intent shared = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());

        page.setShareInfo("海报分享", link, picture, "看看", 0, "", "onShare");
        page.openShare(1);
        settle();
        shared = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        // The link comes last in the shared text.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }
}
