/*
 * Shows the image picked for a post as a single tile, or a plus tile while nothing is picked. The
 * path list holds the sentinel "ADD" for the plus tile and plain file paths for chosen images.
 * Tapping the plus tile starts PhotoActivity for result code 521 from the given Activity. The
 * owner then calls replacePaths with the result, and tapping the delete icon resets the list to
 * the plus tile alone.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片选择的RecyclerView适配器
 */
public class ImageSelectAdapter extends RecyclerView.Adapter {
    private List<String> paths;
    private Context context;//上下文环境
    private Activity activity;
    private int optionId;

    /**
     * 构造函数
     *
     * @param activity 上下文环境
     */
    public ImageSelectAdapter(Activity activity, int optionId) {
        this.activity=activity;
        this.paths = new ArrayList<>();
        this.activity=activity;
        this.context=activity;
        // Seeds the list with the sentinel so a new adapter shows a plus tile and getItemCount
        // returns 1.
        paths.add("ADD");
        this.optionId=optionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_classify_image,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final String path = paths.get(position);
        // Compared as a string, so a real image path equal to "ADD" would be drawn as the plus
        // tile.
        if("ADD".equals(path))
        {
            //加入加号图片
            ImageLoader2.loadResizedImage(viewHolder.imageView, "res://" + context.getPackageName()
                    + "/" + R.mipmap.add, 150, 150);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }else{
            //显示删除图片以及本地加载图片
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadResizedImage(viewHolder.imageView,"file://" + path, 200, 200);
        }
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the plus tile reacts to a tap; tapping a chosen image does nothing.
                if("ADD".equals(path))
                {
                    //跳转到选择图片的路径
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM",1);
                    intent.putExtra("OPTION_ID",optionId);
                    // The request asks for one photo and passes optionId through; the result
                    // arrives in the Activity's onActivityResult under code 521.
                    activity.startActivityForResult(intent, 521);
                }
            }
        });
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any delete tap drops every path, not just this tile, and brings back the single
                // plus tile.
                paths.clear();
                paths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * 数据适配器替换路径方法
     *
     * @param ps 新的路径数据源
     */
    public void replacePaths(List<String> ps) {
        // Replaces the whole list; the plus tile appears after this only if ps itself contains
        // "ADD".
        paths.clear();
        paths.addAll(ps);
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        SimpleDraweeView deleteIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView= (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_pic_del);
        }
    }
}
