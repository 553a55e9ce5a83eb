/*
 * Checks the red packet limits on the send screen for chat, share (PAI) and post targets.
 * Over-limit amounts and counts show a message as soon as they are typed, and they disable the
 * send button. A split that is too small only shows up on the click, as a toast, and no next
 * screen is started. The even packet form lives in AverageRedPacketFragment, so that test reads
 * its views from the fragment's own view.
 */
package com.pelmevex.app76899.wallet;

import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.fragment.chat.AverageRedPacketFragment;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The red packet amount rules of the settings: at most 200 a packet, at most 100 packets, at least 0.01 each. */
public class RedPacketAmountsTest extends AppTestCase {

    private static SendRedPacketActivity openSend(SendPacketEntity.RedPacketTargetType type) throws Exception {
        // Target id 1 and empty names are enough here, since these checks never reach a send.
        return SendRedPacketTest.openSend(new SendPacketEntity(type, 1, "", ""));
    }

    @Test
    public void chatPacketAboveTheMaximumCannotBeSent() throws Exception {
        signIn("13800001070");
        SendRedPacketActivity send = openSend(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
        // 250 is over the per-packet maximum of 200, and a chat packet has a single packet.
        Screens.type(send.getWindow().getDecorView(), R.id.et_money, "250");
        assertTrue(texts(send).toString(), texts(send).contains("单个红包金额不可超过200.00元"));
        assertFalse(send.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void sharePacketCountAndShareOfEachAreChecked() throws Exception {
        signIn("13800001071");
        SendRedPacketActivity send = openSend(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI);
        View form = send.getWindow().getDecorView();
        Screens.type(form, R.id.et_money, "1");
        // 101 packets is one over the maximum of 100, while the amount of 1 is valid on its own.
        Screens.type(form, R.id.et_num, "101");
        assertTrue(texts(send).toString(), texts(send).contains("红包个数不能大于100"));
        assertFalse(send.findViewById(R.id.btn_send).isEnabled());

        // 0.02 cannot be split into 3 packets of at least 0.01.
        Screens.type(form, R.id.et_money, "0.02");
        // Worked number: 0.02 / 3 ≈ 0.0067, below the 0.01 floor, even though neither field is out
        // of range alone.
        Screens.type(form, R.id.et_num, "3");
        click(send.findViewById(R.id.btn_send));
        assertEquals("单个红包金额不可低于0.01元，请重新填写金额", Screens.toast());
        // Null means the click started no activity, so no pay screen was reached.
        assertNull(nextStarted(send));
    }

    @Test
    public void evenPacketsAreCheckedPerPacket() throws Exception {
        signIn("13800001072");
        SendRedPacketActivity send = openSend(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST);
        // Switches the post form to even packets, which adds the fragment under its class name as
        // the tag.
        click(send.findViewById(R.id.tv_change_type));
        View even = send.getSupportFragmentManager().findFragmentByTag(AverageRedPacketFragment.class.getName()).getView();
        // In the even form the amount is per packet, so 201 breaks the 200 limit whatever the
        // count; the total of 402 is not what is checked.
        Screens.type(even, R.id.et_money, "201");
        Screens.type(even, R.id.et_num, "2");
        assertTrue(AppLauncher.visibleTexts(even).toString(), AppLauncher.visibleTexts(even).contains("单个红包金额不可超过200.00元"));
        // The send button sits inside the fragment's view, so it is looked up there rather than on
        // the activity.
        assertFalse(even.findViewById(R.id.btn_send).isEnabled());
    }
}
