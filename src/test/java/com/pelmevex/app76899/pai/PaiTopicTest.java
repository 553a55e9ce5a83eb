package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.activity.Pai.PaiTopicActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topics: the topic ranking, following a topic, and a topic's posts (PaiTagActivity). */
public class PaiTopicTest extends PaiTestCase {

    @Test
    public void rankingFollowsAndOpensTopic() throws Exception {
        UsersEntity me = signIn("13900000108");
        publish("#旅行# 海边的日落");

        // As PaiFragment's topic entry opens it.
        Activity topics = open(PaiTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiTopicActivity.class));
        assertTrue(texts(topics).toString(), texts(topics).contains("旅行"));

        click(topics.findViewById(R.id.tv_follow));
        assertEquals("[旅行]", PaiPeek.topicsFollowed(server, me.getData().getUid()).toString());
        assertTrue(texts(topics).toString(), texts(topics).contains("已关注"));

        click(topics.findViewById(R.id.rel_item_topic));
        Activity tag = open(PaiTagActivity.class, nextStarted(topics));
        assertTrue(texts(tag).toString(), texts(tag).contains("#旅行# 海边的日落"));
    }
}
