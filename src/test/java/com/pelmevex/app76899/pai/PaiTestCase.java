/*
 * Helpers shared by the pai tests. Posts and replies are created by calling CommunityApi directly
 * with the arguments the app sends. Each helper calls settle() before reading the callback's
 * result, so the reply has arrived by the time it returns. The view helpers give a long press
 * through raw touch events, and find a text view by its exact text anywhere under a window.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.my.EditInfoEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishSuccessEntity;
import com.pelmevex.app76899.entity.pai.PublishVideoEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;

/**
 * Base of the pai tests: posts come from the app's own publish call, as UpLoadService sends them.
 */
public abstract class PaiTestCase extends AppTestCase {

    /** Holds a finger on the view long enough for a long press, then lets go. */
    protected static void hold(View view) throws InterruptedException {
        // Down and up use the same position. The settle() between them lets pending work, such as
        // a long-press check, run while the finger is still down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Publishes a text post as the signed-in user and returns its id. */
    protected int publish(String content) throws InterruptedException {
        // A plain post: empty address, coordinates 0.0 and no video.
        return publishAt(content, "", 0.0, 0.0);
    }

    /** Publishes a text post with a place, as UpLoadService sends one. */
    protected int publishAt(String content, String address, double latitude, double longitude) throws InterruptedException {
        return send(content, address, latitude, longitude, null);
    }

    /** Publishes a video post whose clip was uploaded under the key, as UpLoadService sends one. */
    protected int publishVideo(String content, String key) throws InterruptedException {
        return send(content, "", 0.0, 0.0, new PublishVideoEntity(null, key, "", key, 320, 240));
    }

    private int send(String content, String address, double latitude, double longitude, PublishVideoEntity video)
            throws InterruptedException {
        // An AtomicInteger because the anonymous callback can only capture effectively final
        // locals. It stays 0 if onSuccess never runs.
        final AtomicInteger id = new AtomicInteger();
        // Longitude comes before latitude here, each turned into a string; the fixed trailing
        // arguments are those the app sends.
        new CommunityApi<Pai_PublishSuccessEntity>().publishPost(content, "" + longitude, "" + latitude, address, new JSONArray(), video,
                null, 0, "0.0", "0.0", "", "", "", "340", new HttpCallback<Pai_PublishSuccessEntity>() {
                    @Override
                    public void onSuccess(Pai_PublishSuccessEntity reply) {
                        id.set(reply.getData().getId());
                    }
                });
        settle();
        // Fails the test when the publish did not succeed, since only onSuccess sets a positive
        // id.
        assertTrue(id.get() > 0);
        return id.get();
    }

    /** Replies to a post (or to reply replyId of it), as PaiNewReplyView sends a reply. */
    protected static int reply(int id, int replyId, String content) throws InterruptedException {
        final AtomicInteger replied = new AtomicInteger();
        // A replyId of 0 replies to the post itself. Another reply's id makes this a reply to that
        // reply, as ReplyNamesTest uses it.
        new CommunityApi<JSONObject>().publishReply(id, replyId, content, 0, "0.0", "0.0", "", "", "", "340", null,
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        replied.set(answer.getJSONObject("data").getIntValue("id"));
                    }
                });
        settle();
        // Unlike send(), there is no assertion here: a failed reply returns 0.
        return replied.get();
    }

    /** The shown text view that reads text, or null. */
    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order. It returns the first view whose whole text equals the
     * argument, and null when nothing under the view matches.
     */
    private static TextView withText(View view, String text) {
        // Matches the complete text only; a view whose text merely contains the string is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills in a make-friends profile and joins "meet", as the profile and privacy screens send. */
    protected void joinMeet(int gender) throws InterruptedException {
        // The saved profile carries the chosen gender, an empty photo list and a fixed height of
        // 170.
        EditInfoEntity info = new EditInfoEntity();
        info.setPhotos(new ArrayList<>());
        info.setGender(gender);
        info.setHeight(170);
        // The callbacks are empty, so neither reply is checked. settle() below lets both requests
        // finish before the test goes on.
        new ApiRequest<SimpleReplyEntity>().saveProfile(false, false, info, new HttpCallback<SimpleReplyEntity>() {
        });
        new ApiRequest<SimpleReplyEntity>().updateCounter(2, 1, new HttpCallback<SimpleReplyEntity>() {
        });
        settle();
    }
}
