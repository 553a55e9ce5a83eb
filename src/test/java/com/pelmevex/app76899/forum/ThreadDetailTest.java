package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Forum.SystemPostActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Thread detail in the web view: the page, collect, like, and following the author through the page's bridge. */
public class ThreadDetailTest extends ForumTestCase {

    /** Opens a thread the way a feed does: PostActivity forwards to SystemPostActivity. */
    static Activity openThread(String tid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", tid);
        Activity post = open(PostActivity.class, intent);
        return open(SystemPostActivity.class, nextStarted(post));
    }

    static String page(Activity detail) {
        WebView web = detail.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pageShowsThreadAndCollectsAndLikes() throws Exception {
        signIn("13800003001");
        String tid = postThread("11", "小区停水通知", "明天上午九点到十二点停水");
        int me = UserSession.getInstance().getUid2();
        Activity detail = openThread(tid);
        assertTrue(page(detail).contains("小区停水通知"));
        assertTrue(page(detail).contains("明天上午九点到十二点停水"));

        click(detail.findViewById(R.id.rl_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ForumPeek.collected(server, me, tid));
        click(detail.findViewById(R.id.rl_collect));
        assertFalse(ForumPeek.collected(server, me, tid));

        click(detail.findViewById(R.id.rl_forum_detail_like));
        assertTrue(ForumPeek.liked(server, tid, me));
        TextView likes = detail.findViewById(R.id.post_zan_num);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void pageFollowsAuthor() throws Exception {
        UsersEntity author = signIn("13800003002");
        String tid = postThread("11", "新人报到", "大家好");
        signIn("13800003003");
        Activity detail = openThread(tid);

        WebView web = detail.findViewById(R.id.webview);
        ((WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost")).follow(0, "onFollowed");
        settle();

        assertTrue(ForumPeek.follows(server, UserSession.getInstance().getUid2(), author.getData().getUid()));
        assertEquals("关注用户成功", ShadowToast.getTextOfLatestToast());
        // The page hears that the author is followed now.
        assertEquals("onFollowed(1);", shadowOf(web).getLastEvaluatedJavascript());
    }
}
