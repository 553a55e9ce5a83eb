/*
 * Signs in, has a thread created, collects it through the same ThreadApi call as the thread page's
 * button, then opens the collections screen. It long-presses the thread's row and confirms. Both
 * the backend's favourite count and the listed texts must lose the thread.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.activity.My.MyCollectionActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My collections: the collected threads are listed; a long press removes one. */
public class CollectionsTest extends AppTestCase {

    @Test
    public void collectedThreadIsListedAndRemoved() throws Exception {
        int me = signIn("13900000701").getData().getUid();
        int tid = Posts.thread("值得收藏的帖子", "攻略");
        // As the thread page's collect button does.
        new ThreadApi<JSONObject>().collectThread(tid, 1, new HttpCallback<JSONObject>() {
        });
        // Lets the collect request finish before the screen loads, or the list could come back
        // empty.
        settle();

        MyCollectionActivity screen = open(MyCollectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        assertTrue(texts(screen).toString(), texts(screen).contains("值得收藏的帖子"));

        View row = Screens.find(screen, "值得收藏的帖子");
        // The found view is the title text inside the row, so the walk climbs parents until it
        // reaches the long-clickable row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        click(Screens.find(screen, "确定"));

        // Checks the server's state as well as the screen, so a row hidden only locally would
        // fail.
        assertEquals(0, BackendPeek.favorites(server, me));
        assertFalse(texts(screen).toString(), texts(screen).contains("值得收藏的帖子"));
    }
}
