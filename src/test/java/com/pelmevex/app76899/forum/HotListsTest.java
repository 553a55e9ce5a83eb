/*
 * Opens the 48-hour hot page, and a Forum24HotFragment ordered by dateline, after posting a
 * thread. It checks that each shows the thread's title and follows the tap to the board page or
 * the thread page. The fragment is hosted on the launched main activity.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.Forum.Forum_48HotActivity;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.fragment.forum.Forum24HotFragment;

import org.junit.Test;
import com.pelmevex.host.AppLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Hot and latest lists: the 48-hour hot page and the ordered plate list (Forum24HotFragment). */
public class HotListsTest extends ForumTestCase {

    @Test
    public void hotPageListsThreadsAndOpensTheirBoard() throws Exception {
        signIn("13800002001");
        postThread("22", "川西自驾攻略", "七天行程分享");
        Activity hot = open(Forum_48HotActivity.class, new Intent());
        // The row shows the title, the board name and the fresh thread's view count of 0.
        assertTrue(texts(hot).toString(), texts(hot).containsAll(java.util.Arrays.asList("川西自驾攻略", "旅行", "0人浏览")));

        click(tapTarget(hot, "旅行"));
        Intent next = nextStarted(hot);
        assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the board name opens that board by its fid, 22 here.
        assertEquals("22", next.getStringExtra("fid"));
    }

    @Test
    public void orderedListShowsThreadsAndOpensOne() throws Exception {
        signIn("13800002002");
        String tid = postThread("13", "出闲置相机", "九成新");
        Bundle args = new Bundle();
        args.putString("SELECT_ORDER", "dateline");
        Activity host = host(new Forum24HotFragment(), args);
        assertTrue(texts(host).toString(), texts(host).contains("出闲置相机"));

        click(tapTarget(host, "出闲置相机"));
        Intent next = nextStarted(host);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The thread row opens PostActivity with the tid that postThread returned.
        assertEquals(tid, next.getStringExtra("tid"));
    }

    /** Shows a fragment on the main screen (its adapter needs that host) the way a pager shows its current page. */
    private static Activity host(Fragment fragment, Bundle args) throws Exception {
        FragmentActivity activity = (FragmentActivity) AppLauncher.launch();
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so it is attached before setUserVisibleHint
        // is called and before settle runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        settle();
        return activity;
    }
}
