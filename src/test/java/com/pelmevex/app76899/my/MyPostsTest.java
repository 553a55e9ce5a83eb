/*
 * Checks the "my posts" lists and the pai notices screen against posts made earlier through Posts.
 * Each test signs in as one user to post, then as another to post and reply, so that both lists
 * have rows from two authors. The pager adapters are shown in a bare activity by host and pages,
 * and texts are then read from the whole view tree. PaiMessageActivity is opened with the extras
 * its caller uses, and the test follows the detail intent it starts.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.activity.My.mypai.PaiMessageActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.adapter.MyForumsPagerAdapter;
import com.pelmevex.app76899.activity.adapter.MyPaiPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My posts: the threads I started and replied to (MyForumsPagerAdapter), the pai posts I published
 * and replied to (MyPaiPagerAdapter), and the notices about my pai posts (PaiMessageActivity).
 * No screen of the repo holds the two pager adapters, so they are shown in a plain pager.
 */
public class MyPostsTest extends AppTestCase {

    @Test
    public void myThreadsAndRepliedThreads() throws Exception {
        // The first account writes the post that the second one replies to, so it ends up only in
        // the second account's replied list.
        int other = signIn("13900000601").getData().getUid();
        int tid = Posts.thread("别人的帖子", "大家好");
        // Signing in again changes who Posts acts for; every later post and reply belongs to this
        // account.
        signIn("13900000602");
        Posts.thread("我的帖子", "内容");
        Posts.replyThread(tid, "顶一下");

        FragmentActivity host = host();
        // Both pages are in the tree because a ViewPager keeps one page on each side of the shown
        // one by default, so the replied page is built even though the published page is the one
        // shown.
        List<String> texts = pages(host, new MyForumsPagerAdapter(host.getSupportFragmentManager(), new String[]{"发表", "回复"}));

        // The order of the texts follows the order of the pages: published rows come before
        // replied rows, and the test relies on that.
        assertTrue(texts.toString(), texts.indexOf("我的帖子") >= 0 && texts.indexOf("我的帖子") < texts.indexOf("别人的帖子"));
        // A row is subject, author, then its time: the replied list tells when the last reply came.
        assertTrue(texts.toString(), texts.get(texts.indexOf("别人的帖子") + 2).startsWith("最后回复 "));
        // The row's third text, two after its subject, must not be a last-reply time on the
        // published page.
        assertFalse(texts.toString(), texts.get(texts.indexOf("我的帖子") + 2).startsWith("最后回复"));
    }

    @Test
    public void myPaiPostsAndRepliedPaiPosts() throws Exception {
        // The other account's pai post gets the reply, so it must appear only on the replied page,
        // after the signed-in user's own post.
        signIn("13900000603");
        int sid = Posts.pai("别人的拍拍");
        signIn("13900000604");
        Posts.pai("我的拍拍");
        Posts.replyPai(sid, "好看");

        FragmentActivity host = host();
        List<String> texts = pages(host, new MyPaiPagerAdapter(host.getSupportFragmentManager(), new String[]{"发表", "回复"}));

        assertTrue(texts.toString(), texts.indexOf("我的拍拍") >= 0 && texts.indexOf("我的拍拍") < texts.indexOf("别人的拍拍"));
    }

    @Test
    public void paiMessagesListRepliesToMyPost() throws Exception {
        signIn("13900000605");
        int sid = Posts.pai("周末爬山");
        signIn("13900000606");
        Posts.replyPai(sid, "带上我");
        // Signing back in as the author makes the notices the author's, which is where the reply
        // shows up.
        signIn("13900000605");
        // As MainTab opens it for push type 60.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiMessageActivity.class);
        Bundle bundle = new Bundle();
        // The extras go in a Bundle with an int "type", the same way the opening code passes them.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        PaiMessageActivity screen = open(PaiMessageActivity.class, intent);

        assertTrue(texts(screen).toString(), texts(screen).contains("带上我"));
        // The reply text sits inside a row, so the tap goes to the nearest ancestor that has a
        // click listener.
        click(Screens.tappable(Screens.find(screen, "带上我")));
        Intent next = nextStarted(screen);
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen takes the post id as a String extra, so the int sid is compared in
        // text form.
        assertEquals(sid + "", next.getStringExtra("id"));
    }

    private static FragmentActivity host() {
        // setup() takes the activity through create, start, resume and visible, so fragments can
        // be attached and views laid out.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The texts of a pager holding the adapter's pages, with the first page shown. */
    private static List<String> pages(FragmentActivity host, PagerAdapter adapter) throws Exception {
        ViewPager pager = new ViewPager(host);
        // A view made in code has no id, and the fragment manager needs the pager's id to put the
        // pages' fragments into it.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(adapter);
        // Settling runs the pages' loads and the pager's layout, so the rows are present before
        // the texts are read.
        settle();
        return texts(host);
    }
}
