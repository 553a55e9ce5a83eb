/*
 * Shows short video entries in a RecyclerView as one card per entry followed by one footer row,
 * and toggles likes before the server answers. Adapter positions equal indices in videos because
 * there is no header, and the last position is always the footer. setFooterState posts payload 2
 * so that the partial bind path redraws only the footer views, while a full bind fills a whole
 * card or footer. A like tap plays an animation, then updates the count and icon locally, then
 * calls requestLike, whose callback flips the liked flag back if the server returns a non-zero
 * ret. When a holder is attached to the window, the footer is set to span every column under a
 * StaggeredGridLayoutManager.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.infoflow3.BannerViewHolder;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.common.CommonUserEntity;
import com.pelmevex.app76899.entity.infoflowmodule.ShortVideoEntity;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing list; getVideos returns this same list, so changes made through it bypass the notify
     * calls.
     */
    private List<ShortVideoEntity> videos;

    /**
     * Starts false, so video durations stay hidden until setShowVideoTime(true).
     */
    private boolean showVideoTime = false;

    public ShortVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        videos = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the footer and type 1 is a card; with no videos, position 0 is the footer.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types use BannerViewHolder with different layouts, and the bind methods look up
        // views by id through findView.
        if (viewType == 1) {
            return new BannerViewHolder(inflater.inflate(R.layout.layout_short_video, parent, false));
        }
        return new BannerViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

        BannerViewHolder viewHolder = (BannerViewHolder) holder;

        // No payload means a full bind. A first payload equal to 2, which setFooterState sends,
        // redraws only the footer views and leaves card content as it is; any other payload does
        // nothing. The payload is unboxed as an Integer.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else if ((int) payloads.get(0) == 2){

            final TextView noMoreText = viewHolder.findView(R.id.tv_footer_nomore);
            final TextView retryText = viewHolder.findView(R.id.tv_footer_again);
            ProgressBar progressBar = viewHolder.findView(R.id.pro_footer);
            LinearLayout footerLayout = viewHolder.findView(R.id.ll_footer);
            TextView loadMoreText = viewHolder.findView(R.id.tv_footer_loadmore);

            // Values other than these five leave the footer views as they were; 1107, the starting
            // state, hides all four.
            switch (footerState) {
                case 1103:// 加载数据

                    progressBar.setVisibility(View.VISIBLE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1106:// 网络错误

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.VISIBLE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1104:// 加载更多

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    break;

                case 1105:// 历史结尾

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1107:

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

            }

            // The retry listener is set whatever the state, but the retry text is visible only in
            // state 1106.
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (loadMoreListener != null){
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        if (getItemViewType(position) == 1) {

            // The index is the position itself, since no header row comes before the cards.
            final ShortVideoEntity video = videos.get(position);

            SimpleDraweeView coverImage = viewHolder.findView(R.id.sdv_cover);
            SimpleDraweeView avatarImage = viewHolder.findView(R.id.sdv_avatar);
            TextView usernameText = viewHolder.findView(R.id.tv_username);
            final TextView likeNumText = viewHolder.findView(R.id.tv_like_num);

            final ImageView likeImage = viewHolder.findView(R.id.imv_like);

            TextView contentText = viewHolder.findView(R.id.tv_content);

            RoundedImageView bottomBg = viewHolder.findView(R.id.imv_bottom_bg);
            TextView adTag = viewHolder.findView(R.id.tv_ad);

            ImageView friendImage = viewHolder.findView(R.id.imv_friend);

            final LinearLayout likeLayout = viewHolder.findView(R.id.ll_like);

            LinearLayout userLayout = viewHolder.findView(R.id.ll_user);

            TextView videoTimeText = viewHolder.findView(R.id.tv_video_time);

            // 点击事件
            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isFastClick suppresses repeated taps before the card opens its target.
                    if (ResourceUtil.isFastClick()) {
                        return;
                    }

                    ResourceUtil.openDirect(context, video.getDirect(), false);
                }
            });

            // dp2px converts 4dp to pixels for the corner radii below.
            int dp4 = ResourceUtil.dp2px(context, 4.0F);

            // Both branches set the cover and background corners because holders are recycled.
            // Without content, the cover is rounded on all four corners and the background on its
            // bottom two; with content, only the cover's top corners are rounded and the
            // background is square.
            if (StringUtils.isEmpty(video.getContent())) {
                contentText.setVisibility(View.GONE);

                RoundingParams roundingParams = RoundingParams.fromCornersRadii(dp4, dp4, dp4, dp4);
                coverImage.getHierarchy().setRoundingParams(roundingParams);
                bottomBg.setCornerRadius(0.0F, 0.0F, dp4, dp4);

            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(EmojiTextUtils.parseText(context, contentText, video.getContent(), video.getContent(), false, null, 0, 0, false));

                RoundingParams roundingParams = RoundingParams.fromCornersRadii(dp4, dp4, 0.0F, 0.0F);
                coverImage.getHierarchy().setRoundingParams(roundingParams);
                bottomBg.setCornerRadius(0.0F);
            }

            // Only the first attachment is used, and its width and height set the cover height
            // through calcCoverHeight.
            if (video.getAttaches() != null && video.getAttaches().size() > 0) {
                CommonAttachEntity attach = video.getAttaches().get(0);
                ImageLoader2.loadImage(coverImage, attach.getUrl());

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();

                layoutParams.height = calcCoverHeight(attach.getWidth(), attach.getHeight());

                coverImage.setLayoutParams(layoutParams);
            }

            if (video.getShow_ad() == 1) {
                adTag.setVisibility(View.VISIBLE);
            } else {
                adTag.setVisibility(View.GONE);
            }


            CommonUserEntity author = video.getAuthor();

            if (!StringUtils.isEmpty(author.getAvatar())) {
                ImageLoader.loadImage(context, avatarImage, author.getAvatar());
            }

            usernameText.setText(author.getUsername());

            // The friend icon is shown only when the author's is_join_meet flag is 1.
            if (video.getAuthor().getTags().getIs_join_meet() == 1) {
                friendImage.setVisibility(View.VISIBLE);
            } else {
                friendImage.setVisibility(View.GONE);
            }

            // Appending "" makes this a String, since TextView.setText(int) treats an int as a
            // resource id.
            likeNumText.setText(video.getLike_num() + "");

            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResourceUtil.openDirect(context,video.getAuthor().getDirect(),false);
                }
            });

            if (video.getIs_liked() == 1) {
                likeImage.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.icon_short_video_list_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            } else {
                likeImage.setImageResource(R.mipmap.icon_short_video_list_like);
            }

            // The duration shows only when it is non-empty, the entry is not an ad (show_ad != 1),
            // and showVideoTime is on.
            if (!StringUtils.isEmpty(video.getVideo_time()) && video.getShow_ad() != 1 && showVideoTime ) {
                videoTimeText.setVisibility(View.VISIBLE);
                videoTimeText.setText(video.getVideo_time());
            } else {
                videoTimeText.setVisibility(View.GONE);
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clickability is switched off first and switched back on in requestLike's
                    // onAfter, or in the not-logged-in branch below.
                    likeLayout.setClickable(false);
                    if (UserSession.getInstance().isLogin()) {
                        if (ResourceUtil.isFastClick()) {
                            return;
                        }

                        likeLayout.setEnabled(false);

                        // The liked state is captured at tap time, so the animation-end handler
                        // toggles from the state the user saw.
                        final int isLiked = video.getIs_liked();

                        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animatorSet.setTarget(likeImage);
                        animatorSet.start();
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The old count text is kept so requestLike can restore it if the
                                // server rejects the change.
                                String oldValue = video.getLike_num() + "";
                                try {
                                    // Only a like state of 1 or 0 changes the count: liked 10
                                    // becomes 9, unliked 10 becomes 11. Any other value keeps the
                                    // count.
                                    if (!(video.getLike_num() + "").contains("w")) {
                                        int value = video.getLike_num();
                                        if (isLiked == 1) {
                                            value--;
                                        } else if (isLiked == 0) {
                                            value++;
                                        }

                                        video.setLike_num(value);
                                        likeNumText.setText(value+"");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The icon and the stored flag are flipped to match the new count
                                // before the request is sent.
                                if (isLiked == 1) {
                                    likeImage.setImageResource(R.mipmap.icon_short_video_list_like);
                                    video.setIs_liked(0);
                                } else if (isLiked == 0) {
                                    likeImage.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.icon_short_video_list_like), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    video.setIs_liked(1);
                                }

                                requestLike(video.getId(), likeLayout, likeNumText, oldValue,position);
                            }
                        });
                        likeLayout.setEnabled(true);
                    } else {
                        // A user who is not logged in is sent to LoginActivity instead, and the
                        // like area becomes clickable again.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        likeLayout.setClickable(true);
                    }
                }
            });

        } else if (getItemViewType(position) == 2) {
            // The full-bind footer uses the same state table as the payload path, so both paths
            // show identical footers.
            final TextView noMoreText = viewHolder.findView(R.id.tv_footer_nomore);
            final TextView retryText = viewHolder.findView(R.id.tv_footer_again);
            ProgressBar progressBar = viewHolder.findView(R.id.pro_footer);
            LinearLayout footerLayout = viewHolder.findView(R.id.ll_footer);
            TextView loadMoreText = viewHolder.findView(R.id.tv_footer_loadmore);

            switch (footerState) {
                case 1103:// 加载数据

                    progressBar.setVisibility(View.VISIBLE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1106:// 网络错误

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.VISIBLE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1104:// 加载更多

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    break;

                case 1105:// 历史结尾

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

                case 1107:

                    progressBar.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    noMoreText.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.GONE);
                    break;

            }

            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (loadMoreListener != null){
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // All holders go through handleAttached so the footer can span the full width.
        handleAttached((BannerViewHolder) holder);
    }

    /**
     * Starts at 1107, so the footer shows nothing until setFooterState is called.
     */
    private int footerState = 1107;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The payload 2 sends this update to the partial onBindViewHolder, which redraws only the
        // footer views.
        notifyItemChanged(getItemCount() - 1, 2);
    }

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {

        /**
         * 当需要加载更多将要实现的回调
         */
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * availableWidth is half of the screen width minus 35dp. The height follows the attachment's
     * aspect ratio, with a floor of 0.7 × availableWidth. Example: on a 1080px screen where 35dp
     * is 105px, availableWidth is 487.5. A 720×1280 attachment gives 866.7, returned as 866; a
     * 1280×720 attachment gives 274.2, which is below the 341.25 floor, so 341 is returned.
     */
    private int calcCoverHeight(int width, int height) {

        float availableWidth = (ResourceUtil.getScreenWidth(context) - ResourceUtil.dp2px(context, 35.0F)) / 2.0f;

        float minHeight = availableWidth * 0.7f;

        float coverHeight = availableWidth * (height / (width * 1.0f));

        coverHeight = coverHeight < minHeight ? minHeight : coverHeight;

        return (int) coverHeight;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return videos.size() + 1;
    }

    public void addVideos(List<ShortVideoEntity> videoEntities) {
        int oldCount = videos.size();
        videos.addAll(videoEntities);
        // Inserting at the old size places the new cards just before the footer, which shifts
        // down.
        notifyItemRangeInserted(oldCount, videoEntities.size());
    }

    /**
     * Replaces all entries and redraws everything, footer included.
     */
    public void setVideos(List<ShortVideoEntity> videoEntities) {
        videos.clear();
        videos.addAll(videoEntities);
        notifyDataSetChanged();
    }

    /**
     * No notify is sent; the change appears as rows are next bound.
     */
    public void setShowVideoTime(boolean show){
        showVideoTime = show;
    }

    /**
     * Does nothing for an unknown id. Otherwise it sets the flag, moves the count by one and
     * clamps it at 0 (for example, unliking at 0 gives -1, stored as 0), then fully rebinds that
     * card.
     */
    public void updateLikeState(int videoId, boolean isLiked) {
        int index = indexOfId(videoId);

        if (index >= 0) {
            int likeNum = videos.get(index).getLike_num();

            if (isLiked) {
                videos.get(index).setIs_liked(1);
                likeNum += 1;
            } else {
                videos.get(index).setIs_liked(0);
                likeNum -= 1;
            }
            likeNum = likeNum < 0 ? 0 : likeNum;
            videos.get(index).setLike_num(likeNum);
            notifyItemChanged(index);
        }
    }

    public void removeVideo(int videoId) {
        int index = indexOfId(videoId);

        if (index >= 0) {
            // A list index equals an adapter position here, so notifyItemRemoved uses the same
            // index.
            videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * A linear scan that returns the first matching id, or -1.
     */
    private int indexOfId(int videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videoId == videos.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    public List<ShortVideoEntity> getVideos() {
        return videos;
    }

    /**
     * Created on the first like and reused for later ones.
     */
    private CommunityApi<SimpleReplyEntity> likeRequest;

    private void requestLike(int postId, final LinearLayout likeLayout, final TextView likeText, final String oldLikeNum, final int index) {

        if (likeRequest == null) {
            likeRequest = new CommunityApi<>();
        }

        final int videoId = postId;
        // The request is keyed by the id as a string together with the constant 2.
        likeRequest.loadSide(postId + "", 2, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                likeLayout.setEnabled(false);
            }

            @Override
            public void onSuccess(SimpleReplyEntity data) {
                SimpleReplyEntity entity = (SimpleReplyEntity) data;
                super.onSuccess(entity);

                // A non-zero ret restores the count text and flips the liked flag back. The video
                // is found again by id because the list may have changed while the request was in
                // flight.
                if (entity.getRet() != 0) {
                    likeText.setText(oldLikeNum);
                    int current = indexOfId(videoId);
                    if (current >= 0) {
                        if (videos.get(current).getIs_liked() == 1){
                            videos.get(current).setIs_liked(0);
                        }else {
                            videos.get(current).setIs_liked(1);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after either outcome, so the like area is usable again however the request
                // ends.
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }
        });
    }

    public void handleAttached(BannerViewHolder viewHolder) {
        // Calls the base adapter's attach hook, since onViewAttachedToWindow delegates here
        // instead of calling super itself.
        super.onViewAttachedToWindow(viewHolder);
        int position = viewHolder.getLayoutPosition();

        if (isStaggeredItem(viewHolder)) {
            setFullSpan3(viewHolder, position);
        }
    }

    /**
     * True only under a StaggeredGridLayoutManager, whose LayoutParams carry the full-span flag.
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void setFullSpan3(RecyclerView.ViewHolder holder, int position) {
        // Only the footer is made to span all columns; cards keep their single column.
        if (getItemViewType(position) == 2) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.setFullSpan(true);
        }
    }
}
