/*
 * Writes threads and pai posts to the backend as the signed-in user and returns their ids. Each
 * call starts a request whose callback only stores the reply body. id then settles so the callback
 * can run, checks the reply and reads the id. A call must therefore come after a sign-in, and it
 * can be made before any screen is open.
 */
package com.pelmevex.app76899.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;

import java.util.concurrent.atomic.AtomicReference;

import static com.pelmevex.host.AppLauncher.settle;
import static org.junit.Assert.assertEquals;

/** Content for the feeds, written by the signed-in user through the calls UpLoadService makes. */
final class Posts {

    private Posts() {
    }

    /** A thread without pictures in board fid; returns its tid. */
    static int thread(int fid, String title, String content) throws Exception {
        // Holds the reply body from the callback until id reads it.
        final AtomicReference<String> answer = new AtomicReference<>();
        new ThreadApi<String>().publishThread("" + fid, title, content, new JSONArray(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                answer.set(body);
            }
        });
        return id(answer, "tid");
    }

    /** A pai post, with one picture when imageUrl is not null; returns its id. */
    static int pai(String content, String imageUrl) throws Exception {
        JSONArray attaches = new JSONArray();
        if (imageUrl != null) {
            JSONObject image = new JSONObject();
            image.put("url", imageUrl);
            // A fixed 300 by 200 size is sent with the picture's url.
            image.put("w", 300);
            image.put("h", 200);
            attaches.add(image);
        }
        final AtomicReference<String> answer = new AtomicReference<>();
        new CommunityApi<String>().publishPost(content, "", "", "", attaches, null, new int[0], 0,
                "", "", "", "", "", "340", new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        answer.set(body);
                    }
                });
        return id(answer, "id");
    }

    /**
     * The reply's ret must be 0, with its text used as the failure message. The id is then read
     * from data under key: tid for threads, id for pai posts.
     */
    private static int id(AtomicReference<String> answer, String key) throws InterruptedException {
        settle();
        JSONObject reply = JSON.parseObject(answer.get());
        assertEquals(reply.getString("text"), 0, reply.getIntValue("ret"));
        return reply.getJSONObject("data").getIntValue(key);
    }
}
