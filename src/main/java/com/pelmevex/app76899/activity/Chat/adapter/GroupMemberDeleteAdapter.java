/*
 * Reuses the add adapter's whole flow and only raises maxSelected to Integer.MAX_VALUE in the
 * constructor. The size check can then never refuse a pick.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;

/**
 * Members of a group that an admin can remove (GroupMemberDeleteActivity), each with a check box,
 * as the add list shows them but with no limit on how many are picked.
 */
public class GroupMemberDeleteAdapter extends GroupMemberAddAdapter {

    public GroupMemberDeleteAdapter(Context context) {
        super(context);
        maxSelected = Integer.MAX_VALUE;
    }
}
