/*
 * Opens the activity ranking as a second user after another user has posted, and checks that the
 * poster appears and can be followed from it. Page 0 of the ranking's ViewPager shows names. Page
 * 1 shows post counts such as "1条动态", and its follow button writes a follow to the server, checked
 * through PaiPeek.follows.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiSubscribeActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The activity ranking (PaiSubscribeActivity): 24h and total active users; following one. */
public class PaiActiveTest extends PaiTestCase {

    @Test
    public void rankingShowsPostersAndFollows() throws Exception {
        UsersEntity poster = signIn("13900000106");
        publish("活跃一下");
        // Signing in as a second account makes the poster someone this viewer can follow.
        UsersEntity me = signIn("13900000107");

        // As PaiFragment's ranking entry opens it.
        Activity ranking = open(PaiSubscribeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiSubscribeActivity.class));
        String name = poster.getData().getUsername();
        assertTrue(texts(ranking).toString(), texts(ranking).contains(name));

        ((ViewPager) ranking.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching pages triggers a load, and settle lets it finish before the texts are read.
        settle();
        assertTrue(texts(ranking).toString(), texts(ranking).contains("1条动态"));
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        // Takes the pager's second child as the page just selected and taps its first
        // follow_participate view.
        click(pager.getChildAt(1).findViewById(R.id.follow_participate));
        assertTrue(PaiPeek.follows(server, me.getData().getUid(), poster.getData().getUid()));
    }
}
