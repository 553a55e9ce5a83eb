/*
 * Shows a list of users in a RecyclerView, with one extra footer row after the last user that
 * reports paging state. The owner fills the list through addFriends and clearFriends and changes
 * the footer through setFooterState, and each of these calls rebinds the whole list.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it; a user with a non-empty show_name gets a second layout that adds that
 * name. Each user row's button either opens a chat or sends a follow request, and all rows share
 * one progress dialog; tapping a row opens that user's home page.
 */
package com.pelmevex.app76899.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Row view types are 0 for a plain user, 2 for a user with a show_name and 1 for the footer; the
 * footer is always the last position, so the row count is one more than the number of users.
 */
public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer mode read by onBindViewHolder: 1 shows the progress bar, 2 the no-more text and 3 the
     * again text, while any other value leaves the footer views as they were. Starting at 1 means
     * the footer shows the progress bar before the owner sets anything.
     */
    private int footerState = 1;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing list owned by the adapter; positions 0 to size-1 map straight onto it, and the
     * footer takes position size.
     */
    private List<FriendsEntity> friends;
    /**
     * One requester reused for every follow request sent from any row.
     */
    private ApiRequest<SimpleReplyEntity> followRequester;
    /**
     * Created once and shared by all rows: a follow request shows it in onBefore and hides it in
     * onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * The owner's handler; the footer's again text posts an empty message with what = 1 to it and
     * does nothing else.
     */
    private Handler handler;

    public FriendsAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        friends = new ArrayList<>();
        followRequester = new ApiRequest<>();
        this.handler = handler;

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + this.context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0, 1 or 2, but getItemViewType only ever returns
        // those three.
        RecyclerView.ViewHolder holder = null;
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_follows_detail, parent, false);
            holder = new FriendHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_bak_follows_detail, parent, false);
            holder = new BakFriendHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            // Gives the footer full width and its own content height, replacing the params the
            // inflater generated from the parent.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FriendFooterHolder(view);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, chosen by onCreateViewHolder from the view type, decides which
        // branch runs; the two user branches do the same work apart from the extra name line.
        if (viewHolder instanceof FriendHolder) {
            // position indexes friends directly, which holds because the only extra row is the
            // footer and it comes last.
            final FriendsEntity friend = friends.get(position);
            final FriendHolder holder = (FriendHolder) viewHolder;

            // Concatenating with an empty string turns a null username into the text "null"
            // instead of passing null to setText.
            holder.usernameText.setText("" + friend.getUsername());

            // Hides the follow button on the signed-in user's own entry; INVISIBLE rather than
            // GONE keeps its space, so the row layout does not shift. The session uid is turned
            // into a string because the entity's uid is compared as a string.
            if (UserSession.getInstance().isLogin() && friend.getUid().equals("" +
                    UserSession.getInstance().getUid2())) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
            holder.levelLayout.setTags(friend.getTags());
            holder.signText.setText("" + friend.getSign());
            // is_follow 0 gives the follow look and 1 the chat look; the same flag decides below
            // what a tap on the button does.
            switch (friend.getIs_follow()) {
                case 0:
                    holder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    holder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            // Only vipid 1 shows the badge; GONE takes it out of the layout for every other value.
            if (friend.getVipid() == 1) {
                holder.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(context, holder.headImage, "" + friend.getFace());
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already followed: open the chat screen with the user's uid, name and face
                    // passed as string extras, and send no request.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);
                        return;
                    }
                    // Not followed yet: send a follow request for this uid, passing 1 as the
                    // second argument.
                    followRequester.fetchFollow("" + friend.getUid(), 1, new HttpCallback<SimpleReplyEntity>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                            // The null and isShowing checks keep dismiss from running on a dialog
                            // that is not on screen.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);

                            // Only ret 0 counts as success. The flag is written to the entity in
                            // the list, so later binds show the chat look and the next tap opens
                            // the chat instead of sending another request.
                            if (simpleReplyEntity.getRet() == 0) {
                                friend.setIs_follow(1);
                                holder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                            }
                        }
                    });
                }
            });

            // A tap anywhere else on the row opens the user's home page, passing the uid as a
            // string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", friend.getUid() + "");
                    context.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof BakFriendHolder) {
            // getItemViewType sent this row here because its show_name is not empty; the position
            // still indexes friends directly.
            final FriendsEntity friend = friends.get(position);

            final BakFriendHolder holder = (BakFriendHolder) viewHolder;
            holder.usernameText.setText("" + friend.getUsername());

            if (UserSession.getInstance().isLogin() && friend.getUid().equals("" +
                    UserSession.getInstance().getUid2())) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
            holder.bakNameText.setText( friend.getShow_name());
            holder.levelLayout.setTags(friend.getTags());
            holder.signText.setText("" + friend.getSign());
            switch (friend.getIs_follow()) {
                case 0:
                    holder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    holder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            if (friend.getVipid() == 1) {
                holder.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }

            // The name line ends up as a prefix from string resources followed by show_name, and
            // this is the text the row shows.
            holder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name) +  friend.getShow_name());

            ImageLoader.loadImage(context, holder.headImage, "" + friend.getFace());
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);
                        return;
                    }

                    followRequester.fetchFollow("" + friend.getUid(), 1, new HttpCallback<SimpleReplyEntity>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);

                            if (simpleReplyEntity.getRet() == 0) {
                                friend.setIs_follow(1);
                                holder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                            }
                        }
                    });
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", friend.getUid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof FriendFooterHolder) {
            FriendFooterHolder holder = (FriendFooterHolder) viewHolder;

            // Maps footerState to exactly one visible child; for example, after setFooterState(3)
            // only the again text is visible.
            switch (footerState) {
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.againText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.againText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.againText.setVisibility(View.VISIBLE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The listener is set on every bind, but the again text can only be tapped in state 3,
            // when it is visible.
            holder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Changing the footer rebinds the whole list, not just the footer row.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. Example: with 3 users the count is 4, so
        // position 3 gives 1, and positions 0 to 2 give 2 or 0 depending on show_name.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (!StringUtils.isEmpty(friends.get(position).getShow_name())) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still has one row: the footer alone.
        return friends.size() + 1;
    }

    /**
     * Appends at the end, so pages added one after another keep their order, and the footer moves
     * down to the new last position.
     */
    public void addFriends(List<FriendsEntity> friendsEntities) {
        friends.addAll(friendsEntities);
        notifyDataSetChanged();
    }

    /**
     * Empties the list; the footer stays because getItemCount never drops below 1.
     */
    public void clearFriends() {
        friends.clear();
        notifyDataSetChanged();
    }

    /**
     * Views of the plain user row, looked up once here so that binding does no lookups.
     */
    public class FriendHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView followButton;
        SimpleDraweeView headImage;
        TextView signText;
        TextView usernameText;
        ImageView vipImage;
        UserLevelLayout levelLayout;

        public FriendHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
        }
    }

    /**
     * The same views as FriendHolder plus the text for the show_name line.
     */
    public class BakFriendHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView followButton;
        SimpleDraweeView headImage;
        TextView signText;
        TextView usernameText;
        TextView bakNameText;
        ImageView vipImage;
        UserLevelLayout levelLayout;

        public BakFriendHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
        }
    }
    /**
     * Footer views; onBindViewHolder makes one of the three visible according to footerState.
     */
    public class FriendFooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FriendFooterHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
