/*
 * Checks the wallet record pages. After one user sends gift 2 to another, the gold records list
 * the registration reward of 100 and the gift's cost of 5. The reward page of a fresh user shows
 * its empty message.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.activity.My.wallet.MyAssetDetailActivity;
import com.pelmevex.app76899.activity.My.wallet.MyRewardDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The wallet's record pages: gold and balance movements, and the rewards (none yet). */
public class AssetRecordsTest extends AppTestCase {

    @Test
    public void goldRecordsShowTheMovements() throws Exception {
        // The receiver signs in first, so it exists and its uid is known before the sender gives
        // the gift.
        int friend = signIn("13800001060").getData().getUid();
        signIn("13800001061");
        Screens.sendGift(2, friend);
        // As the wallet's gold opens it.
        MyAssetDetailActivity records = open(MyAssetDetailActivity.class, new Intent().putExtra("asset_type", 1));
        List<String> texts = texts(records);
        // The sender's own movements: +100 from registration and -5 for gift 2.
        assertTrue(texts.toString(), texts.contains("注册奖励") && texts.contains("+100") && texts.contains("-5"));
    }

    @Test
    public void rewardRecordsAreEmptyWithoutRewards() throws Exception {
        signIn("13800001062");
        MyRewardDetailActivity records = open(MyRewardDetailActivity.class, new Intent());
        assertTrue(texts(records).toString(), texts(records).contains("还没有任何记录哦～"));
    }
}
