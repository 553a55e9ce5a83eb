package com.pelmevex.app76899.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app76899.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "my" page in MainTab's left drawer (LOAD_RECOMMEND_URL): the user header and assets (132, 133), the entrances (208). */
public class MyPageTest extends AppTestCase {

    @Test
    public void drawerShowsSignedInUserAndOpensFans() throws Exception {
        signIn("13900000101");
        Activity main = openDrawer();

        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("手机用户0101"));
        click(Screens.tappable(Screens.find(main, "粉丝")));
        Intent next = nextStarted(main);
        assertEquals(MyFriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getData().getQueryParameter("type"));
    }

    @Test
    public void settingsEntranceOpensItsScreen() throws Exception {
        signIn("13900000102");
        Activity main = openDrawer();

        RecyclerView modules = main.findViewById(R.id.ll_left_tab).findViewById(R.id.recyclerView);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        settle();
        click(Screens.tappable(Screens.find(main, "本周热拍")));

        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Launches the app and opens the drawer with the avatar of the home tab. */
    private static Activity openDrawer() throws Exception {
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.sdv_icon));
        Screens.drawFrames(main);
        settle();
        return main;
    }
}
