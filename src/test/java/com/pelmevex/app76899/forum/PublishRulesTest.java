/*
 * Covers the editor's checks before sending. Empty thread content and an empty reply are refused
 * with a toast and nothing is sent. A thread without a title is stored with its content as
 * subject, and a chosen theme type is stored with the thread.
 */
package com.pelmevex.app76899.forum;

import android.app.Activity;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostPublicActivity;
import com.pelmevex.backend.ForumPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of publishing and replying: empty content, an optional title, the chosen theme type. */
public class PublishRulesTest extends ForumTestCase {

    @Test
    public void threadWithoutContentIsNotSent() throws Exception {
        signIn("13800010001");
        Activity editor = PublishThreadTest.openEditor("11", "同城杂谈");
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("只有标题");

        click(editor.findViewById(R.id.tv_forum_publish));

        assertEquals("帖子内容不能为空！", ShadowToast.getTextOfLatestToast());
        // No service was started, so the refused thread never reached UpLoadService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void threadWithoutTitleIsNamedByItsContent() throws Exception {
        signIn("13800010002");
        Activity editor = PublishThreadTest.openEditor("11", "同城杂谈");
        ((EditText) editor.findViewById(R.id.et_content)).setText("没有标题的帖子");

        click(editor.findViewById(R.id.tv_forum_publish));
        runUploadService();

        // With the title empty, the subject stored on the server is the content text.
        assertTrue(ForumPeek.subjects(server).toString(), ForumPeek.subjects(server).contains("没有标题的帖子"));
    }

    @Test
    public void chosenThemeTypeIsStored() throws Exception {
        signIn("13800010003");
        Activity editor = PublishThreadTest.openEditor("11", "同城杂谈");
        ((EditText) editor.findViewById(R.id.edit_forumPublishTitle)).setText("有主题的帖子");
        ((EditText) editor.findViewById(R.id.et_content)).setText("分享一下");
        // Tapping the 分享 theme before sending must store type 2 on the thread.
        click(tapTarget(editor, "分享"));

        click(editor.findViewById(R.id.tv_forum_publish));
        runUploadService();

        assertEquals(2, ForumPeek.typeOf(server, "有主题的帖子"));
    }

    @Test
    public void emptyReplyIsNotSent() throws Exception {
        signIn("13800010004");
        String tid = postThread("11", "等回复", "内容");
        Activity detail = ThreadDetailTest.openThread(tid);
        // The comment icon on the thread page opens PostPublicActivity, the reply editor.
        click(detail.findViewById(R.id.img_write_comment));
        Activity reply = open(PostPublicActivity.class, nextStarted(detail));

        click(reply.findViewById(R.id.tv_forum_publish));

        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The check is made on the server: the thread still has no replies.
        assertTrue(ForumPeek.replies(server, tid).isEmpty());
    }
}
