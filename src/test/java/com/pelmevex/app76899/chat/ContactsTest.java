/*
 * Exercises the contacts side of chat under Robolectric: the contacts list inside the messages
 * tab, its search and fixed rows, the share-to-chat screen and the @ picker. Users are created and
 * followed through helpers from ChatTestCase, and in most tests the last sign-in makes the viewer
 * whose contacts are checked. Results are read back from started intents, from the EMClient
 * conversation store, or from the app event bus, which Picked listens on.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.ChatContactsActivity;
import com.pelmevex.app76899.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app76899.activity.My.SelectContactsActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.profile.ContactInfo;
import com.pelmevex.app76899.util.CameraLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: the chat tab's contacts page and its fixed rows, sharing a post into a chat, and the @ friend picker. */
public class ContactsTest extends ChatTestCase {

    /** Hears the contact the @ picker returns. */
    public static class Picked {
        /**
         * Stays null until the bus delivers a ContactInfo, so a picker that posts nothing makes
         * the test fail with a NullPointerException.
         */
        ContactInfo info;

        /**
         * Keeps the delivered contact; a later event overwrites an earlier one.
         */
        public void onEvent(ContactInfo info) {
            this.info = info;
        }
    }

    @Test
    public void contactsPageListsFollowedUsersAndOpensTheChat() throws Exception {
        UserDataEntity friend = signInChat("13900000801");
        // The friend signs in first only so the account exists; this second sign-in makes
        // 13900000802 the current user.
        signInChat("13900000802");
        Activity main = messagesTab();
        // followed while the contacts page is loaded: it reloads when it is shown
        follow(friend);
        // 好友 switches to the contacts page, where the friend's name must then be a row that can be
        // tapped.
        tapRow(main, "好友");
        tapRow(main, friend.getUsername());

        Intent next = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // ChatActivity receives the friend's uid as a string extra, not as an int.
        assertEquals(String.valueOf(friend.getUid()), next.getStringExtra("uid"));
    }

    @Test
    public void contactsPageShownAgainIsBackAtItsTop() throws Exception {
        List<UserDataEntity> friends = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Phones run from 13900000820 to 13900000825, giving six followed users, enough rows
            // for the list to scroll away from its top.
            friends.add(signIn("139000008" + (20 + i)).getData());
        }
        signInChat("13900000810");
        for (UserDataEntity friend : friends) {
            follow(friend);
        }
        Activity main = messagesTab();
        tapRow(main, "好友");
        RecyclerView contacts = (RecyclerView) main.findViewById(R.id.listview);
        // Scrolls to the last row so that the first row is no longer the first one shown.
        contacts.scrollToPosition(contacts.getAdapter().getItemCount() - 1);
        settle();

        // swiped to the conversations page and back
        View page = contacts;
        // Climbs from the list to the view whose parent is the ViewPager, whatever wrappers sit
        // between them.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ViewPager pages = (ViewPager) page.getParent();
        // Page 1 holds the conversations; going there and back to page 0 must reset the list.
        pages.setCurrentItem(1);
        settle();
        pages.setCurrentItem(0);
        settle();
        // A first visible position of 0 means the list was put back at its top.
        assertEquals(0, ((LinearLayoutManager) contacts.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void searchListsTheContactsWhoseNameMatches() throws Exception {
        UserDataEntity friend = signInChat("13900000808");
        signInChat("13900000809");
        follow(friend);
        Activity main = messagesTab();
        tapRow(main, "好友");
        tapRow(main, "搜索");
        EditText name = (EditText) main.findViewById(R.id.edit_contacts_name);

        // Types only the last two characters of the friend's name, so a partial match must still
        // list the friend.
        name.setText(friend.getUsername().substring(friend.getUsername().length() - 2));
        settle();
        assertTrue(texts(main).toString(), texts(main).contains(friend.getUsername()));
        name.setText("无此人");
        settle();
        // A name that matches nobody must drop the friend from the search list and show the
        // empty-result text instead.
        assertNull(find(main.findViewById(R.id.ll_search_contacts), friend.getUsername()));
        assertTrue(texts(main).toString(), texts(main).contains("没有搜索结果"));
    }

    @Test
    public void fixedRowHeadsTheContactsAndOpensItsPage() throws Exception {
        signInChat("13900000807");
        Activity main = messagesTab();
        tapRow(main, "好友");
        tapRow(main, "我的粉丝");

        Intent next = nextStarted(main);
        assertEquals(MyFriendActivity.class.getName(), next.getComponent().getClassName());
        // The 我的粉丝 row must open MyFriendActivity with type=1 in the query of its data URI.
        assertEquals("1", next.getData().getQueryParameter("type"));
    }

    @Test
    public void postIsSharedIntoAChat() throws Exception {
        UserDataEntity friend = signInChat("13900000803");
        signInChat("13900000804");
        follow(friend);
        // contacts are cached from sign-in on; sign in again so the cache holds the new friend
        signInChat("13900000804");
        // Its title must end up both as the list preview, prefixed with [分享], and as the title
        // inside the share attribute of the sent message.
        ShareEntity share = new ShareEntity("12", "周末去哪儿骑车", "http://127.0.0.1:18899/thread/12", "路线推荐", "", 0, 0, "");
        CameraLauncher.openShare(RuntimeEnvironment.getApplication(), share);
        // openShare starts the screen itself; the recorded intent is opened here so the screen
        // sees the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = open(ChatContactsActivity.class, intent);

        tapRow(screen, friend.getUsername());
        // Tapping the friend opens a confirm dialog, and its tv_send button sends the message.
        click(lastDialog().findViewById(R.id.tv_send));

        // The conversation is keyed by the friend's uid as a string, and its last message must be
        // the share.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(friend.getUid())).getLastMessage();
        assertEquals(EMMessage.ChatType.Chat, sent.getChatType());
        assertEquals("[分享]周末去哪儿骑车", sent.getStringAttribute("list_msg", ""));
        assertEquals("周末去哪儿骑车", sent.getJSONObjectAttribute("share").getString("title"));
    }

    @Test
    public void atPickerHandsBackTheChosenFriend() throws Exception {
        UserDataEntity friend = signInChat("13900000805");
        signInChat("13900000806");
        follow(friend);
        Picked picked = new Picked();
        MyApplication.getBus().register(picked);
        // The text and the number 4 passed here must come back in the picked ContactInfo as its
        // nickname and gender.
        CameraLauncher.launch(RuntimeEnvironment.getApplication(), "reply", 4);
        Activity screen = open(SelectContactsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tapRow(screen, friend.getUsername());
        // Unregistering right after the tap keeps the listener off the app-wide bus even when an
        // assertion below fails.
        MyApplication.getBus().unregister(picked);

        assertEquals(friend.getUid(), picked.info.getContact().getUid());
        assertEquals("reply", picked.info.getNickname());
        assertEquals(4, picked.info.getGender());
        // Choosing a contact also closes the picker.
        assertTrue(screen.isFinishing());
    }
}
