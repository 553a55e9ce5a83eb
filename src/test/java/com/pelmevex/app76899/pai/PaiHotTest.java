/*
 * Checks the hot-list screen: opened with no extras it shows today's list with a freshly published
 * post. A long press on its camera button starts only the publisher in text mode. nextStarted
 * reads the intents the screen started in order, so a null second read proves a single start.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hot lists: today's hot posts, and the switch to this week's. */
public class PaiHotTest extends PaiTestCase {

    @Test
    public void hotListShowsTodaysPosts() throws Exception {
        signIn("13900000105");
        publish("热门的一条动态");

        // As PaiFragment's hot entry opens it.
        Activity hot = open(Pai_WeekorMonthHotWithChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotWithChooseActivity.class));
        // With no link or extras the screen opens on "今日热门".
        assertTrue(texts(hot).toString(), texts(hot).contains("今日热门"));
        assertTrue(texts(hot).toString(), texts(hot).contains("热门的一条动态"));
    }

    @Test
    public void longPressOnTheCameraButtonOpensOnlyTheTextPublisher() throws Exception {
        signIn("13900000134");
        Activity hot = open(Pai_WeekorMonthHotWithChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotWithChooseActivity.class));

        // hold performs a long press, not a tap.
        hold(hot.findViewById(R.id.rl_pai));

        Intent publish = nextStarted(hot);
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        // long_click_publish_text must be true; the false default means the extra is missing.
        assertTrue(publish.getBooleanExtra("long_click_publish_text", false));
        // No second intent follows, so the long press did not also start the regular publisher.
        assertNull(nextStarted(hot));
    }
}
