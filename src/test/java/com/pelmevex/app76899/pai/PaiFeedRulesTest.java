/*
 * Checks the pai tab's feed rules: the friends tab must show only the signed-in user's own and
 * followed users' posts, including when a page of the all tab arrives after the switch to the
 * friends tab. It also checks that a hot-list link chooses the month period from its type
 * parameter. Posts are published under different accounts through publish, and the signed-in
 * account decides what the friends tab may show. The feed is opened through MainTabActivity's pai
 * entry and read through the activity's texts.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app76899.fragment.PaiCustomFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feed rules: the pai tab's friends tab holds only followed users' posts, also when the other tab's page comes late;
 * a hot-list link picks its period. */
public class PaiFeedRulesTest extends PaiTestCase {

    /** Chooses the friends tab of the pai tab's feed. */
    private static void showFriendsTab(Activity main) throws InterruptedException {
        // The label is a view inside its tab, so walking up its parents reaches the TabLayout that
        // owns it; tab 1 is the friends tab.
        View tab = withText(main, "好友动态");
        while (!(tab instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        ((TabLayout) tab).getTabAt(1).select();
        settle();
    }

    @Test
    public void friendsTabShowsOnlyFollowedAndOwnPosts() throws Exception {
        // The own post and the stranger's post come from two accounts, and the first signs back in
        // without following the other.
        signIn("13900000124");
        publish("我自己的动态");
        signIn("13900000123");
        publish("陌生人的动态");
        signIn("13900000124");

        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));
        // Before switching, the all tab shows the stranger's post, so its absence later comes from
        // the friends tab's filter.
        assertTrue(texts(main).toString(), texts(main).contains("陌生人的动态"));

        showFriendsTab(main);
        assertTrue(texts(main).toString(), texts(main).contains("我自己的动态"));
        assertFalse(texts(main).toString(), texts(main).contains("陌生人的动态"));
    }

    @Test
    public void pageOfTheAllTabThatComesAfterTheSwitchStaysOutOfTheFriendsTab() throws Exception {
        signIn("13900000125");
        // Ten stranger posts fill the all tab; none of their texts may reach the friends tab.
        for (int i = 1; i <= 10; i++) {
            publish("陌生人的动态" + i);
        }
        signIn("13900000126");
        publish("我自己的动态");

        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));
        PaiCustomFragment paiTab = null;
        // The loop keeps the last PaiCustomFragment among the activity's fragments; with none,
        // paiTab stays null and the loadData call below throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            paiTab = f instanceof PaiCustomFragment ? (PaiCustomFragment) f : paiTab;
        }
        // The all tab's second page is asked for, as its end does, and the friends tab is chosen
        // before it comes.
        paiTab.loadData(true);
        showFriendsTab(main);
        assertTrue(texts(main).toString(), texts(main).contains("我自己的动态"));
        // The list check is by exact element, so this matches the first stranger post only and not
        // the tenth.
        assertFalse(texts(main).toString(), texts(main).contains("陌生人的动态1"));
    }

    @Test
    public void hotLinkOfTypeThreeShowsTheMonth() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotWithChooseActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // A view link with type=3 must open the hot list on its month title.
        intent.setData(Uri.parse("pelmevex://paihot?type=3"));
        Activity hot = open(Pai_WeekorMonthHotWithChooseActivity.class, intent);
        assertTrue(texts(hot).toString(), texts(hot).contains("本月热门"));
    }
}
