/*
 * Sends messages from ChatActivity and checks them in EMClient's conversations, in the views and
 * in the intents that clicks start. Results of pickers and pages are handed back by hand with
 * receiveResult, and settle() waits for the send to finish. For a picture this goes through
 * MyApplication's selected list; for a video it goes through the intent extras or PhotoActivity's
 * own result. Messages seen by the peer are checked by signing in as the peer and opening the chat
 * with the sender. Blocking is checked on the backend through BackendPeek and in EMClient's black
 * list before a send is tried.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.ChatDetailActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.Pai.VideoPlayActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveChatActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.chat.Chat_BadManEntity;
import com.pelmevex.app76899.media.DeviceGallery;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-to-one chat: sending a text in ChatActivity, a greeting from a home page; a sent picture opens
 * in the viewer (PhotoSeeAndSaveChatActivity), a sent video shows its cover (VideoThumbTask), also
 * in the peer's chat when picked from the gallery (PhotoActivity);
 * blocking from ChatDetailActivity and being blocked stop sending.
 */
public class ChatSendTest extends ChatTestCase {

    @Test
    public void greetingFromAHomePageShowsInBothChats() throws Exception {
        UserDataEntity her = signInChat("13900000206");
        UserDataEntity me = signInChat("13900000207");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", String.valueOf(her.getUid()));
        Activity home = open(PersonHomeActivity.class, intent);
        // The say-hi button opens a dialog listing ready greetings.
        click(home.findViewById(R.id.ll_sayhi));
        RecyclerView greetings = lastDialog().findViewById(R.id.recyclerView);
        // The dialog's RecyclerView has no size yet; measuring and laying it out creates its rows,
        // so getChildAt(0) is not null.
        greetings.measure(0, 0);
        greetings.layout(0, 0, 1000, 1000);
        click(greetings.getChildAt(0));

        // The sender sees the greeting, and after switching to her account so does the receiver.
        assertTrue(texts(open(ChatActivity.class, chatWith(her))).contains("你好，很高兴认识你"));
        signInChat("13900000206");
        assertTrue(texts(open(ChatActivity.class, chatWith(me))).contains("你好，很高兴认识你"));
    }

    @Test
    public void sentTextIsShownAndKeptInTheConversation() throws Exception {
        UserDataEntity friend = signInChat("13900000201");
        signInChat("13900000202");
        Activity chat = open(ChatActivity.class, chatWith(friend));

        type(chat, "你好，周末见");

        assertTrue(texts(chat).toString(), texts(chat).contains("你好，周末见"));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(friend.getUid()));
        // Exactly one message was stored, and the send succeeded.
        assertEquals(1, conversation.getAllMsgCount());
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status());
    }

    @Test
    public void sentPictureOpensInTheViewer() throws Exception {
        UserDataEntity friend = signInChat("13900000207");
        signInChat("13900000208");
        Activity chat = open(ChatActivity.class, chatWith(friend));
        click(chat.findViewById(R.id.btn_picture));
        Intent pick = nextStarted(chat);
        // the picker hands the picked files over in MyApplication's list
        MyApplication.getmSeletedImg().add(DeviceGallery.picture("bike.jpg"));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent());
        settle();

        // The click goes to the image's parent, which opens the viewer.
        click((View) chat.findViewById(R.id.sdv_image).getParent());
        Intent viewer = nextStarted(chat);
        assertEquals(PhotoSeeAndSaveChatActivity.class.getName(), viewer.getComponent().getClassName());
        Activity screen = open(PhotoSeeAndSaveChatActivity.class, viewer);
        // A single sent picture shows the counter 1/1.
        assertTrue(texts(screen).toString(), texts(screen).contains("1/1"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sentVideoShowsItsCoverWhichPlaysIt() throws Exception {
        UserDataEntity friend = signInChat("13900000209");
        signInChat("13900000210");
        Activity chat = open(ChatActivity.class, chatWith(friend));
        click(chat.findViewById(R.id.btn_video));
        String video = DeviceGallery.picture("ride.mp4");
        String cover = DeviceGallery.picture("ride.jpg");
        // The video result carries the file and its cover under video_path and cover_path.
        shadowOf(chat).receiveResult(nextStarted(chat), Activity.RESULT_OK,
                new Intent().putExtra("video_path", video).putExtra("cover_path", cover));
        settle();

        ImageView shown = (ImageView) chat.findViewById(R.id.sdv_image);
        // After settle the cover has been loaded as a bitmap.
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        click(shown);
        Intent play = nextStarted(chat);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video_path"));
        // The player receives the cover under cover_url, not cover_path.
        assertEquals(cover, play.getStringExtra("cover_url"));
    }

    @Test
    public void videoPickedFromTheGalleryShowsInThePeersChat() throws Exception {
        UserDataEntity her = signInChat("13900000211");
        UserDataEntity me = signInChat("13900000212");
        String video = DeviceGallery.picture("ride.mp4");
        // The gallery holds the one video with tree.jpg as its thumbnail, so the picker grid has
        // one entry.
        DeviceGallery.show(video, DeviceGallery.picture("tree.jpg"));
        Activity chat = open(ChatActivity.class, chatWith(her));
        click(chat.findViewById(R.id.btn_video));
        Intent pick = nextStarted(chat);
        PhotoActivity picker = open(PhotoActivity.class, pick);
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        assertEquals(1, grid.getChildCount());
        click(grid.getChildAt(0));
        click(picker.findViewById(R.id.btn_commit));
        // The picker's own result code and intent are forwarded to the chat.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        signInChat("13900000211");
        Activity hers = open(ChatActivity.class, chatWith(me));
        ImageView cover = (ImageView) hers.findViewById(R.id.sdv_image);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        click(cover);
        Intent play = nextStarted(hers);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video_path"));
    }

    @Test
    public void blockingInTheChatDetailStopsSending() throws Exception {
        UserDataEntity friend = signInChat("13900000203");
        UserDataEntity me = signInChat("13900000204");
        Activity chat = open(ChatActivity.class, chatWith(friend));
        click(chat.findViewById(R.id.btn_more_detail));
        Intent detailIntent = nextStarted(chat);
        assertEquals(ChatDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        Activity detail = open(ChatDetailActivity.class, detailIntent);
        // Blocking writes the block to the backend and adds the friend to EMClient's black list.
        click(detail.findViewById(R.id.rel_black));
        assertTrue(BackendPeek.blocks(server, me.getUid(), friend.getUid()));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(String.valueOf(friend.getUid())));
        // The detail page's result is delivered to the chat so it learns of the block before the
        // next send.
        shadowOf(chat).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        settle();

        type(chat, "还在吗");
        assertEquals("对方在您的黑名单列表中，消息发送失败", ShadowToast.getTextOfLatestToast());
        // The blocked send stored no message.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(friend.getUid())).getAllMsgCount());
    }

    @Test
    public void aUserWhoBlockedMeGetsNoMessage() throws Exception {
        UserDataEntity me = signInChat("13900000205");
        UserDataEntity other = signInChat("13900000206");
        // The request is made while the other user is signed in, so the other user blocks me.
        new SocialApi<Chat_BadManEntity>().reportBadman("0", String.valueOf(me.getUid()), new HttpCallback<Chat_BadManEntity>() {
        });
        settle();
        // Back as me, the send is refused with the privacy toast and nothing is stored.
        signInChat("13900000205");
        Activity chat = open(ChatActivity.class, chatWith(other));

        type(chat, "在吗");
        assertEquals("对方设置了隐私保护，消息发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(other.getUid())).getAllMsgCount());
    }
}
