/*
 * Publishes from the forum tab's publish icon. The editor opens, its board label opens
 * ForumPublishSelectActivity, and a group and then a board are picked. The thread sent through the
 * upload service must land in the picked board, 22.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.activity.Forum.ForumPublishSelectActivity;
import com.pelmevex.backend.ForumPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Publish from the forum tab: the editor opens on the default board and the board picker changes it. */
public class PickBoardTest extends ForumTestCase {

    @Test
    public void pickedBoardGetsTheThread() throws Exception {
        signIn("13800011001");
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_forum));
        click(main.findViewById(R.id.imv_publish));
        Activity editor = open(ForumPublishActivity.class, nextStarted(main));

        click(editor.findViewById(R.id.publish_forum_title));
        Intent intent = nextStarted(editor);
        assertEquals(ForumPublishSelectActivity.class.getName(), intent.getComponent().getClassName());
        Activity picker = open(ForumPublishSelectActivity.class, intent);
        click(tapTarget(picker, "兴趣爱好"));
        click(tapTarget(picker, "旅行"));
        // No result is handed back to the editor here; the label must change from the picker's
        // taps alone once settle runs.
        settle();
        assertEquals("旅行", ((TextView) editor.findViewById(R.id.publish_forum_title)).getText().toString());

        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("三亚五日游");
        ((EditText) editor.findViewById(R.id.et_content)).setText("酒店推荐");
        click(editor.findViewById(R.id.tv_forum_publish));
        // The publish tap only starts UpLoadService; the thread reaches the server when the
        // service is run here.
        runUploadService();
        assertEquals(22, ForumPeek.boardOf(server, "三亚五日游"));
    }
}
