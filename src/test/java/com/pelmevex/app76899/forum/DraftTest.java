/*
 * Drives a thread draft from editor to server. Text typed into the publish editor is kept when the
 * editor is left through the finish control and its confirm dialog, and DraftService reads it
 * back. Intent extras then reopen it in a second editor, which publishes it through the upload
 * service. The last checks tie the two halves together: the server gets the draft's title, and the
 * draft list empties once the draft is sent.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Thread drafts: leaving the editor keeps the text as a draft; the draft reopens in the editor and is sent from there. */
public class DraftTest extends ForumTestCase {

    @Test
    public void leftTextBecomesDraftAndIsSentLater() throws Exception {
        signIn("13800008001");
        Activity editor = PublishThreadTest.openEditor("12", "美食天地");
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("自制凉皮");
        ((EditText) editor.findViewById(R.id.et_content)).setText("面粉加水");
        // Leaving the editor raises a ConfirmDialog. The next line takes the latest dialog shown
        // and presses its OK button, which saves the draft and closes the editor.
        click(editor.findViewById(R.id.rl_finish));
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());

        assertTrue(editor.isFinishing());
        List<MyDraftEntity> drafts = DraftService.getDrafts();
        assertEquals(1, drafts.size());
        assertEquals("自制凉皮", drafts.get(0).getTitle());

        // The drafts list opens the editor on the draft.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        // These two extras make the editor load a stored draft. The id is the one DraftService
        // returned, so the editor must find that same row.
        intent.putExtra("edit_draft_forum", true);
        intent.putExtra("edit_draft_database_id", drafts.get(0).getId());
        Activity again = open(ForumPublishActivity.class, intent);
        assertEquals("自制凉皮", ((EditText) again.findViewById(R.id.edit_forumPublishTitle)).getText().toString());
        assertEquals("面粉加水", ((EditText) again.findViewById(R.id.et_content)).getText().toString());

        click(again.findViewById(R.id.tv_forum_publish));
        runUploadService();
        assertTrue(ForumPeek.subjects(server).contains("自制凉皮"));
        assertTrue(DraftService.getDrafts().isEmpty());
    }
}
