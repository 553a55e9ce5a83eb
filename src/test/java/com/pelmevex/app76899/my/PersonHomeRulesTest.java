/*
 * Tests the rules of PersonHomeActivity, opened by home with a uid extra in the same way as the
 * app. Setup is done through the app's own API classes with empty callbacks, and settle makes
 * those requests finish before any user switch. Results are checked in the rendered texts, in
 * toasts, and on the server through BackendPeek.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonDetailActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page's rules: an unknown user, one's own page, the dynamics privacy (who and how far back), a refused follow, a like from the dynamics list. */
public class PersonHomeRulesTest extends AppTestCase {

    /**
     * The uid goes in as a String extra, which is the form the screen reads.
     */
    private static PersonHomeActivity home(int uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", uid + "");
        return open(PersonHomeActivity.class, intent);
    }

    @Test
    public void unknownUserIsReported() throws Exception {
        signIn("13900001101");
        // No account created by these tests is given this uid, so the server has no user to
        // return.
        PersonHomeActivity screen = home(999999);
        assertTrue(texts(screen).toString(), texts(screen).contains("对不起~该用户不存在~"));
    }

    @Test
    public void ownPageOffersEditingInsteadOfFollowing() throws Exception {
        int me = signIn("13900001102").getData().getUid();
        PersonHomeActivity screen = home(me);

        // On one's own page the greeting control is hidden and the edit control takes its place.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_sayhi).getVisibility());
        click(screen.findViewById(R.id.ll_userinfo_edit));
        // Not a member of "meet" yet: the plain profile opens.
        assertEquals(PersonDetailActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void dynamicsHiddenFromStrangersShowToAFollowerWithHowFarBack() throws Exception {
        int owner = signIn("13900001103").getData().getUid();
        // The post is made before the privacy settings change, so only the settings decide whether
        // the stranger sees it.
        Posts.pai("只给粉丝看");
        // As the privacy settings' "我关注的人和粉丝" and "一个月" do.
        new ApiRequest<JSONObject>().updateCounter(0, 2, new HttpCallback<JSONObject>() {
        });
        // Both settings get value 2, and the test later expects the entry at index 2 of each
        // string array.
        new ApiRequest<JSONObject>().updateCounter(1, 2, new HttpCallback<JSONObject>() {
        });
        // The callbacks are empty, so this settle is the only thing making sure both updates reach
        // the server before the user changes.
        settle();
        String[] who = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.person_dynamic_who);
        String[] howLong = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.person_dynamic_how_long);

        signIn("13900001104");
        PersonHomeActivity screen = home(owner);
        List<String> texts = texts(screen);
        assertFalse(texts.toString(), texts.contains("只给粉丝看"));
        // The stranger sees who may view the dynamics, taken from the same resource array, and not
        // the post.
        assertTrue(texts.toString(), texts.contains(who[2]));

        click(screen.findViewById(R.id.ll_follow_operation));
        // The page is opened again so it loads with the new follow; the screen that is already
        // open keeps the old state.
        screen = home(owner);
        // Dragging up to the list's end makes the dynamics load; the rows are only read after the
        // drag has settled.
        Screens.dragUp(screen.findViewById(R.id.listView));
        settle();
        texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("只给粉丝看") && texts.contains(howLong[2]));
        // Once the viewer follows, the line about who may view is replaced by how far back the
        // shown posts go.
        assertFalse(texts.toString(), texts.contains(who[2]));
    }

    @Test
    public void followIsRefusedByAUserWhoBlockedMe() throws Exception {
        int me = signIn("13900001105").getData().getUid();
        // Each signIn returns the new account's uid; at this point the second account is signed in
        // and does the blocking.
        int other = signIn("13900001106").getData().getUid();
        // As the chat page's "block" does.
        new SocialApi<JSONObject>().reportBadman("0", me + "", new HttpCallback<JSONObject>() {
        });
        settle();
        // Back as the first account, which then tries to follow the account that blocked it.
        signIn("13900001105");

        click(home(other).findViewById(R.id.ll_follow_operation));

        assertEquals("对方拒绝了你的关注", ShadowToast.getTextOfLatestToast());
        // The follow is refused by the server, so no follow record exists, not just a toast.
        assertFalse(BackendPeek.follows(server, me, other));
    }

    @Test
    public void paiPostIsLikedFromTheDynamicsList() throws Exception {
        int other = signIn("13900001107").getData().getUid();
        int sid = Posts.pai("求点赞");
        int me = signIn("13900001108").getData().getUid();
        PersonHomeActivity screen = home(other);

        // The like control is found by its text and tapped through its clickable ancestor.
        click(Screens.tappable(Screens.find(screen, "点赞")));

        assertTrue(BackendPeek.paiLikes(server, sid).contains(me));
        // The count of 1 shows that the list updated the row without being reloaded.
        assertTrue(texts(screen).toString(), texts(screen).contains("1"));
    }
}
