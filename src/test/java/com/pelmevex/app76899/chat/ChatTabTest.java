/*
 * Exercises the conversation list on the main screen's chat tab, using two IM accounts that sign
 * in one after the other on the same client. Each test sends a message as one user and signs back
 * in as the other. It then launches the app and checks the rows, the unread badges and the intent
 * that a tapped row starts. The second test also turns on the reader's chat privacy, so that chats
 * from users the reader doesn't follow gather under one row. It opens that row's screen and clears
 * the stranger's conversation through its dialog.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.UnfollowMessageActivity;
import com.pelmevex.app76899.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.wedgit.dialog.ClearMsgDialog;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The chat tab of MainTabActivity: the conversation list with unread counts, opening a conversation; messages from unfollowed users gathered in one row by the chat privacy (UnfollowMessageActivity). */
public class ChatTabTest extends ChatTestCase {

    @Test
    public void conversationListShowsReceivedMessageAndOpensTheChat() throws Exception {
        UserDataEntity reader = signInChat("13900000301");
        UserDataEntity writer = signInChat("13900000302");
        sendText(reader, "晚上一起吃饭吗");
        // Signing in again as the reader switches the single IM client back to the receiving side
        // before the list is read.
        signInChat("13900000301");

        Activity main = AppLauncher.launch();
        // the message and a new user's three notices (system, today hot, wallet)
        assertEquals("4", ((TextView) main.findViewById(R.id.unread_msg_number_4)).getText().toString());
        click(main.findViewById(R.id.ll_chat));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains(writer.getUsername()));
        assertTrue(texts.toString(), texts.contains("晚上一起吃饭吗"));
        // The writer's row shows an unread count of "1" for the one message sent.
        assertTrue(texts.toString(), texts.contains("1"));

        tapRow(main, "晚上一起吃饭吗");
        Intent next = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat screen receives the peer's uid as a string extra, in the same form that
        // chatWith builds.
        assertEquals(String.valueOf(writer.getUid()), next.getStringExtra("uid"));
        assertEquals(writer.getUsername(), next.getStringExtra("nickname"));
    }

    @Test
    public void messagesFromUnfollowedUsersAreListedApartAndCleared() throws Exception {
        UserDataEntity reader = signInChat("13900000303");
        UserDataEntity stranger = signInChat("13900000304");
        // The stranger, who signed in last, writes through the chat screen's own input and send
        // button rather than through sendText.
        ChatActivity chat = open(ChatActivity.class, chatWith(reader));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("认识一下");
        click(chat.findViewById(R.id.btn_send));
        signInChat("13900000303");
        // only the people I follow may write to me now: the others' chats gather in one row
        Activity privacy = open(SetPrivateInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetPrivateInfoActivity.class));
        // The privacy screen's tv_chat_follow option turns on the rule that only followed users
        // may write to the reader.
        click(privacy.findViewById(R.id.tv_chat_follow));

        Activity main = messagesTab();
        // The stranger's message must no longer appear as a row of its own in the main list.
        assertFalse(texts(main).toString(), texts(main).contains("认识一下"));
        tapRow(main, "未关注人消息");
        Intent next = nextStarted(main);
        assertEquals(UnfollowMessageActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = open(UnfollowMessageActivity.class, next);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList(stranger.getUsername(), "认识一下")));
        // only a new user's three notices (system, today hot, wallet) stay unread
        assertEquals(3, EMClient.getInstance().chatManager().getUnreadMessageCount());

        click(screen.findViewById(R.id.rl_clear_msg));
        // The clear row only opens a ClearMsgDialog, and its clear button does the work. After
        // that, the IM client returns no conversation at all for the stranger's uid, not just an
        // empty one.
        click(((ClearMsgDialog) lastDialog()).getClearMsgButton());
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(stranger.getUid())));
    }
}
