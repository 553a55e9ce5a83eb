/*
 * Checks how a push is routed by its type, how a push without extras is handled, and that a
 * dismissed push dialog starts nothing. opened builds a push from PushTest.push, adds a tagname to
 * its extra, hands it to MyApplication.dealWithUmengMessage with a final false, and returns the
 * activity the application started. The first test reads one target per type: 30 gives the pai
 * detail, 40 the tag screen, 50 the web screen, 70 the main tabs with chat and 90 the special
 * topic. The extra names asserted for each screen are the ones that screen reads.
 */
package com.pelmevex.app76899.media;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.HomeSpecialTopicActivity;
import com.pelmevex.app76899.activity.MiPushActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push rules: the screen each push type opens, a push without extras, a dismissed push dialog. */
public class PushRulesTest extends MediaTestCase {

    /** The screen a clicked push opens while the app is open. */
    private static Intent opened(String type, String id, String tagName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject json = new JSONObject(PushTest.push(type, id));
        // org.json's put removes the key when the value is null, so calls passing a null tagName
        // send an extra with no tagname at all.
        json.getJSONObject("extra").put("tagname", tagName);
        MyApplication.dealWithUmengMessage(app, new UMessage(json), false);
        // getNextStartedActivity removes the intent it returns, so each call to opened sees only
        // the start caused by its own push.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        Intent pai = opened("30", "12", null);
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("12", pai.getStringExtra(PaiDetailActivity.ID));

        Intent tag = opened("40", "5", "美食");
        assertEquals(PaiTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("5", tag.getStringExtra("tag_id"));
        assertEquals("美食", tag.getStringExtra("tag_name"));

        // Type 50 carries a full page address in place of an id, built from the app's host string.
        String page = RuntimeEnvironment.getApplication().getString(R.string.host) + "web/special/1";
        Intent web = opened("50", page, null);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        Intent chat = opened("70", "0", null);
        assertEquals(MainTabActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("should_chat", false));

        Intent special = opened("90", "3", null);
        assertEquals(HomeSpecialTopicActivity.class.getName(), special.getComponent().getClassName());
        // The id travels as the string "3" but the special topic screen receives it as an int
        // extra, so the assert reads it with getIntExtra.
        assertEquals(3, special.getIntExtra("sid", 0));
    }

    @Test
    public void pushWithoutExtrasOpensTheMainTabs() throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class);
        // This body has a title and text but no extra object, so there is no type to route on.
        click.putExtra("body", "{\"body\":{\"title\":\"通知\",\"text\":\"欢迎\"}}");
        MiPushActivity activity = Robolectric.buildActivity(MiPushActivity.class, click).setup().get();
        settle();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Exactly one screen is started: a second nextStarted returns null.
        assertNull(nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissedPushDialogOpensNothing() throws Exception {
        MainTabActivity main = PushTest.mainWithPush("10", "7").get();
        // nextStarted removes each intent it returns, so the loop ends with the queue empty and
        // the final assertNull can only see an intent started by the cancel click.
        while (nextStarted(main) != null) {
            // What the main tabs started before the push.
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_cancel));
        // Cancel closes the dialog without opening the push's target.
        assertTrue(!dialog.isShowing());
        assertNull(nextStarted(main));
    }
}
