/*
 * The pictures are fixed resource ids, so the list never changes after construction and a tap
 * reports a position that indexes BACKGROUNDS directly. Views are square ImageViews built in code,
 * with no layout file.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * The home page backgrounds to choose from (the same twelve pictures, in the same order, as
 * PersonBgChangeActivity); a tap reports the index.
 */
public class BgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int[] BACKGROUNDS = {
            R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4, R.mipmap.bg_webp_5, R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BgAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each cell is a square a third of the screen wide, e.g. 360 by 360 px on a 1080 px
        // screen; CENTER_CROP fills it by trimming the picture's longer side.
        int size = ResourceUtil.getScreenWidth(context) / 3;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 2 px of padding on every side leaves a thin gap between neighbours.
        imageView.setPadding(2, 2, 2, 2);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(BACKGROUNDS[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the bound position, which stays valid because the array never
                    // changes.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always twelve rows, one per entry of BACKGROUNDS.
        return BACKGROUNDS.length;
    }
}
