/*
 * Reuses ChatNearbyAdapter unchanged, passing along the context and the handler that receives the
 * footer's retry message.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.content.Context;
import android.os.Handler;

import com.pelmevex.app76899.activity.Chat.adapter.ChatNearbyAdapter;

/**
 * The users on the black list, drawn as the nearby list draws its users (no distance); a row opens
 * the user's home page, where the user can be taken off the list. The footer's retry posts 1204,
 * BlackListActivity.FootView_GET_DATA_AGAIN.
 */
public class BlackListAdapter extends ChatNearbyAdapter {

    public BlackListAdapter(Context context, Handler handler) {
        super(context, handler);
    }
}
