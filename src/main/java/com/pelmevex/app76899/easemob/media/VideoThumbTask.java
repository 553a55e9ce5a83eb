/*
 * Loads a video message's thumbnail for a chat list and makes it open the video player when
 * tapped. execute must receive six arguments in a fixed order. loadThumbnail casts and stores them
 * in fields on the background thread, and showThumbnail reads those fields on the main thread. A
 * thumbnail found on disk is shown, cached and made clickable. If none exists, a nested task asks
 * the chat SDK to download it and then refreshes the whole adapter so the row can be bound again.
 */
package com.pelmevex.app76899.easemob.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelmevex.app76899.activity.Pai.VideoPlayActivity;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.easemob.utils.ImageCache;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.ImageUtils;

import java.io.File;

public class VideoThumbTask extends AsyncTask<Object, Integer, Bitmap> {
    EMMessage message;
    String thumbPath = null;
    String videoPath = null;
    private ImageView thumbView = null;
    Activity activity;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
    }

    /**
     * 在后台读取本地的视频缩略图
     */
    protected Bitmap loadThumbnail(Object... params) {
        Bitmap ret = null;

        // The expected order is thumbnail path, video path, target ImageView, Activity, the video
        // EMMessage and the RecyclerView adapter. A different order or a shorter array throws a
        // ClassCastException or ArrayIndexOutOfBoundsException here.
        thumbPath = (String) params[0];
        videoPath = (String) params[1];
        thumbView = (ImageView) params[2];
        activity = (Activity) params[3];
        message = (EMMessage) params[4];
        adapter = (RecyclerView.Adapter) params[5];

        // A missing thumbnail file leaves ret null, which sends showThumbnail down the download
        // branch.
        if (new File(thumbPath).exists()) {
            ret = ImageUtils.decodeScaleImage(thumbPath, 120, 120);
        }
        return ret;
    }

    protected void showThumbnail(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            thumbView.setImageBitmap(result);

            // The bitmap is cached under the thumbnail path, which is the same key stored as the
            // view's tag.
            ImageCache.getInstance().put(thumbPath, result);
            thumbView.setClickable(true);
            thumbView.setTag(thumbPath);
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thumbPath != null) {
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                        Intent intent = new Intent(activity, VideoPlayActivity.class);
                        // Messages this device sent play from their local file, and received ones
                        // play from their remote URL.
                        if (message.direct() == EMMessage.Direct.SEND) {
                            intent.putExtra("video_path", videoBody.getLocalUrl());
                        } else {
                            intent.putExtra("video_path", videoBody.getRemoteUrl());
                        }
                        intent.putExtra("show_long_click_dialog",
                                false);
                        intent.putExtra("no_loop",
                                false);

                        intent.putExtra("cover_url",thumbPath);
                        // Width and height come from the decoded thumbnail bitmap, not from the
                        // video file.
                        intent.putExtra("width",result.getWidth());
                        intent.putExtra("height",result.getHeight());
                        // Opening an unread received video marks it acked locally and sends a read
                        // receipt. If the receipt call fails, the error is only logged and the
                        // player still opens.
                        if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                            message.setAcked(true);
                            try {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // A download is attempted only for failed or received messages while the network is
            // connected; otherwise the view keeps whatever image it already had.
            if ((message.status() == EMMessage.Status.FAIL || message.direct() == EMMessage.Direct.RECEIVE) && EaseMessageUtils.isNetworkConnected(activity)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return downloadThumbnail(params);
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        refreshAdapter(result);
                    }

                    protected Void downloadThumbnail(Void... params) {
                        //download the video thumbnail
                        EMClient.getInstance().chatManager().downloadThumbnail(message);
                        return null;
                    }

                    protected void refreshAdapter(Void aVoid) {
                        adapter.notifyDataSetChanged();
                    }

                }.execute();
            }
        }
    }
}
