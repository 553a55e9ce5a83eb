/*
 * Walks a join request between two accounts on one client. The applicant sends a reason from the
 * apply screen, and the owner signs back in and finds the request under the group notice row. The
 * owner then opens the notice list and the check screen, and approves or rejects through a dialog.
 * Membership is read from the server through BackendPeek. A rejected applicant's notice row leads
 * back to the apply screen with the same group id and hint.
 */
package com.pelmevex.app76899.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.AddGroupCheckActivity;
import com.pelmevex.app76899.activity.Chat.ApplyAddGroupActivity;
import com.pelmevex.app76899.activity.Chat.GroupInformActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.InputDialog;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Joining a group: asking with a reason (ApplyAddGroupActivity), the owner's notices (the Messages tab's group notice row, GroupInformActivity) and approval (AddGroupCheckActivity); a refused user may ask again. */
public class GroupJoinTest extends ChatTestCase {

    @Test
    public void ownerApprovesARequestToJoin() throws Exception {
        UserDataEntity owner = signInChat("13900000501");
        int gid = createGroup("周末骑行", "每周六早上出发");
        UserDataEntity applicant = signInChat("13900000502");

        // "add_tips" is the hint text shown on the apply screen, and "add_gid" is the group id as
        // an int.
        Intent apply = new Intent(RuntimeEnvironment.getApplication(), ApplyAddGroupActivity.class)
                .putExtra("add_tips", "请填写申请理由，等待群主验证").putExtra("add_gid", gid);
        Activity screen = open(ApplyAddGroupActivity.class, apply);
        ((EditText) screen.findViewById(R.id.et_reason)).setText("我也爱骑车");
        // The right-hand text in the title bar submits the reason.
        click(screen.findViewById(R.id.tv_right_title));
        assertEquals("申请已发送，请等待群主审核", ShadowToast.getTextOfLatestToast());

        signInChat("13900000501");
        Activity main = messagesTab();
        // The notice line is the applicant's name, then fixed text, then the group name. Its badge
        // shows "1" for the one pending request.
        String line = applicant.getUsername() + "申请加入群聊周末骑行";
        assertTrue(texts(main).toString(), texts(main).contains("群通知"));
        assertEquals("1", unreadOf(main, line));
        tapRow(main, line);
        Activity inform = open(GroupInformActivity.class, nextStarted(main));
        List<String> texts = texts(inform);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("周末骑行", "申请加入群聊", "等待验证")));
        // Tapping the request in the notice list starts the check screen.
        tapRow(inform, "申请加入群聊");
        Intent check = nextStarted(inform);
        assertEquals(AddGroupCheckActivity.class.getName(), check.getComponent().getClassName());

        Activity checkScreen = open(AddGroupCheckActivity.class, check);
        texts = texts(checkScreen);
        assertTrue(texts.toString(), texts.contains(applicant.getUsername()));
        String reason = ((TextView) checkScreen.findViewById(R.id.tv_apply_reason)).getText().toString();
        // The reason view may put a prefix before the typed text, so only its ending is compared.
        // It must also be among the visible texts.
        assertTrue(texts.toString(), texts.contains(reason) && reason.endsWith("我也爱骑车"));
        click(checkScreen.findViewById(R.id.btn_agree));
        // Agreeing only takes effect once the ConfirmDialog's OK is tapped.
        click(((ConfirmDialog) lastDialog()).getOkButton());

        // The server keeps members in join order: the owner first, then the applicant at index 1.
        assertEquals(Arrays.asList(owner.getUid(), applicant.getUid()), BackendPeek.groupMembers(server, gid));
        assertEquals(1, BackendPeek.groupMembers(server, gid).indexOf(applicant.getUid()));
        // The check screen finishes itself after approval.
        assertTrue(checkScreen.isFinishing());
    }

    @Test
    public void refusedUserMayAskAgain() throws Exception {
        signInChat("13900000503");
        int gid = createGroup("周末骑行", "每周六早上出发");
        signInChat("13900000504");
        Activity screen = open(ApplyAddGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyAddGroupActivity.class)
                .putExtra("add_tips", "请填写申请理由，等待群主验证").putExtra("add_gid", gid));
        ((EditText) screen.findViewById(R.id.et_reason)).setText("我也爱骑车");
        click(screen.findViewById(R.id.tv_right_title));

        signInChat("13900000503");
        // The notice list is opened directly with its own intent rather than through the Messages
        // tab.
        Activity inform = open(GroupInformActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInformActivity.class));
        tapRow(inform, "申请加入群聊");
        Activity check = open(AddGroupCheckActivity.class, nextStarted(inform));
        click(check.findViewById(R.id.btn_reject));
        // Rejecting goes through an InputDialog, whose OK is tapped with its input left as it is.
        click(((InputDialog) lastDialog()).getOkButton());

        signInChat("13900000504");
        inform = open(GroupInformActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInformActivity.class));
        assertTrue(texts(inform).toString(), texts(inform).contains("已拒绝"));
        tapRow(inform, "已拒绝");
        Intent again = nextStarted(inform);
        assertEquals(ApplyAddGroupActivity.class.getName(), again.getComponent().getClassName());
        // The default 0 would fail the check, so the extra must be present and carry the group's
        // id.
        assertEquals(gid, again.getIntExtra("add_gid", 0));
        assertEquals("请填写申请理由，等待群主验证", again.getStringExtra("add_tips"));
    }
}
