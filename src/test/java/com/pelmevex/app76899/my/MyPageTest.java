/*
 * Opens the my drawer from the home tab's avatar and checks where its header, assets and entrances
 * lead. Each test signs in a fresh phone user so the drawer shows that user's name. Data is
 * created through the same API calls the app's screens send, with `settle` between calls.
 * Entrances lower in the module list are reached by scrolling the RecyclerView to its end and
 * settling before searching for their text.
 */
package com.pelmevex.app76899.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.NearbyActivity;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Forum.SystemPostActivity;
import com.pelmevex.app76899.activity.My.MyMeetActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app76899.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.my.EditInfoEntity;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "my" page in MainTab's left drawer (LOAD_RECOMMEND_URL): the user header and assets (132, 133), the entrances (209, 208),
 * among them the make-friends likes (MyMeetActivity).
 */
public class MyPageTest extends AppTestCase {

    @Test
    public void drawerShowsSignedInUserAndOpensFans() throws Exception {
        signIn("13900000101");
        // The drawer only holds the user's data after the launch and the avatar click in
        // `openDrawer`.
        Activity main = openDrawer();

        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("手机用户0101"));
        click(Screens.tappable(Screens.find(main, "粉丝")));
        Intent next = nextStarted(main);
        assertEquals(MyFriendActivity.class.getName(), next.getComponent().getClassName());
        // Fans opens the friends screen by link with type 1, the fans tab that MyFriendsTest
        // drives.
        assertEquals("1", next.getData().getQueryParameter("type"));
    }

    @Test
    public void settingsEntranceOpensItsScreen() throws Exception {
        signIn("13900000102");
        Activity main = openDrawer();

        // The entrances sit in a RecyclerView, so later rows may not be laid out. Scrolling to the
        // last item and settling lets the search find them.
        RecyclerView modules = main.findViewById(R.id.ll_left_tab).findViewById(R.id.recyclerView);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        settle();
        click(Screens.tappable(Screens.find(main, "本周热拍")));

        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void ownHeaderOpensMyHome() throws Exception {
        int me = signIn("13900000103").getData().getUid();
        Activity main = openDrawer();

        click(Screens.tappable(Screens.find(main, "手机用户0103")));
        Intent next = nextStarted(main);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me + "", next.getData().getQueryParameter("uid"));
    }

    @Test
    public void goldAndBalanceOpenTheWallet() throws Exception {
        signIn("13900000104");
        Activity main = openDrawer();

        // The gold label comes from AppConfig rather than a literal, so the test follows whatever
        // the app is configured to call it. Both items must open the same wallet screen.
        for (String item : new String[]{AppConfig.getInstance().getGoldName(), "余额"}) {
            click(Screens.tappable(Screens.find(main, item)));
            Intent next = nextStarted(main);
            assertEquals(MyWalletDetailActivity.class.getName(), next.getComponent().getClassName());
            // The sign-up bonus of 100 gold, no money yet.
            List<String> wallet = texts(open(MyWalletDetailActivity.class, next));
            // A fresh user has the sign-up bonus of 100 gold and a balance of 0.00, so both
            // figures appear whichever item opened the wallet.
            assertTrue(wallet.toString(), wallet.contains("100") && wallet.contains("0.00"));
        }
    }

    @Test
    public void entrancesListMyCollectionsHistoryAndDrafts() throws Exception {
        String me = signIn("13900000105").getData().getUid() + "";
        Activity main = openDrawer();
        for (String title : new String[]{"第一篇", "第二篇"}) {
            int tid = Posts.thread(title, "正文");
            // As the thread page's collect button does.
            new ThreadApi<JSONObject>().collectThread(tid, 1, new HttpCallback<JSONObject>() {
            });
            // Read as a feed opens it: PostActivity forwards to SystemPostActivity.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
            intent.putExtra("tid", tid + "");
            // Opening the forwarded post screen is what records the thread in the history.
            open(SystemPostActivity.class, nextStarted(open(PostActivity.class, intent)));
            // As the publish screen saves a draft when left.
            DraftService.saveDraft(me, title + "草稿", "正文", "", 0, "11", "同城杂谈", "", 0, 0, -1L, 0, "", "", "", false, false);
        }

        // Each row lists an entrance label followed by the two texts its screen must show.
        String[][] entrances = {{"收藏", "第一篇", "第二篇"}, {"浏览历史", "第一篇", "第二篇"}, {"草稿箱", "第一篇草稿", "第二篇草稿"}};
        for (String[] entrance : entrances) {
            // In the drawer: the thread pages opened above show words of their own.
            click(Screens.tappable(Screens.find(main.getWindow().getDecorView(), entrance[0])));
            Intent next = nextStarted(main);
            // The screen class is taken from the started intent's component by reflection, so one
            // loop opens three different activities. `asSubclass` fails if the component is not an
            // Activity.
            List<String> texts = texts(open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            assertTrue(entrance[0] + texts, texts.contains(entrance[1]) && texts.contains(entrance[2]));
        }
    }

    @Test
    public void settingsOpenNearbyAndMakeFriendsScreens() throws Exception {
        signIn("13900000106");
        Activity main = openDrawer();
        RecyclerView modules = main.findViewById(R.id.ll_left_tab).findViewById(R.id.recyclerView);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        settle();

        click(Screens.tappable(Screens.find(main, "附近的人")));
        assertEquals(NearbyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(Screens.tappable(Screens.find(main, "交友")));
        assertEquals(PaiFriendActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(Screens.tappable(Screens.find(main, "遇见")));
        assertEquals(PaiFriendMeetActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void likesEntranceListsMutualLikes() throws Exception {
        // She joins without liking (0). He joins and likes her. She then likes him back, so they
        // like each other.
        UsersEntity her = signIn("13900000103");
        joinMeetAndLike(0);
        UsersEntity him = signIn("13900000104");
        joinMeetAndLike(her.getData().getUid());
        signIn("13900000103");
        joinMeetAndLike(him.getData().getUid());
        Activity main = openDrawer();

        RecyclerView modules = main.findViewById(R.id.ll_left_tab).findViewById(R.id.recyclerView);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        settle();
        click(Screens.tappable(Screens.find(main, "我的喜欢")));
        Intent likes = nextStarted(main);
        assertEquals(MyMeetActivity.class.getName(), likes.getComponent().getClassName());

        // He likes her, she likes him, they like each other: one row in each of the three tabs.
        List<String> texts = texts(open(MyMeetActivity.class, likes));
        // His exact username must appear three times in the texts of all tabs together.
        assertEquals(texts.toString(), 3, Collections.frequency(texts, him.getData().getUsername()));
    }

    /**
     * Fills in a make-friends profile and joins "meet", as the profile and privacy screens send,
     * then likes user uid's meet card (none for 0), as the meet screen sends.
     */
    private static void joinMeetAndLike(int uid) throws InterruptedException {
        // A minimal profile: no photos and gender 1, saved as the profile screen sends it.
        EditInfoEntity info = new EditInfoEntity();
        info.setPhotos(new ArrayList<>());
        info.setGender(1);
        new ApiRequest<SimpleReplyEntity>().saveProfile(false, false, info, new HttpCallback<SimpleReplyEntity>() {
        });
        new ApiRequest<SimpleReplyEntity>().updateCounter(2, 1, new HttpCallback<SimpleReplyEntity>() {
        });
        // Both profile requests must finish before any like is sent.
        settle();
        // A uid of 0 means join only, with no like.
        if (uid > 0) {
            new CommunityApi<SimpleReplyEntity>().reportAction(uid, 1, 1, 0, new HttpCallback<SimpleReplyEntity>() {
            });
            settle();
        }
    }

    /** Launches the app and opens the drawer with the avatar of the home tab. */
    private static Activity openDrawer() throws Exception {
        // Launches the app and clicks the avatar. Drawing frames lets the drawer open before
        // settling, so its views are laid out and findable.
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.sdv_icon));
        Screens.drawFrames(main);
        settle();
        return main;
    }
}
