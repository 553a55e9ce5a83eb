/*
 * Shows one post's detail as a single row in a vlayout delegate list. The entity sits in a field
 * that setDetailEntity swaps, and bindItem reads it afresh on every bind. Each bind fills in the
 * author's avatar and name, with a tap that opens that user's home page. It also builds a new
 * column of pictures sized from each attachment's own width and height, hides the address row when
 * there is no address, and writes the like and reply counts. getItem and getDetailText hand the
 * same entity back to callers.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * The body of a pai post in PaiDetailActivity's feed (module type 125): the author, the text, the
 * pictures one under the other at their own proportions, the place, and the like and reply counts.
 */
public class PaiDetailFeedAdapter extends BaseDelegateAdapter<PaiNewDetailEntity, PaiDetailFeedAdapter.DetailViewHolder> {

    private Context context;
    /**
     * The only post this adapter shows. setDetailEntity replaces it without notifying, so the row
     * keeps its old look until the caller redraws it.
     */
    private PaiNewDetailEntity detailEntity;

    public PaiDetailFeedAdapter(Context context, FragmentManager fragmentManager, PaiNewDetailEntity detailEntity) {
        this.context = context;
        this.detailEntity = detailEntity;
    }

    public void setDetailEntity(PaiNewDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    /**
     * The text of the post.
     */
    public String getDetailText() {
        // Gives null while no entity is set, instead of throwing.
        return detailEntity == null ? null : detailEntity.getContent();
    }

    @Override
    public PaiNewDetailEntity getItem() {
        return detailEntity;
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole post is one item, however many pictures it has.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_detail_feed, parent, false));
    }

    @Override
    public void bindItem(DetailViewHolder holder, int position, int offset) {
        if (detailEntity.getAuthor() != null) {
            // Copied into a final local so the click listener keeps the author of this bind, even
            // if the entity is replaced later.
            final int uid = detailEntity.getAuthor().getUid();
            ImageLoader.loadImage(context, holder.avatarView, detailEntity.getAuthor().getAvatar() + "");
            holder.nameText.setText(detailEntity.getAuthor().getUsername());
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid travels as a string extra under the key "uid".
                    intent.putExtra("uid", uid + "");
                    context.startActivity(intent);
                }
            });
        }
        holder.contentText.setText(EmojiTextUtils.displayEmoji(context, holder.contentText, detailEntity.getContent() + ""));
        // Pictures are rebuilt on every bind. Clearing first keeps a rebound holder from stacking
        // a second set of images under the first.
        holder.imagesLayout.removeAllViews();
        if (detailEntity.getAttaches() != null) {
            // Every picture spans the full screen width.
            int width = ResourceUtil.getScreenWidth(context);
            for (CommonAttachEntity attach : detailEntity.getAttaches()) {
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                // Height keeps the attachment's proportions, multiplying before dividing so
                // integer math loses little: at width 1080, a 400x300 attach gives 1080*300/400 =
                // 810. An attach whose width is 0 or less would divide by zero, so it gets a
                // square of width by width instead.
                int height = attach.getWidth() > 0 ? width * attach.getHeight() / attach.getWidth() : width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                // LayoutParams margins are raw pixels, so this gap is 8 px at any screen density.
                params.topMargin = 8;
                holder.imagesLayout.addView(imageView, params);
                ImageLoader.loadImage(context, imageView, attach.getUrl() + "");
            }
        }
        // An empty or null address uses GONE, so the row takes no space.
        holder.addressText.setVisibility(TextUtils.isEmpty(detailEntity.getAddress()) ? View.GONE : View.VISIBLE);
        holder.addressText.setText(detailEntity.getAddress());
        // Example: 3 likes and 5 replies read "赞 3  评论 5".
        holder.countText.setText("赞 " + detailEntity.getLike_num() + "  评论 " + detailEntity.getReply_num());
    }

    /**
     * Looks up the six views once per inflated row, so binds don't search the view tree again.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView contentText;
        LinearLayout imagesLayout;
        TextView addressText;
        TextView countText;

        DetailViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_images);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
