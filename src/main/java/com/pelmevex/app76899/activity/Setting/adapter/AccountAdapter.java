/*
 * Keeps the saved accounts in data and maps them onto adapter positions with a fixed offset:
 * position 0 is the tip, data index i sits at position i + 1, and the add row follows the last
 * account. setData and updateValue both end in updatePosition. That method is the one place that
 * moves currentPosition, raises needRestart and redraws the list. Row clicks read currentPosition
 * when tapped, so they always compare against the latest marked account rather than the one at
 * bind time.
 */
package com.pelmevex.app76899.activity.Setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts of ManagerAccountActivity: a tip row, one row per account (view type 1, the
 * only rows with a swipe menu; the current account is checked) and an "添加账号" row. Tapping
 * another account logs in with it through AccountManager.loginByEntity; once the current account
 * has changed needRestart is true, and the screen restarts the main tab on leaving.
 */
public class AccountAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TIP = 0;
    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setData copies into it, and getData hands out this same list, so
     * changes made through getData show up on the next redraw.
     */
    private List<UserLoginEntity> data = new ArrayList<>();
    /**
     * Adapter position of the current account, -1 when it is not in the list.
     */
    private int currentPosition = -1;
    /**
     * Goes true once and is never reset by this adapter; the first marking from -1 does not count
     * as a change.
     */
    private boolean needRestart;

    public AccountAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<UserLoginEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Marks whoever is logged in now. A null list leaves only the tip and add rows, and with
        // no matching account currentPosition becomes -1.
        updateValue(UserSession.getInstance().getUid2());
    }

    public List<UserLoginEntity> getData() {
        return data;
    }

    public boolean needRestart() {
        return needRestart;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Marks the account with this uid as the current one; an account saved since the list was read
     * (one just added through the login form) makes the list read again.
     */
    public void updateValue(int uid) {
        // The list is reloaded only when the uid is missing here but AccountManager still has it
        // saved. A uid known to neither leaves currentPosition at -1 and no row checked.
        int position = positionOf(uid);
        if (position == -1 && AccountManager.getLoginAccount(uid) != null) {
            data.clear();
            data.addAll(AccountManager.getAllAccounts());
            position = positionOf(uid);
        }
        updatePosition(position);
    }

    private int positionOf(int uid) {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            // Converts to an adapter position by skipping the tip row: the account at index 0 is
            // at position 1. With duplicate uids the last match wins.
            if (data.get(i).getUid() == uid) {
                position = i + 1;
            }
        }
        return position;
    }

    /**
     * Marks the account at this adapter position as the current one.
     */
    public void updatePosition(int position) {
        // Example: moving from position 1 to 2 sets needRestart; setting 1 while currentPosition
        // is -1 or already 1 does not.
        if (currentPosition != -1 && position != currentPosition) {
            needRestart = true;
        }
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The tip and add rows surround the accounts: 2 accounts give 4 rows, positions 1 and 2
        // being accounts and 3 the add row.
        return data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TIP;
        }
        return position <= data.size() ? TYPE_ACCOUNT : TYPE_ADD;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TIP) {
            return inflater.inflate(R.layout.item_account_tip, parent, false);
        } else if (viewType == TYPE_ADD) {
            return inflater.inflate(R.layout.item_account_add, parent, false);
        }
        return inflater.inflate(R.layout.item_account, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (viewType == TYPE_ACCOUNT) {
            return new AccountViewHolder(realContentView);
        }
        return new RecyclerView.ViewHolder(realContentView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AccountViewHolder) {
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            // position - 1 undoes the tip-row offset.
            final UserLoginEntity account = data.get(position - 1);
            ImageLoader.loadImage(activity, viewHolder.avatarView, account.getAvatar() + "");
            viewHolder.nameText.setText(account.getUserName());
            viewHolder.currentImage.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares with currentPosition at tap time; tapping the checked account does
                    // nothing.
                    if (position == currentPosition) {
                        return;
                    }
                    // The callbacks are empty, so nothing in this adapter changes here; the check
                    // mark moves only when updateValue or updatePosition is called.
                    AccountManager.loginByEntity(activity, account, new AccountManager.LoginCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }

                        @Override
                        public void onSmsLogin() {
                        }
                    });
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login form opens only when checkAccountLimit returns false.
                    if (!AccountManager.checkAccountLimit(activity)) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("check_login", false);
                        intent.putExtra("fill_account", false);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        ImageView currentImage;

        AccountViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            currentImage = (ImageView) itemView.findViewById(R.id.iv_current);
        }
    }
}
