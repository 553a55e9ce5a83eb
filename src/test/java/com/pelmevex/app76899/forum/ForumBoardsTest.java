/*
 * Exercises the forum's board screens against the test server. It covers the forum tab's thread
 * list, the all-boards page reached from the tab header, and the board page with its header, three
 * thread tabs, follow button, publish entry, moderators, active users, theme-type filter and
 * keyword filter. Threads are placed first through the app's own publish calls, and screens are
 * opened by intent with the fid and FNAME extras the board lists send. Assertions read the visible
 * texts or the intent the screen starts next. Each board tab lists the same thread, so counting a
 * title across the texts is the usual check.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.Forum.Forum_AllActivity;
import com.pelmevex.app76899.activity.Forum.SelectTypeActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.ForumPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forum tab, all boards (from the tab's "全部版块" header), and the board page (its header, thread list, follow and publish entry). */
public class ForumBoardsTest extends ForumTestCase {

    @Test
    public void forumTabShowsThreads() throws Exception {
        signIn("13800001001");
        postThread("11", "周末去哪玩", "求推荐好去处");
        Activity main = AppLauncher.launch();

        click(main.findViewById(R.id.ll_forum));

        // The list of texts is passed as the message so that a failure shows what the tab did
        // render.
        assertTrue(texts(main).toString(), texts(main).contains("周末去哪玩"));
    }

