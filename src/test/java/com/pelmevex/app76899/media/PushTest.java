/*
 * Sends pushes through the two ways they reach the app: a click on a system notification, which
 * starts MiPushActivity with the push as its body extra, and a message handed to the PushAgent's
 * handler while the main tabs run. push builds the JSON both paths and PushRulesTest share, and
 * mainWithPush prepares the running case for both test classes. A clicked push starts the target
 * screen and the main tabs and then finishes. An arriving push is shown in a UmengDialog whose
 * confirm button starts the target.
 */
package com.pelmevex.app76899.media;

import android.content.Intent;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.activity.MiPushActivity;
import com.pelmevex.app76899.activity.Forum.PostActivity;

import android.app.Dialog;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.dialog.UmengDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Push: a clicked push opens its target (with the main tabs under it when the app was not open); a
 * push arriving while the app runs is shown by the main tabs, whose dialog opens its target.
 */
public class PushTest extends MediaTestCase {

    /**
     * Builds the push JSON with a fixed title and text, the type under type and the id under the
     * other key written in this literal; arrivingPushIsShownAndOpensItsTarget reads the id back
     * with that same key. push("10", "7") is a push of type 10 about id 7.
     */
    static String push(String type, String id) {
        return "{\"body\":{\"title\":\"新回复\",\"text\":\"有人回复了你的帖子\"},\"extra\":{\"type\":\"" + type
                + "\",\"\":\"" + id + "\"}}";
    }

    @Test
    public void clickedThreadPushOpensTheThread() throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class);
        click.putExtra("body", push("10", "7"));
        // setup() takes the activity through create, start and resume, so the push is handled
        // before settle runs.
        MiPushActivity activity = Robolectric.buildActivity(MiPushActivity.class, click).setup().get();
        settle();

        // The last started comes first: the thread over the main tabs.
        Intent thread = nextStarted(activity);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("7", thread.getStringExtra("tid"));
        // The main tabs come second, so both were started and the thread is on top.
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Opens the main tabs, hands them a push as the push client does, and returns them resumed. */
    static ActivityController<MainTabActivity> mainWithPush(String type, String id) throws Exception {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        // The message goes to the handler of the application's PushAgent, as a delivered push
        // would, while the main tabs are already set up.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(push(type, id))));
        // The user comes back to the main tabs.
        main.pause().stop().restart().start().resume();
        // Callers look for the dialog as soon as this returns, so settle runs after the resume and
        // before the return.
        settle();
        return main;
    }

    @Test
    public void arrivingPushIsShownAndOpensItsTarget() throws Exception {
        MainTabActivity main = mainWithPush("10", "7").get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a UmengDialog still showing, with the push's text as its
        // content.
        assertTrue(dialog instanceof UmengDialog && dialog.isShowing());
        assertEquals("有人回复了你的帖子", ((android.widget.TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        click(dialog.findViewById(R.id.btn_sure));
        Intent thread = nextStarted(main);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The dialog's intent carries the id under the same key push stored it with, unlike the
        // clicked push, which the screen receives under tid.
        assertEquals("7", thread.getStringExtra(""));
    }
}
