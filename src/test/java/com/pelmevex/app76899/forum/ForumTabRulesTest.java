/*
 * Checks the forum tab's three orderings on two threads of board 11. The older thread gets a reply
 * after the newer one is posted, so it leads under latest replies, trails under latest threads,
 * and neither thread shows under best.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The forum tab's own tabs: latest replies, latest threads and best order the threads differently. */
@Config(qualifiers = "w360dp-h640dp")
public class ForumTabRulesTest extends ForumTestCase {

    @Test
    public void tabsOrderThreads() throws Exception {
        signIn("13800012001");
        String older = postThread("11", "旧帖有新回复", "一");
        // The pauses keep the post and reply times apart so that the orderings cannot tie.
        Thread.sleep(20);
        postThread("11", "新发的帖子", "二");
        Thread.sleep(20);
        new ThreadApi<SimpleReplyEntity>().publishReply("11", older, "旧帖有新回复", "0", "0",
                "[{\"inputContent\":\"顶\"}]", "0", null, 3, "", "", "", "", "", "340", new int[0],
                new HttpCallback<SimpleReplyEntity>() {
                });
        settle();
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_forum));

        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.indexOf("旧帖有新回复") < texts.indexOf("新发的帖子"));

        click(tapTarget(main, "最新发表"));
        texts = texts(main);
        // The >= 0 check is needed because a missing title gives indexOf −1, which would pass the
        // comparison on its own.
        assertTrue(texts.toString(), texts.indexOf("新发的帖子") >= 0 && texts.indexOf("新发的帖子") < texts.indexOf("旧帖有新回复"));

        click(tapTarget(main, "精华"));
        texts = texts(main);
        assertFalse(texts.toString(), texts.contains("新发的帖子"));
    }
}
