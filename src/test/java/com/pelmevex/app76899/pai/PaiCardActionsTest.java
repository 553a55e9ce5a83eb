package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.fragment.PaiCustomFragment;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The actions on a card of the pai tab's feed: like, reply, and deleting one's own post. */
public class PaiCardActionsTest extends PaiTestCase {

    private Activity paiTab() throws Exception {
        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));
        return main;
    }

    @Test
    public void likeAndReplyFromTheCard() throws Exception {
        signIn("13900000111");
        int id = publish("晚饭吃什么");
        Activity main = paiTab();

        click(main.findViewById(R.id.ll_zan_operation));
        assertEquals(1, PaiPeek.likes(server, id));

        click(main.findViewById(R.id.tv_pinglun));
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tab = f instanceof PaiCustomFragment ? f : tab;
        }
        DialogFragment box = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag(String.valueOf(id));
        ((EditText) box.getDialog().findViewById(R.id.et_reply)).setText("吃火锅");
        click(box.getDialog().findViewById(R.id.ll_send));

        assertEquals("[吃火锅]", PaiPeek.replies(server, id).toString());
        // The card's reply button shows the new count.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_pinglun)).getText().toString());
    }

    @Test
    public void deleteOwnPostFromTheCardMenu() throws Exception {
        signIn("13900000112");
        publish("发错了");
        Activity main = paiTab();

        click(main.findViewById(R.id.ll_below));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_delete));
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());

        assertEquals("[]", PaiPeek.posts(server).toString());
        assertFalse(texts(main).toString(), texts(main).contains("发错了"));
    }
}
