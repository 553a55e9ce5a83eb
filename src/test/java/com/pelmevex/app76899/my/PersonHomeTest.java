/*
 * Drives another user's PersonHomeActivity: following and unfollowing from the header, and listing
 * the user's content. Posts are made while the owner is signed in, then a second account opens the
 * page with the owner's uid as a String extra. Follow state is read on the server through
 * BackendPeek, not from the screen.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's home page: the profile with the user's posts, following and unfollowing. */
public class PersonHomeTest extends AppTestCase {

    @Test
    public void followAndUnfollowFromHomePage() throws Exception {
        int other = signIn("13900000201").getData().getUid();
        int me = signIn("13900000202").getData().getUid();
        // As FansAdapter opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", other + "");
        PersonHomeActivity home = open(PersonHomeActivity.class, intent);
        // The header shows the owner's default name, which proves that the profile for this uid
        // was loaded.
        assertTrue(texts(home).toString(), texts(home).contains("手机用户0201"));

        click(home.findViewById(R.id.ll_follow_operation));
        assertTrue(BackendPeek.follows(server, me, other));

        // Unfollowing needs a confirmation: the first click opens a pop-up, and Screens.find looks
        // in that window for the confirm text.
        click(home.findViewById(R.id.ll_unfollow_operation));
        click(Screens.find(home, "取消关注"));
        assertFalse(BackendPeek.follows(server, me, other));
    }

    @Test
    public void homePageListsTheUsersThreadsAndPaiPosts() throws Exception {
        int other = signIn("13900000203").getData().getUid();
        // One thread and one pai post are made so the page has to show both kinds of content.
        Posts.thread("周末去爬山", "有人一起吗");
        Posts.pai("今天天气不错");
        signIn("13900000204");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", other + "");
        PersonHomeActivity home = open(PersonHomeActivity.class, intent);

        // containsAll does not care about order, because the page may put the two kinds in any
        // sequence.
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("今天天气不错", "周末去爬山")));
    }
}
