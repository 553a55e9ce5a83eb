/*
 * Lists 48-hour hot posts, followed by one footer row whose look depends on footerState: a
 * spinner, a no-more note or a retry text. The constructor keeps the caller's list itself, so
 * clear and appendItems change that same list. Each post row shows the author's avatar and name,
 * the forum name, the subject with emoji, up to three photos, and the hit count, reply count and
 * post date. Tapping the avatar opens PersonHomeActivity, and tapping the forum name opens
 * ForumPlateActivity. Tapping the retry text sends empty message 1 to the Handler, and
 * setFooterState redraws only the footer.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.forum.Forum_48HotActivityEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description: 48小时热点帖子的RecyclerView适配器类
 */
public class Forum48HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<Forum_48HotActivityEntity.DataEntity> items;
    /**
     * Only 1, 2 and 3 change the footer; any other value leaves its three views as they were from
     * an earlier bind.
     */
    private int footerState = 1; //脚部状态，1为加载更多，2为没有更多，3为重新加载

    private Handler handler;

    /**
     * 构造函数
     *
     * @param context
     * @param items
     */
    public Forum48HotAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity> items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    /**
     * 设置数据源个数为list中个数加上1
     */
    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still has one row, the footer at position
        // 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is type 1 (footer); with 10 posts the count is 11, and only position
        // 10 gets the footer layout.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the new posts at the end of the held list, then reports an insertion of list.size()
     * rows starting at the caller's position minus one, instead of redrawing everything.
     */
    public void appendItems(List<Forum_48HotActivityEntity.DataEntity> list, int position) {
        items.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    /**
     * 创建ViewHolder到时候判断用哪个布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 0 gets the footer layout, so this method never returns null.
        if (viewType == 0) {
            //如果是第一个类型
            View view = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            HotViewHolder hotViewHolder = new HotViewHolder(view);
            return hotViewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder) {
            try {
                HotViewHolder holder1 = (HotViewHolder) holder;
                // Final so the two click listeners below use this post's author id, fid and forum
                // name when tapped.
                final Forum_48HotActivityEntity.DataEntity entity = items.get(position);
                // Appending "" sends the text "null" rather than a null reference when the icon
                // address is missing; the same applies to the other fields below.
                ImageLoader.loadImage(context,holder1.headImage, entity.getAuthoricon() + "");
                holder1.nameView.setText(entity.getAuthor() + "");
                holder1.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The author id is passed as a String under "uid", whatever its type in
                        // the entity.
                        intent.putExtra("uid",entity.getAuthorid()+"");
                        context.startActivity(intent);
                    }
                });
                holder1.forumView.setText(entity.getForumname() + "");
                holder1.forumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ForumPlateActivity.class);
                        // PersonHomeActivity and ForumPlateActivity read these extras; the keys
                        // are "fid" and "FNAME", with FNAME in upper case.
                        intent.putExtra("fid",entity.getFid()+"");
                        intent.putExtra("FNAME",entity.getForumname()+"");
                        context.startActivity(intent);
                    }
                });
                holder1.contentView.setText(EmojiTextUtils.getEmojiText(context, holder1.contentView, entity.getSubject() + ""));
                // A post with no image list makes size() throw, and the catch turns that into 0,
                // so the photo strip is hidden instead of the row failing.
                int photoNum = 0;
                try {
                    photoNum = entity.getImgs().size();
                } catch (Exception e) {
                    photoNum = 0;
                }
                // With 2 images, slots one and two are filled and slot three is INVISIBLE;
                // INVISIBLE, unlike GONE, keeps the slot's space in the layout.
                switch (photoNum) {
                    case 0:
                        holder1.photoLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder1.photoLayout.setVisibility(View.VISIBLE);
                        holder1.photoOne.setVisibility(View.VISIBLE);
                        holder1.photoTwo.setVisibility(View.INVISIBLE);
                        holder1.photoThree.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,holder1.photoOne,
                                entity.getImgs().get(0).getAttachurl());
                        break;
                    case 2:
                        holder1.photoLayout.setVisibility(View.VISIBLE);
                        holder1.photoOne.setVisibility(View.VISIBLE);
                        holder1.photoTwo.setVisibility(View.VISIBLE);
                        holder1.photoThree.setVisibility(View.INVISIBLE);
                        ImageLoader.loadImage(context,holder1.photoOne,
                                entity.getImgs().get(0).getAttachurl());
                        ImageLoader.loadImage(context,holder1.photoTwo,
                                entity.getImgs().get(1).getAttachurl());
                        break;
                    // Covers 3 or more images; only the first three are shown, so a post with 7
                    // images fills all three slots.
                    default:
                        holder1.photoLayout.setVisibility(View.VISIBLE);
                        holder1.photoOne.setVisibility(View.VISIBLE);
                        holder1.photoTwo.setVisibility(View.VISIBLE);
                        holder1.photoThree.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context,holder1.photoOne,
                                entity.getImgs().get(0).getAttachurl());
                        ImageLoader.loadImage(context,holder1.photoTwo,
                                entity.getImgs().get(1).getAttachurl());
                        ImageLoader.loadImage(context,holder1.photoThree,
                                entity.getImgs().get(2).getAttachurl());
                        break;
                }
                // The counts are shown with fixed Chinese suffixes, meaning "people viewed" and
                // "people replied".
                holder1.lookNum.setText(entity.getHits()+"人浏览");
                holder1.replyNum.setText(entity.getReplies()+"人更贴");
                holder1.timeView.setText(entity.getPostdate()+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            FooterViewHolder holder2 = (FooterViewHolder) holder;
            // Exactly one of the three views is made visible for states 1, 2 and 3, and the other
            // two are set to GONE.
            switch (footerState) {
                case 1:
                    holder2.progressBar.setVisibility(View.VISIBLE);
                    holder2.againView.setVisibility(View.GONE);
                    holder2.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.againView.setVisibility(View.GONE);
                    holder2.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.againView.setVisibility(View.VISIBLE);
                    holder2.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // Attached in every state, but it can only be tapped when againView is visible, which
            // happens only in state 3.
            holder2.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Updates the state and redraws only the footer; with 10 posts the count is 11, so item 10 is
     * refreshed.
     */
    public void setFooterState(int state) {
        footerState = state;
        // 脚部是最后一项
        notifyItemChanged(getItemCount() - 1);
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView againView;
        ProgressBar progressBar;
        LinearLayout loadContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadContainer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImage;
        TextView nameView, forumView, contentView, lookNum, replyNum, timeView;
        LinearLayout photoLayout;
        SimpleDraweeView photoOne, photoTwo, photoThree;

        public HotViewHolder(View itemView) {
            super(itemView);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            forumView = (TextView) itemView.findViewById(R.id.tv_forum);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            lookNum = (TextView) itemView.findViewById(R.id.tv_look_num);
            replyNum = (TextView) itemView.findViewById(R.id.tv_reply_num);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
