/*
 * Covers the rows the messages tab shows for notices that are not chats, and where each row leads.
 * The data is produced the way the app would receive it: forum calls through ThreadApi against the
 * test backend, a follow, a gift sent from a profile, a card message saved with EaseMessageUtils,
 * and a CMD message sent from the system account over the chat SDK. settle lets the callbacks
 * finish before the accounts switch. The receiving account is then signed in again, and the test
 * checks each row's texts, its unread count, the screen its tap starts, and sometimes that the
 * conversation is read afterwards.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatFriendActivity;
import com.pelmevex.app76899.activity.Chat.ChatSysMessageActivity;
import com.pelmevex.app76899.activity.Chat.GroupInformActivity;
import com.pelmevex.app76899.activity.Chat.MessageAtActivity;
import com.pelmevex.app76899.activity.Chat.MessageCommentActivity;
import com.pelmevex.app76899.activity.Chat.MessageLikeActivity;
import com.pelmevex.app76899.activity.Forum.HomeHotActivity;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app76899.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System notices: the notice menu (ChatSysMessageActivity), new followers (ChatFriendActivity), mentions (MessageAtActivity), today hot (HomeHotActivity), system commands kept as rows, the wallet notice. */
public class NoticesTest extends ChatTestCase {

    @Test
    public void noticeMenuOpensItsPages() throws Exception {
        signInChat("13900001201");
        // as ResourceUtil.openSystemMessage opens it from the "system" conversation
        Activity menu = open(ChatSysMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatSysMessageActivity.class));