    @Test
    public void allBoardsOpenFromTheForumTabListBoardsAndOpenOne() throws Exception {
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_forum));
        // The header (R.id.top) that holds the "全部版块" title.
        View title = textView(main.getWindow().getDecorView(), "全部版块");
        // The text view itself is not the click target; its parent holds the R.id.top header that
        // starts the all-boards page.
        click(((View) title.getParent()).findViewById(R.id.top));
        Intent opened = nextStarted(main);
        assertEquals(Forum_AllActivity.class.getName(), opened.getComponent().getClassName());

        Activity all = open(Forum_AllActivity.class, opened);
        assertTrue(texts(all).containsAll(java.util.Arrays.asList("本地生活", "兴趣爱好", "同城杂谈", "美食天地")));

        // Another group lists its own boards.
        click(tapTarget(all, "兴趣爱好"));
        assertTrue(texts(all).toString(), texts(all).contains("摄影"));

        // A board row opens the board page with fid as a string and the board's name as FNAME.
        // This is the same pair that openBoard and PublishThreadTest.openEditor send.
        click(tapTarget(all, "摄影"));
        Intent next = nextStarted(all);
        assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("fid"));
        assertEquals("摄影", next.getStringExtra("FNAME"));
    }

    @Test
    public void boardPageShowsThreadsFollowsAndOpensPublish() throws Exception {
        signIn("13800001002");
        postThread("12", "这家面馆不错", "老街口的牛肉面");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class);
        intent.putExtra("fid", "12");
        intent.putExtra("FNAME", "美食天地");
        Activity plate = open(ForumPlateActivity.class, intent);
        assertTrue(texts(plate).toString(), texts(plate).contains("吃喝玩乐一网打尽"));
        // Each of the three tabs (latest replies, latest threads, best) lists the thread.
        assertEquals(texts(plate).toString(), 3, java.util.Collections.frequency(texts(plate), "这家面馆不错"));

        click(plate.findViewById(R.id.btn_collect_plat));
        // Following is checked on the server, by the signed-in uid2 and the board as the number
        // 12, not by how the button looks.
        assertTrue(ForumPeek.followsBoard(server, UserSession.getInstance().getUid2(), 12));

        click(plate.findViewById(R.id.imv_publish));
        Intent next = nextStarted(plate);
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        // Publishing goes through the theme step first, and the board's fid must reach it.
        assertEquals("12", next.getStringExtra("fid"));
    }

    /** The board page of 美食天地 (fid 12), opened as the board lists open it. */
    private static Activity openBoard() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class);
        intent.putExtra("fid", "12");
        intent.putExtra("FNAME", "美食天地");
        return open(ForumPlateActivity.class, intent);
    }

    /** Publishes a thread of a theme type in board 12 as the signed-in user. */
    private static void postTyped(String title, int typeid) throws InterruptedException {
        // The callback overrides nothing, so the reply is ignored and the call only has to reach
        // the server before settle returns. The typeid is what the theme-type tests filter on.
        new ThreadApi<SimpleReplyEntity>().publishThreadDetailed("12", title, "来看看", typeid, 0, "", 0, "", "", "", "", "", "",
                new int[0], new HttpCallback<SimpleReplyEntity>() {
                });
        settle();
    }

    @Test
    public void unknownBoardShowsTheServersText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class);
        intent.putExtra("fid", "99");
        open(ForumPlateActivity.class, intent);
        // Board 99 is not known to the server, and the page shows the server's message as a toast.
        assertEquals("版块不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardPageShowsModeratorsAndActiveUsers() throws Exception {
        // Signing in again switches the session, so each post below is made by the account signed
        // in just before it. The first account never posts and is expected on the page only as a
        // moderator of board 12.
        UserDataEntity master = signIn("13900000012").getData();
        UserDataEntity first = signIn("13800001003").getData();
        postThread("12", "夜市小吃合集", "十家好店");
        UserDataEntity second = signIn("13800001004").getData();
        postThread("12", "家常红烧肉", "步骤分享");
        Activity plate = openBoard();

        List<String> texts = texts(plate);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(master.getUsername(), first.getUsername(), second.getUsername())));
        // Both an active user's name and the moderator's name lead to PersonHomeActivity, with the
        // uid as a string extra.
        click(tapTarget(plate, first.getUsername()));
        Intent home = nextStarted(plate);
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(first.getUid()), home.getStringExtra("uid"));
        click(tapTarget(plate, master.getUsername()));
        assertEquals(String.valueOf(master.getUid()), nextStarted(plate).getStringExtra("uid"));
    }

    @Test
    public void themeTypeNarrowsEveryTab() throws Exception {
        signIn("13800001005");
        postTyped("老街探店记", 4);
        postTyped("糖醋排骨做法", 5);
        Activity plate = openBoard();

        // The type tab filters all three thread tabs at once: the 探店 thread stays in each (3), and
        // the other thread leaves every one.
        click(tapTarget(plate, "探店"));
        assertEquals(texts(plate).toString(), 3, Collections.frequency(texts(plate), "老街探店记"));
        assertFalse(texts(plate).toString(), texts(plate).contains("糖醋排骨做法"));

        // Going back to 全部 restores both threads in all three tabs.
        click(tapTarget(plate, "全部"));
        assertEquals(texts(plate).toString(), 3, Collections.frequency(texts(plate), "糖醋排骨做法"));
        assertEquals(3, Collections.frequency(texts(plate), "老街探店记"));
    }

    @Test
    public void themeWithoutThreadsEmptiesEveryTab() throws Exception {
        signIn("13800001007");
        postTyped("老街探店记", 4);
        Activity plate = openBoard();
        assertEquals(texts(plate).toString(), 3, Collections.frequency(texts(plate), "老街探店记"));

        // A type with no threads must empty all three tabs rather than leave earlier rows in
        // place.
        click(tapTarget(plate, "菜谱"));
        assertFalse(texts(plate).toString(), texts(plate).contains("老街探店记"));
    }

    @Test
    public void keywordFilterNarrowsTheShownTab() throws Exception {
        signIn("13800001006");
        postThread("12", "出售烤箱", "九成新");
        postThread("12", "求推荐火锅店", "人均一百");
        Activity plate = openBoard();

        // The newest tab shows first; the filter narrows it alone.
        ((EditText) plate.findViewById(R.id.et_filter_keyword)).setText("烤箱");
        click(plate.findViewById(R.id.btn_filter));
        // Worked count: three tabs each list 求推荐火锅店. Filtering the shown tab for 烤箱 removes it
        // there only, leaving 2, while 出售烤箱 stays at 3.
        assertEquals(texts(plate).toString(), 2, Collections.frequency(texts(plate), "求推荐火锅店"));
        assertEquals(3, Collections.frequency(texts(plate), "出售烤箱"));

        // The tab's own view takes the tap (TabLayout's TabView selects itself in performClick).
        click((android.view.View) textView(plate.getWindow().getDecorView(), "最新回复").getParent());
        // Filtering again while 最新回复 is shown removes a second copy, so only one unfiltered tab
        // still lists it: 2 − 1 = 1.
        click(plate.findViewById(R.id.btn_filter));
        assertEquals(texts(plate).toString(), 1, Collections.frequency(texts(plate), "求推荐火锅店"));
    }
}
