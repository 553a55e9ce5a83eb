/*
 * Checks the pai tab of the main screen. A post published through the API appears as a card after
 * tapping the ll_pai tab. Tapping the card's text starts PaiDetailActivity with the post id in the
 * data URI's sid parameter. A long press on the camera icon must start only the text publisher.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pai tab of MainTabActivity: PaiCustomFragment shows the posts of the pai channel;
 * a card opens the post's detail. */
public class PaiTabTest extends PaiTestCase {

    @Test
    public void paiTabShowsPublishedPosts() throws Exception {
        signIn("13900000101");
        // publish() returns the server id, which the detail intent must carry.
        int id = publish("今天的晚霞真好看");

        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));

        assertTrue(texts(main).toString(), texts(main).contains("今天的晚霞真好看"));
        // A tap on the card's text opens the post's detail.
        click(main.findViewById(R.id.expandable_text));
        Intent detail = nextStarted(main);
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as a query parameter of the intent's data, not as an extra.
        assertEquals(String.valueOf(id), detail.getData().getQueryParameter("sid"));
    }

    @Test
    public void longPressOnTheCameraIconOpensOnlyTheTextPublisher() throws Exception {
        signIn("13900000133");
        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));

        // imv_pai is looked up inside fl_maintab, so the long press goes to the icon in that
        // container.
        hold(main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai));

        Intent publish = nextStarted(main);
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("long_click_publish_text", false));
        // No second activity is started, so the long press opened the text publisher alone and not
        // the picture picker as well.
        assertNull(nextStarted(main));
    }
}
