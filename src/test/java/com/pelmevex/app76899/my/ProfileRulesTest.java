/*
 * Checks rules of the friends, note, profile and photo screens: each test opens one screen with
 * the intent the app would send and reads the outcome from the next started intent, a toast, a
 * button's enabled state, a shown text or the absence of a started service. Accounts are switched
 * with signIn, and follows are made on the server through Posts.follow before the screen opens.
 */
package com.pelmevex.app76899.my;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.EditPersonInfoActivity;
import com.pelmevex.app76899.activity.My.SetBakNameActivity;
import com.pelmevex.app76899.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app76899.activity.photo.MakeFriendPhotoActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the friends and profile screens: signing in first, a note only for followed users and
 * only when changed, the fan count in the tab, saving a profile without a photo, who may view
 * make-friends photos.
 */
public class ProfileRulesTest extends AppTestCase {

    @Test
    public void friendsNeedASignedInUser() throws Exception {
        // No session, so the friends screen must turn the visitor away.
        UserSession.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("pelmevex://friends?type=1"));
        MyFriendActivity screen = open(MyFriendActivity.class, intent);

        // Without a user the screen starts the login screen and finishes itself.
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The same link asking for login, opened outside any screen: the login screen opens in a task of its own.
        Application app = RuntimeEnvironment.getApplication();
        // Called from the Application rather than an activity; the true argument asks for the
        // login check, and the return value reports that login is needed.
        assertEquals(ResourceUtil.DIRECT_NEED_LOGIN, ResourceUtil.openDirect(app, "pelmevex://friends?type=1", true));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, so the login intent must carry that bit.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fansTabCountsTheFans() throws Exception {
        // The first account's uid is kept; two other accounts each follow it, and the first
        // account signs back in to view its own fans.
        int me = signIn("13900001201").getData().getUid();
        signIn("13900001202");
        Posts.follow(me);
        signIn("13900001203");
        Posts.follow(me);
        signIn("13900001201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        intent.putExtra("toFans", true);
        MyFriendActivity screen = open(MyFriendActivity.class, intent);

        // Two follows give the fans tab the label with 2 in full-width parentheses.
        assertTrue(texts(screen).toString(), texts(screen).contains("粉丝（2）"));
    }

    @Test
    public void noteNeedsAChangeAndAFollowedUser() throws Exception {
        // The second account never follows this one, so the server must refuse a note for it.
        int stranger = signIn("13900001204").getData().getUid();
        signIn("13900001205");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetBakNameActivity.class);
        intent.putExtra("user_name", "老王");
        intent.putExtra("user_id", stranger);
        intent.putExtra("first_enter", false);
        SetBakNameActivity screen = open(SetBakNameActivity.class, intent);
        // The finish button stays disabled while the text is unchanged from the name passed in.
        assertFalse(screen.findViewById(R.id.tv_finish).isEnabled());

        ((EditText) screen.findViewById(R.id.et_bak_name)).setText("隔壁老王");
        // Any change to the note enables it.
        assertTrue(screen.findViewById(R.id.tv_finish).isEnabled());
        click(screen.findViewById(R.id.tv_finish));
        // The server refuses a note for someone not followed; the screen stays.
        assertEquals("只能给关注的人设置备注", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void profileWithoutAPhotoIsNotSaved() throws Exception {
        signIn("13900001206");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class);
        intent.putExtra("type", 3);
        EditPersonInfoActivity edit = open(EditPersonInfoActivity.class, intent);

        // Saving a profile of this kind without a make-friends photo must stop at a toast.
        click(edit.findViewById(R.id.ll_save));

        assertEquals("交友照片没有上传哦！", ShadowToast.getTextOfLatestToast());
        // No service started means nothing was uploaded or saved.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void makeFriendsPhotosFollowTheViewingRules() throws Exception {
        signIn("13900001207");
        ArrayList<PhotoInfoEntity> photos = new ArrayList<>();
        // Two photos, each with the same url for its thumbnail and its big picture.
        for (String url : new String[]{"http://127.0.0.1:18899/img/a.png", "http://127.0.0.1:18899/img/b.png"}) {
            PhotoInfoEntity photo = new PhotoInfoEntity();
            photo.setUrl(url);
            photo.setBig_url(url);
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFriendPhotoActivity.class);
        intent.putExtra("PHOTO_DETAIL", photos);
        intent.putExtra("TIPS_STATUS", 2);
        MakeFriendPhotoActivity screen = open(MakeFriendPhotoActivity.class, intent);
        RecyclerView grid = screen.findViewById(R.id.rv_content);

        // The cover is always shown, alone.
        click(grid.getChildAt(0));
        Intent viewer = nextStarted(screen);
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        // Opening the cover hands the viewer a list of one photo, not the whole set.
        assertEquals(1, ((List<AttachesEntity>) viewer.getSerializableExtra("photo_list")).size());
        // The others only to friends.
        click(grid.getChildAt(1));
        // Any other photo shows the friends-only notice instead, and no viewer is started.
        assertTrue(Screens.find(screen, "对不起，该用户设置了仅好友查看，需要相互关注哦") != null);
        assertEquals(null, nextStarted(screen));
    }
}
