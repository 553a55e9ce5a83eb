/*
 * Checks conversation rules on top of ChatTestCase's helpers. signInChat switches the signed-in
 * user, sendText sends as that user to the given peer, and signing back in as the receiver lets
 * the test read the result. Unread counts are checked both in the main tab badge and in the
 * conversation kept by EMClient. Each conversation is keyed by the peer's uid as a string.
 * Refusals are shown by a toast together with an empty conversation or a finished activity.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.GroupDetailActivity;
import com.pelmevex.app76899.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Conversation rules: unread counts and read marks, deleting a conversation, muted groups, the chat privacy, no chat with oneself. */
public class ChatRulesTest extends ChatTestCase {

    @Test
    public void openingTheChatMarksItReadAndClearsTheBadge() throws Exception {
        // The writer signs in last, so the two sendText calls go from the writer to the reader;
        // signing in as the reader again lets the test read what arrived.
        UserDataEntity reader = signInChat("13900000901");
        UserDataEntity writer = signInChat("13900000902");
        sendText(reader, "在吗");
        sendText(reader, "周六骑车");
        signInChat("13900000901");

        Activity main = AppLauncher.launch();
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number_4);
        // the messages and a new user's three notices (system, today hot, wallet)
        assertEquals("5", badge.getText().toString());
        click(main.findViewById(R.id.ll_chat));
        tapRow(main, "周六骑车");
        open(ChatActivity.class, nextStarted(main));

        // Opening the chat clears the unread count of the conversation kept under the writer's
        // uid.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(writer.getUid())).getUnreadMsgCount());
        // back on the tabs, onResume refreshes the badge
        ((MainTabActivity) main).updateUnreadLabel();
        // Worked count: 5 minus the 2 read messages leaves the 3 notices.
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void longPressDeletesTheConversation() throws Exception {
        UserDataEntity reader = signInChat("13900000903");
        UserDataEntity writer = signInChat("13900000904");
        sendText(reader, "在吗");
        signInChat("13900000903");

        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_chat));
        // The text view itself is not long-clickable, so the loop walks up the parents to the
        // conversation row.
        View row = find(main.getWindow().getDecorView(), "在吗");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) lastDialog();
        // Confirming the dialog deletes the conversation locally and removes its row.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(writer.getUid())));
        assertFalse(texts(main).contains("在吗"));
    }

    @Test
    public void mutedGroupKeepsItsUnreadOutOfTheBadge() throws Exception {
        signInChat("13900000905");
        int gid = createGroup("周末骑行", "每周六早上出发");
        // a group notice arrives as the "sys_msg" command stores it
        EaseMessageUtils.saveSystemMessage("群公告已更新", EMMessage.ChatType.GroupChat, "" + gid, "周末骑行", "",
                0, 0, false, null, null);

        // The group detail page takes the group id as the eid string.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("nickname", "周末骑行").putExtra("eid", "" + gid).putExtra("headimg", "");
        Activity screen = open(GroupDetailActivity.class, detail);
        // Muting the group keeps its unread notice out of the badge total.
        click(screen.findViewById(R.id.btn_msg_blocked));

        Activity main = AppLauncher.launch();
        // only a new user's three notices (system, today hot, wallet)
        assertEquals("3", ((TextView) main.findViewById(R.id.unread_msg_number_4)).getText().toString());
        click(main.findViewById(R.id.ll_chat));
        // The muted group's row shows no unread number.
        assertEquals("", unreadOf(main, "群公告已更新"));
    }

    @Test
    public void aUserWhoTakesMessagesOnlyFromThoseTheyFollowRefusesAStranger() throws Exception {
        UserDataEntity reader = signInChat("13900000907");
        Activity privacy = open(SetPrivateInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetPrivateInfoActivity.class));
        // The reader accepts messages only from users they follow, and the stranger who signs in
        // next does not follow them.
        click(privacy.findViewById(R.id.tv_chat_follow));
        signInChat("13900000908");
        ChatActivity chat = open(ChatActivity.class, chatWith(reader));

        type(chat, "认识一下");
        assertEquals("对方设置了消息权限", ShadowToast.getTextOfLatestToast());
        // The conversation exists but holds no message, so nothing was sent.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(reader.getUid())).getAllMsgCount());
    }

    @Test
    public void chatWithOneselfIsRefused() throws Exception {
        UserDataEntity me = signInChat("13900000906");
        Activity chat = open(ChatActivity.class, chatWith(me));
        assertEquals("自己不能和自己聊天哦……", ShadowToast.getTextOfLatestToast());
        // Opening a chat with one's own uid shows a toast and finishes the activity at once.
        assertTrue(chat.isFinishing());
    }
}
