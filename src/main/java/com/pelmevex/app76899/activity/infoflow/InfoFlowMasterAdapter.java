/*
 * Lists recommended users, each with an avatar, a name and a follow icon, in a plain RecyclerView
 * adapter. setItems copies the given users into the adapter's own list and refreshes. Each bind
 * picks the follow icon from the item's follow flag. Tapping the icon sends logged-out users to
 * login; for a logged-in user with an unfollowed item it calls followUser. A reply with ret 0
 * marks that item followed and swaps the icon in place. One progress dialog and one request object
 * are created on first use and reused by later follows.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * are not seen.
     */
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created on the first follow and reused. It is shown before each request and dismissed in
     * both callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first follow and reused for every later follow request.
     */
    private ApiRequest<SimpleReplyEntity> followRequest;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_master_recommend, parent, false);
        return new MasterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder masterHolder = (MasterViewHolder) holder;

        // The click listeners below capture item and position as they were when this bind ran.
        final InfoFlowMasterEntity.ItemsBean item = items.get(position);
        masterHolder.title.setText(item.getUsername());
        ImageLoader2.loadResizedImage(masterHolder.avatar, item.getAvatar() + "", 100, 100);
        updateFollowIcon(item.isFollow(), masterHolder.followIcon);
        masterHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before the login check or any request.
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Tapping an already-followed user does nothing; this adapter has no unfollow
                    // path.
                    if (!item.isFollow()) {
                        followUser(item.getUser_id(), masterHolder.followIcon, position);
                    }
                }
            }
        });

        // A tap anywhere else on the row opens the user's direct target, again after the
        // fast-click check.
        masterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * 更新关注图标
     */
    private void updateFollowIcon(boolean isFollow, ImageView imageView) {
        // false shows the follow icon and true the followed icon; callers pass the model flag or
        // true after a successful follow.
        if (!isFollow) {
            imageView.setImageResource(R.mipmap.icon_info_follow);
        } else {
            imageView.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    /**
     * clear runs before addAll, so a null argument makes addAll throw after the list has already
     * been emptied.
     */
    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor and never reassigned, so in practice this returns the
        // list size.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1003;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stores the same view that the ViewHolder superclass already holds.
         */
        View itemView;
        TextView title;
        ImageView followIcon;
        SimpleDraweeView avatar;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followIcon = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            this.itemView = itemView;
        }

    }

    /**
     * 关注会员
     */
    private void followUser(int userID, final ImageView followIcon, final int position) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();
        if (followRequest == null) {
            followRequest = new ApiRequest<>();
        }
        // The user id is sent as a string. The result arrives in the callbacks below, which close
        // the shared dialog.
        followRequest.fetchFollow(userID + "", 1, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only ret 0 counts as success. Any other value closes the dialog and leaves both
                // the item and the icon unfollowed.
                if (simpleReplyEntity.getRet() == 0) {
                    // The model is updated as well as the icon, so a later rebind keeps the
                    // followed icon.
                    items.get(position).setFollow(true);
                    updateFollowIcon(true, followIcon);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int responseCode) {
                // On error only the dialog is closed. The item stays unfollowed, so the user can
                // tap again.
                super.onError(request, e, responseCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }
}
