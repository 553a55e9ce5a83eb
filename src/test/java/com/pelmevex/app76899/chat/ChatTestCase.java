/*
 * Shared helpers for the chat tests, built on AppTestCase's sign-in, server and settle. A user is
 * signed in to the app and then to the IM, using the uid and the IM password from the sign-in
 * reply. The helpers call the app's own request classes to follow users, create groups and add
 * members, and they find, tap and read views by their exact visible text. Every helper that starts
 * asynchronous work ends with settle, so the next assertion sees its result. The chat intents
 * carry the same extras that the app's conversation rows put in.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.service.UpLoadService;

import com.pelmevex.backend.BackendPeek;
import com.pelmevex.host.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the chat tests: users signed in to the app and to the IM, and the chat intents the app builds.
 */
public abstract class ChatTestCase extends AppTestCase {

    /** An IM callback that ignores the outcome. */
    protected static final EMCallBack QUIET = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /** Signs in, then logs the IM in with the uid and IM password, as MainTabActivity.loginChatAccount does. */
    protected UserDataEntity signInChat(String phone) throws Exception {
        UsersEntity user = signIn(phone);
        // Tests sign several users in on one IM client in turn, so any earlier session is logged
        // out before the next login.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, QUIET);
        }
        UserDataEntity data = user.getData();
        // The IM user name is the uid as a decimal string. The conversation ids used elsewhere
        // (getConversation and the "uid" extra) take the same form.
        EMClient.getInstance().login(String.valueOf(data.getUid()), data.getEasemob(), QUIET);
        // Login and logout both report through QUIET, which ignores the outcome, so settle is the
        // only wait for them to finish.
        settle();
        return data;
    }

    /** Follows the user through the app's follow call. */
    protected static void follow(UserDataEntity user) throws InterruptedException {
        // The empty callback subclass ignores the reply. The uid goes as a string and the 1 is
        // passed to fetchFollow as it stands.
        new ApiRequest<SimpleReplyEntity>().fetchFollow(String.valueOf(user.getUid()), 1, new HttpCallback<SimpleReplyEntity>() {
        });
        settle();
    }

    /** Creates a group owned by the signed-in user through the app's create call; its id. */
    protected int createGroup(String name, String desc) throws Exception {
        new SocialApi<BaseResultEntity>().createGroup(name, "group/cover.jpg", desc, new HttpCallback<BaseResultEntity>() {
        });
        settle();
        // The id comes from the server's record of the last group created, because the create
        // callback ignores the reply.
        return BackendPeek.lastGroup(server);
    }

    /** Adds the users to the group through the app's add call. */
    protected static void addMembers(int gid, UserDataEntity... users) throws InterruptedException {
        // The uids are boxed into an Integer array so that Arrays.asList yields a List<Integer> in
        // argument order.
        Integer[] uids = new Integer[users.length];
        for (int i = 0; i < users.length; i++) {
            uids[i] = users[i].getUid();
        }
        new SocialApi<BaseResultEntity>().addGroupMembers(gid, Arrays.asList(uids), new HttpCallback<BaseResultEntity>() {
        });
        settle();
    }

    /** Runs the service the app started last (UpLoadService) as the system would. */
    protected static Intent runStartedService() throws InterruptedException {
        // The next start request recorded by the shadow application is taken off its queue. The
        // IntentService's handler then runs on the test thread, and the intent is returned so
        // callers can inspect it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();
        return service;
    }

    /** The dialog shown last. */
    protected static Dialog lastDialog() {
        // Callers cast the result to the dialog type they expect, such as ConfirmDialog or
        // InputDialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the list row (the nearest clickable view) that shows the text. */
    protected static void tapRow(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the matched text view to its first clickable ancestor, which for list rows
        // is the row itself. A text view that is clickable itself is tapped directly.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The unread count a Messages tab row with the text shows, "" when it shows none. */
    protected static String unreadOf(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        // On failure, the message lists every visible text so a missing row is easy to diagnose.
        assertNotNull(texts(activity).toString(), row);
        // Climbs to the enclosing rel_item container, so the badge is read from this row and not
        // from another row above it.
        while (row.getId() != R.id.rel_item) {
            row = (View) row.getParent();
        }
        TextView unread = (TextView) row.findViewById(R.id.unread_msg_number);
        // A hidden badge means nothing unread, which is reported as "" rather than "0".
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }

    /** The shown text view with the text, or null. */
    protected static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so text inside hidden or gone views
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; for example, "1" does not match a view showing "13".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order and the first match wins, so when two views
            // show the same text the earlier one in the layout is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends a text as the signed-in user, the way ChatActivity.sendText does. */
    protected static void sendText(UserDataEntity to, String text) throws InterruptedException {
        // The message goes to the conversation keyed by the recipient's uid string, and the name
        // and face URL go with it. The trailing zeros, false and null are passed as they stand.
        EaseMessageUtils.sendTextMessage(text, EMMessage.ChatType.Chat, String.valueOf(to.getUid()), to.getUsername(),
                to.getFaceurl(), 0, 0, false, null);
        settle();
    }

    /** Types a text into the chat screen and taps send. */
    protected static void type(Activity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        click(chat.findViewById(R.id.btn_send));
    }

    /** Starts the app as a user does and opens its Messages tab. */
    protected static Activity messagesTab() throws Exception {
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_chat));
        return main;
    }

    /** The intent a conversation row builds for a group chat. */
    protected static Intent groupChat(int gid, String name) {
        // chatType 2 marks a group chat, with the group id in "uid" and an empty head image;
        // chatWith uses chatType 1 for one-to-one chats.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("uid", "" + gid).putExtra("nickname", name).putExtra("headimagename", "");
    }

    /** The intent a conversation row builds for a one-to-one chat. */
    protected static Intent chatWith(UserDataEntity user) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1)
                .putExtra("uid", String.valueOf(user.getUid()))
                .putExtra("nickname", user.getUsername())
                .putExtra("headimagename", user.getFaceurl());
    }
}
