/*
 * Builds chat messages, hands them to the IM SDK and reads them back as one-line digests. Each
 * send method creates an SDK message and runs it through prepare, which stamps the chat type, the
 * sender's nickname and avatar from UserSession, the receiver's or group's name and picture, both
 * follow flags and the notification flag. It then adds its own attribute and passes the message to
 * send, which attaches the optional callback and queues it. The save methods go through received
 * instead and write the result only to local storage, so a card or system notice appears as if the
 * peer had sent it. getMessageDigest reads back the list_msg that the share, red-packet and save
 * paths set.
 */
package com.pelmevex.app76899.easemob.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.pelmevex.app76899.easemob.domain.EaseUser;
import com.pelmevex.app76899.easemob.notify.ChatRecordManager;
import com.pelmevex.app76899.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds, sends and stores the app's chat messages and reads them back for lists and notifications.
 * <p>
 * Every message the app sends carries: "from" and "fheadimg" (the sender's nickname and avatar),
 * "to" and "theadimg" (the receiver's, one-to-one) or "groupname" and "groupimage" (group chats),
 * "followed" (whether the receiver follows the sender) and "mefollowed" (whether the sender follows
 * the receiver), "em_ignore_notification", and for kinds without plain text "list_msg", the line
 * shown in the conversation list. Kind-specific attributes: "em_at_list" (the ids @-mentioned in a
 * group text), "encounter" {is_join, age, distance, height}, "share" {title, content, image,
 * direct, url, from}, "red_packet" {red_packet_id, red_packet_msg, red_packet_status,
 * red_packet_failure_msg}, "card" {icon, title, desc, right, bottom, url, type} with
 * "limitedVersion" and "limitedStr", "sys_msg" with "redirct", and "sayHi". Follow-state changes
 * travel as a command with action "relation".
 */
public class EaseMessageUtils {

    // state checks

    public static boolean isNetworkConnected(Context context) {
        // getSystemService may give null, so the manager is checked before use.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // When there is no active network the info is null, which reads as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Whether the IM can log in now: the network is up.
     */
    public static boolean canConnect(Context context) {
        // Only connectivity is tested; whether an account is logged in or a server answers is not.
        return isNetworkConnected(context);
    }

    public static boolean isSdcardExist() {
        // Storage mounted read-only has a different state string, so it counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A message marked em_ignore_notification gives no alert.
     */
    public static boolean isIgnored(EMMessage message) {
        // A message without the attribute counts as not ignored and alerts as usual.
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    /**
     * Fills a bare contact: the user name as nickname and its first letter as index letter.
     */
    public static void initUser(EaseUser user) {
        // Only a null nickname is replaced; an empty one is kept and gets "#". When the nickname
        // is null, the username must not be null, since the next lines call isEmpty on it.
        if (user.getNickname() == null) {
            user.setNickname(user.getUsername());
        }
        String name = user.getNickname();
        // The first letter is upper-cased and kept only when it is A to Z: "alice" gives "A",
        // while "9lives", an empty name, and a non-Latin or accented first letter all give "#".
        char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }

    /**
     * The one-line text of a message for lists and notifications.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // A non-empty list_msg wins over the body, which is how shares, red packets, cards and
        // system notices show their own line; a missing one reads as empty and falls through to
        // the type.
        String listMsg = message.getStringAttribute("list_msg", "");
        if (!listMsg.isEmpty()) {
            return listMsg;
        }
        switch (message.getType()) {
            case TXT:
                // Only text bodies show their own words; each media type shows a fixed bracketed
                // label instead.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                // Command messages and any other type give an empty line.
                return "";
        }
    }

    // sending

    /**
     * A text; in a group chat the users picked for "@name" and still named in it are sent along
     * ("em_at_list") and then forgotten.
     */
    public static void sendTextMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                       int followed, int meFollowed, boolean ignoreNotice, EMCallBack callback) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        // prepare only sets the chat type and attributes, so the body made above is kept.
        prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice);
        if (chatType == EMMessage.ChatType.GroupChat) {
            JSONArray atUserIds = ChatRecordManager.getInstance().getAtUserIds(content);
            // An empty list sets no attribute, so receivers see em_at_list only when someone was
            // mentioned.
            if (atUserIds.length() > 0) {
                message.setAttribute(ChatRecordManager.AT_LIST, atUserIds);
            }
            // The picks are cleared on every group send, whether anyone was mentioned or not;
            // one-to-one sends leave them as they are.
            ChatRecordManager.getInstance().clearAll();
        }
        send(message, callback);
    }

    /**
     * A text for a make-friends match, with the pairing facts.
     */
    public static void sendEncounterMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                            int followed, int meFollowed, boolean ignoreNotice, int isJoin, String age,
                                            String distance, String height, EMCallBack callback) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice);
        JSONObject encounter = new JSONObject();
        try {
            // put declares JSONException, hence the catch; with these keys and values nothing here
            // throws, and a null age, distance or height is left out of the object rather than
            // stored.
            encounter.put("is_join", isJoin);
            encounter.put("age", age);
            encounter.put("distance", distance);
            encounter.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("encounter", encounter);
        send(message, callback);
    }

    /**
     * A voice message; lengthText is the length in seconds.
     */
    public static void sendVoiceMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int followed, int meFollowed, boolean ignoreNotice, String lengthText,
                                        String filePath, EMCallBack callback) {
        // The length is parsed here, so "12" gives 12 seconds, while an empty or non-numeric text
        // throws NumberFormatException before anything is sent.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, Integer.parseInt(lengthText), to);
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), callback);
    }

    public static void sendImageMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int followed, int meFollowed, boolean ignoreNotice, String imagePath,
                                        EMCallBack callback) {
        // false asks the SDK not to send the full-size original picture.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, to);
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), callback);
    }

    /**
     * A video message with its cover picture; length is in seconds.
     */
    public static void sendVideoMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int followed, int meFollowed, boolean ignoreNotice, String videoPath,
                                        String thumbPath, int length, EMCallBack callback) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, length, to);
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), callback);
    }

    public static void sendLocationMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                           int followed, int meFollowed, boolean ignoreNotice, double latitude,
                                           double longitude, String address, EMCallBack callback) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, address, to);
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), callback);
    }

    public static void sendFileMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                       int followed, int meFollowed, boolean ignoreNotice, String filePath,
                                       EMCallBack callback) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, to);
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), callback);
    }

    /**
     * Tells the peer the follow state changed (command "relation").
     */
    public static void sendRelationCmd(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                       int followed, int meFollowed, boolean ignoreNotice) {
        // createSendMessage takes no receiver, so the command body and setTo are added by hand
        // before prepare.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("relation"));
        message.setTo(to);
        // Sent without a callback, so the caller never learns whether the command arrived.
        send(prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice), null);
    }

    /**
     * A shared post, pai, user or page; listMsg is the line shown in the list.
     */
    public static void sendShareMessage(String listMsg, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int followed, int meFollowed, boolean ignoreNotice, String title, String content,
                                        String image, String direct, String url, int from) {
        // The prefixed line goes into both the body and list_msg, so the digest and a client
        // reading only the body show the same text.
        EMMessage message = EMMessage.createTxtSendMessage("[分享]" + listMsg, to);
        prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice);
        JSONObject share = new JSONObject();
        try {
            share.put("title", title);
            share.put("content", content);
            share.put("image", image);
            share.put("direct", direct);
            share.put("url", url);
            share.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("share", share);
        message.setAttribute("list_msg", "[分享]" + listMsg);
        // There is no callback, so a failed share is not reported to the caller.
        send(message, null);
    }

    /**
     * A paid red packet; packetId is the id the payment gave it.
     */
    public static void sendRedPacketMessage(String title, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                            int followed, int meFollowed, boolean ignoreNotice, int packetId, String packetMsg) {
        EMMessage message = EMMessage.createTxtSendMessage("[红包]" + title, to);
        prepare(message, chatType, toName, toAvatar, followed, meFollowed, ignoreNotice);
        JSONObject redPacket = new JSONObject();
        try {
            redPacket.put("red_packet_id", packetId);
            redPacket.put("red_packet_msg", packetMsg);
            // A new packet always starts with status 0 and an empty failure text; nothing here
            // changes them later.
            redPacket.put("red_packet_status", 0);
            redPacket.put("red_packet_failure_msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("red_packet", redPacket);
        message.setAttribute("list_msg", "[红包]" + title);
        send(message, null);
    }

    /**
     * Returns the same message it was given, so callers can pass it straight to send.
     */
    private static EMMessage prepare(EMMessage message, EMMessage.ChatType chatType, String toName, String toAvatar,
                                     int followed, int meFollowed, boolean ignoreNotice) {
        message.setChatType(chatType);
        // The sender's name and avatar are read from the current UserSession at the moment of
        // sending.
        message.setAttribute("from", UserSession.getInstance().getUsername2());
        message.setAttribute("fheadimg", UserSession.getInstance().getFaceUrl());
        if (chatType == EMMessage.ChatType.GroupChat) {
            // "" + value turns a null name or avatar into the text "null" instead of passing null
            // on.
            message.setAttribute("groupname", "" + toName);
            message.setAttribute("groupimage", "" + toAvatar);
        } else {
            message.setAttribute("to", "" + toName);
            message.setAttribute("theadimg", "" + toAvatar);
        }
        message.setAttribute("followed", followed);
        message.setAttribute("mefollowed", meFollowed);
        // Every prepared message states em_ignore_notification explicitly, so isIgnored on the
        // receiving side reads the sender's choice.
        message.setAttribute("em_ignore_notification", ignoreNotice);
        return message;
    }

    private static void send(EMMessage message, EMCallBack callback) {
        // A null callback attaches nothing, and the send goes unreported.
        if (callback != null) {
            message.setMessageStatusCallback(callback);
        }
        // The message is queued with the SDK's chat manager; the result reaches the caller only
        // through the callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // storing received kinds

    /**
     * Stores a card (a service notice with title, lines and link) received as a command.
     */
    public static void saveCardMessage(String listMsg, EMMessage.ChatType chatType, String fromId, String fromName,
                                       String faceUrl, int followed, int meFollowed, boolean ignoreNotice, String icon,
                                       String title, String desc, String right, String limitedVersion, String limitedStr,
                                       String bottom, String url, int type) {
        // received sets the id, chat type, flags and list_msg; a card always names its sender
        // through from and fheadimg, even in a group chat, unlike saveSystemMessage.
        EMMessage message = received(listMsg, chatType, fromId, followed, meFollowed, ignoreNotice);
        message.setAttribute("from", fromName);
        message.setAttribute("fheadimg", faceUrl);
        message.setAttribute("limitedVersion", limitedVersion);
        message.setAttribute("limitedStr", limitedStr);
        JSONObject card = new JSONObject();
        try {
            card.put("icon", icon);
            card.put("title", title);
            card.put("desc", desc);
            card.put("right", right);
            card.put("bottom", bottom);
            card.put("url", url);
            card.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("card", card);
        // saveMessage only writes to local storage: nothing goes over the network, and the card
        // shows in the conversation as a message from fromId.
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * Stores a system notice received as a command; in a group chat fromId is the group and name and
     * faceUrl are the group's.
     */
    public static void saveSystemMessage(String listMsg, EMMessage.ChatType chatType, String fromId, String name,
                                         String faceUrl, int followed, int meFollowed, boolean ignoreNotice,
                                         JSONObject sysMsg, JSONArray redirect) {
        EMMessage message = received(listMsg, chatType, fromId, followed, meFollowed, ignoreNotice);
        // The attribute names follow the chat type, so readers find them where prepare puts them
        // on sent group and one-to-one messages.
        if (chatType == EMMessage.ChatType.GroupChat) {
            message.setAttribute("groupname", name);
            message.setAttribute("groupimage", faceUrl);
        } else {
            message.setAttribute("from", name);
            message.setAttribute("fheadimg", faceUrl);
        }
        // A null sysMsg or redirect leaves its attribute absent rather than stored empty.
        if (sysMsg != null) {
            message.setAttribute("sys_msg", sysMsg);
        }
        if (redirect != null) {
            message.setAttribute("redirct", redirect);
        }
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    private static EMMessage received(String listMsg, EMMessage.ChatType chatType, String fromId, int followed,
                                      int meFollowed, boolean ignoreNotice) {
        // createReceiveMessage marks the message as incoming, so it shows on the peer's side of
        // the conversation.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(listMsg));
        message.setChatType(chatType);
        message.setFrom(fromId);
        // A group message carries the group id as receiver too, since a group conversation is
        // keyed by it; a one-to-one message is keyed by its sender.
        if (chatType == EMMessage.ChatType.GroupChat) {
            message.setTo(fromId);
        }
        message.setAttribute("followed", followed);
        message.setAttribute("mefollowed", meFollowed);
        message.setAttribute("em_ignore_notification", ignoreNotice);
        // list_msg equals the body text, so getMessageDigest gives listMsg whichever one it reads.
        message.setAttribute("list_msg", listMsg);
        return message;
    }

    /**
     * Keeps the greeting the backend answered with: a JSON object with the greeted user's "uid",
     * "username" and "avatar" and the greeting "content"; sent into their conversation as a text
     * with the "sayHi" attribute, so the greeted user gets it too.
     */
    public static void saveGreetMessage(String data) {
        try {
            // Text that is not a JSON object throws, and the greeting is dropped after the stack
            // trace is printed; missing fields read as empty strings instead of throwing.
            JSONObject greet = new JSONObject(data);
            EMMessage message = EMMessage.createTxtSendMessage(greet.optString("content"), greet.optString("uid"));
            // Both follow flags go out as 0, and the notification is not suppressed.
            prepare(message, EMMessage.ChatType.Chat, greet.optString("username"), greet.optString("avatar"), 0, 0, false);
            message.setAttribute("sayHi", greet);
            // Sent straight through the chat manager with no status callback, so the caller learns
            // nothing of delivery.
            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
