/*
 * Opens make-friends as one account after another has joined meet, checks the other appears among
 * the recommended users, and sends them a greeting from the hi dialog. The greeting reaches the
 * backend as a notice for the recipient, read back through PaiPeek.notices.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Make friends (PaiFriendActivity): the recommended users, and saying hi with a greeting. */
public class PaiFriendTest extends PaiTestCase {

    @Test
    public void recommendedUserGetsAGreeting() throws Exception {
        UsersEntity other = signIn("13900000109");
        // The first account joins meet before the second signs in, and the test then expects that
        // account among the recommended users.
        joinMeet(2);
        signIn("13900000110");

        // As PaiFragment's make-friends entry opens it.
        Activity friends = open(PaiFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiFriendActivity.class));
        String name = other.getData().getUsername();
        assertTrue(texts(friends).toString(), texts(friends).contains(name));

        // smv_hi opens a dialog listing greetings to choose from.
        click(friends.findViewById(R.id.smv_hi));
        RecyclerView greetings = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        greetings.measure(0, 0);
        // The greetings RecyclerView must be measured and laid out before it has child rows to
        // tap.
        greetings.layout(0, 0, 1000, 1000);
        click(greetings.getChildAt(0));

        // The recipient's notices hold exactly "向你打了招呼", from the first greeting.
        assertEquals("[向你打了招呼]", PaiPeek.notices(server, other.getData().getUid()).toString());
    }
}
