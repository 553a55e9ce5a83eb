/*
 * Shows a list of local file paths as fixed-size thumbnails. The screen replaces the whole list
 * with setImages or empties it with clearImages, and each change rebinds every row.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the local pictures picked on the thread screen.
 */
public class PostAlbumAdapter extends RecyclerView.Adapter<PostAlbumAdapter.AlbumViewHolder> {

    private Context context;
    private List<String> images = new ArrayList<>();

    public PostAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is the image itself, built in code at 80 dp square, so no layout is
        // inflated and the holder just casts it.
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        int size = ResourceUtil.dp2px(context, 80);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AlbumViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // Every path is treated as local and gets the file scheme; pictures are decoded at 200 by
        // 200.
        ImageLoader2.loadResizedImage(holder.imageView, "file://" + images.get(position), 200, 200);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Shows a copy of the given paths.
     */
    public void setImages(List<String> paths) {
        images.clear();
        images.addAll(paths);
        notifyDataSetChanged();
    }

    public void clearImages() {
        images.clear();
        notifyDataSetChanged();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView;
        }
    }
}
