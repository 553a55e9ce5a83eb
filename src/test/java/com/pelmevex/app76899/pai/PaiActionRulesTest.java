/*
 * Drives the pai screens through real taps to check three refusals or toggles: an empty reply that
 * never reaches the backend, the card menu on another user's post that offers report instead of
 * delete, and a second follow tap on a topic. Each test signs in and publishes through PaiTestCase
 * helpers first, then opens a screen and acts on it. Results are checked both on screen (toasts,
 * visibility, labels) and in the server's state read back through PaiPeek and BackendPeek.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiTopicActivity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.backend.BackendPeek;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the pai actions: an empty reply, the menu on someone else's post, following a topic twice. */
public class PaiActionRulesTest extends PaiTestCase {

    @Test
    public void emptyReplyIsNotSent() throws Exception {
        signIn("13900000125");
        int id = publish("说点什么");
        Activity detail = open(PaiDetailActivity.class, PaiDetailTest.detailIntent(id));
        click(detail.findViewById(R.id.pai_comment));
        // The reply box is a DialogFragment tagged with the post id, held by the child fragment
        // manager of the detail's first fragment, so the pai_comment click above must come first
        // or this lookup returns null.
        DialogFragment box = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag(String.valueOf(id));
        // Sends with the reply field left untouched, so the text is empty.
        click(box.getDialog().findViewById(R.id.ll_send));

        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // Zero replies on the server shows the empty text was stopped on the client, not only
        // flagged.
        assertEquals(0, PaiPeek.replies(server, id).size());
    }

    @Test
    public void othersPostOffersReportNotDelete() throws Exception {
        UsersEntity author = signIn("13900000126");
        int id = publish("别人的动态");
        // Switching accounts after publishing makes the post someone else's for everything that
        // follows.
        signIn("13900000127");
        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));

        // ll_below opens the card's menu dialog. For a post by another user its delete entry must
        // be GONE, while report stays reachable.
        click(main.findViewById(R.id.ll_below));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_delete).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_report));

        Intent report = nextStarted(main);
        // The report screen gets the post author's uid (not the viewer's), the post id as
        // belong_id, and belong_type 2 for a pai post; 0 is the default when an extra is missing.
        assertEquals(author.getData().getUid(), report.getIntExtra("user_id", 0));
        assertEquals(id, report.getIntExtra("belong_id", 0));
        assertEquals(2, report.getIntExtra("belong_type", 0));
        // Sent to the endpoint of its kind, the report keeps what it belongs to.
        Activity form = open(ReportActivity.class, report);
        ((EditText) form.findViewById(R.id.edit_reportReason)).setText("广告");
        click(form.findViewById(R.id.rl_commit));
        // Reads back the first report the backend stored, so this only holds while this is the
        // only report on a fresh server.
        assertEquals(2, BackendPeek.reports(server).get(0).getIntValue("belong_type"));
    }

    @Test
    public void secondFollowOfATopicUnfollows() throws Exception {
        UsersEntity me = signIn("13900000128");
        publish("#读书# 今天读完一本");
        Activity topics = open(PaiTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiTopicActivity.class));

        // Two taps on the same follow button: the first follows the topic from the published
        // "#读书#" post, the second undoes it.
        click(topics.findViewById(R.id.tv_follow));
        click(topics.findViewById(R.id.tv_follow));

        // An empty list on the server, together with the label back at "关注", shows the second tap
        // unfollowed and did not follow twice.
        assertEquals("[]", PaiPeek.topicsFollowed(server, me.getData().getUid()).toString());
        assertTrue(texts(topics).toString(), texts(topics).contains("关注"));
    }
}
