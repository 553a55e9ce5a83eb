/*
 * Shows recommended videos as cover images in a RecyclerView and opens the detail screen for a
 * tapped video, passing its id as a string extra. The adapter keeps the caller's list reference,
 * so changes to that list appear after the caller notifies the adapter.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.pai.newpai.PaiRecommendVideoEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PaiRecommendVideoEntity> videos;

    /**
     * Stores the given list itself; the list must not be null, since getItemCount reads its size.
     */
    public RecommendVideoAdapter(Context context, List<PaiRecommendVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_video_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The cover uri is parsed from the entry's image url; the entry is read again from the
            // list when clicked.
            PaiRecommendVideoEntity vedio = videos.get(position);
            videoHolder.coverView.setImageURI(Uri.parse(vedio.getImgUrl()));
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // Uses the position captured at bind time, so the id comes from whatever entry
                    // sits at that index when the tap happens.
                    intent.putExtra("id", videos.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
