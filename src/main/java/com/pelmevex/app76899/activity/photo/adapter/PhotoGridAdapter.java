/*
 * Binds a caller-owned list of PhotoInfoEntity into grid tiles and reports taps through an
 * optional listener. The list is held by reference and read on every bind and count, so its owner
 * must call the notify methods after changing it.
 */
package com.pelmevex.app76899.activity.photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;

import java.util.List;

/**
 * Grid of a user's make-friends photos; a video shows a play mark. Taps go to the
 * OnItemClickListener with the position.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private Context context;
    private List<PhotoInfoEntity> photos;
    private OnItemClickListener onItemClickListener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        PhotoInfoEntity photo = photos.get(position);
        // Appending an empty string turns a null url into the text "null" instead of passing null
        // to the loader.
        ImageLoader2.loadResizedImage(holder.imageView, photo.getUrl() + "", 300, 300);
        // The play mark depends only on video_url being non-empty; the tile still shows the url
        // picture.
        holder.playView.setVisibility(StringUtils.isEmpty(photo.getVideo_url()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it follows moved items; it can be
                    // RecyclerView.NO_POSITION if the item was removed meanwhile.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        ImageView playView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binds do not search the view tree again.
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            playView = (ImageView) itemView.findViewById(R.id.imv_play);
        }
    }
}
