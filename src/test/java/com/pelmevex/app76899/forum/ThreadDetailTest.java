/*
 * Checks the thread detail screen end to end against the test backend. It covers what the web page
 * shows, the native collect and like controls, and the calls the page makes through the QFNewPost
 * JavaScript bridge. openThread and page are shared with the other forum tests: the first
 * reproduces how a feed reaches a thread, and the second reads the HTML last handed to the web
 * view. Bridge methods are called directly on the registered interface object. Then settle lets
 * their work finish before the test checks server state, toasts, started intents or the JavaScript
 * evaluated back into the page.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Forum.RankListActivity;
import com.pelmevex.app76899.activity.Forum.SystemPostActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.PopularityListActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Thread detail in the web view: the page, collect, like, and following, rewarding and gifting the
 * author through the page's bridge; the author's link opens their home.
 */
public class ThreadDetailTest extends ForumTestCase {

    /** Opens a thread the way a feed does: PostActivity forwards to SystemPostActivity. */
    static Activity openThread(String tid) throws InterruptedException {
        // Only the tid extra is set; PostActivity has to start the next screen itself, and
        // whatever intent it started is opened as SystemPostActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", tid);
        Activity post = open(PostActivity.class, intent);
        return open(SystemPostActivity.class, nextStarted(post));
    }

    static String page(Activity detail) {
        WebView web = detail.findViewById(R.id.webview);
        // Returns the data of the last loadDataWithBaseURL, so after a reload it gives the newest
        // page, not the first one.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pageShowsThreadAndCollectsAndLikes() throws Exception {
        signIn("13800003001");
        String tid = postThread("11", "小区停水通知", "明天上午九点到十二点停水");
        // Read once, right after signing in, so every check below uses the poster's uid.
        int me = UserSession.getInstance().getUid2();
        Activity detail = openThread(tid);
        assertTrue(page(detail).contains("小区停水通知"));
        assertTrue(page(detail).contains("明天上午九点到十二点停水"));

        click(detail.findViewById(R.id.rl_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ForumPeek.collected(server, me, tid));
        // A second tap on collect turns it off again.
        click(detail.findViewById(R.id.rl_collect));
        assertFalse(ForumPeek.collected(server, me, tid));

        click(detail.findViewById(R.id.rl_forum_detail_like));
        assertTrue(ForumPeek.liked(server, tid, me));
        TextView likes = detail.findViewById(R.id.post_zan_num);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void pageFollowsAuthor() throws Exception {
        UsersEntity author = signIn("13800003002");
        String tid = postThread("11", "新人报到", "大家好");
        // Signing in again switches to a second user, so the follow comes from someone other than
        // the author.
        signIn("13800003003");
        Activity detail = openThread(tid);

        WebView web = detail.findViewById(R.id.webview);
        ((WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost")).follow(0, "onFollowed");
        // settle lets the follow request finish before the server, the toast and the page are
        // checked.
        settle();

        assertTrue(ForumPeek.follows(server, UserSession.getInstance().getUid2(), author.getData().getUid()));
        assertEquals("关注用户成功", ShadowToast.getTextOfLatestToast());
        // The page hears that the author is followed now.
        assertEquals("onFollowed(1);", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageRewardsAuthorAndOpensGifts() throws Exception {
        int author = signIn("13800003004").getData().getUid();
        String tid = postThread("11", "周末去爬山", "山顶风景很好");
        UsersEntity fan = signIn("13800003005");
        Activity detail = openThread(tid);
        // The page must embed the reward call with the thread id and the author's uid as its first
        // two arguments.
        assertTrue(page(detail).contains("QFNewPost.reward(" + tid + "," + author));
        WebView web = detail.findViewById(R.id.webview);
        WapAppInterface bridge = (WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost");

        // The reward is 5 gold; the check below expects the fan to hold 95 afterwards.
        bridge.reward(Integer.parseInt(tid), author, 5, "打赏", "client_reward_done");
        settle();
        assertEquals(95, BackendPeek.gold(server, fan.getData().getUid()));
        // The callback name passed in is the function the app calls back, here with 1 as its first
        // argument.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().startsWith("client_reward_done(1,"));
        bridge.rewardList(0, "打赏", "1人打赏");
        settle();
        // rewardList starts the ranking screen from the detail activity; both the fan's name and
        // the 5-gold amount must be listed there.
        Activity rank = open(RankListActivity.class, nextStarted(detail));
        assertTrue(texts(rank).toString(), texts(rank).containsAll(Arrays.asList(fan.getData().getUsername(), "5金币")));

        // The gift control lists who gave the author gifts; "送TA礼物" there opens the gift panel.
        bridge.gift(author);
        Intent gifts = nextStarted(detail);
        Activity list = open(PopularityListActivity.class, gifts);
        click(list.findViewById(R.id.btn_send_gift));
        // The gift list's result code is passed back to the detail screen by hand, with no data
        // intent.
        shadowOf(detail).receiveResult(gifts, shadowOf(list).getResultCode(), null);
        settle();
        // The detail screen shows the gift panel as a fragment tagged GiftDialog.
        assertNotNull(((AppCompatActivity) detail).getSupportFragmentManager().findFragmentByTag("GiftDialog"));
    }

    @Test
    public void authorLinkOpensTheirHome() throws Exception {
        UsersEntity author = signIn("13800003006");
        String tid = postThread("11", "街角新开了面包店", "味道不错");
        signIn("13800003007");
        Activity detail = openThread(tid);
        // Captures the whole href of the first link whose scheme is followed by ://userhome.
        Matcher link = Pattern.compile("href=\"(\\w+://userhome[^\"]*)\"").matcher(page(detail));
        assertTrue(link.find());

        WebView web = detail.findViewById(R.id.webview);
        // true means the app handles the link itself instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent intent = nextStarted(detail);
        // The intent is resolved through the package manager, so the check also holds for an
        // intent without an explicit component.
        ComponentName screen = intent.resolveActivity(detail.getPackageManager());
        assertEquals(PersonHomeActivity.class.getName(), screen.getClassName());
        Activity home = open(PersonHomeActivity.class, intent);
        assertTrue(texts(home).toString(), texts(home).contains(author.getData().getUsername()));
    }
}
