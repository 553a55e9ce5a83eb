/*
 * Grid adapter over a list of EmojiEntity: each cell is a recycled ImageView, sized once from the
 * screen width and filled with the emoji's drawable resource.
 */
package com.pelmevex.app76899.d.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmevex.app76899.emoji.model.EmojiEntity;

import java.util.List;

/**
 * The cells of an emoji grid of seven columns: each shows its emoji picture in a square a seventh
 * of the screen wide.
 */
public class ImageAdapter extends BaseAdapter {

    private static final int COLUMNS = 7;

    private Context context;
    private List<EmojiEntity> emojis;
    private int cellSize;

    public ImageAdapter(Context context, List<EmojiEntity> emojis, int screenWidth) {
        this.context = context;
        this.emojis = emojis;
        // Integer division, e.g. a 1080 px screen gives 154 px cells, so a few pixels may be left
        // over across the row.
        this.cellSize = screenWidth / COLUMNS;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to ImageView, so the grid must only hand back views
        // made here.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            // A fifth of the cell on each side, e.g. 30 px of a 154 px cell, leaving the picture
            // about 94 px.
            int padding = cellSize / 5;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(emojis.get(position).getResId());
        return imageView;
    }
}
