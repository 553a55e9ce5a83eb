/*
 * Shows the single user header row: avatar, name, signature, VIP badge and level tags. Binding
 * branches on the UserSession login state. When logged in, it shows the entity's profile data.
 * When logged out, it shows a bundled avatar and prompt strings, unless the entity supplies a name
 * or signature. A tap on the root opens LoginActivity when logged out and otherwise follows the
 * entity's direct target. setEntity replaces the data and rebinds.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserHeaderAdapter extends DelegateAdapter.Adapter {

    private Context context;

    private LayoutHelper layoutHelper;

    private int itemCount;
    private InfoFlowUserHeaderEntity entity;

    private LayoutInflater inflater;

    public UserHeaderAdapter(Context context, InfoFlowUserHeaderEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    public UserHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new UserHeaderViewHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHeaderHolder((UserHeaderViewHolder) holder, position);
    }

    public void bindHeaderHolder(UserHeaderViewHolder holder, int position) {

        if (UserSession.getInstance().isLogin()) {
            // The avatar URL is read only in the logged-in branch.
            ImageLoader.load(holder.avatarView, Uri.parse(entity.getAvatar()));
            // Any positive is_vip shows the badge.
            if (entity.getIs_vip() > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(entity.getUsername());
            // A null or empty signature falls back to a placeholder string.
            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signText.setText(entity.getSignature());
            } else {
                holder.signText.setText(context.getString(R.string.empty_signature_tip));
            }
            holder.levelLayout.setTags(entity.getTags());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                String uri = "res://" + this.context.getString(R.string.package_name) + "/2131558996";
                ImageLoader.load(holder.avatarView, Uri.parse(uri));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Even when logged out, a non-empty username from the entity takes precedence over the
            // login prompt.
            if (!TextUtils.isEmpty(entity.getUsername())) {
                holder.nameText.setText(entity.getUsername());
            } else {
                holder.nameText.setText(context.getResources().getString(R.string.click_for_login));
            }

            if (!TextUtils.isEmpty(entity.getSignature())) {
                holder.signText.setText(entity.getSignature());
            } else {
                holder.signText.setText(context.getResources().getString(R.string.login_for_more_operation));
            }

            // The level tags and VIP badge are hidden when logged out, whatever the entity holds.
            holder.levelLayout.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
        }

        // The root is disabled only when logged in with no direct target, for example a logged-in
        // user with an empty direct. When logged out it stays enabled so a tap can lead to login.
        if (UserSession.getInstance().isLogin() && TextUtils.isEmpty(entity.getDirect())) {
            holder.rootLayout.setEnabled(false);
        } else {
            holder.rootLayout.setEnabled(true);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked again at click time, so a login or logout after
                // binding decides where the tap goes.
                if (!UserSession.getInstance().isLogin()) {
                    //跳转登陆界面
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    //跳转
                    ResourceUtil.jumpByDirect(context, entity.getDirect(), 0);
                }
            }
        });
    }

    public void setEntity(InfoFlowUserHeaderEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 132;
    }

    /**
     * Holds direct view references looked up once per inflated header layout.
     */
    static class UserHeaderViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        ImageView vipIcon;
        UserLevelLayout levelLayout;
        TextView nameText;
        TextView signText;
        ConstraintLayout rootLayout;

        public UserHeaderViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.smv_avatar);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            nameText = itemView.findViewById(R.id.tv_name);
            levelLayout = itemView.findViewById(R.id.user_level);
            signText = itemView.findViewById(R.id.tv_sign);
            rootLayout = itemView.findViewById(R.id.cl_root);
        }
    }
}
