/*
 * Gives the forum tests shared helpers: posting a thread through ThreadApi and returning its tid,
 * finding a visible text view by its exact text, and climbing to the view that would take a tap.
 * It also runs UpLoadService by hand so that a publish from the editor reaches the server. Tests
 * publish, then call runUploadService, then read the server.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app76899.service.UpLoadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the forum tests: threads from the app's own publish call, rows found by their text, and
 * the upload service run as the system runs it.
 */
public abstract class ForumTestCase extends AppTestCase {

    /** Publishes a text thread in a board as the signed-in user (ThreadApi.publishThread); gives its tid. */
    protected static String postThread(String fid, String title, String content) throws InterruptedException {
        // The tid is filled in by the callback and read only after settle. If onSuccess never ran,
        // it stays 0 and the method returns "0".
        final AtomicInteger tid = new AtomicInteger();
        new ThreadApi<ResultPublishForumEntity>().publishThread(fid, title, content, new JSONArray(),
                new HttpCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity reply) {
                        tid.set(reply.getData().getTid());
                    }
                });
        settle();
        return String.valueOf(tid.get());
    }

    /** The shown text view with this text under root, or null. */
    protected static TextView textView(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops here. Matching is
        // exact and depth-first, so the first visible match in child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view a tap on this text reaches: the text view or its nearest ancestor with a click listener. */
    protected static View tapTarget(Activity activity, String text) {
        View view = textView(activity.getWindow().getDecorView(), text);
        // Climbs parents until one has a click listener. If none does, the loop stops at the top
        // view, whose parent is not a View, and returns it; a missing text gives null.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Runs the upload service the app started last, as the system runs an IntentService. */
    protected static void runUploadService() throws InterruptedException {
        // getNextStartedService takes the next service intent the app started, so it must be
        // called after the publish tap. The service is then created and handed that intent
        // directly.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, intent).create().handleIntent();
        settle();
    }
}
