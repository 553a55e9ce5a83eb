/*
 * Covers the detail screen's edge cases: a post gone on the server, a deep link with no post id,
 * and a like attempted while signed out. Posts are created through PaiTestCase's signIn and
 * publish, and the detail is opened through the same ACTION_VIEW link PaiDetailTest.detailIntent
 * builds. Outcomes are read from the screen texts, the fragment container, the next started intent
 * and PaiPeek.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail screen's branches: a deleted post, a link without a post id, actions while signed out. */
public class PaiDetailRulesTest extends PaiTestCase {

    @Test
    public void deletedPostShowsTheServersText() throws Exception {
        signIn("13900000121");
        int id = publish("马上删掉");
        // The author deletes it (as PaiItemDialog does) before the link is opened.
        new CommunityApi<SimpleReplyEntity>().loadSideById(id, new HttpCallback<SimpleReplyEntity>() {
        });
        settle();

        Activity again = open(PaiDetailActivity.class, PaiDetailTest.detailIntent(id));
        // The screen shows "该内容不存在或已被删除" instead of the post.
        assertTrue(texts(again).toString(), texts(again).contains("该内容不存在或已被删除"));
    }

    @Test
    public void linkWithoutPostIdShowsEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Same scheme and host as detailIntent but with no sid parameter, so there is no post to
        // load.
        intent.setData(Uri.parse("pelmevex://pai?scenario=push"));
        PaiDetailActivity detail = open(PaiDetailActivity.class, intent);
        // With no post id, nothing is placed in fl_content.
        assertEquals(null, detail.getSupportFragmentManager().findFragmentById(R.id.fl_content));
    }

    @Test
    public void likeWhileSignedOutAsksToSignIn() throws Exception {
        signIn("13900000122");
        int id = publish("未登录也能看");
        // Logging out after publishing leaves a real post to view while no one is signed in.
        UserSession.getInstance().logout();

        Activity detail = open(PaiDetailActivity.class, PaiDetailTest.detailIntent(id));
        assertTrue(texts(detail).toString(), texts(detail).contains("未登录也能看"));
        click(detail.findViewById(R.id.rl_pai_detail_like));

        // The like tap starts LoginActivity instead of liking, and the server records no like.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals(0, PaiPeek.likes(server, id));
    }
}
