/*
 * Exercises the actions on a feed card in the pai tab of MainTabActivity: like, reply from the
 * card, the preview of the latest replies, the all-replies dialog, folding long text, answering a
 * reply, and deleting one's own post. Every test publishes first and then opens the tab through
 * paiTab, so the card under test is the only post on screen. Reply boxes hang off the
 * PaiCustomFragment's child fragment manager, tagged with the post id, which paiFragment locates.
 * Effects are checked on the server through PaiPeek and in the card's views.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.fragment.PaiCustomFragment;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.backend.PaiPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The actions on a card of the pai tab's feed: like, reply, the card's replies and all replies
 * (ReplyListDialog), and deleting one's own post.
 */
public class PaiCardActionsTest extends PaiTestCase {

    /**
     * Opens the main screen and taps the pai tab entry, which is how every test here reaches the
     * feed.
     */
    private Activity paiTab() throws Exception {
        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));
        return main;
    }

    /**
     * Scans every fragment the activity holds. The ternary keeps the previous match, so the last
     * PaiCustomFragment wins, and null comes back if there is none; callers then fail on
     * getChildFragmentManager.
     */
    private static Fragment paiFragment(Activity main) {
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tab = f instanceof PaiCustomFragment ? f : tab;
        }
        return tab;
    }

    @Test
    public void likeAndReplyFromTheCard() throws Exception {
        signIn("13900000111");
        int id = publish("晚饭吃什么");
        Activity main = paiTab();

        // The first ll_zan_operation on screen belongs to the only card, so one tap gives the
        // server exactly one like.
        click(main.findViewById(R.id.ll_zan_operation));
        assertEquals(1, PaiPeek.likes(server, id));

        click(main.findViewById(R.id.tv_pinglun));
        // The box only exists after the tv_pinglun click above; its tag is the post id.
        DialogFragment box = (DialogFragment) paiFragment(main).getChildFragmentManager().findFragmentByTag(String.valueOf(id));
        ((EditText) box.getDialog().findViewById(R.id.et_reply)).setText("吃火锅");
        click(box.getDialog().findViewById(R.id.ll_send));

        // The server's reply list prints as its texts, so "[吃火锅]" means exactly one reply with
        // that text.
        assertEquals("[吃火锅]", PaiPeek.replies(server, id).toString());
        // The card's reply button shows the new count.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_pinglun)).getText().toString());
    }

    @Test
    public void cardShowsItsLatestRepliesAndAllRepliesListsThemAll() throws Exception {
        signIn("13900000113");
        int id = publish("周末去哪玩");
        for (String text : new String[]{"爬山", "看电影", "逛公园", "在家睡觉"}) {
            // Adds four replies on the server before the tab loads, with 0 as the answered reply:
            // the value PaiPeek.answered gives for replies to the post itself.
            reply(id, 0, text);
        }
        Activity main = paiTab();

        ViewGroup replies = main.findViewById(R.id.ll_reply_list);
        // Four replies exist but the card holds three views, so the preview is capped at three.
        assertEquals(3, replies.getChildCount());
        // The third preview line ends with the newest reply after a name-and-colon prefix, so the
        // preview keeps the latest replies with the newest last.
        assertTrue(((TextView) replies.getChildAt(2)).getText().toString().endsWith(":在家睡觉"));
        TextView all = main.findViewById(R.id.tv_all_reply);
        // The link counts all four replies, not the three previewed.
        assertEquals("查看全部4条评论", all.getText().toString());
        click(all);

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Measuring and laying the list out over 1000 by 3000 pixels makes the RecyclerView bind
        // its rows. Without it the list has no children for visibleTexts to read.
        list.layout(0, 0, 1000, 3000);
        List<String> texts = AppLauncher.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("爬山", "看电影", "逛公园", "在家睡觉")));
    }

    @Test
    public void longTextFoldsUntilItsToggleIsTapped() throws Exception {
        signIn("13900000115");
        // Six lines of text, more than the fold limit of four checked below.
        publish("第一行\n第二行\n第三行\n第四行\n第五行\n第六行");
        Activity main = paiTab();

        TextView text = main.findViewById(R.id.expandable_text);
        assertEquals(4, text.getMaxLines());
        // The toggle is taken as the second child of expand_text_view. isShown is true only when
        // the text needed folding.
        View toggle = ((ViewGroup) main.findViewById(R.id.expand_text_view)).getChildAt(1);
        assertTrue(toggle.isShown());
        click(toggle);
        // Integer.MAX_VALUE means the line limit is lifted after the tap.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void tapOnACardsReplyAnswersIt() throws Exception {
        signIn("13900000114");
        int id = publish("求推荐书");
        reply(id, 0, "三体");
        Activity main = paiTab();

        // Tapping the first preview line opens a reply box aimed at that reply, under the same
        // post-id tag as a plain reply.
        click(((ViewGroup) main.findViewById(R.id.ll_reply_list)).getChildAt(0));
        DialogFragment box = (DialogFragment) paiFragment(main).getChildFragmentManager().findFragmentByTag(String.valueOf(id));
        ((EditText) box.getDialog().findViewById(R.id.et_reply)).setText("好看");
        click(box.getDialog().findViewById(R.id.ll_send));

        // The new reply answers the card's reply, not the post.
        assertEquals("[三体, 好看]", PaiPeek.replies(server, id).toString());
        // Entry 1 is the reply just sent. A positive value means it answers an existing reply,
        // while replies to the post read as 0.
        assertTrue(PaiPeek.answered(server, id).toString(), PaiPeek.answered(server, id).get(1) > 0);
    }

    @Test
    public void deleteOwnPostFromTheCardMenu() throws Exception {
        signIn("13900000112");
        publish("发错了");
        Activity main = paiTab();

        click(main.findViewById(R.id.ll_below));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_delete));
        // The delete entry asks for confirmation first; only the ok button of the ConfirmDialog
        // sends the delete.
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());

        assertEquals("[]", PaiPeek.posts(server).toString());
        // The card must leave the feed too, not only the server.
        assertFalse(texts(main).toString(), texts(main).contains("发错了"));
    }
}
