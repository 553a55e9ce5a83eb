/*
 * Runs the pai detail screen against a post its own test publishes: viewing it, replying,
 * answering a reply, deleting one's own reply, liking and sharing a video post. detailIntent
 * builds the deep link the screen is opened with and is shared with the other pai tests. sendReply
 * fills and sends the reply box that a prior tap on pai_comment or on a reply has opened. Results
 * are checked on the server through PaiPeek and in the screen's texts.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pai detail (picture and video posts): the post with its replies; replying to it and to a reply; deleting a reply; liking; sharing. */
public class PaiDetailTest extends PaiTestCase {

    /** The intent ResourceUtil.openDirect builds for a post's direct link. */
    static Intent detailIntent(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The post id travels as the sid query parameter. A link without it takes the empty-view
        // branch PaiDetailRulesTest checks.
        intent.setData(Uri.parse("pelmevex://pai?sid=" + id));
        return intent;
    }

    @Test
    public void detailShowsPostAndTakesReply() throws Exception {
        signIn("13900000102");
        int id = publish("周末去爬山的照片");

        Activity detail = open(PaiDetailActivity.class, detailIntent(id));
        assertTrue(texts(detail).toString(), texts(detail).contains("周末去爬山的照片"));

        // Opens the reply box, which sendReply needs before it can find it.
        click(detail.findViewById(R.id.pai_comment));
        sendReply(detail, id, "风景不错");

        assertEquals("[风景不错]", PaiPeek.replies(server, id).toString());
        assertTrue(texts(detail).toString(), texts(detail).contains("风景不错"));
    }

    /** Types a reply into the reply box the detail opened and sends it. */
    private static void sendReply(Activity detail, int id, String text) throws InterruptedException {
        // Looks the box up by the post-id tag under the first fragment's child fragment manager.
        // If no box has been opened, this is null and the next line throws.
        DialogFragment box = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag(String.valueOf(id));
        ((EditText) box.getDialog().findViewById(R.id.et_reply)).setText(text);
        click(box.getDialog().findViewById(R.id.ll_send));
    }

    @Test
    public void answerAndDeleteOwnReply() throws Exception {
        signIn("13900000113");
        int id = publish("有人吗");
        Activity detail = open(PaiDetailActivity.class, detailIntent(id));
        click(detail.findViewById(R.id.pai_comment));
        sendReply(detail, id, "我在");

        // A tap on the reply answers it.
        click(withText(detail, "我在"));
        sendReply(detail, id, "回复一下");
        List<Integer> answered = PaiPeek.answered(server, id);
        assertEquals(Integer.valueOf(0), answered.get(0));
        // The first reply answers the post (0), and the second answers the first (a positive reply
        // id).
        assertTrue(answered.toString(), answered.get(1) > 0);

        // A long press on one's own reply offers to delete it.
        withText(detail, "我在").performLongClick();
        // The long press opens a dialog whose R.id.report view removes one's own reply here. Only
        // the answer is left on the server, and the removed text leaves the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.report));
        assertEquals("[回复一下]", PaiPeek.replies(server, id).toString());
        assertNull(withText(detail, "我在"));
    }

    @Test
    public void likeCountsOnTheServer() throws Exception {
        signIn("13900000103");
        int id = publish("点个赞吧");

        Activity detail = open(PaiDetailActivity.class, detailIntent(id));
        click(detail.findViewById(R.id.rl_pai_detail_like));

        assertEquals(1, PaiPeek.likes(server, id));
        // The like count on the button follows the server's count of 1.
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.pai_zan_num)).getText().toString());
        // The post's header follows too.
        assertTrue(texts(detail).toString(), texts(detail).contains("赞 1  评论 0"));
    }

    @Test
    public void videoPostDetailShares() throws Exception {
        signIn("13900000119");
        // Publishes a video post with a clip file name, so the detail takes its video path.
        int id = publishVideo("骑车去海边", "clip_1.mp4");

        Activity detail = open(PaiDetailActivity.class, detailIntent(id));
        assertTrue(texts(detail).toString(), texts(detail).contains("骑车去海边"));
        click(detail.findViewById(R.id.fl_share));
        // Sharing shows a dialog; null or not showing fails.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
