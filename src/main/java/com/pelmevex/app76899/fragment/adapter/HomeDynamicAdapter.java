/*
 * Backs a RecyclerView feed of home-page items followed by a single footer row that shows loading,
 * no-more or retry states. getItemViewType picks a layout from show_type and the number of
 * attachments, and onCreateViewHolder inflates the matching holder. onBindViewHolder fills each
 * holder according to its class and routes every item tap to openEntity, which starts a screen
 * chosen by to_type. addItems appends to the list and clearItems empties it, while setFooterState
 * rebinds only the footer row. Tapping the footer's retry text sends message 1 to the Handler
 * given at construction, which leaves the reload to its owner.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.home.HomeDynamicEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same context inflates rows and starts screens in openEntity.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<HomeDynamicEntity.DataEntity.ListEntity> items = new
            ArrayList<>();

    /**
     * Current footer state; the starting value 1 equals PULL_TO_REFRESH, which shows the progress
     * bar.
     */
    private int footerState = 1;

    /**
     * Receives message 1 when the footer retry text is tapped.
     */
    private Handler handler;

    /**
     * Footer states, read only by the footer branch of onBindViewHolder: 1 shows the progress bar,
     * 2 the no-more text and 3 the retry text.
     */
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /**
     * View types returned by getItemViewType; each one maps to a single layout and holder class in
     * onCreateViewHolder.
     */
    private static final int TYPE0 = 0; // 1张图片
    private static final int TYPE1 = 1; // 3张图片
    private static final int TYPE2 = 2; // 活动
    private static final int TYPE3 = 3; // footer
    private static final int TYPE5 = 5; // 纯文字

    public HomeDynamicAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The footer takes the last position, which is items.size(); for example, with 3 items
            // the count is 4 and position 3 yields TYPE3.
            int nextposition = position + 1;
            if (nextposition == getItemCount()) {
                return TYPE3;
            }
            // A show_type of "2" takes priority over attachments. Null or empty attachments give
            // the text type, three or more give the multi-image type, and one or two fall through
            // to TYPE0.
            if (items.get(position).getShow_type().equals("2")) {
                return TYPE2;
            } else if (items.get(position).getAttaches() == null) {
                return TYPE5;
            } else {
                int size = items.get(position).getAttaches().size();
                if (size == 0) {
                    return TYPE5;
                } else if (size >= 3) {
                    return TYPE1;
                }
            }
            return TYPE0;
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        // Layout names do not follow the type numbers: TYPE5 uses the type0 layout, TYPE0 uses
        // type1 and TYPE1 uses type3.
        if (viewType == TYPE5) {
            View itemView = inflater.inflate(R.layout
                    .item_homedynamic_type0, parent, false);
            return new TextViewHolder(itemView);
        } else if (viewType == TYPE0) {
            View itemView = inflater.inflate(R.layout
                    .item_homedynamic_type1, parent, false);
            return new SingleImageViewHolder(itemView);
        } else if (viewType == TYPE1) {
            View itemView = inflater.inflate(R.layout
                    .item_homedynamic_type3, parent, false);
            return new MultiImageViewHolder(itemView);
        } else if (viewType == TYPE2) {
            View itemView = inflater.inflate(R.layout
                    .item_homedynamic_huodong, parent, false);
            return new ActivityViewHolder(itemView);
        } else if (TYPE3 == viewType) {
            View itemView = inflater.inflate(R.layout.item_footer, parent,
                    false);
            return new FooterViewHolder(itemView);
        }
        // Not reached for types from getItemViewType, which returns only the five values handled
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int
            position) {
        try {
            // Branches dispatch on holder class, so each holder must have come from
            // onCreateViewHolder for the matching view type.
            if (holder instanceof ActivityViewHolder) {
                try {
                    ActivityViewHolder h = (ActivityViewHolder) holder;
                    final HomeDynamicEntity.DataEntity.ListEntity entity =
                            items.get(position);
                    h.title.setText("" + entity.getTitle());
                    // An image request is built only when there is at least one attachment. The
                    // first attachment is decoded at 200 by 200, and setOldController lets Fresco
                    // reuse the holder's existing controller.
                    if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse("" + entity.getAttaches().get(0)
                                        .getAttachurl()))
                                .setResizeOptions(new ResizeOptions(200, 200))
                                .build();
                        PipelineDraweeController controller = (PipelineDraweeController) Fresco
                                .newDraweeControllerBuilder()
                                .setOldController(h.image.getController())
                                .setImageRequest(request)
                                .build();
                        h.image.setController(controller);
                    }
                    // title_type "1" shows the advertisement badge and any other value the
                    // activity badge, including a null title_type.
                    if ("1".equals(entity.getTitle_type())) {
                        h.typeBadge.setBackgroundResource(R.mipmap.ic_advertisement);
                    } else {
                        h.typeBadge.setBackgroundResource(R.mipmap.ic_huodong);
                    }
                    h.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openEntity(entity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof TextViewHolder) {
                // The "" + prefix used on these fields turns a null value into the text "null"
                // instead of throwing.
                final TextViewHolder h = (TextViewHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity =
                        items.get(position);
                // 标题
                h.subject.setText(EmojiTextUtils.getEmojiText(context, h.subject,
                        "" + entity.getTitle()));
                // 作者
                h.author.setText("" + entity.getAuthor());
                // 读取数量
                h.readNum.setText("" + entity.getViews_num());
                // 推荐时间
                h.pushTime.setText("" + entity.getPush_at());

                // Each bind creates a new listener that captures this position's entity, so a
                // recycled row opens the item it now shows.
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(entity);
                    }
                });
            } else if (holder instanceof SingleImageViewHolder) {
                final SingleImageViewHolder h = (SingleImageViewHolder)
                        holder;

                final HomeDynamicEntity.DataEntity.ListEntity entity =
                        items.get(position);
                // 标题
                h.subject.setText(EmojiTextUtils.getEmojiText(context, h.subject,
                        "" + entity.getTitle()));
                // 作者
                h.author.setText("" + entity.getAuthor());
                // 读取数量
                h.readNum.setText("" + entity.getViews_num());

                // 图片
                String pic1 = entity.getAttaches().get(0).getAttachurl();
                // pic1 is the first attachment. Rows typed TYPE0 without an exception have one or
                // two attachments, so index 0 exists. GIF addresses show the badge, and the image
                // loads at 200 by 150 through withGifFormat.
                if (ImageLoader2.isGif(pic1)) {
                    h.gif.setVisibility(View.VISIBLE);
                } else {
                    h.gif.setVisibility(View.GONE);
                }
                ImageLoader2.loadResizedImage(h.image, ImageLoader2
                        .withGifFormat(pic1), 200, 150);
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(entity);
                    }
                });
            } else if (holder instanceof MultiImageViewHolder) {
                MultiImageViewHolder h = (MultiImageViewHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity =
                        items.get(position);
                // 标题
                h.subject.setText(EmojiTextUtils.getEmojiText(context, h.subject,
                        "" + entity.getTitle()));
                // 作者
                h.author.setText("" + entity.getAuthor());
                // 读取数量
                h.readNum.setText("" + entity.getViews_num());
                // 推荐时间
                h.pushTime.setText("" + entity.getPush_at());
                // 图片
                String pic1 = entity.getAttaches().get(0).getAttachurl();
                // TYPE1 rows have at least three attachments, so indexes 1 and 2 exist; any
                // attachments beyond the third are not shown.
                String pic2 = entity.getAttaches().get(1).getAttachurl();
                String pic3 = entity.getAttaches().get(2).getAttachurl();
                // The GIF badges follow pic1, pic2 and pic3 in order.
                if (ImageLoader2.isGif(pic1)) {
                    h.gifFirst.setVisibility(View.VISIBLE);
                } else {
                    h.gifFirst.setVisibility(View.GONE);
                }
                ImageLoader2.loadResizedImage(h.imageFirst, ImageLoader2
                        .withGifFormat("" + pic1), 200, 150);

                if (ImageLoader2.isGif(pic2)) {
                    h.gifSecond.setVisibility(View.VISIBLE);
                } else {
                    h.gifSecond.setVisibility(View.GONE);
                }
                ImageLoader2.loadResizedImage(h.imageSecond, ImageLoader2.withGifFormat
                        ("" + pic2), 200, 150);
                h.imageSecond.setImageURI(Uri.parse("" + pic2));
                if (ImageLoader2.isGif(pic3)) {
                    h.gifThird.setVisibility(View.VISIBLE);
                } else {
                    h.gifThird.setVisibility(View.GONE);
                }
                ImageLoader2.loadResizedImage(h.imageThird, ImageLoader2.withGifFormat
                        ("" + pic3), 200, 150);

                h.root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openEntity(entity);
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder h = (FooterViewHolder) holder;
                // A state other than 1, 2 or 3 leaves the three footer views as the recycled
                // holder had them.
                switch (footerState) {
                    case PULL_TO_REFRESH: {
                        h.progress.setVisibility(View.VISIBLE);
                        h.again.setVisibility(View.GONE);
                        h.noMore.setVisibility(View.GONE);
                        break;
                    }
                    case RELEASE_TO_REFRESH: {
                        h.progress.setVisibility(View.GONE);
                        h.again.setVisibility(View.GONE);
                        h.noMore.setVisibility(View.VISIBLE);
                        break;
                    }
                    case REFRESHING: {
                        h.progress.setVisibility(View.GONE);
                        h.again.setVisibility(View.VISIBLE);
                        h.noMore.setVisibility(View.GONE);
                        break;
                    }
                }

                h.again.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Message 1 asks the handler's owner to retry; this adapter does not
                        // change footerState itself.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by every item tap; it converts to_type to an int and starts the matching screen with
     * the context passed to the constructor.
     */
    private void openEntity(HomeDynamicEntity.DataEntity.ListEntity entity) {
        // A to_type that is not a decimal integer string does nothing, as do values other
        // than 2 to 5.
        int toType;
        try {
            toType = Integer.valueOf(entity.getTo_type());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Cases 2 to 4 pass target_id as a string under the extra key tid, id or tag_id, depending
        // on the screen.
        switch (toType) {
            case 2: { // 文章
                Intent intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", "" + entity.getTarget_id());
                context.startActivity(intent);
            }
            break;
            case 3: { //拍吧详情
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + entity.getTarget_id());
                context.startActivity(intent);
            }
            break;
            case 4: {//拍吧标签
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", "" + entity.getTarget_id());
                context.startActivity(intent);
            }
            break;
            case 5: { //外链
                // Case 5 opens the item's url instead of using target_id, and passes null as the
                // third argument.
                CameraLauncher.openUrl(context, entity.getUrl(), null);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows the footer alone at position
        // 0.
        return items.size() + 1;
    }


    /**
     * 添加item
     */
    public void addItems(List<HomeDynamicEntity.DataEntity.ListEntity> list,
                         int
                                 lastVisibleItem) {
        // The inserted range starts at the caller's lastVisibleItem - 1, not at the old item
        // count; for example, 11 gives a range of list.size() rows starting at position 10.
        items.addAll(list);
        notifyItemRangeInserted(lastVisibleItem - 1, list.size());
    }

    /**
     * 好文推荐
     */
    public class SingleImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * root is the whole item view and receives the tap listener for TYPE0 rows.
         */
        View root; // rootview
        TextView subject; // 标题
        TextView author; // 作者
        TextView readNum; // 阅读量
        SimpleDraweeView image; // 图片
        SimpleDraweeView gif; // gif

        public SingleImageViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.subject = (TextView) itemView.findViewById(R.id.tv_subject);
            this.author = (TextView) itemView.findViewById(R.id.tv_author);
            this.readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            this.gif = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif);
        }
    }

    /**
     * 好文推荐
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for TYPE5 rows, which show text only with no image.
         */
        View root; // rootview
        TextView subject; // 标题
        TextView author; // 作者
        TextView readNum; // 阅读量
        TextView pushTime; // 推荐时间

        public TextViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.subject = (TextView) itemView.findViewById(R.id.tv_subject);
            this.author = (TextView) itemView.findViewById(R.id.tv_author);
            this.readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            this.pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
        }
    }

    /**
     * Holder for TYPE1 rows; the three image views and their GIF badges are filled from
     * attachments 0, 1 and 2.
     */
    public class MultiImageViewHolder extends RecyclerView.ViewHolder {

        View root; // rootview
        TextView subject; // 标题
        TextView author; // 作者
        TextView readNum; // 阅读量
        TextView pushTime; // 推荐时间
        SimpleDraweeView imageFirst; // 图片
        SimpleDraweeView imageSecond; // 图片
        SimpleDraweeView imageThird; // 图片
        SimpleDraweeView gifFirst; // gif
        SimpleDraweeView gifSecond; // gif
        SimpleDraweeView gifThird; // gif


        public MultiImageViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.subject = (TextView) itemView.findViewById(R.id.tv_subject);
            this.author = (TextView) itemView.findViewById(R.id.tv_author);
            this.readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            this.pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
            this.imageFirst = (SimpleDraweeView) itemView.findViewById(R.id.image_first);
            this.imageSecond = (SimpleDraweeView) itemView.findViewById(R.id
                    .image_second);
            this.imageThird = (SimpleDraweeView) itemView.findViewById(R.id
                    .image_third);
            this.gifFirst = (SimpleDraweeView) itemView.findViewById(R.id
                    .icon_gif_first);
            this.gifSecond = (SimpleDraweeView) itemView.findViewById(R.id
                    .icon_gif_second);
            this.gifThird = (SimpleDraweeView) itemView.findViewById(R.id
                    .icon_gif_third);
        }
    }

    /**
     * 底部 footer
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * For each footer state 1, 2 or 3, exactly one of these three views is made visible.
         */
        TextView noMore;
        TextView again;
        ProgressBar progress;

        public FooterViewHolder(View view) {
            super(view);
            this.noMore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            this.again = (TextView) view.findViewById(R.id.tv_footer_again);
            this.progress = (ProgressBar) view.findViewById(R.id.pro_footer);

        }
    }

    /**
     * Holder for TYPE2 rows; onBindViewHolder sets typeBadge's background from title_type.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView typeBadge;
        TextView title;
        SimpleDraweeView image;

        public ActivityViewHolder(View view) {
            super(view);
            this.root = view;
            this.typeBadge = (ImageView) view.findViewById(R.id.imv_huodong_type);
            this.title = (TextView) view.findViewById(R.id.tv_huodong_title);
            this.image = (SimpleDraweeView) view.findViewById(R.id
                    .simpleDraweeView_huodong);

        }
    }

    /**
     * 底部刷新view的显示状态
     */
    public void setFooterState(int state) {
        // Only the footer row, which is always at index items.size(), is rebound.
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清空item
     */
    public void clearItems() {
        // The footer stays, so the list drops to a single row.
        items.clear();
        notifyDataSetChanged();
    }


}
