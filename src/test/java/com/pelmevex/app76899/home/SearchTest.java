/*
 * Runs searches in ForumSearchActivity, reached from the home tab's search icon, against a pai
 * post written beforehand. search types a keyword into the search bar and clicks the bar's second
 * child. The test then reads the screen's texts. A search screen opened afresh lists the keywords
 * kept from the earlier searches.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.wedgit.SearchForumBar;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search from the home tab: pai posts are found; no match shows the hint; recent keywords are listed and searched again. */
public class SearchTest extends AppTestCase {

    private static void search(ForumSearchActivity activity, String keyword) throws InterruptedException {
        SearchForumBar bar = activity.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText(keyword);
        click(bar.getChildAt(1));
    }

    @Test
    public void searchFindsPaiPostsAndKeepsRecentKeywords() throws Exception {
        signIn("13800000701");
        Posts.pai("周末去爬山的伙伴", null);
        MainTabActivity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.imv_search));
        // Opening the screen from the intent the home tab started keeps whatever extras that tab
        // passed.
        ForumSearchActivity search = open(ForumSearchActivity.class, nextStarted(main));

        search(search, "爬山");
        assertTrue(texts(search).toString(), texts(search).contains("周末去爬山的伙伴"));
        search(search, "滑雪");
        assertTrue(texts(search).toString(), texts(search).contains("没有找到相关内容"));

        ForumSearchActivity again = open(ForumSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class));
        ViewGroup history = again.findViewById(R.id.ll_root);
        // The list is newest first under its heading: 滑雪 was searched after 爬山, so 滑雪 comes first.
        assertEquals(Arrays.asList("搜索历史", "滑雪", "爬山"), AppLauncher.visibleTexts(history));
        // The third child is 爬山 in the order just checked. Clicking it searches again and finds
        // the post.
        click(history.getChildAt(2));
        assertTrue(texts(again).toString(), texts(again).contains("周末去爬山的伙伴"));
    }
}
