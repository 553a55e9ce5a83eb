/*
 * Checks that a chat message arriving while the screen is off posts one notification, and that a
 * reader who switched new-message notices off gets none. In each test the writer sends while
 * signed in. The screen is then turned off through the PowerManager shadow, and only after that is
 * the reader signed in, so the message is delivered with the screen off. The notification
 * manager's shadow then lists what was posted.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.pelmevex.app76899.R;

import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app76899.entity.UserDataEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** New message notifications (EaseHXSDKHelper's listener and MessageNotifier): text and the chat a tap opens; none for a user who switched them off. */
public class NotificationTest extends ChatTestCase {

    @Test
    public void receivedMessageIsNotifiedAndItsTapOpensTheChat() throws Exception {
        UserDataEntity reader = signInChat("13900001001");
        UserDataEntity writer = signInChat("13900001002");
        // The message is sent by the account signed in last, the writer.
        sendText(reader, "晚上见");
        // the app is in front, so a message notifies only while the screen is off
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).turnScreenOn(false);
        signInChat("13900001001");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        // The text is the writer's username, a colon and the message body, so only the one message
        // can match.
        assertEquals(writer.getUsername() + ":晚上见", shadowOf(notification).getContentText().toString());
        // The saved intent behind contentIntent shows what a tap would start: the writer's chat,
        // with the uid as a string and the username as nickname.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(writer.getUid()), tap.getStringExtra("uid"));
        assertEquals(writer.getUsername(), tap.getStringExtra("nickname"));
    }

    @Test
    public void aUserWhoSwitchedNewMessageNoticesOffIsNotNotified() throws Exception {
        UserDataEntity reader = signInChat("13900001003");
        Activity settings = open(SettingEMChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingEMChatActivity.class));
        // The toggle is found through the row labelled 新消息通知, whose parent holds the toggle_button
        // that switches the notices off for this reader.
        click(((View) find(settings.getWindow().getDecorView(), "新消息通知").getParent()).findViewById(R.id.toggle_button));
        signInChat("13900001004");
        // the chat screen learns from USER_DETAIL that its messages notify the reader of nothing
        ChatActivity chat = open(ChatActivity.class, chatWith(reader));
        // Here the message is typed on the chat screen instead of being sent with sendText, so the
        // chat screen's handling of the reader's setting is what gets checked.
        type(chat, "晚上见");
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).turnScreenOn(false);
        signInChat("13900001003");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted, even with the screen off, though the message is still delivered.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // the message and a new user's three notices (system, today hot, wallet)
        assertEquals(4, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }
}
