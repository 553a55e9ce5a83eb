/*
 * Walks the publish path from a board page. Its publish icon opens SelectTypeActivity, which opens
 * ForumPublishActivity; the send tap there reopens the board page and starts UpLoadService. The
 * thread reaches the server only when the service is run. The tests check the stored board and
 * subject, that the board page shows the thread before the service has sent it, and that a picked
 * picture travels in the thread's content.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.activity.Forum.SelectTypeActivity;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a thread: board page, theme step, editor, and UpLoadService type 9 sending it (with and without a picture). */
public class PublishThreadTest extends ForumTestCase {

    /** From the board page's publish icon through the theme step to the editor. */
    static Activity openEditor(String fid, String fname) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("FNAME", fname);
        Activity plate = open(ForumPlateActivity.class, intent);
        // Each step's next activity is built from the intent the previous one started, so a change
        // in what an activity starts breaks this chain.
        click(plate.findViewById(R.id.imv_publish));
        Activity select = open(SelectTypeActivity.class, nextStarted(plate));
        return open(ForumPublishActivity.class, nextStarted(select));
    }

    @Test
    public void publishedThreadIsStoredAndBoardReopens() throws Exception {
        signIn("13800005001");
        Activity editor = openEditor("13", "二手市场");
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("周六跳蚤市场");
        ((EditText) editor.findViewById(R.id.et_content)).setText("广场东侧，早上八点开始");

        click(editor.findViewById(R.id.tv_forum_publish));
        // The editor starts the board page on the send tap itself, before the thread is uploaded,
        // and marks it with enter_after_publish_forum.
        Intent back = nextStarted(editor);
        runUploadService();

        assertEquals(13, ForumPeek.boardOf(server, "周六跳蚤市场"));
        assertEquals(ForumPlateActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("enter_after_publish_forum", false));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void boardShowsThreadWhileItIsSent() throws Exception {
        signIn("13800005003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class);
        intent.putExtra("fid", "22");
        intent.putExtra("FNAME", "旅行");
        // An ActivityController is kept so that the same board page instance can be paused,
        // stopped and brought back with the editor's intent.
        ActivityController<ForumPlateActivity> plate = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup();
        settle();
        click(plate.get().findViewById(R.id.imv_publish));
        Activity select = open(SelectTypeActivity.class, nextStarted(plate.get()));
        Activity editor = open(ForumPublishActivity.class, nextStarted(select));
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("洱海骑行");
        ((EditText) editor.findViewById(R.id.et_content)).setText("环湖一圈");
        click(editor.findViewById(R.id.tv_forum_publish));

        // The board page comes back to the front before the upload service has sent the thread.
        plate.pause().stop().newIntent(nextStarted(editor)).restart().start().resume();
        settle();
        // Nothing is on the server yet, so the title shown must come from the app's side while the
        // upload is pending.
        assertTrue(ForumPeek.subjects(server).isEmpty());
        assertTrue(texts(plate.get()).toString(), texts(plate.get()).contains("洱海骑行"));

        runUploadService();
        assertTrue(ForumPeek.subjects(server).contains("洱海骑行"));
        assertTrue(texts(plate.get()).contains("洱海骑行"));
    }

    @Test
    public void pictureIsUploadedWithTheThread() throws Exception {
        signIn("13800005002");
        Activity editor = openEditor("21", "摄影");
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("晨雾");
        ((EditText) editor.findViewById(R.id.et_content)).setText("早上拍的");
        LinearLayout images = editor.findViewById(R.id.ll_images);
        // The last child of ll_images is the tile that starts the picture picker.
        click(images.getChildAt(images.getChildCount() - 1));
        Intent picker = nextStarted(editor);
        // The picker is not run. The picture's path goes straight into the shared selection, and
        // the result carries the picker's position extra as BACK_POSITION, or −1 if it is absent.
        MyApplication.getmSeletedImg().add(ReplyTest.picture().getPath());
        Intent answer = new Intent().putExtra("BACK_POSITION", picker.getIntExtra("position", -1));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, answer);
        settle();

        click(editor.findViewById(R.id.tv_forum_publish));
        runUploadService();

        List<String> subjects = ForumPeek.subjects(server);
        assertTrue(subjects.toString(), subjects.contains("晨雾"));
        // The stored content must carry an imagePath entry, showing that the picture was sent with
        // the thread.
        assertTrue(ForumPeek.contentOf(server, "晨雾"), ForumPeek.contentOf(server, "晨雾").contains("imagePath"));
    }
}
