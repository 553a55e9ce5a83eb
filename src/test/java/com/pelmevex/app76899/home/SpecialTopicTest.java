/*
 * Opens HomeSpecialTopicActivity with an int sid extra, built by topicIntent, and checks what the
 * backend's topic 1 shows. That covers its name and tags, each tag's page of threads, the row
 * pictures and opening a thread. Threads are written first through Posts in boards 11 and 12. The
 * first tag's page is read over the whole window, and the second tag's page after its tab is
 * selected. Topic 99 has no data and shows the backend's message instead.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Special topic page (push type 90): its name, tags and each tag's threads with their pictures; a thread opens; an unknown topic shows the backend's message. */
public class SpecialTopicTest extends AppTestCase {

    @Test
    public void specialTopicListsThreadsPerTag() throws Exception {
        signIn("13800000301");
        int tid = Posts.thread(11, "城东新开了公园", "周末可以去走走");
        Posts.thread(12, "老街的糖水铺", "二十年的老店");

        HomeSpecialTopicActivity topic = open(HomeSpecialTopicActivity.class, topicIntent(1));

        List<String> texts = texts(topic);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("本地生活指南", "同城", "美食", "旅行")));
        texts = Feeds.texts(topic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("城东新开了公园"));
        // The board 12 thread is not on the first tag's page; it appears on the second tag's page
        // below.
        assertFalse(texts.toString(), texts.contains("老街的糖水铺"));

        Feeds.click(topic.getWindow().getDecorView(), "城东新开了公园");
        Intent next = nextStarted(topic);
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the home channel, the topic page passes the thread id as a tid extra.
        assertEquals("" + tid, next.getStringExtra("tid"));

        ((TabLayout) topic.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        // The topic's pager has the id viewpager, not the viewPager used on the home tab.
        texts = Feeds.texts(Feeds.page((ViewPager) topic.findViewById(R.id.viewpager)));
        assertTrue(texts.toString(), texts.contains("老街的糖水铺"));
    }

    @Test
    public void threadWithAPictureShowsItInTheList() throws Exception {
        signIn("13800000302");
        Posts.thread(11, "湖边的日落", "[{\"inputContent\":\"配图\",\"imagePath\":[{\"url\":\"http://127.0.0.1:18899/img/p.png\"}]}]");
        Posts.thread(11, "只有文字的帖子", "没有图");

        HomeSpecialTopicActivity topic = open(HomeSpecialTopicActivity.class, topicIntent(1));
        View root = topic.getWindow().getDecorView();
        assertTrue(Feeds.row(root, "湖边的日落").findViewById(R.id.sdv_image).isShown());
        // The text-only row has no sdv_image view at all, so its layout is different from a
        // picture row's rather than the view being hidden.
        assertNull(Feeds.row(root, "只有文字的帖子").findViewById(R.id.sdv_image));
    }

    @Test
    public void unknownTopicShowsTheBackendsMessage() throws Exception {
        HomeSpecialTopicActivity topic = open(HomeSpecialTopicActivity.class, topicIntent(99));
        assertTrue(texts(topic).toString(), texts(topic).contains("内容不存在"));
    }

    /** As MyApplication builds it for push type 90. */
    private static Intent topicIntent(int sid) {
        return new Intent(RuntimeEnvironment.getApplication(), HomeSpecialTopicActivity.class).putExtra("sid", sid);
    }
}
