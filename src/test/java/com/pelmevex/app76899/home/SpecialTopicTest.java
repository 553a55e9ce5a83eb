package com.pelmevex.app76899.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.HomeSpecialTopicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Special topic page (push type 90): its name, tags and each tag's threads; a thread opens. */
public class SpecialTopicTest extends AppTestCase {

    @Test
    public void specialTopicListsThreadsPerTag() throws Exception {
        signIn("13800000301");
        int tid = Posts.thread(11, "城东新开了公园", "周末可以去走走");
        Posts.thread(12, "老街的糖水铺", "二十年的老店");

        // As MainTabActivity.openPushTarget builds it for push type 90.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSpecialTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("", 1);
        intent.putExtras(bundle);
        HomeSpecialTopicActivity topic = open(HomeSpecialTopicActivity.class, intent);

        List<String> texts = texts(topic);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("本地生活指南", "同城", "美食", "旅行")));
        texts = Feeds.texts(topic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("城东新开了公园"));
        assertFalse(texts.toString(), texts.contains("老街的糖水铺"));

        Feeds.click(topic.getWindow().getDecorView(), "城东新开了公园");
        Intent next = nextStarted(topic);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + tid, next.getStringExtra("tid"));

        ((TabLayout) topic.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        texts = Feeds.texts(Feeds.page((ViewPager) topic.findViewById(R.id.viewpager)));
        assertTrue(texts.toString(), texts.contains("老街的糖水铺"));
    }
}
