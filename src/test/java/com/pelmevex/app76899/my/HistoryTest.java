/*
 * Reads threads the way a feed does, letting PostActivity forward to SystemPostActivity, and then
 * checks the history screen. Entries must come newest first, reopen by thread id, and stay gone
 * after clearing, both on the live screen and on a freshly opened one. The empty state must still
 * show its title bar, and touching its back arrow finishes the screen.
 */
package com.pelmevex.app76899.my;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Forum.SystemPostActivity;
import com.pelmevex.app76899.activity.ViewHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The browsing history: threads read are listed newest first, open again, and can be cleared; the empty page keeps its back arrow. */
public class HistoryTest extends AppTestCase {

    /** Reads a thread as a feed opens it: PostActivity forwards to SystemPostActivity. */
    private static void read(int tid) throws Exception {
        // The tid goes in as a String extra. The history entry is expected to come from opening
        // the forwarded SystemPostActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", tid + "");
        Activity post = open(PostActivity.class, intent);
        open(SystemPostActivity.class, nextStarted(post));
    }

    @Test
    public void readThreadsAreListedNewestFirstAndOpenAgain() throws Exception {
        signIn("13900000801");
        int first = Posts.thread("先看的帖子", "一");
        int second = Posts.thread("后看的帖子", "二");
        // The order of these reads decides the order expected: the second read is listed first.
        read(first);
        read(second);

        ViewHistoryActivity history = open(ViewHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewHistoryActivity.class));
        List<String> texts = texts(history);
        // Same guarded order check: the newer entry must exist and appear before the older one.
        assertTrue(texts.toString(), texts.indexOf("后看的帖子") >= 0 && texts.indexOf("后看的帖子") < texts.indexOf("先看的帖子"));

        click(Screens.tappable(Screens.find(history, "先看的帖子")));
        Intent next = nextStarted(history);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // Reopening hands the tid back to PostActivity as a String extra, the same way `read`
        // sends it.
        assertEquals(first + "", next.getStringExtra("tid"));
    }

    @Test
    public void clearingEmptiesTheHistory() throws Exception {
        signIn("13900000802");
        read(Posts.thread("看过的帖子", "内容"));

        ViewHistoryActivity history = open(ViewHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewHistoryActivity.class));
        click(history.findViewById(R.id.rl_clear_msg));
        // The clear button only opens a confirm dialog, so the dialog's clear choice must also be
        // clicked.
        click(Screens.find(history, "清空"));

        assertFalse(texts(history).toString(), texts(history).contains("看过的帖子"));
        // A fresh screen reloads from storage, which shows that the clear persisted and not only
        // the visible list.
        history = open(ViewHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewHistoryActivity.class));
        assertFalse(texts(history).toString(), texts(history).contains("看过的帖子"));
        // The empty page leaves the title bar to the user: a finger on its back arrow closes the screen.
        assertTrue(texts(history).toString(), texts(history).contains("浏览的内容，以后都会藏在这里哦~"));
        Screens.touch(history.findViewById(R.id.rl_finish));
        // Lets the touch's handling run before `isFinishing` is checked.
        settle();
        assertTrue(history.isFinishing());
    }
}
