/*
 * Drives the smaller group screens under Robolectric. Each test signs a chat user in, opens a
 * screen from a hand-built intent, and checks one of three things: the texts the screen shows, the
 * intent it starts next, or the result or toast it leaves. The QR test chains several screens: the
 * code image rendered on the card is saved to the device gallery as a photo, and the scanner is
 * fed that photo through its album button. The same photo is then scanned by a non-member and by
 * the group's creator, to compare where each one lands.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.EditText;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ApplyAddGroupActivity;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.GroupAnnouncementActivity;
import com.pelmevex.app76899.activity.Chat.GroupAnnouncementEditActivity;
import com.pelmevex.app76899.activity.Chat.GroupDescriptionActivity;
import com.pelmevex.app76899.activity.Chat.GroupDetailActivity;
import com.pelmevex.app76899.activity.Chat.GroupQrCodeActivity;
import com.pelmevex.app76899.activity.Chat.NewChatRoomActivity;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.media.DeviceGallery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small group screens: notice view, QR card (scanned, it opens the apply screen), description editor and the new-group form. */
public class GroupScreensTest extends ChatTestCase {

    @Test
    public void noticeIsShownAndTheOwnerMayEditIt() throws Exception {
        signInChat("13900000701");
        // These extras are what the notice screen is opened with. is_admin 1 marks the viewer as
        // the owner, the case in which the edit button is expected to work, and groupId goes in as
        // an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAnnouncementActivity.class)
                .putExtra("is_admin", 1).putExtra("announcement", "本周改到周日").putExtra("noticeAt", "2026-12-01 10:00").putExtra("groupId", 7);
        Activity screen = open(GroupAnnouncementActivity.class, intent);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("本周改到周日", "2026-12-01 10:00")));

        click(screen.findViewById(R.id.btn_edit));
        // The edit screen is only started, not opened, so the checks cover the handoff: the notice
        // text and the int group id 7 must arrive unchanged.
        Intent next = nextStarted(screen);
        assertEquals(GroupAnnouncementEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("本周改到周日", next.getStringExtra("announcement"));
        assertEquals(7, next.getIntExtra("groupId", 0));
    }

    @Test
    public void scannedGroupQrCodeOpensTheApplyScreen() throws Exception {
        signInChat("13900000702");
        int gid = createGroup("周末骑行", "每周六早上出发");
        // Here the group id goes in as a string under eid, while the other group screens take an
        // int groupId.
        Activity detail = open(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("nickname", "周末骑行").putExtra("eid", "" + gid).putExtra("headimg", ""));
        click(detail.findViewById(R.id.ll_group_qr));
        Activity card = open(GroupQrCodeActivity.class, nextStarted(detail));
        assertTrue(texts(card).toString(), texts(card).containsAll(Arrays.asList("周末骑行", "每周六早上出发")));
        // The cast to BitmapDrawable relies on the card drawing the code as a bitmap. Its pixels
        // are saved as a gallery photo, so the scanner later decodes the very image the card
        // shows.
        Drawable qr = ((ImageView) card.findViewById(R.id.sdv_qrcode)).getDrawable();
        String photo = DeviceGallery.picture("group-qr.jpg", ((BitmapDrawable) qr).getBitmap());

        // A second account that is not in the group scans first, so the scan must route to the
        // apply screen with its reason prompt.
        signInChat("13900000705");
        Intent apply = scan(photo);
        assertEquals(ApplyAddGroupActivity.class.getName(), apply.getComponent().getClassName());
        Activity screen = open(ApplyAddGroupActivity.class, apply);
        assertTrue(texts(screen).toString(), texts(screen).contains("请填写申请理由，等待群主验证"));

        // a member who scans it gets the group's chat
        signInChat("13900000702");
        screen = open(ApplyAddGroupActivity.class, scan(photo));
        // For the creator, the apply screen starts the chat itself instead of asking for a reason.
        // The chat intent carries the group id as the uid string (gid 5 gives "5") and the group
        // name as nickname.
        Intent chat = nextStarted(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + gid, chat.getStringExtra("uid"));
        assertEquals("周末骑行", chat.getStringExtra("nickname"));
    }

    /** Scans the photo of a QR code with the app's scanner; the intent it opens. */
    private static Intent scan(String photo) throws InterruptedException {
        // Each scan opens a fresh CaptureActivity, so the intent returned is the one this scanner
        // started.
        CaptureActivity capture = open(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        click(capture.findViewById(R.id.btn_album));
        Intent pick = nextStarted(capture);
        // the picker hands the picked photo over in MyApplication's list
        MyApplication.getmSeletedImg().add(photo);
        // The photo is added to the list before the result is delivered, because the pick result
        // itself carries nothing; the scanner finds the photo in MyApplication's selected-image
        // list.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // settle lets the scan finish before the scanner's next started intent is read.
        settle();
        return nextStarted(capture);
    }

    @Test
    public void descriptionEditorReturnsTheText() throws Exception {
        signInChat("13900000703");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDescriptionActivity.class)
                .putExtra("groupId", "7").putExtra("description", "每周六早上出发");
        Activity screen = open(GroupDescriptionActivity.class, intent);
        ((EditText) screen.findViewById(R.id.et_group_description)).setText("每周日早上出发");
        click(screen.findViewById(R.id.btn_sure));

        // The editor answers with an activity result instead of starting a screen. The edited text
        // comes back under groupDescription, not under the description key it was opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("每周日早上出发", shadowOf(screen).getResultIntent().getStringExtra("groupDescription"));
    }

    @Test
    public void newGroupFormAsksForANameAndLeavesCreationToTheServer() throws Exception {
        signInChat("13900000704");
        Activity screen = open(NewChatRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewChatRoomActivity.class));
        // Saving with an empty name only toasts a prompt. Even with a name filled in, the form
        // creates nothing, and the latest toast says only the server can create groups.
        tapRow(screen, "保存");
        assertEquals("请填写群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_chat_room_name)).setText("周末骑行");
        tapRow(screen, "保存");
        assertEquals("只有服务器才能创建群", ShadowToast.getTextOfLatestToast());
    }
}
