/*
 * Shows one recommended user as a single row in a vlayout list, built from the
 * InfoFlowFriendRecommendEntity given at construction. Binding fills the name, avatar, rank badge,
 * VIP mark, tags, count text and up to four thumbnails. It then wires a follow-or-chat button and
 * a row tap that opens the user's home page. A logged-in follow tap calls followUser, which shows
 * a shared progress dialog during the request, marks the entity followed on a zero return code and
 * rebinds the row so the button turns into chat. Thumbnails go through loadImage, which gives each
 * one a randomly picked placeholder.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StaticUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.Random;

public class FriendRecommendAdapter extends BaseDelegateAdapter {

    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor; the adapter always renders just its one entity.
     */
    private int itemCount = 0;
    private Context context;
    /**
     * The single entity behind the row; followUser changes its followed flag in place, so every
     * later bind sees the new state.
     */
    private InfoFlowFriendRecommendEntity entity;

    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        // The cast holds because createHolder is the only source of holders for this adapter and
        // always returns FriendViewHolder.
        bindFriendItem((FriendViewHolder) holder, position, offset);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FriendRecommendAdapter(Context context, InfoFlowFriendRecommendEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type for every position, distinct from the other adapters in this list.
        return 122;
    }

    public FriendViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_participate_list_item, parent, false);
        return new FriendViewHolder(view);
    }

    public InfoFlowFriendRecommendEntity getEntity() {
        return entity;
    }

    public void bindFriendItem(FriendViewHolder holder, final int position, int subposition) {
        // Name is always set, but the avatar is loaded only for a non-empty icon URL, so Uri.parse
        // never receives an empty string.
        holder.nameText.setText(entity.getUser_name());
        if (!StringUtils.isEmpty(entity.getUser_icon())) {
            ImageLoader.load(holder.avatar, Uri.parse(entity.getUser_icon()));
        }
        // Positions 0, 1 and 2 get the first three rank badges; any other position hides the badge
        // with INVISIBLE, so it still keeps its space in the layout.
        switch (position) {
            case 0:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;
        }
        // Only a value of exactly 1 shows the VIP mark; 0 or any other value hides it while
        // keeping its space.
        if (entity.getUser_vip() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        holder.levelView.setTags(entity.getTags());
        // A value of 0 means not yet followed and gives the follow image and action; any other
        // value gives the chat image and opens ChatActivity. In both branches a logged-out tap
        // opens LoginActivity instead.
        if (entity.getIs_followed() == 0) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_bg_follow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        // position is captured as final so that a successful follow can refresh
                        // this same row.
                        followUser(position, entity);
                    } else {
                        Intent loginIntent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                }
            });
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_btn_chat);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        Intent creatIntent = new Intent(context,
                                ChatActivity.class);
                        // Concatenating with "" turns the numeric user id into the String extra
                        // that the chat screen reads.
                        creatIntent.putExtra("uid", "" + entity.getUser_id());
                        creatIntent.putExtra("nickname", "" + entity.getUser_name());
                        creatIntent.putExtra("headimagename", "" + entity.getUser_icon());
                        context.startActivity(creatIntent);
                    } else {
                        Intent loginIntent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                }
            });
        }
        // The count text is shown as given by the entity, with no formatting here.
        holder.numberText.setText(entity.getNum_str());
        // A null list skips this block entirely. Sizes 0 to 4 load that many thumbnails in order
        // and hide the rest; size 0 also collapses the container with GONE. A list longer than 4
        // matches no case and leaves the views as they were. Example: two URLs load pic1 from item
        // 0 and pic2 from item 1, make pic3 and pic4 INVISIBLE and show the container.
        if (entity.getImg() != null) {
            switch (entity.getImg().size()) {
                case 0:
                    holder.pic1.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                    loadImage(entity.getImg().get(3), holder.pic4);
                    holder.pic4.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Opens the user's home page whether or not the user is logged in, passing the user id as
        // a String, the bound position and a true flag.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });
        // Runs last, so it overrides the VISIBLE set in both branches above: a logged-in user
        // looking at their own entry gets no follow or chat button at all.
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUid2() == entity.getUser_id()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every child view once at creation, so binding only sets values and never searches
     * the view tree.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelView;
        TextView numberText;
        ImageView rankIcon;
        ImageView followButton;
        LinearLayout picContainer;
        SimpleDraweeView pic1;
        SimpleDraweeView pic2;
        SimpleDraweeView pic3;
        SimpleDraweeView pic4;
        LinearLayout itemContainer;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_participate);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip_participate);
            nameText = (TextView) itemView.findViewById(R.id.name_participate);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            numberText = (TextView) itemView.findViewById(R.id.number_participate);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_participate);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            picContainer = (LinearLayout) itemView.findViewById(R.id.participate_pic_container);
            pic1 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_01);
            pic2 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_02);
            pic3 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_03);
            pic4 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_04);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.participate_List_item_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Created on the first follow request and then reused for every later one.
     */
    private ProgressDialog progressDialog;
    /**
     * Built lazily on the first follow and kept for all follows from this adapter.
     */
    private ApiRequest<SimpleReplyEntity> followRequest;

    private void followUser(final int outerIndex, final InfoFlowFriendRecommendEntity simpleFlowItem) {
        if (followRequest == null) {
            followRequest = new ApiRequest<>();
        }
        // Sends the user id as a String together with the literal 1 as given.
        followRequest.fetchFollow(
                "" + simpleFlowItem.getUser_id(),
                1,
                new HttpCallback<SimpleReplyEntity>() {

                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReply) {
                        handleSuccess((SimpleReplyEntity) simpleReply);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog is built only on the first request; later requests just show
                        // the existing one again.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setMessage(context.getString(R.string.pai_user_following));
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Hides the spinner that onBefore showed.
                        progressDialog.dismiss();
                    }

                    public void handleSuccess(SimpleReplyEntity simpleReply) {
                        super.onSuccess(simpleReply);
                        // Only ret == 0 counts as success. The entity's flag becomes 1, and
                        // notifyItemChanged(outerIndex) rebinds the row, which now takes the
                        // followed branch and shows the chat button. Any other code changes
                        // nothing and shows no toast.
                        if (simpleReply.getRet() == 0) {
                            simpleFlowItem.setIs_followed(1);
                            notifyItemChanged(outerIndex);
                            Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Created on the first thumbnail load and shared by all later loads.
     */
    private Random random;

    private void loadImage(String imageUrl, SimpleDraweeView draweeView) {
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hier;
        hier = draweeView.getHierarchy();
        // nextInt(7) returns 0 to 6, so only the first seven drawables are used. The same pick
        // serves as both placeholder and failure image; for example, a draw of 3 uses
        // placeholderDrawables[3] for both.
        Drawable drawable = StaticUtil.placeholderDrawables[random
                .nextInt(7)];
        hier.setPlaceholderImage(drawable);
        hier.setFailureImage(drawable);
        ImageLoader2.load(draweeView, "" + imageUrl, 200, 200);
    }

}
