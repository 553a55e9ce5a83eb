/*
 * Covers group chat through ChatActivity opened with a group intent, which has chatType 2 and the
 * group id as uid. The last user to sign in creates the group and adds members through the app's
 * calls, then types into the screen. Typing "@" is expected to start the member picker exactly
 * once, and the picker's result is handed back to the chat screen by the test. Other tests switch
 * sign-ins to check each member's unread count on the Messages tab. They also check that a user
 * outside the group gets a toast and stores no message.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.PickAtUserActivity;
import com.pelmevex.app76899.entity.UserDataEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chat: the title from EVENT_DETAIL, "@" picking a member (PickAtUserActivity), sending; a non-member is refused. */
public class GroupChatTest extends ChatTestCase {

    @Test
    public void sendsToTheGroupWithAnAtMention() throws Exception {
        UserDataEntity friend = signInChat("13900000601");
        signInChat("13900000602");
        follow(friend);
        // The group is created by the second user, who is signed in, so it holds the owner and,
        // after addMembers, the one friend.
        int gid = createGroup("周末骑行", "每周六早上出发");
        addMembers(gid, friend);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("uid", "" + gid).putExtra("nickname", "周末骑行").putExtra("headimagename", "");
        ChatActivity chat = open(ChatActivity.class, intent);
        // "(2)" is the member count that the title shows: the owner and the one added friend.
        assertTrue(texts(chat).toString(), texts(chat).contains("(2)"));

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Appending fires the input's text watcher the way typing does; the lone "@" is what
        // starts the picker.
        input.getText().append("@");
        Intent pick = nextStarted(chat);
        assertEquals(PickAtUserActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = open(PickAtUserActivity.class, pick);
        List<String> texts = texts(picker);
        assertTrue(texts.toString(), texts.contains(friend.getUsername()));
        tapRow(picker, friend.getUsername());
        // The picker's result is passed back to the chat screen by the test, under the original
        // request intent, to complete the "@" round trip.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        input.getText().append("周六一起吗");
        click(chat.findViewById(R.id.btn_send));

        EMMessage sent = EMClient.getInstance().chatManager().getConversation("" + gid).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        // The mention is inserted as "@" plus the name and a space before the typed text.
        assertTrue(texts(chat).toString(), texts(chat).contains("@" + friend.getUsername() + " 周六一起吗"));
        // The "em_at_list" attribute carries the mentioned uids as JSON strings, here a single
        // entry.
        assertEquals("[\"" + friend.getUid() + "\"]", sent.getJSONArrayAttribute("em_at_list").toString());
    }

    @Test
    public void typingAnAtOpensTheMemberPickerOnce() throws Exception {
        UserDataEntity friend = signInChat("13900000608");
        signInChat("13900000609");
        int gid = createGroup("周末骑行", "每周六早上出发");
        addMembers(gid, friend);
        ChatActivity chat = open(ChatActivity.class, groupChat(gid, "周末骑行"));

        ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().append("@");

        assertEquals(PickAtUserActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        // The second nextStarted is null, so the single "@" started exactly one activity.
        assertNull(nextStarted(chat));
    }

    @Test
    public void membersGetTheOwnersMessagesAndTheOwnerTheirAnswer() throws Exception {
        UserDataEntity first = signInChat("13900000605");
        UserDataEntity second = signInChat("13900000606");
        signInChat("13900000607");
        int gid = createGroup("周末骑行", "每周六早上出发");
        addMembers(gid, first, second);
        // The controller is kept so the screen can be paused and stopped before the user switch,
        // which open does not allow.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, groupChat(gid, "周末骑行")).setup();
        settle();
        type(chat.get(), "周六七点集合");
        type(chat.get(), "记得带头盔");
        // The owner leaves the screen as a user would before the IM account is switched.
        chat.pause().stop();

        signInChat("13900000605");
        // Each member sees "2" on the row showing the latest message, one for each of the owner's
        // two sends.
        assertEquals("2", unreadOf(messagesTab(), "记得带头盔"));
        signInChat("13900000606");
        Activity main = messagesTab();
        assertTrue(texts(main).toString(), texts(main).contains("周末骑行"));
        assertEquals("2", unreadOf(main, "记得带头盔"));
        tapRow(main, "记得带头盔");
        chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(main)).setup();
        settle();
        assertTrue(texts(chat.get()).toString(), texts(chat.get()).containsAll(Arrays.asList("周六七点集合", "记得带头盔")));
        type(chat.get(), "收到");
        chat.pause().stop();

        signInChat("13900000607");
        // The owner sees only the second member's one reply as unread; the owner's own two
        // messages don't count.
        assertEquals("1", unreadOf(messagesTab(), "收到"));
    }

    @Test
    public void aUserOutsideTheGroupIsToldWhyNothingIsSent() throws Exception {
        signInChat("13900000603");
        int gid = createGroup("周末骑行", "每周六早上出发");
        signInChat("13900000604");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("uid", "" + gid).putExtra("nickname", "周末骑行").putExtra("headimagename", "");
        ChatActivity chat = open(ChatActivity.class, intent);

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
        click(chat.findViewById(R.id.btn_send));

        // The send is refused with a toast, and the group's conversation exists on the client but
        // holds no messages.
        assertEquals("你已不在该群", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("" + gid).getAllMsgCount());
    }
}
