/*
 * Stands in for the app's backend (test sources only): what the app's server tells the IM cloud.
 * Both stand-ins run in one process, so this calls the IM stand-in (com.hyphenate) directly: a
 * group's name and members as they change, and the IM message that brings a notice into the
 * user's Messages tab.
 */
package com.pelmevex.backend;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's side of the IM stand-in.
 */
final class Im {

    /** Notice kind -> the server's IM account that sends it and the name the Messages tab shows. */
    private static final String[][] ACCOUNTS = {
            {"at", "qianfan_at", "@我的"}, {"comment", "comment", "评论"}, {"like", "like", "赞"},
            {"friend", "qianfan_make_friend", "交友通知"}, {"group", "qianfan_group_notice", "群通知"},
            {"system", "system", "系统通知"}, {"daily", "qianfan_daily_topic", "今日热门"}, {"wallet", "qianfan_wallet_notice", "钱包通知"}};

    private Im() {
    }

    /** The group's name and members as the IM cloud keeps them; a dissolved group has none. */
    static void group(Store.Group g) {
        List<String> members = new ArrayList<>();
        for (int uid : g.dissolved ? new ArrayList<Integer>() : g.members) {
            members.add(String.valueOf(uid));
        }
        try {
            EMClient.getInstance().groupManager().setGroupByServer(String.valueOf(g.gid), g.name, members);
        } catch (LinkageError e) {
            // the IM stand-in is not on the class path when the backend runs alone
        }
    }

    /**
     * Sends uid the "sys_msg" command of a notice's account, with the line the row shows; the
     * wallet notice comes as a text message instead, which the app hears to reload the wallet.
     */
    static void notice(int uid, String kind, String line) {
        for (String[] account : ACCOUNTS) {
            if (account[0].equals(kind)) {
                try {
                    EMMessage message;
                    if (kind.equals("wallet")) {
                        message = EMMessage.createTxtSendMessage(line, String.valueOf(uid));
                    } else {
                        message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        message.addBody(new EMCmdMessageBody("sys_msg"));
                    }
                    message.setFrom(account[1]);
                    message.setTo(String.valueOf(uid));
                    message.setAttribute("from", account[2]);
                    message.setAttribute("list_msg", line);
                    // the user counts as following the server's accounts (not an unfollowed chat)
                    message.setAttribute("followed", 1);
                    message.setAttribute("mefollowed", 1);
                    EMClient.getInstance().chatManager().sendMessageByServer(message);
                } catch (LinkageError e) {
                    // the IM stand-in is not on the class path when the backend runs alone
                }
            }
        }
    }
}
