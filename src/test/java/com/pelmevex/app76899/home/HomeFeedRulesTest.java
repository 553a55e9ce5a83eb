/*
 * Checks the home feeds end to end under Robolectric: posts are created on the backend through
 * Posts, MainTabActivity is opened, and the rows of the shown page are read with Feeds. column
 * selects a top tab and returns the ViewPager's current page, while tab finds a bottom tab's
 * fragment by its type. The paging tests seed twelve threads so that the list has a second page.
 * The failure tests stop the server, and one restarts it through BackendPeek and reassigns the
 * server field.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.fragment.forum.ForumFragment;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the module feeds: every row kind the backend sends is drawn (home channel, forum tab),
 * the channel and the timeline load their next page at the end, a double tap on the forum tab's
 * title at the top reloads page one, a forum page that failed loads again from its footer, and an
 * unreachable backend leaves the channel showing its last feed.
 */
public class HomeFeedRulesTest extends AppTestCase {

    /**
     * A thread body made of text blocks, one holding an image URL, so that the row is drawn with a
     * picture.
     */
    private static final String PICTURE = "[{\"inputContent\":\"配图\",\"imagePath\":[{\"url\":\"http://127.0.0.1:18899/img/p.png\"}]}]";

    private MainTabActivity openHome() throws Exception {
        // Each call opens a new MainTabActivity.
        return open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    private View column(MainTabActivity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Settling after the selection lets the ViewPager switch pages before its current page is
        // taken.
        settle();
        return Feeds.page((ViewPager) main.findViewById(R.id.viewPager));
    }

    /** The view of the bottom tab's root fragment of the given type. */
    private View tab(MainTabActivity main, Class<?> type) {
        // Searches only the activity's own fragment manager; the first fragment of the type is
        // used, and if there is none an AssertionError names the type.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void rowsWithAndWithoutPicturesAreDrawn() throws Exception {
        signIn("13800000501");
        Posts.thread(11, "无图的帖子", "只有文字");
        // Both threads go to board 11, the same board that forumTabWithTwoPages fills for the
        // forum tab.
        Posts.thread(11, "有图的帖子", PICTURE);
        Posts.pai("有图的动态", "http://127.0.0.1:18899/img/q.png");

        MainTabActivity main = openHome();
        List<String> texts = Feeds.texts(column(main, 0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("无图的帖子", "有图的帖子", "有图的动态")));

        click(main.findViewById(R.id.ll_forum));
        texts = Feeds.texts(tab(main, ForumFragment.class));
        // ll_forum opens the forum tab, where the two threads must appear as well.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("无图的帖子", "有图的帖子")));
    }

    @Test
    public void channelAndTimelineLoadTheNextPageAtTheEnd() throws Exception {
        signIn("13800000502");
        // Twelve threads on board 12; 帖子3 must be on the first page, and 帖子1 and 帖子2 are looked
        // for only after scrolling to the end.
        for (int i = 1; i <= 12; i++) {
            Posts.thread(12, "帖子" + i, "内容" + i);
        }

        MainTabActivity main = openHome();
        // The same check runs on top tabs 0 and 1, the channel and the timeline.
        for (int index : new int[]{0, 1}) {
            View page = column(main, index);
            assertTrue(Feeds.texts(page).contains("帖子3"));
            Feeds.scrollToEnd(page);
            List<String> texts = Feeds.texts(page);
            assertTrue(texts.toString(), texts.contains("帖子1") && texts.contains("帖子2"));
            // An equal indexOf and lastIndexOf means 帖子1 appears once, so the next page was added
            // without repeating rows.
            assertEquals(texts.toString(), texts.indexOf("帖子1"), texts.lastIndexOf("帖子1"));
        }
    }

    @Test
    public void timelineKeepsItsFirstPageWhenTheNextLoads() throws Exception {
        signIn("13800000504");
        for (int i = 1; i <= 12; i++) {
            Posts.thread(12, "帖子" + i, "内容" + i);
        }

        View page = column(openHome(), 1);
        Feeds.scrollToEnd(page);
        List<String> texts = Feeds.texts(page);
        // 帖子12 must still be there beside 帖子1: the next page is added to the first page, not put
        // in its place.
        assertTrue(texts.toString(), texts.contains("帖子12") && texts.contains("帖子1"));
    }

    /** Signs in, fills board 11 with two pages of threads (帖子1 to 帖子12) and shows the forum tab. */
    private View forumTabWithTwoPages(String phone) throws Exception {
        signIn(phone);
        for (int i = 1; i <= 12; i++) {
            Posts.thread(11, "帖子" + i, "内容" + i);
        }
        MainTabActivity main = openHome();
        click(main.findViewById(R.id.ll_forum));
        return tab(main, ForumFragment.class);
    }

    @Test
    public void forumTabDoubleTapAtTheTopShowsPageOneAgain() throws Exception {
        View forum = forumTabWithTwoPages("13800000505");
        Feeds.scrollToEnd(forum);
        assertTrue(Feeds.texts(forum).contains("帖子1"));

        // The list is put back at the top first, since only a double tap at the top reloads.
        Feeds.list(forum).scrollToPosition(0);
        settle();
        // Two taps 100 ms apart on the title bar's free area, between the title and the publish button.
        View bar = forum.findViewById(R.id.rl_top);
        float x = bar.getWidth() * 3 / 4f;
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (long at : new long[]{down, down + 100}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            // Each tap is a down and an up 50 ms later at the same point, so it counts as a tap
            // and not as a drag.
            bar.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Advances the main looper 400 ms so that delayed tap handling runs before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        settle();
        List<String> texts = Feeds.texts(forum);
        // After the reload only page one is shown: the newest thread is there and 帖子1 from page
        // two is gone.
        assertTrue(texts.toString(), texts.contains("帖子12") && !texts.contains("帖子1"));
    }

    @Test
    public void forumTabLoadsAFailedPageAgainFromItsFooter() throws Exception {
        View forum = forumTabWithTwoPages("13800000506");
        // With the server stopped, scrolling to the end makes the next page fail; the restart must
        // come before the retry footer is tapped.
        server.stop();
        Feeds.scrollToEnd(forum);
        // restart returns a new server object, so the field is replaced for the rest of the test.
        server = BackendPeek.restart(server);

        Feeds.click(forum, "加载失败，点击重试");
        assertTrue(Feeds.texts(forum).contains("帖子1"));
    }

    @Test
    public void unreachableBackendLeavesTheLastChannelFeed() throws Exception {
        signIn("13800000503");
        Posts.thread(11, "离线也能看到", "缓存的帖子");
        // setup runs the first activity through create, start and resume so the channel loads
        // while the backend is up; the activity is then destroyed.
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        settle();
        first.pause().stop().destroy();
        // Stopped before the second activity opens, so the thread can only come from what the
        // first load kept.
        server.stop();

        MainTabActivity main = openHome();
        List<String> texts = Feeds.texts(column(main, 0));
        assertTrue(texts.toString(), texts.contains("离线也能看到"));
    }
}
