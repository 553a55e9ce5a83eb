/*
 * Drives the home tab of MainTabActivity: each test signs in, seeds threads or pai posts on the
 * server through Posts, opens the main screen, selects a column by its tab position and reads the
 * texts of that column's page. A click on a row is checked by the intent the activity starts next,
 * meaning which screen it targets and which id it carries. Columns are addressed by position (0,
 * 1, 2, 3 and 6), so the tests depend on the order in which the tabs are laid out. Following is
 * checked on the server through BackendPeek rather than on the screen.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.HomeSpecialTopicActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab: its columns; the recommended channel's module feed; the timeline (动态) and hot (热门)
 * columns; each opening a thread or pai post; a board column; the activities (活动) column;
 * following an active user from the channel.
 */
public class HomeTabTest extends AppTestCase {

    private MainTabActivity openHome() throws Exception {
        // A plain explicit intent with no data or extras, unlike the link opened in the last test.
        return open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    /** Selects the column's tab and returns the view of its page. */
    private View column(MainTabActivity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Settling between selecting the tab and reading the pager lets the page change run, so
        // Feeds.page reads the newly selected column and not the one shown before.
        settle();
        return Feeds.page((ViewPager) main.findViewById(R.id.viewPager));
    }

    @Test
    public void channelShowsHeadModulesThreadsAndPaiPosts() throws Exception {
        signIn("13800000101");
        // Posts.thread and Posts.pai return the ids of the new posts; they are kept to compare
        // with the id the opened screen receives.
        int tid = Posts.thread(11, "周末去哪儿玩", "求推荐周边好去处");
        int pai = Posts.pai("今天的晚霞真好看", null);

        MainTabActivity main = openHome();
        List<String> texts = texts(main);
        // The column titles are read from the whole activity, since the tab labels sit outside any
        // single page.
        assertTrue(texts.toString(), texts.contains("推荐") && texts.contains("动态") && texts.contains("热门"));
        View page = column(main, 0);
        texts = Feeds.texts(page);
        // The recommended column mixes a head module's title with threads and pai posts in one
        // list.
        assertTrue(texts.toString(), texts.contains("同城杂谈") && texts.contains("周末去哪儿玩") && texts.contains("今天的晚霞真好看"));

        Feeds.click(page, "周末去哪儿玩");
        Intent next = nextStarted(main);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // Here the thread id travels in the intent's data URI as query parameter tid; it is
        // compared as text, hence "" + tid.
        assertEquals("" + tid, next.getData().getQueryParameter("tid"));
        Feeds.click(page, "今天的晚霞真好看");
        next = nextStarted(main);
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        // A pai post from this column carries its id in the same URI form, under sid.
        assertEquals("" + pai, next.getData().getQueryParameter("sid"));
    }

    @Test
    public void timelineColumnListsThreadsAndPaiPosts() throws Exception {
        signIn("13800000102");
        Posts.thread(12, "新开的面馆", "味道不错");
        int pai = Posts.pai("街角的咖啡店", null);

        MainTabActivity main = openHome();
        View page = column(main, 1);
        List<String> texts = Feeds.texts(page);
        assertTrue(texts.toString(), texts.contains("新开的面馆") && texts.contains("街角的咖啡店"));

        Feeds.click(page, "街角的咖啡店");
        Intent next = nextStarted(main);
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        // The timeline column hands the pai id as a string extra named id, not in a URI, so the
        // same kind of post reaches PaiDetailActivity by a different route depending on the
        // column.
        assertEquals("" + pai, next.getStringExtra("id"));
    }

    @Test
    public void hotColumnShowsTodaysHottestThread() throws Exception {
        signIn("13800000103");
        int tid = Posts.thread(11, "今日热议", "大家怎么看");

        MainTabActivity main = openHome();
        View page = column(main, 2);
        List<String> texts = Feeds.texts(page);
        assertTrue(texts.toString(), texts.contains("今日热议"));

        // In the hot column the click goes to the row's picture view, not its title text; the
        // thread id arrives as string extra tid.
        click(Feeds.row(page, "今日热议").findViewById(R.id.hot_simpleDraweeView));
        Intent next = nextStarted(main);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + tid, next.getStringExtra("tid"));
    }

    @Test
    public void boardColumnShowsItsBoardAndThreads() throws Exception {
        signIn("13800000106");
        Posts.thread(11, "同城的新鲜事", "就在身边");
        Posts.thread(12, "别的版块的帖子", "不在这里");

        MainTabActivity main = openHome();
        View page = column(main, 3);
        List<String> texts = Feeds.texts(page);
        // The board column holds only its own board's threads: the thread posted with first
        // argument 11 appears, and the one posted with 12 does not.
        assertTrue(texts.toString(), texts.contains("同城的新鲜事") && !texts.contains("别的版块的帖子"));
        // The board's name is looked for in the whole activity rather than in the page.
        assertTrue(texts(main).toString(), texts(main).contains("同城杂谈"));
    }

    @Test
    public void activitiesColumnListsTheActivities() throws Exception {
        signIn("13800000107");

        MainTabActivity main = openHome();
        // Nothing is seeded in this test, so both listed entries come from what the server already
        // holds.
        View page = column(main, 6);
        List<String> texts = Feeds.texts(page);
        assertTrue(texts.toString(), texts.contains("同城嘉年华") && texts.contains("美食探店团"));
        Feeds.click(page, "同城嘉年华");
        assertEquals(HomeSpecialTopicActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void followActiveUserFromChannel() throws Exception {
        UsersEntity author = signIn("13800000104");
        Posts.thread(11, "来自活跃用户", "你好");
        // The author posts first, then a second account signs in, so the home screen is opened as
        // the reader and the author's row is found by username.
        UsersEntity reader = signIn("13800000105");

        MainTabActivity main = openHome();
        View master = Feeds.row(column(main, 0), author.getData().getUsername());
        click(master.findViewById(R.id.tv_follow));

        // The follow is verified on the server by the two uids: the reader must now follow the
        // author.
        assertTrue(BackendPeek.follows(server, reader.getData().getUid(), author.getData().getUid()));
    }

    @Test
    public void rideLinkStartingTheAppAsksForTheLocation() throws Exception {
        // A view link with the pelmevex scheme, aimed explicitly at MainTabActivity as though it
        // had started the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://didi"));
        link.setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        MainTabActivity main = open(MainTabActivity.class, link);

        // Only the request code of the last permission request is checked, not which permission
        // was asked for.
        assertEquals(128, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
