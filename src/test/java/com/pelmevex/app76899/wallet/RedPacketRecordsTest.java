/*
 * Checks the record of sent red packets and what happens when the receiver opens a packet that was
 * never paid. packetSent signs in two users, has the second send the first a 5.20 chat packet and
 * stops at the pay step, so the packet stays unpaid. openDetails then follows the wallet's record
 * list to that packet's details. The second test reads the packet id from the details intent and
 * signs in as the receiver. It opens the packet the way a chat row does, and expects a dialog
 * saying it cannot be taken.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.RedPacketListActivity;
import com.pelmevex.app76899.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app76899.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app76899.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.util.RedPacketUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Red packet records: the list of sent packets, a packet's details, and opening an unpaid one. */
public class RedPacketRecordsTest extends AppTestCase {

    /**
     * Set by packetSent and needed later to build the receiver's view of the packet; it is only
     * valid after packetSent has run.
     */
    private int sender;

    /** 13800001051 sends 13800001050 a chat packet of 5.20 and leaves it unpaid. */
    private void packetSent() throws Exception {
        // The friend signs in first only to learn their uid; the sender signs in last, so the
        // sender is the current user afterwards.
        int friend = signIn("13800001050").getData().getUid();
        sender = signIn("13800001051").getData().getUid();
        SendRedPacketActivity send = SendRedPacketTest.openSend(new SendPacketEntity(
                SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT, friend, "手机用户1050", ""));
        Screens.type(send.getWindow().getDecorView(), R.id.et_money, "5.2");
        click(send.findViewById(R.id.btn_send));
        // The send screen is closed without paying, which leaves the packet unpaid.
        send.finish();
    }

    /** The wallet's red packet record (type 1: the cash packets), then the packet's details. */
    private RedPacketDetailsActivity openDetails() throws Exception {
        RedPacketListActivity list = open(RedPacketListActivity.class, new Intent().putExtra("type", 1));
        // It shows the packets taken; the header switches to the ones sent.
        click(list.findViewById(R.id.ll_send_me));
        // The filter dialog is the one the header click just opened, so the latest dialog is the
        // right one.
        click(Screens.withText(Screens.dialog().getWindow().getDecorView(), "我发出的"));
        List<String> texts = texts(list);
        // Both the amount with two decimals and the unpaid label must be shown before a row is
        // picked.
        assertTrue(texts.toString(), texts.contains("5.20") && texts.contains("未支付"));
        // Clicks the whole list row that holds the unpaid label, not just the label itself.
        click(Screens.item(list.getWindow().getDecorView(), "未支付"));
        return open(RedPacketDetailsActivity.class, nextStarted(list));
    }

    @Test
    public void sentPacketIsListedWithItsDetails() throws Exception {
        packetSent();
        RedPacketDetailsActivity details = openDetails();
        List<String> texts = texts(details);
        assertTrue(texts.toString(), texts.contains("1个红包共5.20元") && texts.contains("红包尚未支付"));
    }

    @Test
    public void anUnpaidPacketCannotBeTaken() throws Exception {
        packetSent();
        RedPacketDetailsActivity details = openDetails();
        // The details screen carries the packet id as a query parameter of its data URI.
        int pid = Integer.parseInt(details.getIntent().getData().getQueryParameter("pid"));
        // Signing in again switches the current user to the receiver before the packet is opened.
        signIn("13800001050");
        // As a chat message row of the packet opens it.
        ChatRedPacketEntity packet = new ChatRedPacketEntity();
        packet.setPid(pid);
        packet.setUid(sender);
        packet.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
        // The sender's uid and the chat target type are set as a chat message row would carry
        // them.
        RedPacketUtil.showRedPacket(packet);
        // Lets the packet lookup finish before the dialog is read.
        settle();
        View dialog = Screens.dialog().getWindow().getDecorView();
        assertTrue(Screens.withText(dialog, "红包尚未支付，无法领取") != null);
        click(dialog.findViewById(R.id.tv_detail));
        Intent next = nextStarted(details);
        assertEquals(RedPacketDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail link passes the id as an int extra, unlike the URI the record list used.
        assertEquals(pid, next.getIntExtra("pid", 0));
    }
}
