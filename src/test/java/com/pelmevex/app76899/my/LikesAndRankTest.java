/*
 * Covers the like screens, the popularity ranking reached from a home page, and the verification
 * lists, each opened with the intent its caller would send. A fresh user sees all three like tabs
 * with the empty-state text. The stranger-likes screen must have a uid extra or it toasts and
 * closes. A gift sent through GiftApi must raise the receiver's ranking, which is opened from the
 * home page's ranking button.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.AuthApplyListActivity;
import com.pelmevex.app76899.activity.My.MyLikeActiivty;
import com.pelmevex.app76899.activity.My.MyLikeStrangerActiivty;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.PopularityListActivity;
import com.pelmevex.app76899.api.GiftApi;
import com.pelmevex.app76899.callback.HttpCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Likes (the three tabs of MyLikeActiivty, another user's likes), the popularity ranking of a home
 * page, and the verification lists.
 */
public class LikesAndRankTest extends AppTestCase {

    @Test
    public void likeTabsLoad() throws Exception {
        signIn("13900001001");
        MyLikeActiivty screen = open(MyLikeActiivty.class, new Intent(RuntimeEnvironment.getApplication(), MyLikeActiivty.class));

        List<String> texts = texts(screen);
        // All three tab labels must be shown at once, which means every tab was built.
        assertTrue(texts.toString(), texts.contains("喜欢我的") && texts.contains("我喜欢的") && texts.contains("相互喜欢"));
        // Nobody likes a new user yet.
        assertTrue(texts.toString(), texts.contains("空空如也～"));
    }

    @Test
    public void strangerLikesNeedTheUser() throws Exception {
        // Signing in is used here only to obtain a second user's uid. The next sign-in becomes the
        // current user.
        int other = signIn("13900001002").getData().getUid();
        signIn("13900001003");
        MyLikeStrangerActiivty without = open(MyLikeStrangerActiivty.class, new Intent(RuntimeEnvironment.getApplication(), MyLikeStrangerActiivty.class));
        // Without a uid extra the screen toasts the missing uid and finishes at once.
        assertEquals("uid不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(without.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLikeStrangerActiivty.class);
        // The uid goes in as an int extra, unlike PersonHomeActivity below, which takes it as a
        // String.
        intent.putExtra("uid", other);
        assertFalse(open(MyLikeStrangerActiivty.class, intent).isFinishing());
    }

    @Test
    public void giftGiverTopsThePopularityRanking() throws Exception {
        // The receiver signs in first to get a uid, then the giver signs in and sends the gift as
        // the current user.
        int star = signIn("13900001004").getData().getUid();
        signIn("13900001005");
        // As the gift dialog of the home page sends a gift (gift 2, five gold).
        new GiftApi<JSONObject>().sendGift(2, 1, 1, star, star, 0, new HttpCallback<JSONObject>() {
        });
        // The gift request must complete before the home page loads its ranking.
        settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", star + "");
        PersonHomeActivity home = open(PersonHomeActivity.class, intent);
        // The ranking button starts PopularityListActivity, which is then opened from that intent.
        click(home.findViewById(R.id.tv_list));
        Intent next = nextStarted(home);
        assertEquals(PopularityListActivity.class.getName(), next.getComponent().getClassName());

        PopularityListActivity ranking = open(PopularityListActivity.class, next);
        List<String> texts = texts(ranking);
        // The giver is the only one on the list, so it is ranked first with a popularity of 5, the
        // five gold of this gift.
        assertTrue(texts.toString(), texts.contains("第1名"));
        assertTrue(texts.toString(), texts.contains("人气 5"));
    }

    @Test
    public void verificationListsShowTheInstructions() throws Exception {
        signIn("13900001006");
        // As the account settings open it.
        AuthApplyListActivity screen = open(AuthApplyListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthApplyListActivity.class));

        List<String> texts = texts(screen);
        // Both list tabs must show, along with the instruction line beneath them.
        assertTrue(texts.toString(), texts.contains("认证申请列表") && texts.contains("已认证列表"));
        assertTrue(texts.toString(), texts.contains("认证后可在主页展示认证标识"));
    }
}
