/*
 * Exercises group management against the test backend. A signed-in user creates a group, and a
 * screen is opened with the extras its caller would pass. Buttons and dialog OK buttons are then
 * clicked, and BackendPeek reads the group's stored text and member list to check the outcome.
 * detail and withGroup build the two intent shapes the screens expect: an id string under eid for
 * the detail screen, and an int groupId with is_admin 1 for the others. The last account signed in
 * is the one that acts, so the order of the signInChat calls decides who owns each group.
 */
package com.pelmevex.app76899.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.GroupAnnouncementEditActivity;
import com.pelmevex.app76899.activity.Chat.GroupDetailActivity;
import com.pelmevex.app76899.activity.Chat.GroupEditInfoActivity;
import com.pelmevex.app76899.activity.Chat.GroupMemberAddActivity;
import com.pelmevex.app76899.activity.Chat.GroupMemberDeleteActivity;
import com.pelmevex.app76899.activity.Chat.GroupMembersActivity;
import com.pelmevex.app76899.activity.My.CropImageActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.media.DeviceGallery;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.PhotoOperateDialog;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups: detail, editing the name and notice, adding, listing and removing members, quitting and dissolving. */
public class GroupTest extends ChatTestCase {

    /**
     * Builds the intent the detail screen is opened with: the group name, the id as a string under
     * eid, and an empty headimg.
     */
    private static Intent detail(int gid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("nickname", name).putExtra("eid", "" + gid).putExtra("headimg", "");
    }

    private static Intent withGroup(Class<?> screen, int gid) {
        // is_admin 1 opens the screen as the owner, so every test using this helper acts as the
        // group's creator.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("groupId", gid).putExtra("is_admin", 1);
    }

    @Test
    public void detailShowsTheGroupAndOpensEditInfo() throws Exception {
        UserDataEntity owner = signInChat("13900000401");
        int gid = createGroup("周末骑行", "每周六早上出发");

        Activity screen = open(GroupDetailActivity.class, detail(gid, "周末骑行"));
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("周末骑行"));
        assertTrue(texts.toString(), texts.contains("每周六早上出发"));
        // The creator sees the owner's username and the dissolve label. A member sees the 删除并退出
        // label instead, as memberQuitsAndOwnerDissolves checks.
        assertTrue(texts.toString(), texts.contains(owner.getUsername()));
        assertTrue(texts.toString(), texts.contains("解散群聊"));

