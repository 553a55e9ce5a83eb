/*
 * Drives the reply editor from a thread page in three ways and checks the backend afterwards: the
 * page's write button, the web page's floor-reply bridge call, and the picture tile, whose picker
 * result is fed back by hand. Each test signs in, posts a thread and opens it through
 * ThreadDetailTest.openThread. It then opens the intent the page started as PostPublicActivity, so
 * the editor sees only the extras the page put there. Results are read from the server with
 * ForumPeek and from the detail page's own views, which must update without being reopened.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostPublicActivity;
import com.pelmevex.app76899.js.WapAppInterface;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply to a thread: to its author, to a floor from the page's bridge, and with a picture (UpLoadService type 11). */
public class ReplyTest extends ForumTestCase {

    @Test
    public void replyToAuthorIsStoredAndCounted() throws Exception {
        signIn("13800004001");
        String tid = postThread("11", "谁家猫丢了", "在小区门口看到一只橘猫");
        Activity detail = ThreadDetailTest.openThread(tid);

        click(detail.findViewById(R.id.img_write_comment));
        Intent intent = nextStarted(detail);
        // The write button must pass the thread id under t_id, the key the editor is opened with.
        assertEquals(tid, intent.getStringExtra("t_id"));
        Activity reply = open(PostPublicActivity.class, intent);
        ((EditText) reply.findViewById(R.id.et_content)).setText("是我家的，谢谢");
        click(reply.findViewById(R.id.tv_forum_publish));

        assertTrue(reply.isFinishing());
        // Index 0 is the only reply, since the thread was created just before.
        assertTrue(ForumPeek.replies(server, tid).get(0).contains("是我家的，谢谢"));
        // The thread page counts the new reply.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_reply_num)).getText().toString());
        assertTrue(ShadowToast.showedToast("回帖成功"));
    }

    @Test
    public void replyToFloorQuotesIt() throws Exception {
        signIn("13800004002");
        String tid = postThread("11", "二楼说得对", "讨论帖");
        Activity detail = ThreadDetailTest.openThread(tid);
        WebView web = detail.findViewById(R.id.webview);
        WapAppInterface bridge = (WapAppInterface) shadowOf(web).getJavascriptInterface("QFNewPost");
        // The page's reply link on a floor.
        bridge.replyFloor("77", "1001", "二楼", "回复二楼");
        settle();

        Intent intent = nextStarted(detail);
        // The first argument of replyFloor comes back as p_id and the fourth as r_hint_Name, so
        // the editor answers floor 77 with that hint.
        assertEquals("77", intent.getStringExtra("p_id"));
        assertEquals("回复二楼", intent.getStringExtra("r_hint_Name"));
        Activity reply = open(PostPublicActivity.class, intent);
        ((EditText) reply.findViewById(R.id.et_content)).setText("同意");
        click(reply.findViewById(R.id.tv_forum_publish));

        assertEquals(1, ForumPeek.replies(server, tid).size());
    }

    @Test
    public void replyWithPictureUploadsItFirst() throws Exception {
        signIn("13800004003");
        String tid = postThread("12", "晒晒晚饭", "家常菜");
        Activity detail = ThreadDetailTest.openThread(tid);
        click(detail.findViewById(R.id.img_write_comment));
        Activity reply = open(PostPublicActivity.class, nextStarted(detail));
        ((EditText) reply.findViewById(R.id.et_content)).setText("看我的");

        // The add tile opens the picker; the picker answers with the chosen picture.
        LinearLayout images = reply.findViewById(R.id.ll_images);
        // The add tile is taken as the last child of the image row.
        click(images.getChildAt(images.getChildCount() - 1));
        Intent picker = nextStarted(reply);
        // The picker itself is not run; the chosen path goes straight into the application's
        // selected-image list, as a finished picker would leave it.
        MyApplication.getmSeletedImg().add(picture().getPath());
        // BACK_POSITION echoes the position the editor sent to the picker, or -1 if it sent none.
        Intent answer = new Intent().putExtra("BACK_POSITION", picker.getIntExtra("position", -1));
        shadowOf(reply).receiveResult(picker, Activity.RESULT_OK, answer);
        settle();

        click(reply.findViewById(R.id.tv_forum_publish));
        // The checks come after the upload service runs, because the reply with its picture is
        // only expected on the server then.
        runUploadService();

        List<String> replies = ForumPeek.replies(server, tid);
        assertEquals(1, replies.size());
        // The stored reply is the failure message, so a miss shows what the server holds.
        assertTrue(replies.get(0), replies.get(0).contains("imagePath"));
        assertTrue(reply.isFinishing());
    }

    /** A small picture on the device. */
    static File picture() throws Exception {
        // The file name is fixed inside the cache dir, so each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dinner.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the
            // stream before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
