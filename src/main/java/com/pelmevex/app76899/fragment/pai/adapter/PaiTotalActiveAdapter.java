/*
 * A RecyclerView adapter for a ranked list of active users, with one footer row always last that
 * shows load-more status. The owner appends pages with addItems and drives the footer through
 * setFooterState. A retry tap on the footer is passed back through the Handler given to the
 * constructor. Each user row shows a rank badge for the top three, up to four pictures, and a
 * follow or chat button. Following runs an ApiRequest under a progress dialog and, on success,
 * marks the entity followed and rebinds that row. setFollowState lets the owner update a row's
 * follow flag from outside.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.StaticUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Holds only user rows. The footer is not stored here, so the adapter position of the footer
     * is always items.size().
     */
    List<PaiTotalActiveEntity.DataEntity> items;
    private Random random;

    private Handler handler;

    /**
     * Used as the intent extra key that marks PersonHomeActivity as opened from this list.
     */
    String enterFromExtra = "enter_from_total_active";

    //加载更多的状态，加载中，上拉加载，没有更多了，加载失败
    private int footerState = 5;

    /**
     * Starts with an empty list, so getItemCount is 1: only the footer, bound in state 5
     * (spinner). The progress dialog is built once here and reused by every follow call.
     */
    public PaiTotalActiveAdapter(Context context, Handler handler) {
        this.context=context;
        random = new Random();
        this.handler = handler;
        items =new ArrayList<>();
        followRequest = new ApiRequest<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    /**
     * The last position is the footer. For example, with 3 items the count is 4, positions 0 to 2
     * are items and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false));
        }
        return new FooterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemView(holder,position);
        } else {
            bindFooterView(holder);
        }
    }

    /**
     * Adds one for the footer row, so the count is never zero.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }


    /**
     * An empty page adds nothing and switches the footer to state 7. A first page triggers a full
     * refresh. Later pages use a range insert: with 10 items, adding 5 inserts positions 10 to 14
     * and moves the footer from 10 to 15.
     */
    public void addItems(List<PaiTotalActiveEntity.DataEntity> dataEntities) {
        if (dataEntities.size() > 0) {
            int size = items.size();
            if (size == 0) {
                items.addAll(dataEntities);
                notifyDataSetChanged();
            } else {
                items.addAll(size, dataEntities);
                notifyItemRangeInserted(size, dataEntities.size());
            }
        } else {
            //没有更多了
            setFooterState(7);
        }
    }

    /**
     * Only the footer row is rebound, at position items.size(). The items themselves stay
     * untouched.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Leaves footerState as it was, so the lone footer keeps its last status until setFooterState
     * is called again.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * These values decide in onCreateViewHolder which layout and holder class to build.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;

    /**
     * The position is an index into items; it is valid because getItemViewType gives only
     * positions below items.size() the item type. Every visibility is set in both directions so a
     * recycled holder does not keep the previous row's state.
     */
    private void bindItemView(RecyclerView.ViewHolder holder,final int position) {
        ItemViewHolder  itemHolder = (ItemViewHolder)holder;

        final PaiTotalActiveEntity.DataEntity entity =items.get(position);

        // The first row has no divider above it; every later row shows one.
        if (position == 0) {
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
        }

        itemHolder.name.setText(entity.getUser_name());

        ImageLoader.display(itemHolder.simpleDraweeViewHead, Uri.parse(entity.getUser_icon()));

        // Positions 0, 1 and 2 get the first, second and third place badges.
        switch (position) {
            case 0:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            // INVISIBLE rather than GONE keeps the badge's space, so names stay aligned across
            // ranked and unranked rows.
            default:
                itemHolder.rank.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip value of 1 shows the VIP icon.
        if (entity.getUser_vip() ==1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemHolder.userLevelLayout.setTags(entity.getTags());

        //未关注显示关注按钮，已关注显示聊天按钮
        if (entity.getIs_followed()==0) {
            // Unfollowed users get the follow image. A tap while logged in calls follow with this
            // row's position; when logged out it opens LoginActivity instead.
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    if (UserSession.getInstance().isLogin()) {
                        follow(position,entity);
                    } else {
                        //走登陆流程
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Followed users get the chat image on the same view, and a new listener replaces the
            // follow listener left by an earlier bind.
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        // The id, name and icon are converted to strings; a null name or icon
                        // becomes "null".
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", entity.getUser_id() + "");
                        intent.putExtra("nickname", entity.getUser_name() + "");
                        intent.putExtra("headimagename", entity.getUser_icon() + "");
                        context.startActivity(intent);
                    }else {
                        //如果没有登录就走登陆流程
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        itemHolder.number.setText(entity.getNum_str());

        // Each used thumbnail is loaded in slot order and unused slots are set INVISIBLE so the
        // used ones keep their places. With no pictures the whole container is GONE. A size
        // outside 0 to 4 matches no case and leaves these views unchanged.
        switch (entity.getImg().size()){
            case 0:
                itemHolder.listPic01.setVisibility(View.INVISIBLE);
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.GONE);
                break;

            case 1:
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(entity.getImg().get(3)), itemHolder.listPic04);
                itemHolder.listPic04.setVisibility(View.VISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }



        // A tap anywhere on the row opens the user's home page.
        itemHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", entity.getUser_id() + "");
                // Passes the row position and a flag marking this list as the entry
                // point. setFollowState takes the same item position.
                intent.putExtra("active_position", position);
                intent.putExtra(enterFromExtra, true);

                context.startActivity(intent);
            }
        });

        //不显示自己的关注按钮
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUid2() == entity.getUser_id()) {
            // This runs after the follow/chat branch, which always made the button visible. A
            // logged-in user's own row hides it here; the else branch restores it on recycled
            // holders.
            itemHolder.follow.setVisibility(View.GONE);
        } else {
            itemHolder.follow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gives each thumbnail a randomly chosen placeholder before its image arrives. The random
     * instance is created again if it is null.
     */
    private void loadImage(Uri url,  SimpleDraweeView simpleDraweeView){
        if(random==null){
            random=new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) returns 0 to 6, so placeholderDrawables must hold at least seven entries.
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        // The same drawable is used for loading and for failure, so a failed picture keeps the
        // placeholder it started with.
        hierarchy.setFailureImage(drawable);
        simpleDraweeView.setImageURI(url);
    }

    private void bindFooterView(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;

        // Exactly one of the spinner, the load-more text, the no-more text and the retry text is
        // shown for states 5 to 8. Any other value matches no case and leaves the footer as it
        // was.
        switch (footerState) {
            case 5: //加载中
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6: //上拉加载
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7: //没有更多了
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8: //加载失败，点击重试
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer does not reload by itself. It sends message 1204 to the
                        // owner's handler, which must react to it.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * Fields are filled by the ItemViewHolder binding class through ButterKnife.bind, so each
     * annotated id must exist in the participate list item layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;

        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;

        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;

        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;

        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The footer keeps a spinner, three status texts and their container. Which one shows is
     * decided in bindFooterView from footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Before the first bind the progress, no-more and retry views are hidden, leaving only
            // the load-more text and the container as the layout defines them.
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every follow call, so overlapping calls show and dismiss the same dialog.
     */
    private ProgressDialog progressDialog;

    private ApiRequest<SimpleReplyEntity> followRequest;
    /**
     * Position and entity are captured when the row was bound. The success path updates this same
     * entity object and rebinds that position, so the row changes from the follow image to the
     * chat image.
     */
    private void follow(final int position, final PaiTotalActiveEntity.DataEntity entity) {
        // The user id is sent as a string together with the fixed argument 1.
        followRequest.fetchFollow("" + entity.getUser_id(), 1,new HttpCallback<SimpleReplyEntity>(){
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleFollowSuccess(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog shows in onBefore and is dismissed in onAfter, so it covers the whole
                // request.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            // The base success handler runs first. Only a ret of 0 marks the user as followed and
            // shows the toast; any other ret leaves the row unchanged without notice.
            public void handleFollowSuccess(SimpleReplyEntity simpleReplyEntity){
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    entity.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expects an item index below items.size(), not the footer position, or get throws
     * IndexOutOfBoundsException. Rebinding picks the follow or chat button from the new flag.
     */
    public void setFollowState(int position, int followed) {
        items.get(position).setIs_followed(followed);
        notifyItemChanged(position);
    }
}
