/*
 * Searches the forum from ForumSearchActivity after posting two threads in different boards. It
 * checks that a keyword shows only the matching title, and that a keyword with no match raises the
 * empty hint and drops the earlier results.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.wedgit.SearchForumBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forum search: a keyword lists the matching threads; no match shows the empty hint. */
public class ForumSearchTest extends ForumTestCase {

    @Test
    public void keywordListsMatchingThreads() throws Exception {
        signIn("13800007001");
        postThread("11", "寻找羽毛球搭子", "每周三晚上");
        postThread("12", "推荐火锅店", "要辣的");
        Activity search = open(ForumSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class));

        search(search, "羽毛球");
        List<String> texts = texts(search);
        assertTrue(texts.toString(), texts.contains("寻找羽毛球搭子"));
        assertFalse(texts.toString(), texts.contains("推荐火锅店"));

        search(search, "滑雪");
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_no_history_data).getVisibility());
        // The new search must replace the old results, not leave them beside the empty hint.
        assertFalse(texts(search).contains("寻找羽毛球搭子"));
    }

    /**
     * Types into the SearchForumBar's edit text and taps the bar's second child, which starts the
     * search. This depends on that child order in the bar's layout.
     */
    private static void search(Activity activity, String keyword) throws InterruptedException {
        SearchForumBar bar = activity.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText(keyword);
        click(bar.getChildAt(1));
    }
}
