/*
 * Holds a list of upload states and rebinds a row whenever the caller reports a stage or progress
 * for a video id. Each public progress method goes through update, which finds the first entry
 * with that id, sets its state and whichever progress it was given, then redraws that row. remove
 * drops the first matching entry, and an id with no row is ignored.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.video.VideoUploadStateEntity;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pai videos being sent: a row per video with its length, size and a progress bar, first for the
 * compression and then for the upload. Rows are found by the publish entry's id.
 */
public class UploadVideoAdapter extends RecyclerView.Adapter<UploadVideoAdapter.VideoViewHolder> {

    /** Progress shown as compressing. */
    private static final int STATE_COMPRESS = 1;
    /** Progress shown as uploading. */
    private static final int STATE_UPLOAD = 2;

    private Context context;
    /**
     * Empty until setData; setData keeps the caller's list itself, so changes made here through
     * remove also show in the caller's list.
     */
    private List<VideoUploadStateEntity> data = new ArrayList<>();

    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VideoUploadStateEntity> list) {
        data = list;
        notifyDataSetChanged();
    }

    public List<VideoUploadStateEntity> getData() {
        return data;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoUploadStateEntity entity = data.get(position);
        ImageLoader2.loadImage(holder.coverView, "file://" + entity.getPath());
        holder.infoView.setText(entity.getDuration() + "  " + entity.getFileSize());
        double progress;
        // Any state other than STATE_UPLOAD shows as compressing, with the compress progress.
        if (entity.getState() == STATE_UPLOAD) {
            holder.stateView.setText("上传中");
            progress = entity.getUploadProgress();
        } else {
            holder.stateView.setText("压缩中");
            progress = entity.getCompressProgress();
        }
        // Progress is a fraction scaled by 100 and truncated, so 0.426 shows as 42.
        holder.progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void startCompress(long id) {
        // Sets the compress progress back to 0 and leaves the upload progress untouched.
        update(id, STATE_COMPRESS, 0, -1);
    }

    public void updateCompressProgress(long id, double progress) {
        update(id, STATE_COMPRESS, progress, -1);
    }

    public void startUpload(long id, double progress) {
        // Does the same as updateUploadProgress; a negative progress switches the row to uploading
        // but keeps the old upload value.
        update(id, STATE_UPLOAD, -1, progress);
    }

    public void updateUploadProgress(long id, double progress) {
        update(id, STATE_UPLOAD, -1, progress);
    }

    /**
     * Drops the row of a video that was sent or given up.
     */
    public void remove(long id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                // Removes only the first row with this id and animates just that row.
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * A negative progress leaves that progress as it is.
     */
    private void update(long id, int state, double compressProgress, double uploadProgress) {
        for (int i = 0; i < data.size(); i++) {
            VideoUploadStateEntity entity = data.get(i);
            if (entity.getId() == id) {
                entity.setState(state);
                // The -1 passed by the public methods fails these checks, so only the progress of
                // the named stage is written, while the state is always set.
                if (compressProgress >= 0) {
                    entity.setCompressProgress(compressProgress);
                }
                if (uploadProgress >= 0) {
                    entity.setUploadProgress(uploadProgress);
                }
                notifyItemChanged(i);
                return;
            }
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView infoView;
        TextView stateView;
        ProgressBar progressBar;

        VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }
}
