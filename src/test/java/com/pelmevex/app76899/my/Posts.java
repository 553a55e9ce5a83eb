/*
 * Makes posts, replies and follows as the signed-in user by calling the app's own API classes, so
 * the server stores them as the app would. Each helper puts the success response in an
 * AtomicReference through into, and answer then settles the launcher and checks the response.
 * Callers must settle after signing in, because every call acts as whoever is signed in at that
 * moment.
 */
package com.pelmevex.app76899.my;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.host.AppLauncher;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Posts and follows made by the signed-in user through the app's own calls. */
final class Posts {

    private Posts() {
    }

    /** Waits for the answer; returns its data. */
    private static JSONObject answer(AtomicReference<JSONObject> answer) throws InterruptedException {
        // Settling runs the request and its callback; after that the reference must hold a
        // response.
        AppLauncher.settle();
        // ret must be 0; the server's text is the assertion message, so a failed call explains
        // itself.
        assertEquals(answer.get().getString("text"), 0, answer.get().getIntValue("ret"));
        // Only the data object is returned, and each helper reads its own id field from it.
        return answer.get().getJSONObject("data");
    }

    /**
     * The anonymous callback can only touch effectively final locals, so the response is passed
     * out through the reference. Only onSuccess is overridden, which leaves the reference empty if
     * the request fails.
     */
    private static HttpCallback<JSONObject> into(final AtomicReference<JSONObject> answer) {
        return new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                answer.set(response);
            }
        };
    }

    static int pai(String content) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        new CommunityApi<JSONObject>().publishPost(content, "0", "0", "", new JSONArray(), null, new int[0], 0,
                "0", "0", "", "", "", "", into(answer));
        // The new post's id is read from the "id" field of data.
        return answer(answer).getIntValue("id");
    }

    /** A thread in board 11. */
    static int thread(String title, String content) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        new ThreadApi<JSONObject>().publishThread("11", title, content, new JSONArray(), into(answer));
        // Threads report their id as "tid", not "id".
        return answer(answer).getIntValue("tid");
    }

    static void replyPai(int sideId, String content) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        new CommunityApi<JSONObject>().publishReply(sideId, 0, content, 0, "0", "0", "", "", "", "", new int[0], into(answer));
        answer(answer);
    }

    static void replyThread(int tid, String content) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The board is "11", the same as thread uses, so the reply goes to a thread that exists.
        new ThreadApi<JSONObject>().publishReply("11", tid + "", "", "0", "0", content, "0", new JSONArray(),
                0, "0", "0", "", "", "", "", new int[0], into(answer));
        answer(answer);
    }

    static void follow(int uid) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // Follows the user with this uid as the signed-in user; ProfileRulesTest uses this to add
        // fans.
        new ApiRequest<JSONObject>().fetchFollow(uid + "", 1, into(answer));
        answer(answer);
    }
}
