/*
 * Walks through meet with two accounts and the backend: a like or pass of the top card, a mutual
 * like that opens PaiFriendPairActivity with the other user's details, and the prompts shown for a
 * missing own profile, a passed stack and no cards. Accounts enter meet through joinMeet before
 * meet() opens the screen. Which prompt is up is read with shown, and the pair screen is read from
 * the next started intent.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.EditPersonInfoActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendPairActivity;
import com.pelmevex.app76899.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Meet (PaiFriendMeetActivity): a like or pass of the top card goes to the backend; liking a user
 * who liked you opens the pair screen; the prompts for a missing profile, an empty stack and no cards.
 */
public class PaiMeetTest extends PaiTestCase {

    /** As PaiFragment's meet block opens it. */
    private static Activity meet() throws InterruptedException {
        // Opened with a plain intent and no extras, as PaiFragment's meet block does.
        return open(PaiFriendMeetActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiFriendMeetActivity.class));
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and all of its ancestors are visible, so a prompt
        // inside a hidden parent reads false.
        return activity.findViewById(id).isShown();
    }

    @Test
    public void likingAUserWhoLikedYouOpensThePairScreen() throws Exception {
        UsersEntity her = signIn("13900000301");
        joinMeet(2);
        UsersEntity him = signIn("13900000302");
        // Both accounts have joined meet, so each can appear on the other's stack.
        joinMeet(1);
        Activity meet = meet();
        assertTrue(texts(meet).toString(), texts(meet).contains(her.getData().getUsername()));
        click(meet.findViewById(R.id.btn_like));
        // He likes her first, so it is not yet mutual, and rl_tips shows instead of the pair
        // screen.
        assertTrue(texts(meet).toString(), shown(meet, R.id.rl_tips));

        signIn("13900000301");
        meet = meet();
        // Her like of him now matches his earlier like, which starts the pair screen.
        click(meet.findViewById(R.id.btn_like));

        Intent pair = nextStarted(meet);
        assertEquals(PaiFriendPairActivity.class.getName(), pair.getComponent().getClassName());
        assertEquals(him.getData().getUid(), pair.getIntExtra("uid", 0));
        assertEquals(him.getData().getUsername(), pair.getStringExtra("user_name"));
        // The pair intent carries his uid, his username and the height as the "170CM" string.
        assertEquals("170CM", pair.getStringExtra("height"));
    }

    @Test
    public void likeWithoutOwnProfileAsksForIt() throws Exception {
        // This account joins meet; the next one never does, so it has no meet profile of its own.
        signIn("13900000303");
        joinMeet(2);
        signIn("13900000304");
        Activity meet = meet();
        click(meet.findViewById(R.id.btn_like));

        // Liking without one's own profile raises rl_edit instead of liking, and btn_edit leads to
        // EditPersonInfoActivity.
        assertTrue(shown(meet, R.id.rl_edit));
        click(meet.findViewById(R.id.btn_edit));
        assertEquals(EditPersonInfoActivity.class.getName(), nextStarted(meet).getComponent().getClassName());
    }

    @Test
    public void passedCardsComeAgainAndNoCardsShowsNoData() throws Exception {
        UsersEntity her = signIn("13900000305");
        joinMeet(2);
        Activity meet = meet();
        // The first account alone in meet has no one else's card, so rl_nodata shows.
        assertTrue(shown(meet, R.id.rl_nodata));

        signIn("13900000306");
        joinMeet(1);
        meet = meet();
        click(meet.findViewById(R.id.btn_dislike));
        // Passing the only card empties the stack and shows rl_time; btn_again brings the passed
        // card back.
        assertTrue(shown(meet, R.id.rl_time));
        click(meet.findViewById(R.id.btn_again));
        assertTrue(texts(meet).toString(), texts(meet).contains(her.getData().getUsername()));
    }
}
