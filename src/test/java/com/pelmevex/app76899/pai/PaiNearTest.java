/*
 * Checks the nearby screens against posts published with places and coordinates.
 * Pai_NearDynamicActivity, opened with a post id and address, lists that post ahead of a post
 * elsewhere. PaiNearActivity, opened with show_dynamic, shows posts. Both screens read plain
 * intent extras, set here as the card's place line and RadarActivity's entry set them.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.activity.Pai.PaiNearActivity;
import com.pelmevex.app76899.activity.Pai.Pai_NearDynamicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Nearby: the posts near a post's place (Pai_NearDynamicActivity) and the nearby screen's posts tab. */
public class PaiNearTest extends PaiTestCase {

    @Test
    public void postsNearAPlace() throws Exception {
        signIn("13900000114");
        int id = publishAt("湖边散步", "西湖", 30.25, 120.15);
        // A second post at a different place and coordinates, to compare against the first.
        publishAt("山顶看云", "黄山", 30.13, 118.16);

        // As a card's place line opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_NearDynamicActivity.class);
        intent.putExtra("side_id", id);
        // side_id is the post whose place is used, and address is the place name shown on the
        // screen.
        intent.putExtra("address", "西湖");
        Activity near = open(Pai_NearDynamicActivity.class, intent);

        assertTrue(texts(near).toString(), texts(near).contains("西湖"));
        // The post at the named place comes before the one at the other place, so the list is
        // ordered with it first; a missing post would give indexOf -1 and fail differently.
        assertTrue(texts(near).toString(), texts(near).indexOf("湖边散步") < texts(near).indexOf("山顶看云"));
    }

    @Test
    public void nearbyScreenShowsPostsTab() throws Exception {
        signIn("13900000115");
        publishAt("路边的小猫", "文三路", 30.28, 120.13);

        // As RadarActivity's "view posts" opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiNearActivity.class);
        // show_dynamic true opens the screen on its posts tab, where the published post must
        // appear.
        intent.putExtra("show_dynamic", true);
        Activity near = open(PaiNearActivity.class, intent);

        assertTrue(texts(near).toString(), texts(near).contains("路边的小猫"));
    }
}
