/*
 * Checks that the send screen leads to paying for a chat packet and for both kinds of share
 * packet. openSend opens SendRedPacketActivity with the packet entity as its intent extra, and the
 * other red packet tests use it too. paysFor takes the next intent the send screen started and
 * checks it targets PayActivity with the entity and an unpaid order. It then opens PayActivity
 * with that intent and expects the sum shown there.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.app76899.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.fragment.chat.AverageRedPacketFragment;
import com.pelmevex.host.AppLauncher;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sending red packets: a chat packet, a lucky share packet and an even one, each to pay. */
public class SendRedPacketTest extends AppTestCase {

    /** Opens the send screen as ChatActivity (chat) or ShareMenuAdapter (post) builds its intent. */
    static SendRedPacketActivity openSend(SendPacketEntity packet) throws Exception {
        // The whole SendPacketEntity travels under the "red_packet_entity" key, so its target type
        // decides which form the screen shows.
        return open(SendRedPacketActivity.class, new Intent().putExtra("red_packet_entity", packet));
    }

    /** Checks PayActivity was started for an unpaid order and shows the sum. */
    private void paysFor(SendRedPacketActivity send, String sum) throws Exception {
        Intent next = nextStarted(send);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen gets the packet entity as well as the order id.
        assertTrue(next.hasExtra("red_packet_entity"));
        // Status 0 means the order exists but is still unpaid.
        assertEquals(0, BackendPeek.orderStatus(server, next.getIntExtra("pay_info", 0)));
        PayActivity pay = open(PayActivity.class, next);
        assertTrue(texts(pay).toString(), texts(pay).contains("¥ " + sum));
    }

    @Test
    public void chatPacketGoesToPaying() throws Exception {
        int friend = signIn("13800001040").getData().getUid();
        signIn("13800001041");
        SendRedPacketActivity send = openSend(new SendPacketEntity(
                SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT, friend, "手机用户1040", ""));
        Screens.type(send.getWindow().getDecorView(), R.id.et_money, "5.2");
        // The typed 5.2 is shown with two decimals before sending.
        assertTrue(texts(send).toString(), texts(send).contains("¥ 5.20"));
        click(send.findViewById(R.id.btn_send));
        paysFor(send, "5.20");
    }

    @Test
    public void luckyAndEvenSharePacketsGoToPaying() throws Exception {
        signIn("13800001042");
        SendRedPacketActivity send = openSend(new SendPacketEntity(
                SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST, 1));
        Screens.type(send.getWindow().getDecorView(), R.id.et_money, "10");
        Screens.type(send.getWindow().getDecorView(), R.id.et_num, "3");
        click(send.findViewById(R.id.btn_send));
        // In the default lucky form the amount typed is the total, so 10 shared among 3 packets
        // costs 10.00.
        paysFor(send, "10.00");

        // "普通红包": the amount typed is each packet's.
        click(send.findViewById(R.id.tv_change_type));
        // The even form is a separate fragment with its own fields and button, so it is found by
        // its class-name tag.
        View even = send.getSupportFragmentManager().findFragmentByTag(AverageRedPacketFragment.class.getName()).getView();
        Screens.type(even, R.id.et_money, "2");
        Screens.type(even, R.id.et_num, "3");
        // Worked number: 2 per packet × 3 packets = 6.00, shown before sending.
        assertTrue(AppLauncher.visibleTexts(even).toString(), AppLauncher.visibleTexts(even).contains("¥ 6.00"));
        click(even.findViewById(R.id.btn_send));
        // The same send activity started this second pay screen after the first.
        paysFor(send, "6.00");
    }
}
