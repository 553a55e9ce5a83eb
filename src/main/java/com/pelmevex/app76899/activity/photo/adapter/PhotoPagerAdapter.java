/*
 * Builds viewer pages on demand from AttachesEntity items appended through addData; each page is a
 * new view that the pager adds and later passes back to destroyItem. Video pages get their path
 * set, and the page whose URL matches videoUrl is sent to the handler as message 1 with the view
 * as obj. destroyItem stops any video page before removing it.
 */
package com.pelmevex.app76899.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.listVideo.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the photo viewer: a picture (its big version when there is one) or, for an entry with
 * a video, the playing video, whose view is handed to the handler as message 1. A tap on a
 * picture closes the viewer.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Used only to finish on a picture tap; context is what builds the views.
     */
    private Activity activity;
    private Context context;
    private Handler handler;
    private String videoUrl;
    /**
     * Grows only through addData; nothing removes entries.
     */
    private List<AttachesEntity> items = new ArrayList<>();

    /**
     * videoUrl is the video of the page the viewer opens on: only that page's video view goes to the
     * handler, not that of a neighbour the pager builds beside it.
     */
    public PhotoPagerAdapter(Activity activity, Context context, Handler handler, String videoUrl) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
        this.videoUrl = videoUrl;
    }

    public void addData(List<AttachesEntity> list) {
        items.addAll(list);
        // Tells the pager that the count changed; pages already built are kept, since
        // getItemPosition is not overridden.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AttachesEntity entity = items.get(position);
        View page;
        if (!StringUtils.isEmpty(entity.getVideo_url())) {
            TextureVideoView videoView = new TextureVideoView(context);
            videoView.setVideoPath(entity.getVideo_url());
            // Matched by URL string, so any entry with the same video_url sends its view whenever
            // its page is built.
            if (entity.getVideo_url().equals(videoUrl)) {
                // obtainMessage puts the view in obj with what 1; the handler receives it later
                // from its queue, not inside this call.
                handler.sendMessage(handler.obtainMessage(1, videoView));
            }
            page = videoView;
        } else {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            // Falls back to url when big_url is empty; appending an empty string turns a null into
            // the text "null".
            String url = StringUtils.isEmpty(entity.getBig_url()) ? entity.getUrl() : entity.getBig_url();
            ImageLoader2.loadImage(imageView, url + "");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            page = imageView;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Playback stops before the page leaves, so a video swiped away does not keep playing.
        if (object instanceof TextureVideoView) {
            ((TextureVideoView) object).stopPlayback();
        }
        container.removeView((View) object);
    }
}
