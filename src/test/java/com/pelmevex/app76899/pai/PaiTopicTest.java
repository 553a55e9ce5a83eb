/*
 * Covers PaiTopicActivity. A hashtag in a published post puts the topic in the ranking. There the
 * follow button records the follow on the server and changes its label, and a row opens
 * PaiTagActivity with that topic's posts. The second test checks two things. The my-topics view
 * lists followed and posted-in topics once each. A search narrows the list to matching names.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.activity.Pai.PaiTopicActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topics: the topic ranking, following a topic, a topic's posts (PaiTagActivity), my topics and the topic search. */
public class PaiTopicTest extends PaiTestCase {

    @Test
    public void rankingFollowsAndOpensTopic() throws Exception {
        UsersEntity me = signIn("13900000108");
        // The #...# hashtag in the text is what creates the topic shown in the ranking.
        publish("#旅行# 海边的日落");

        // As PaiFragment's topic entry opens it.
        Activity topics = open(PaiTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiTopicActivity.class));
        assertTrue(texts(topics).toString(), texts(topics).contains("旅行"));

        click(topics.findViewById(R.id.tv_follow));
        // The follow is checked on the server by uid, then on screen by the label the button
        // changes to.
        assertEquals("[旅行]", PaiPeek.topicsFollowed(server, me.getData().getUid()).toString());
        assertTrue(texts(topics).toString(), texts(topics).contains("已关注"));

        click(topics.findViewById(R.id.rel_item_topic));
        Activity tag = open(PaiTagActivity.class, nextStarted(topics));
        assertTrue(texts(tag).toString(), texts(tag).contains("#旅行# 海边的日落"));
    }

    @Test
    public void myTopicsAndTopicSearchShowInPlaceOfTheTabs() throws Exception {
        signIn("13900000122");
        // The first user's post creates the 美食 topic. The second user then follows the ranking's
        // first topic and posts in 旅行 without following it.
        publish("#美食# 火锅");
        signIn("13900000123");
        Activity topics = open(PaiTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiTopicActivity.class));
        click(topics.findViewById(R.id.tv_follow));
        publish("#旅行# 海边");

        click(topics.findViewById(R.id.tv_my_topic));
        List<String> mine = texts(topics);
        // Each topic appears exactly once, the followed one and the one posted in, with no
        // duplicate rows.
        assertEquals(mine.toString(), 1, Collections.frequency(mine, "旅行"));
        assertEquals(mine.toString(), 1, Collections.frequency(mine, "美食"));

        EditText search = topics.findViewById(R.id.et_search);
        search.setText("美");
        // Sends the keyboard's search action, as pressing search on the soft keyboard would;
        // settle() lets the results load.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        List<String> found = texts(topics);
        assertTrue(found.toString(), found.contains("美食") && !found.contains("旅行"));
    }
}