        // Two rows are tapped in turn on the same menu activity, and each tap's started intent is
        // read before the next tap.
        tapRow(menu, "交友通知");
        assertEquals(ChatFriendActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        tapRow(menu, "群通知");
        assertEquals(GroupInformActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void newFollowerIsListed() throws Exception {
        UserDataEntity me = signInChat("13900001202");
        UserDataEntity fan = signInChat("13900001203");
        // The fan, now signed in, follows me. Signing me back in comes before the follower page is
        // opened, which must list the fan with 关注了你.
        follow(me);
        signInChat("13900001202");

        Activity screen = open(ChatFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatFriendActivity.class));
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(fan.getUsername(), "关注了你")));
    }

    @Test
    public void mentionIsListedAndOpensThePost() throws Exception {
        UserDataEntity me = signInChat("13900001204");
        UserDataEntity author = signInChat("13900001205");
        // The mentioned users are passed as an int array, here holding only my uid. The empty
        // callback ignores the reply, and settle waits for the call to complete.
        new ThreadApi<SimpleReplyEntity>().publishThreadDetailed("11", "周末骑行", "一起去吧", 0, 0, "", 0, "", "", "", "", "", "",
                new int[]{me.getUid()}, new HttpCallback<SimpleReplyEntity>() {
                });
        settle();
        signInChat("13900001204");

        Activity screen = open(MessageAtActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageAtActivity.class));
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("在帖子《周末骑行》中提到了你", author.getUsername(), "一起去吧")));
        // Tapping the row by its body text starts the mentioned post.
        tapRow(screen, "一起去吧");
        Intent post = nextStarted(screen);
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
    }

    @Test
    public void followMentionReplyAndLikeEachShowARowThatOpensItsScreen() throws Exception {
        UserDataEntity me = signInChat("13900001208");
        // The thread id only arrives in the callback, so it is held in an AtomicInteger the
        // anonymous class can set. It is read only after settle.
        final AtomicInteger tid = new AtomicInteger();
        new ThreadApi<ResultPublishForumEntity>().publishThread("11", "周末骑行", "一起去吧", new JSONArray(),
                new HttpCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity reply) {
                        tid.set(reply.getData().getTid());
                    }
                });
        settle();
        // Switching to the fan: this one account follows me, mentions me in a second thread,
        // replies to my thread and sends a notice on it, producing all four notice kinds.
        UserDataEntity fan = signInChat("13900001209");
        follow(me);
        new ThreadApi<SimpleReplyEntity>().publishThreadDetailed("11", "夜骑", "同去吗", 0, 0, "", 0, "", "", "", "", "", "",
                new int[]{me.getUid()}, new HttpCallback<SimpleReplyEntity>() {
                });
        new ThreadApi<SimpleReplyEntity>().publishReply("11", "" + tid.get(), "周末骑行", "0", "" + me.getUid(), "算我一个", "0",
                new JSONArray(), 0, "", "", "", "", "", "", new int[0], new HttpCallback<SimpleReplyEntity>() {
                });
        // sendNotice targets my thread with me as the receiver, which accounts for the 赞 row
        // expected below.
        new ThreadApi<SimpleReplyEntity>().sendNotice(1, "" + me.getUid(), "" + tid.get(), "周末骑行", 0, new HttpCallback<SimpleReplyEntity>() {
        });
        settle();
        signInChat("13900001208");

        Activity main = messagesTab();
        String name = fan.getUsername();
        // Each entry holds the row's title, the line naming the fan, and the screen its tap must
        // start. The fan's name is prefixed to each line, e.g. name + "关注了你".
        Object[][] rows = {{"交友通知", name + "关注了你", ChatFriendActivity.class}, {"@我的", name + "在帖子《夜骑》中提到了你", MessageAtActivity.class},
                {"评论", name + "回复了你的帖子《周末骑行》", MessageCommentActivity.class}, {"赞", name + "赞了你的帖子", MessageLikeActivity.class}};
        for (Object[] row : rows) {
            List<String> texts = texts(main);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList((String) row[0], (String) row[1])));
            // Each notice kind counts as exactly one unread item.
            assertEquals("1", unreadOf(main, (String) row[1]));
            tapRow(main, (String) row[1]);
            Intent next = nextStarted(main);
            assertEquals(((Class<?>) row[2]).getName(), next.getComponent().getClassName());
            // The started intent is opened to check that the target screen really lists the fan.
            // asSubclass turns the table's Class<?> into the Activity class open needs.
            Activity screen = open(((Class<?>) row[2]).asSubclass(Activity.class), next);
            assertTrue(texts(screen).toString(), texts(screen).contains(name));
        }
    }

    @Test
    public void dailyTopicRowOpensTodayHotAndIsRead() throws Exception {
        signInChat("13900001206");
        // A thread with the topic's title is published first, so today hot has a post to show.
        new ThreadApi<SimpleReplyEntity>().publishThread("11", "周末骑行路线", "一起去吧", new JSONArray(), new HttpCallback<SimpleReplyEntity>() {
        });
        settle();
        // the "card" command of the daily topic stores this message
        EaseMessageUtils.saveCardMessage("今日热门：周末骑行路线", EMMessage.ChatType.Chat, "qianfan_daily_topic", "今日热门", "",
                0, 0, false, "", "", "", "", "", "", "", "", 0);

        // The main screen is launched, and ll_chat switches it to the messages tab, where the card
        // message shows as a row with unread count 1.
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_chat));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("今日热门", "今日热门：周末骑行路线", "1")));
        tapRow(main, "今日热门：周末骑行路线");
        Intent hot = nextStarted(main);
        assertEquals(HomeHotActivity.class.getName(), hot.getComponent().getClassName());

        Activity screen = open(HomeHotActivity.class, hot);
        assertTrue(texts(screen).toString(), texts(screen).contains("周末骑行路线"));
        // Opening HomeHotActivity from the row leaves the daily topic conversation with no unread
        // messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic").getUnreadMsgCount());
    }

    @Test
    public void systemCommandBecomesAnUnreadRowThatOpensTheNoticeMenu() throws Exception {
        UserDataEntity me = signInChat("13900001207");
        // the server's "system" account sends the "sys_msg" command
        EMClient.getInstance().logout(true, QUIET);
        // The system account signs in with an empty password and sends a CMD body of sys_msg. Its
        // from and list_msg attributes are expected back as the row's title and line.
        EMClient.getInstance().login("system", "", QUIET);
        EMMessage command = EMMessage.createSendMessage(EMMessage.Type.CMD);
        command.addBody(new EMCmdMessageBody("sys_msg"));
        command.setTo(String.valueOf(me.getUid()));
        command.setAttribute("from", "系统通知");
        command.setAttribute("list_msg", "你的帖子被设为精华");
        EMClient.getInstance().chatManager().sendMessage(command);
        // Signing me back in comes before the main screen is launched, where the command must show
        // as a row with unread count 1.
        signInChat("13900001207");

        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_chat));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("系统通知", "你的帖子被设为精华", "1")));
        tapRow(main, "你的帖子被设为精华");
        assertEquals(ChatSysMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Tapping the row opens the notice menu and leaves the system conversation with no unread
        // messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("system").getUnreadMsgCount());
    }

    @Test
    public void aGiftReceivedShowsAWalletNoticeThatOpensTheWalletRecords() throws Exception {
        UserDataEntity me = signInChat("13900001210");
        UserDataEntity fan = signInChat("13900001211");
        PersonHomeActivity home = open(PersonHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", me.getUid() + ""));
        click(home.findViewById(R.id.ll_like));
        // The gift dialog is a fragment tagged GiftDialog. The decor view of its dialog's window
        // is searched for the gift by its name.
        View gifts = ((GiftDialog) home.getSupportFragmentManager().findFragmentByTag("GiftDialog")).getDialog().getWindow().getDecorView();
        View coffee = find(gifts, "咖啡");
        // find returns the view showing the text, which need not be clickable itself, so the loop
        // climbs the parents up to the first clickable one.
        while (!coffee.isClickable()) {
            coffee = (View) coffee.getParent();
        }
        click(coffee);
        click(gifts.findViewById(R.id.btn_give));
        signInChat("13900001210");

        Activity main = messagesTab();
        // The wallet line names the fan and the gift, with a quantity of 1 and a gain of 5 coins.
        String line = "收到 " + fan.getUsername() + " 的礼物 咖啡 x1 +5金币（礼物收入）";
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("钱包通知", line)));
        tapRow(main, line);
        Intent web = nextStarted(main);
        // The row starts WebviewActivity, which in turn starts SystemWebviewActivity, and both are
        // opened to follow the chain. The page at the url extra is then fetched, and it must list
        // the gift.
        open(SystemWebviewActivity.class, nextStarted(open(WebviewActivity.class, web)));
        assertTrue(fetch(web.getStringExtra("url"), null).contains("收到 " + fan.getUsername() + " 的礼物 咖啡 x1"));
    }
}
