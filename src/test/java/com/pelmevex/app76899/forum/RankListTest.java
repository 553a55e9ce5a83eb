/*
 * Drives the reward ranking of a thread. A second account rewards the author's thread through
 * RewardApi, the thread page is opened, and the WebView's QFNewPost JavaScript interface is called
 * directly, which starts RankListActivity. The ranking must list the rewarder and the amount, and
 * its reward button must load a script call back into the thread page's WebView. For a thread with
 * no rewards, the loading view must not stay up.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.RankListActivity;
import com.pelmevex.app76899.api.RewardApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.app76899.wedgit.LoadingView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reward ranking of a thread: opened from the page's bridge, it lists who rewarded; its reward button leads back to the page's reward section. */
public class RankListTest extends ForumTestCase {

    @Test
    public void rankingListsRewardersAndLeadsToReward() throws Exception {
        UsersEntity author = signIn("13800006001");
        String tid = postThread("21", "夕阳", "江边的晚霞");
        // Signing in again makes the fan the current user, so the reward below is made by the fan
        // to the author's uid.
        UsersEntity fan = signIn("13800006002");
        // The fan rewards the thread (RewardApi, as the reward section of the page does).
        new RewardApi<SimpleReplyEntity>().rewardUser(2, Integer.parseInt(tid), 1, "", 0, author.getData().getUid(),
                5, "好看", new HttpCallback<SimpleReplyEntity>() {
                });
        settle();

        Activity detail = ThreadDetailTest.openThread(tid);
        WebView web = detail.findViewById(R.id.webview);
        ((WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost")).rewardList(0, "打赏", "");
        settle();
        Intent intent = nextStarted(detail);
        assertEquals(RankListActivity.class.getName(), intent.getComponent().getClassName());
        Activity rank = open(RankListActivity.class, intent);
        assertTrue(texts(rank).toString(), texts(rank).containsAll(java.util.Arrays.asList(fan.getData().getUsername(), "5金币")));

        click(rank.findViewById(R.id.tv_reward));
        // The ranking's reward button acts on the thread page's WebView, loading a javascript: URL
        // there rather than opening a screen.
        assertEquals("javascript:client_reward_jump()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rankingOfAThreadNobodyRewardedStopsLoading() throws Exception {
        signIn("13800006003");
        String tid = postThread("21", "晨雾", "湖面的薄雾");

        Activity detail = ThreadDetailTest.openThread(tid);
        WebView web = detail.findViewById(R.id.webview);
        ((WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost")).rewardList(0, "打赏", "");
        settle();
        Activity rank = open(RankListActivity.class, nextStarted(detail));
        ViewGroup content = rank.findViewById(android.R.id.content);
        // Only direct children of the content view are checked; any LoadingView among them must
        // not be shown.
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse("loading view still up", content.getChildAt(i) instanceof LoadingView && content.getChildAt(i).isShown());
        }
    }
}
