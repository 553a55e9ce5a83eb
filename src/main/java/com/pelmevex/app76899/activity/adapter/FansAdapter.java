/*
 * Shows a list of fan users in a RecyclerView, followed by one footer row that reports paging
 * state. The owner fills the list through addFans and clearFans and reports paging progress
 * through setFooterState, and each of these calls rebinds every row. Each fan row has an action
 * button. It opens a chat when the fan is already followed; otherwise it sends a follow request
 * through the shared followRequest and shows the shared progress dialog until that request ends.
 * Tapping the footer's retry text sends message 1 to the handler given at construction, so the
 * owner does the reloading.
 */
package com.pelmevex.app76899.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.FriendsEntity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor and shared by follow requests from every row. It is shown in
     * onBefore and dismissed in onAfter.
     */
    private ProgressDialog progressDialog;

    private List<FriendsEntity> fans;

    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other value
     * leaves the footer views as they were last bound. It starts at 1, so the footer spins before
     * the first page arrives.
     */
    private int footerState = 1;
    /**
     * Owner's handler; it receives empty message 1 when the footer retry text is tapped.
     */
    private Handler handler;

    /**
     * A single request object reused for every follow click on any row.
     */
    private ApiRequest<SimpleReplyEntity> followRequest;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fans = new ArrayList<FriendsEntity>();
        this.followRequest = new ApiRequest<SimpleReplyEntity>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.dialog_following) + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a fan row and 1 is the footer, as returned by getItemViewType. Any other type
        // yields null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_fans_detail, parent, false);
            return new FansViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FansFooterViewHolder(view);
        } else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FansViewHolder) {
            // position is always below fans.size() here, because only the last position is typed
            // as the footer.
            final FriendsEntity fansModel = fans.get(position);
            final FansViewHolder viewHolder = (FansViewHolder) holder;
            viewHolder.usernameText.setText(fansModel.getUsername() + "");
            // Visibility is set on every branch because a recycled holder keeps its last state.
            // The button is hidden only when a logged-in user sees their own entry. getUid2 has ""
            // appended so it compares as a string against the entity's uid.
            if (UserSession.getInstance().isLogin()) {
                if (fansModel.getUid().equals(UserSession.getInstance().getUid2() + "")) {
                    viewHolder.participateImage.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.participateImage.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.participateImage.setVisibility(View.VISIBLE);
            }

            // The alternate name line is shown, prefixed with the text_bak_name string, only when
            // show_name is non-empty; otherwise it is removed from layout.
            if (!TextUtils.isEmpty(fansModel.getShow_name())) {
                viewHolder.bakNameText.setVisibility(View.VISIBLE);
                viewHolder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name) + fansModel.getShow_name());
            } else {
                viewHolder.bakNameText.setVisibility(View.GONE);
            }

            viewHolder.levelLayout.setTags(fansModel.getTags());
            viewHolder.signText.setText(fansModel.getSign() + "");
            // is_follow 0 gives the follow background and 1 the chat background. Other values keep
            // whatever background the recycled view already had.
            switch (fansModel.getIs_follow()) {
                case 0:
                    viewHolder.participateImage.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    viewHolder.participateImage.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
                default:
                    break;
            }
            ImageLoader.loadImage(context, viewHolder.headImage, fansModel.getFace());

            // Only vipid 1 shows the VIP badge.
            if (fansModel.getVipid() == 1) {
                viewHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipImage.setVisibility(View.GONE);
            }
            viewHolder.participateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_follow is read at click time, not bind time. After a successful follow
                    // sets it to 1, the same button opens the chat on its next tap.
                    if (fansModel.getIs_follow() == 1) {
                        Intent intent = new Intent(
                                context, ChatActivity.class);
                        intent.putExtra("uid",
                                fansModel.getUid() + "");
                        intent.putExtra("nickname",
                                fansModel.getUsername() + "");
                        intent.putExtra("headimagename",
                                fansModel.getFace() + "");
                        context.startActivity(intent);
                    } else {
                        // The uid is sent as a string along with the constant 1; the outcome is
                        // handled in handleFollowSuccess.
                        followRequest.fetchFollow("" + fansModel.getUid(), 1, new HttpCallback<SimpleReplyEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onSuccess(SimpleReplyEntity model) {
                                handleFollowSuccess((SimpleReplyEntity) model);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // Guarded so the dialog is dismissed only while it is showing.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // A ret of 0 counts as success. The entity is marked followed, and the
                            // captured holder's background is switched directly without notifying
                            // the adapter, so other rows are not rebound. Any other ret leaves
                            // both unchanged.
                            public void handleFollowSuccess(SimpleReplyEntity model) {
                                super.onSuccess(model);
                                int ret = model.getRet();
                                if (ret == 0) {
                                    fansModel.setIs_follow(1);
                                    viewHolder.participateImage.setBackgroundResource(R.drawable.selector_btn_chat);
                                }
                            }
                        });
                    }
                }
            });

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", fansModel.getUid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FansFooterViewHolder) {
            FansFooterViewHolder viewHolder = (FansFooterViewHolder) holder;
            // Each case sets all three footer views, so the footer shows exactly one of spinner,
            // no-more or retry.
            switch (footerState) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againText.setVisibility(View.VISIBLE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The listener is reattached on each bind. Retrying is delegated to the owner through
            // message 1 and does not change footerState here.
            viewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, even though only the footer depends on this value.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, with 3 fans getItemCount is 4, so position
        // 3 returns 1 and positions 0 to 2 return 0.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still shows the footer alone.
        return fans.size() + 1;
    }

    /**
     * Appends after the existing fans, which suits paging; clearFans empties the list before a
     * fresh load.
     */
    public void addFans(List<FriendsEntity> friends) {
        this.fans.addAll(friends);
        notifyDataSetChanged();
    }

    public void clearFans() {
        this.fans.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds one fan row's views; rootView is the whole item and opens the fan's home page when
     * tapped.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView vipImage;
        SimpleDraweeView headImage;
        ImageView participateImage;
        TextView signText;
        TextView usernameText;
        UserLevelLayout levelLayout;
        TextView bakNameText;

        public FansViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            participateImage = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
        }
    }

    public class FansFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FansFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

}
