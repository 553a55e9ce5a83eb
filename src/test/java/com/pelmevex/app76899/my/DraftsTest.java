/*
 * Saves drafts straight through DraftService, opens the drafts screen, and checks the listing, the
 * editor hand-off, the fix-up of drafts left sending, and clearing. Drafts are keyed by a string
 * uid, so each test turns the signed-in uid into a String. A draft of user "1" is added to prove
 * that only the signed-in user's drafts are shown or removed.
 */
package com.pelmevex.app76899.my;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.activity.My.MyDraftActivity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My drafts: listing the user's drafts, opening one in the editor, the states of drafts being sent, clearing. */
public class DraftsTest extends AppTestCase {

    /** A thread draft as the publish screen saves it when left (state 0, no queued post). */
    private static Long draft(String uid, String title, int state) {
        // Only uid, title and state vary. The body, forum id "11" and forum name are fixed. The
        // returned Long is the draft's database id, which the editor intent must carry back.
        return DraftService.saveDraft(uid, title, "正文", "", 0, "11", "同城杂谈", "", 0, state, -1L, 0, "", "", "", false, false);
    }

    private static MyDraftActivity openDrafts() throws Exception {
        return open(MyDraftActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
    }

    @Test
    public void myDraftsAreListedNewestFirstAndOpenInTheEditor() throws Exception {
        String me = signIn("13900000901").getData().getUid() + "";
        Long older = draft(me, "旧草稿", 0);
        draft(me, "新草稿", 0);
        // Another user's draft, which must not be listed.
        draft("1", "别人的草稿", 0);

        MyDraftActivity screen = openDrafts();
        List<String> texts = texts(screen);
        // The `>= 0` guard matters: if the newer draft were missing, -1 would be less than any
        // index and the order check would pass. If the older one is missing, its -1 fails the
        // comparison instead.
        assertTrue(texts.toString(), texts.indexOf("新草稿") >= 0 && texts.indexOf("新草稿") < texts.indexOf("旧草稿"));
        assertFalse(texts.contains("别人的草稿"));

        click(Screens.tappable(Screens.find(screen, "旧草稿")));
        Intent next = nextStarted(screen);
        assertEquals(ForumPublishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("edit_draft_forum", false));
        // The editor gets the same database id that saving the older draft returned, and the edit
        // flag tells it to load a draft.
        assertEquals(older, (Long) next.getLongExtra("edit_draft_database_id", 0));
    }

    @Test
    public void draftLeftSendingWithoutAnUploadBecomesFailed() throws Exception {
        String me = signIn("13900000902").getData().getUid() + "";
        // State 1 marks a draft as being sent. No post is queued for it.
        Long sending = draft(me, "发送中的草稿", 1);

        // Opening the screen is enough. It must rewrite the stuck draft to state 2 while loading
        // the list.
        openDrafts();

        assertEquals(2, DraftService.getDraft(sending).getState());
    }

    @Test
    public void clearingRemovesOnlyMyDrafts() throws Exception {
        String me = signIn("13900000903").getData().getUid() + "";
        draft(me, "我的草稿", 0);
        draft("1", "别人的草稿", 0);

        MyDraftActivity screen = openDrafts();
        click(screen.findViewById(R.id.tv_clean));
        click(Screens.find(screen, "确定"));

        assertTrue(DraftService.getDrafts(me).isEmpty());
        // The other user's single draft must survive, so clearing filters by uid rather than
        // emptying the table.
        assertEquals(1, DraftService.getDrafts("1").size());
        assertFalse(texts(screen).contains("我的草稿"));
        // Clearing drafts must leave the signed-in session's uid unchanged.
        assertEquals(me, UserSession.getInstance().getUid2() + "");
    }
}
