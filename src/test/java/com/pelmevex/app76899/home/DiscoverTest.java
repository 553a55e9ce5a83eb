/*
 * Opens the main tab screen, switches to the discover tab and reads its feed through Feeds, which
 * scrolls the list and taps rows as a user would. In the first test one user posts a pai entry, so
 * that a second signed-in user sees it, and its author, among the discover modules.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Discover tab: boards, topics, hot pai posts, active users and the newest posts; a board opens its page; the search bar the search. */
public class DiscoverTest extends AppTestCase {

    @Test
    public void discoverShowsModulesAndOpensTopic() throws Exception {
        String author = signIn("13800000201").getData().getUsername();
        // Posted by the first user so that this user's name appears among the listed texts.
        Posts.pai("#露营# 周末去山里露营", "http://127.0.0.1:18899/img/camp.png");
        signIn("13800000202");

        MainTabActivity main = open(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Each test switches to the discover tab before reading or tapping anything on it.
        click(main.findViewById(R.id.ll_discovery));
        // The main pages, without the "my" drawer that lies beside them.
        View root = main.findViewById(R.id.rl_main);
        List<String> texts = Feeds.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("同城杂谈", "话题", "热拍", author, "#露营# 周末去山里露营")));

        Feeds.click(root, "同城杂谈");
        Intent next = nextStarted(main);
        assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
        // The tapped board passes its forum id, 11, to its page.
        assertEquals("11", next.getStringExtra("fid"));
    }

    @Test
    public void searchBarOpensTheSearch() throws Exception {
        signIn("13800000203");
        MainTabActivity main = open(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_discovery));
        // The search bar must be shown on this tab before it is tapped.
        assertTrue(main.findViewById(R.id.rl_search).isShown());
        click(main.findViewById(R.id.rl_search));
        assertEquals(ForumSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
