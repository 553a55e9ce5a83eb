/*
 * Drives the friends screen through the same VIEW link the my page uses, with the type query
 * choosing the tab: "1" for fans, "0" for follows. Follows are set up by switching the signed-in
 * user and calling `Posts.follow` as that user. The results are checked on the backend. A note set
 * for a followed user must be saved trimmed, after which the screen closes.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.SetBakNameActivity;
import com.pelmevex.app76899.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My friends: the fans tab with following back, the follows tab, a note (show name) for a followed user. */
public class MyFriendsTest extends AppTestCase {

    /** As ResourceUtil.openDirect opens the "friends" link of the my page. */
    private static Intent friendsLink(String type) {
        // Carries both an explicit component and the VIEW action with a friends link, so the
        // screen reads the tab from the URI data, not from extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("pelmevex://friends?type=" + type));
        return intent;
    }

    @Test
    public void fansTabFollowsAFanBack() throws Exception {
        int me = signIn("13900000301").getData().getUid();
        // The second user signs in and follows the first, which makes that user a fan. The first
        // user then signs in again to view the fans tab.
        int fan = signIn("13900000302").getData().getUid();
        Posts.follow(me);
        signIn("13900000301");

        MyFriendActivity screen = open(MyFriendActivity.class, friendsLink("1"));
        assertTrue(texts(screen).toString(), texts(screen).contains("手机用户0302"));
        // The follow button is searched from the window's root, not from the row, so this relies
        // on the tab holding only this one fan.
        click(Screens.find(screen, "手机用户0302").getRootView().findViewById(R.id.follow_participate));

        // Following back must make the first user follow the fan on the server.
        assertTrue(BackendPeek.follows(server, me, fan));
    }

    @Test
    public void followsTabOpensAFollowedUsersHome() throws Exception {
        int friend = signIn("13900000303").getData().getUid();
        signIn("13900000304");
        Posts.follow(friend);

        MyFriendActivity screen = open(MyFriendActivity.class, friendsLink("0"));
        click(Screens.tappable(Screens.find(screen, "手机用户0303")));

        Intent next = nextStarted(screen);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        // The followed user's uid reaches the home page as a String extra.
        assertEquals(friend + "", next.getStringExtra("uid"));
    }

    @Test
    public void noteForAFollowedUserIsSaved() throws Exception {
        int friend = signIn("13900000305").getData().getUid();
        int me = signIn("13900000306").getData().getUid();
        Posts.follow(friend);
        // As the share menu of the person page opens it on a first note.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetBakNameActivity.class);
        intent.putExtra("user_name", "手机用户0305");
        // The user id goes in as an int, and first_enter marks a note set for the first time.
        intent.putExtra("user_id", friend);
        intent.putExtra("first_enter", true);
        SetBakNameActivity screen = open(SetBakNameActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_bak_name)).setText(" 老同学 ");
        click(screen.findViewById(R.id.tv_finish));

        assertEquals("老同学", BackendPeek.showName(server, me, friend));
        // Saving also closes the note screen.
        assertTrue(screen.isFinishing());
    }
}
