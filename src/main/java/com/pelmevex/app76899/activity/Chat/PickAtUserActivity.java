/*
 * Reuses the group member list with its own title, a filter on each page and a tap that returns
 * the member to the caller instead of opening a profile.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;

import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.util.UserSession;

import java.util.List;

/**
 * 选择提醒的人
 * Picks the member of group "groupId" that a typed '@' mentions, from the group's member list. The
 * chosen member is returned as the ContactsDetailEntity extra "entity"; the user's own row is left
 * out.
 */
public class PickAtUserActivity extends GroupMembersActivity {

    @Override
    protected String title() {
        return "选择提醒的人";
    }

    @Override
    protected void addMembers(List<ContactsDetailEntity> members) {
        // one cannot mention oneself
        for (int i = members.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indices still to be checked valid while removing: in [A,
            // me, B], removing index 1 shifts nothing not yet seen. The page list is changed in
            // place before the adapter gets it.
            if (members.get(i).getUid() == UserSession.getInstance().getUid2()) {
                members.remove(i);
            }
        }
        super.addMembers(members);
    }

    @Override
    protected void onMemberClick(ContactsDetailEntity member) {
        // The launching intent is sent back as the result, so its extras, such as groupId, return
        // along with "entity".
        Intent intent = getIntent();
        intent.putExtra("entity", member);
        setResult(RESULT_OK, intent);
        finish();
    }
}
