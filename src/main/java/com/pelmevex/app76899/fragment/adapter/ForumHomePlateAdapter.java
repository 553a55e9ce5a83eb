/*
 * Feeds a RecyclerView of forum posts, choosing one of three row layouts by how many images a post
 * has, plus one footer row that always sits after the last post. Callers fill the list through
 * clearPlates and appendPlates; getItemViewType picks the layout, onCreateViewHolder inflates it
 * and onBindViewHolder fills titles, authors, counts and images. Tapping a row goes through
 * openPost, which throttles taps, remembers the post id so its title turns grey, and starts
 * PostActivity. The footer's look follows footerState set by setFooterState, and its retry text
 * posts message 1 to the caller's Handler.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity;
import com.pelmevex.app76899.entity.forum.ResultForumPlateEntity.ForumPlateEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.SpanUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 帖子列表
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private MainTabActivity activity;
    private LayoutInflater inflater;
    /**
     * Posts in display order; index i is row i, and the footer takes index plates.size().
     */
    private List<ForumPlateEntity> plates;
    private List<ForumAllPlatEntity.ForumHotPlatEntity> hotPlates;

    /**
     * Footer mode read by onBindViewHolder: 1 loading, 2 no more, 3 retry, 4 load more; any other
     * value leaves the footer views as they were.
     */
    private int footerState = 1;//默认loading

    /**
     * Post ids opened from this adapter; titles whose id is listed are drawn grey. openPost adds
     * without checking, so an id opened twice is listed twice.
     */
    private List<Integer> readTids = new ArrayList<>();

    /**
     * Current time as month-day hour:minute, written by updateFormattedDate.
     */
    private String formattedDate;//格式化日期

    private int pageOffset=0;

    private PlateHelper helper;

    /**
     * Receives what=1 when the footer's retry text is tapped.
     */
    private Handler handler;//用于外界的刷新

    //无图样式
    private static final int NO_IMAGE = 0;
    //一图样式
    private static final int ONE_IMAGE = 1;
    //多图样式
    private static final int MORE_IMAGE = 2;

    //尾样式
    private static final int FOOTER = 3;

    //无图Holder
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_time)
        TextView tv_post_time;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        /**
         * The same root view passed to super, kept here and used as the row's click target.
         */
        View itemView;

        public PlateNoImageViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching _ViewBinding class; it throws if an
            // id is missing, so every field is non-null afterwards.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    //一图Holder
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        @BindView(R.id.rl_image)
        RelativeLayout rlImage;

        View itemView;

        public PlateOneImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    //多图Holder
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_author;
        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_time)
        TextView tv_post_time;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        //若多图数量大于3，此处就显示多图数量
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.rl_first)
        RelativeLayout rl_first;
        @BindView(R.id.rl_second)
        RelativeLayout rl_second;
        @BindView(R.id.rl_third)
        RelativeLayout rl_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;

        //GIF标识
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        //GIF标识
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        //GIF标识
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;

        View itemView;

        public PlateMoreImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            //隐藏GIF标识
            icon_gif_first.setVisibility(View.GONE);
            // Bind sets all three markers again whenever the post has images; when the image list
            // is empty they keep whatever state they had.
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Looked up with findViewById rather than @BindView, so each field is null if
            // item_footer lacks that id.
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText= (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }

    public ForumHomePlateAdapter(Context context, Handler handler) {
        this.context = context;
        // The cast requires context to be a MainTabActivity; any other Context throws
        // ClassCastException here.
        activity = (MainTabActivity) context;
        inflater = LayoutInflater.from(context);
        plates = new ArrayList<>();
        this.handler = handler;
        helper = new PlateHelper(context);
        hotPlates = new ArrayList<>();
        // Gives formattedDate a value from the start, before any refreshTime call.
        updateFormattedDate();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the four view types from getItemViewType to their layouts; post rows are inflated
        // against parent without attaching, so RecyclerView adds them itself.
        if (viewType == NO_IMAGE) {
            View view = inflater.inflate(R.layout.item_home_noimage, parent, false);
            return new PlateNoImageViewHolder(view);

        } else if (viewType == ONE_IMAGE) {
            View view = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            return new PlateOneImageViewHolder(view);

        } else if (viewType == MORE_IMAGE) {
            View view = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            return new PlateMoreImageViewHolder(view);

        } else if (viewType == FOOTER) {
            // The footer is inflated with no parent, which drops the layout root's own width and
            // height, so the next line sets full width and wrapped height by hand.
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        // getItemViewType only returns the four values handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class rather than on position; every post branch reads
        // plates.get(position), which is in range because the footer is always the last position.
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            LogUtil.d("FooterViewHolder", "state" + footerState);
            // Each known state shows exactly one of the four footer views and hides the other
            // three.
            switch (footerState) {
                case 1://加载中
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 3://加载失败，可重试
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 4://加载更多
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            // The listener is attached in every state, but the retry text is visible, and so
            // tappable, only in state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof PlateNoImageViewHolder) {
            final ForumPlateEntity plate = plates.get(position);
            PlateNoImageViewHolder viewHolder = (PlateNoImageViewHolder) holder;

                // readTids holds Integers, so contains compares the boxed tid by value.
                if (readTids.contains(plate.getTid())) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
            // This text is replaced at the end of the branch by setTitleSpan, which rebuilds the
            // title with its icons.
            viewHolder.tv_title.setText(plate.getSubject() + "");
            viewHolder.tv_comments_num.setText(plate.getReplies() + "");
            // Shows the post's own date string, not formattedDate.
            viewHolder.tv_post_time.setText(plate.getPostdate() + "");
            String author = plate.getAuthor();
            // An empty author hides the label so it takes no space; the else branch makes it
            // visible again because holders are recycled between posts.
            if (StringUtils.isEmpty(author)) {
                viewHolder.tv_author.setVisibility(View.GONE);
            } else {
                viewHolder.tv_author.setVisibility(View.VISIBLE);
                viewHolder.tv_author.setText(author);
            }

            // The promotion icon shows only when show_ad is exactly 1.
            if (plate.getShow_ad() == 1) {
                viewHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon_spread.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; openPost uses it to redraw this
                    // row as read.
                    openPost(plate.getTid(), position);
                }
            });

            //标题增加小图标
            setTitleSpan(plate, viewHolder.tv_title);
        } else if (holder instanceof PlateOneImageViewHolder) {
            final ForumPlateEntity plate = plates.get(position);
            final PlateOneImageViewHolder oneViewHolder = (PlateOneImageViewHolder) holder;
            boolean isread=false;//判断该贴是否已经读过
                if (readTids.contains(plate.getTid())) {
                    isread=true;
                } else {
                    isread=false;
                }
            oneViewHolder.tv_title.setText(plate.getSubject() + "");

            if (isread){
                oneViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            }else {
                oneViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }

            //根据该tv_title的行数来修改图片Image的top布局
            if(oneViewHolder.tv_title.getLineCount()<3){
                // getLineCount reads the TextView's existing layout and returns 0 before any
                // layout, so the image is centered vertically unless the title already spans three
                // or more lines.
                RelativeLayout.LayoutParams images = (RelativeLayout.LayoutParams) oneViewHolder.image.getLayoutParams();
                images.addRule(RelativeLayout.CENTER_VERTICAL);
                oneViewHolder.image.setLayoutParams(images);
            }else{
                RelativeLayout.LayoutParams images = (RelativeLayout.LayoutParams) oneViewHolder.image.getLayoutParams();
                // Passing 0 removes the rule; a recycled holder may still carry CENTER_VERTICAL
                // from an earlier bind, so both branches write it.
                images.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                oneViewHolder.image.setLayoutParams(images);
            }

            String author = plate.getAuthor();
            if (StringUtils.isEmpty(author)) {
                oneViewHolder.tv_author.setVisibility(View.GONE);
            } else {
                oneViewHolder.tv_author.setVisibility(View.VISIBLE);
                oneViewHolder.tv_author.setText(author);
            }

            oneViewHolder.tv_comments_num.setText(plate.getReplies() + "");
            // attnum is a string count, so for example "5" shows "5图".
            oneViewHolder.tv_image_num.setText(plate.getAttnum() + "图");

            if (plate.getShow_ad() == 1) {
                oneViewHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                oneViewHolder.icon_spread.setVisibility(View.GONE);
            }

            String imgUrl = "";
            // Posts with one or two images land in this layout, but only the first image is shown;
            // a missing list or an empty URL leaves imgUrl as "".
            if (plate.getImgs() == null || plate.getImgs().size() == 0) {
            } else {
                imgUrl = plate.getImgs().get(0).getAttachurl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = "";
                }
            }
            // Exactly one attachment hides the count and shows the GIF icon when the URL is a GIF;
            // any other attnum, null included, shows the count and hides the GIF icon.
            if ("1".equals(plate.getAttnum())) {
                oneViewHolder.tv_image_num.setVisibility(View.GONE);
                if (ImageLoader2.isGif(imgUrl)) {
                    oneViewHolder.icon_gif.setVisibility(View.VISIBLE);
                } else {
                    oneViewHolder.icon_gif.setVisibility(View.GONE);
                }
            } else {
                oneViewHolder.icon_gif.setVisibility(View.GONE);
                oneViewHolder.tv_image_num.setVisibility(View.VISIBLE);
            }

            // An empty imgUrl parses to an empty Uri.
            oneViewHolder.image.setImageURI(Uri.parse(imgUrl));

            oneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(plate.getTid(), position);
                }
            });

            //标题增加小图标
            setTitleSpan(plate, oneViewHolder.tv_title);
        } else if (holder instanceof PlateMoreImageViewHolder) {//多图
            final ForumPlateEntity plate = plates.get(position);
            final PlateMoreImageViewHolder moreViewHolder = (PlateMoreImageViewHolder) holder;
                if (readTids.contains(plate.getTid())) {
                    moreViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    moreViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
            moreViewHolder.tv_title.setText(plate.getSubject() + "");
            String author = plate.getAuthor();
            if (StringUtils.isEmpty(author)) {
                moreViewHolder.tv_author.setVisibility(View.GONE);
            } else {
                moreViewHolder.tv_author.setVisibility(View.VISIBLE);
                moreViewHolder.tv_author.setText(author);
            }
            moreViewHolder.tv_comments_num.setText(plate.getReplies() + "");
            moreViewHolder.tv_post_time.setText(plate.getPostdate() + "");

            if (plate.getShow_ad() == 1) {
                moreViewHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                moreViewHolder.icon_spread.setVisibility(View.GONE);
            }

            // getItemViewType sends only posts with three or more images here, so the default case
            // is the one reached through this adapter; cases 1 and 2 cover shorter lists.
            if (plate.getImgs() == null || plate.getImgs().size() == 0) {//若返回为空则隐藏整个图片部分
                moreViewHolder.ll_image.setVisibility(View.GONE);
            } else {

                int type = plate.getImgs().size();
                String imgUrl = "";
                String imgUrl_sec = "";
                String imgUrl_third = "";
                // The default branch reads indexes 0 to 2 and ignores any images beyond the third.
                switch (type) {
                    default://三图及以上
                        imgUrl = plate.getImgs().get(0).getAttachurl();
                        imgUrl_sec = plate.getImgs().get(1).getAttachurl();
                        imgUrl_third = plate.getImgs().get(2).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl)) {
                            imgUrl = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_sec)) {
                            imgUrl_sec = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_third)) {
                            imgUrl_third = "";
                        }
                        moreViewHolder.rl_first.setVisibility(View.VISIBLE);
                        moreViewHolder.rl_second.setVisibility(View.VISIBLE);
                        moreViewHolder.rl_third.setVisibility(View.VISIBLE);
                        break;
                    case 2://两图
                        imgUrl = plate.getImgs().get(0).getAttachurl();
                        imgUrl_sec = plate.getImgs().get(1).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl)) {
                            imgUrl = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_sec)) {
                            imgUrl_sec = "";
                        }
                        moreViewHolder.rl_first.setVisibility(View.VISIBLE);
                        moreViewHolder.rl_second.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the empty cell's space, so the
                        // remaining images keep their size and position.
                        moreViewHolder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    case 1://一图
                        imgUrl = plate.getImgs().get(0).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl)) {
                            imgUrl = "";
                        }
                        moreViewHolder.rl_first.setVisibility(View.VISIBLE);
                        moreViewHolder.rl_second.setVisibility(View.INVISIBLE);
                        moreViewHolder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                }
                //当attnum图的数量大于3的时候，最多只显示3张图，然后在第三图中显示有多少张图
                moreViewHolder.tv_image_num.setText(plate.getAttnum() + "图");

                int images = 0;
                try {
                    // A non-numeric or null attnum throws NumberFormatException, leaving images at
                    // 0, which takes the else branch below.
                    images = Integer.valueOf(plate.getAttnum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // For example attnum "7" shows "7图" over the third image and hides its GIF marker,
                // while "3" hides the count and lets the third image's URL decide the marker.
                if (images > 3) {//多图数量大于3，显示图片数量的textview，隐藏默认第三张图片的Gif
                    moreViewHolder.tv_image_num.setVisibility(View.VISIBLE);
                    moreViewHolder.icon_gif_third.setVisibility(View.GONE);
                } else {//否则隐藏图片数量的textview
                    moreViewHolder.tv_image_num.setVisibility(View.GONE);
                    //若为GIF图，则显示，如不为GIF图则隐藏
                    if (ImageLoader2.isGif(imgUrl_third)) {
                        moreViewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                    } else {
                        moreViewHolder.icon_gif_third.setVisibility(View.GONE);
                    }
                }

                // GIF URLs go through loadGifImage and others are set directly. Below, the first
                // and second markers follow only their own URL; the third was already set together
                // with the count.
                if (ImageLoader2.isGif(imgUrl)){
                    loadGifImage(moreViewHolder.image_first, imgUrl);
                }else {
                    moreViewHolder.image_first.setImageURI(Uri.parse(imgUrl));
                }


                if (ImageLoader2.isGif(imgUrl_sec)){
                    loadGifImage(moreViewHolder.image_second, imgUrl_sec);
                }else {
                    moreViewHolder.image_second.setImageURI(Uri.parse(imgUrl_sec));
                }

                if (ImageLoader2.isGif(imgUrl_third)){
                    loadGifImage(moreViewHolder.image_third, imgUrl_third);
                }else {
                    moreViewHolder.image_third.setImageURI(Uri.parse(imgUrl_third));
                }

                //若为GIF图，则显示【GIF】，如不为GIF图则隐藏
                if(ImageLoader2.isGif(imgUrl)){
                    moreViewHolder.icon_gif_first.setVisibility(View.VISIBLE);//显示第一张图片的gif标签
                }else{
                    moreViewHolder.icon_gif_first.setVisibility(View.GONE);
                }
                //若为GIF图，则显示【GIF】，如不为GIF图则隐藏
                if(ImageLoader2.isGif(imgUrl_sec)){
                    moreViewHolder.icon_gif_second.setVisibility(View.VISIBLE);//显示第二张图片的gif标签
                }else{
                    moreViewHolder.icon_gif_second.setVisibility(View.GONE);
                }

            }

            moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(plate.getTid(), position);
                }
            });

            //标题增加小图标
            setTitleSpan(plate, moreViewHolder.tv_title);
        }
    }

    /**
     * 加载GIF图片
     *
     * @param view           view
     * @param url            url
     */
    private void loadGifImage(final SimpleDraweeView view, String url) {
        // A null view does nothing, and a blank URL clears the image with an empty Uri instead of
        // loading anything.
        if (view == null) {
            return;
        }

        if (StringUtils.isBlank(url)) {
            view.setImageURI(Uri.parse(""));
            return;
        }

        LogUtil.d("playGifImage", "url===>" + url);
        ImageLoader2.loadPreviewImage(view, url, 200, 200);
    }


    /**
     * 点击事件做了连续点击的快速过滤
     */
    long lastClickTime = 0;//最近一次的点击事件

    /**
     * Returns true when this call comes within 1000 ms of the previous one, and records every
     * call's time even when it returns true. With taps at t, t+800 and t+1700 ms, the first passes
     * because lastClickTime starts at 0, the second comes 800 ms later and is rejected, and the
     * third comes 900 ms after the rejected one and is also rejected. One timer is shared by all
     * rows.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the tap when isFastClick reports it came too soon.
     */
    private void openPost(int tid, final int position) {
        if (isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, PostActivity.class);
        // The tid travels as a string extra named "tid".
        intent.putExtra("tid", tid + "");
        //点击之后纪录该tid
        readTids.add(tid);
        // The row is rebound before the activity starts so its title is grey on return; position
        // must still be this post's index.
        notifyItemChanged(position);

        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows one row.
        return plates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        //尾部
        if (position + 1 == getItemCount()) {
            // The last position is always the footer.
            return FOOTER;
        }

        // Zero images gives NO_IMAGE, one or two gives ONE_IMAGE and three or more gives
        // MORE_IMAGE; for example a post with two images uses the one-image layout.
        return plates.get(position).getImgs().size() == 0 ? NO_IMAGE : (plates.get(position).getImgs().size() > 2? MORE_IMAGE : ONE_IMAGE);
    }

    /**
     * 清空数据，刷新时调用
     */
    public void clearPlates() {
        // The size is read before clearing so the removal notice covers every old row; the footer
        // then sits at position 0.
        int size=plates.size();
        plates.clear();
        notifyItemRangeRemoved(0,size);
    }

    /**
     * 加載更多时，数据追加处理
     * 去重（全部是为了最新刷新的时候重复列表，刷新之前出现的列表项应该被过滤掉）and 追加到结尾
     *
     * @param newplates
     */
    public synchronized void appendPlates(List<ForumPlateEntity> newplates) {
        // For each current post, the inner loop removes the first incoming post with the same tid
        // from the caller's list, so the argument is changed. The break stops iterating newplates
        // right after the removal, because continuing over the modified list would throw
        // ConcurrentModificationException. Duplicates within newplates itself are kept.
        if (plates != null && plates.size() != 0) {
            //去重
            for (ForumPlateEntity newPlate : plates) {
                for (ForumPlateEntity oldPlate : newplates) {
                    if (newPlate.getTid() == oldPlate.getTid()) {
                        newplates.remove(oldPlate);
                        break;
                    }
                }
            }
        }
        // E.g. 20 current plates and 10 incoming with 2 duplicates: 8 are added and positions 20
        // to 27 are notified as inserted.
        int origin = plates.size();
        plates.addAll(newplates);
        notifyItemRangeInserted(origin, newplates.size());
    }

    //标题设置图片样式
    private void setTitleSpan(ForumPlateEntity plate, TextView textView) {
        // Builds the title from the subject and can add both icons, red packet first; the result
        // replaces whatever setText put there earlier in the bind.
        SpannableStringBuilder spb = new SpannableStringBuilder(plate.getSubject());
        //1有红包
        if (plate.getRedpkg() == 1) {
            spb = SpanUtil.addIcon(spb, R.mipmap.icon_title_red_packet, true);
        }
        //4签收
        if (plate.getSpecial() == 4) {
            spb = SpanUtil.addIcon(spb, R.mipmap.icon_title_sign, false);
        }
        textView.setText(spb);
    }

    //设置Footer的状态
    public void setFooterState(int state) {
        // Stores the state and redraws only the footer, which is always the last position.
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void refreshTime() {
        updateFormattedDate();
        // After updating the time, only the item at position 1 is redrawn.
        notifyItemChanged(1);
    }

    public void updateFormattedDate() {
        Date now = new Date();
        // The pattern gives month-day and 24-hour time in the default locale and time zone; a new
        // formatter is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        formattedDate = sdf.format(now);
    }
}