        click(screen.findViewById(R.id.btn_edit));
        Intent next = nextStarted(screen);
        assertEquals(GroupEditInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gid, next.getIntExtra("groupId", 0));
    }

    @Test
    public void editInfoSavesTheNewName() throws Exception {
        signInChat("13900000402");
        int gid = createGroup("周末骑行", "每周六早上出发");
        Activity screen = openEditInfo(gid);

        ((EditText) screen.findViewById(R.id.et_group_name)).setText("周日骑行");
        click(screen.findViewById(R.id.btn_commit));
        // Saving goes through a started service, not a direct call. runStartedService runs it, and
        // the intent it ran must carry type 16.
        assertEquals(16, runStartedService().getIntExtra("type", 0));

        // groupText joins name, description and notice with bars. The new name, the untouched
        // description and the still-empty notice therefore read as "周日骑行|每周六早上出发|".
        assertEquals("周日骑行|每周六早上出发|", BackendPeek.groupText(server, gid));
    }

    @Test
    public void editInfoCropsTheNewCameraPhotoNotTheOldCover() throws Exception {
        signInChat("13900000410");
        int gid = createGroup("周末骑行", "每周六早上出发");
        Activity screen = openEditInfo(gid);
        // Both permissions are granted before the photo dialog is used, so that taking a picture
        // starts CameraActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(screen.findViewById(R.id.simpleDraweeView));
        click(((PhotoOperateDialog) lastDialog()).getTakePictureButton());
        Intent camera = nextStarted(screen);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        String photo = DeviceGallery.picture("shot.jpg");
        // The camera hands back the shot's path under photo_path. The crop screen must get that
        // same path, not the remote cover passed in by openEditInfo.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo));
        settle();

        Intent crop = nextStarted(screen);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getStringExtra("path"));
    }

    @Test
    public void announcementIsPublished() throws Exception {
        signInChat("13900000403");
        int gid = createGroup("周末骑行", "每周六早上出发");
        // The notice starts empty, so the only notice the group can end up with is the one typed
        // here.
        Activity screen = open(GroupAnnouncementEditActivity.class, withGroup(GroupAnnouncementEditActivity.class, gid).putExtra("announcement", ""));

        ((EditText) screen.findViewById(R.id.et_notice)).setText("本周改到周日");
        click(screen.findViewById(R.id.btn_commit));
        // Publishing waits for the confirm dialog. Only after OK does the notice show up as the
        // third field of groupText and the screen finish.
        click(((ConfirmDialog) lastDialog()).getOkButton());

        assertEquals("周末骑行|每周六早上出发|本周改到周日", BackendPeek.groupText(server, gid));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownerAddsAFollowedUser() throws Exception {
        UserDataEntity friend = signInChat("13900000404");
        UserDataEntity owner = signInChat("13900000405");
        // The owner, signed in last, follows the friend, so the friend is offered as a tappable
        // row on the add screen.
        follow(friend);
        int gid = createGroup("周末骑行", "每周六早上出发");
        Activity screen = open(GroupMemberAddActivity.class, withGroup(GroupMemberAddActivity.class, gid));

        tapRow(screen, friend.getUsername());
        click(screen.findViewById(R.id.tv_add));

        // Members come back in order of joining: the creator first, then the added friend.
        assertEquals(Arrays.asList(owner.getUid(), friend.getUid()), BackendPeek.groupMembers(server, gid));
    }

    @Test
    public void membersAreListedAndTheOwnerRemovesOne() throws Exception {
        UserDataEntity friend = signInChat("13900000406");
        UserDataEntity owner = signInChat("13900000407");
        follow(friend);
        int gid = createGroup("周末骑行", "每周六早上出发");
        addMembers(gid, friend);

        // groupNum and groupMaxNum are passed as the caller would. The names themselves are not in
        // the intent, so both usernames must come from the backend.
        Activity members = open(GroupMembersActivity.class, withGroup(GroupMembersActivity.class, gid).putExtra("groupNum", 2).putExtra("groupMaxNum", 50));
        assertTrue(texts(members).toString(), texts(members).containsAll(Arrays.asList(owner.getUsername(), friend.getUsername())));

        Activity screen = open(GroupMemberDeleteActivity.class, withGroup(GroupMemberDeleteActivity.class, gid));
        tapRow(screen, friend.getUsername());
        click(screen.findViewById(R.id.tv_add));
        // Removal takes effect only after the confirm dialog's OK, leaving the owner as the only
        // member.
        click(((ConfirmDialog) lastDialog()).getOkButton());

        assertEquals(Arrays.asList(owner.getUid()), BackendPeek.groupMembers(server, gid));
    }

    @Test
    public void memberQuitsAndOwnerDissolves() throws Exception {
        UserDataEntity friend = signInChat("13900000408");
        UserDataEntity owner = signInChat("13900000409");
        follow(friend);
        int gid = createGroup("周末骑行", "每周六早上出发");
        addMembers(gid, friend);

        // Signed in as the member, the same detail screen offers the quit label. Its exit button
        // leaves the group once the TitleDialog is confirmed, and the screen then finishes.
        signInChat("13900000408");
        Activity screen = open(GroupDetailActivity.class, detail(gid, "周末骑行"));
        assertTrue(texts(screen).toString(), texts(screen).contains("删除并退出"));
        click(screen.findViewById(R.id.btn_exit_group));
        click(((TitleDialog) lastDialog()).getOkButton());
        assertEquals(Arrays.asList(owner.getUid()), BackendPeek.groupMembers(server, gid));
        assertTrue(screen.isFinishing());

        // As the creator, the same exit button dissolves the group. groupMembers then returns null
        // rather than an empty list, and the screen still shows its texts.
        signInChat("13900000409");
        screen = open(GroupDetailActivity.class, detail(gid, "周末骑行"));
        click(screen.findViewById(R.id.btn_exit_group));
        click(((TitleDialog) lastDialog()).getOkButton());
        assertNull(BackendPeek.groupMembers(server, gid));
        assertFalse(texts(screen).isEmpty());
    }

    /** Opens the group's edit screen as the group's detail screen does, with its cover, name and description. */
    private static Activity openEditInfo(int gid) throws InterruptedException {
        // The cover is a remote address, distinct from any local photo path, which lets the crop
        // test tell the old cover from a new shot.
        Intent intent = withGroup(GroupEditInfoActivity.class, gid).putExtra("groupImage", "http://127.0.0.1:18899/group/cover.jpg")
                .putExtra("groupName", "周末骑行").putExtra("groupDescription", "每周六早上出发");
        return open(GroupEditInfoActivity.class, intent);
    }
}
