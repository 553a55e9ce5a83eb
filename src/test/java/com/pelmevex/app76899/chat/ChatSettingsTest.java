/*
 * Drives the chat settings screen as a user signed in to both the app and the IM, and checks the
 * effect of two switches. The toggle on the "声音" row is expected to record item 2 as ignored for
 * that user, which is read back from the server through BackendPeek. The speaker switch is
 * expected to flip the speaker flag in the IM helper's model.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.EaseHXSDKHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Chat settings (SettingEMChatActivity): notification items from LOAD_SETTINGS_URL, ignoring one, the speaker switch. */
public class ChatSettingsTest extends ChatTestCase {

    @Test
    public void itemIsIgnoredAndSpeakerSwitched() throws Exception {
        UserDataEntity me = signInChat("13900001101");
        Activity screen = open(SettingEMChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingEMChatActivity.class));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("新消息通知", "声音", "振动")));

        // The label text view has no toggle of its own, so the toggle is looked up in the row that
        // holds the label.
        View row = (View) find(screen.getWindow().getDecorView(), "声音").getParent();
        click(row.findViewById(R.id.toggle_button));
        assertEquals(Collections.singleton(2), BackendPeek.ignoredItems(server, me.getUid()));

        // The flag is read before the click, so the test holds whichever value the model starts
        // with.
        boolean speaker = EaseHXSDKHelper.getInstance().getModel().isSpeakerOn();
        click(screen.findViewById(R.id.setting_easemob_msg_speaker_togglebutton));
        assertNotEquals(speaker, EaseHXSDKHelper.getInstance().getModel().isSpeakerOn());
    }
}
