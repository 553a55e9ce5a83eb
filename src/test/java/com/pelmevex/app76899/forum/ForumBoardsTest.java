package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.Forum.Forum_AllActivity;
import com.pelmevex.app76899.activity.Forum.SelectTypeActivity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.ForumPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forum tab, all boards (from the tab's "全部版块" header), and the board page (its header, thread list, follow and publish entry). */
public class ForumBoardsTest extends ForumTestCase {

    @Test
    public void forumTabShowsThreads() throws Exception {
        signIn("13800001001");
        postThread("11", "周末去哪玩", "求推荐好去处");
        Activity main = AppLauncher.launch();

        click(main.findViewById(R.id.ll_forum));

        assertTrue(texts(main).toString(), texts(main).contains("周末去哪玩"));
    }

    @Test
    public void allBoardsOpenFromTheForumTabListBoardsAndOpenOne() throws Exception {
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_forum));
        // The header (R.id.top) that holds the "全部版块" title.
        View title = textView(main.getWindow().getDecorView(), "全部版块");
        click(((View) title.getParent()).findViewById(R.id.top));
        Intent opened = nextStarted(main);
        assertEquals(Forum_AllActivity.class.getName(), opened.getComponent().getClassName());

        Activity all = open(Forum_AllActivity.class, opened);
        assertTrue(texts(all).containsAll(java.util.Arrays.asList("本地生活", "兴趣爱好", "同城杂谈", "美食天地")));

        // Another group lists its own boards.
        click(tapTarget(all, "兴趣爱好"));
        assertTrue(texts(all).toString(), texts(all).contains("摄影"));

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

        click(plate.findViewById(R.id.btn_follow));
        assertEquals("已关注", ((TextView) plate.findViewById(R.id.btn_follow)).getText().toString());
        assertEquals("1人关注", ((TextView) plate.findViewById(R.id.tv_favors)).getText().toString());
        assertTrue(ForumPeek.followsBoard(server, UserSession.getInstance().getUid2(), 12));

        click(plate.findViewById(R.id.imv_publish));
        Intent next = nextStarted(plate);
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("fid"));
    }
}
