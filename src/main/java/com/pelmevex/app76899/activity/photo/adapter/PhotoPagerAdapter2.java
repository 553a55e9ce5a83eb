/*
 * Turns a list of URL or local-path strings into one full-size picture page each, using the
 * caller's list by reference. Taps are only reported to the handler; no action happens here.
 */
package com.pelmevex.app76899.activity.photo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.List;

/**
 * Pages of the chat photo viewer, one picture each. A tap sends message 1203, which closes the
 * viewer.
 */
public class PhotoPagerAdapter2 extends PagerAdapter {

    private Context context;
    private List<String> photos;
    private Handler handler;

    public PhotoPagerAdapter2(Context context, List<String> photos, Handler handler) {
        this.context = context;
        this.photos = photos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        String url = photos.get(position);
        // A leading slash marks a local path, which gets the file scheme; anything else, such as
        // an http URL, goes to the loader unchanged.
        ImageLoader2.loadImage(imageView, url.startsWith("/") ? "file://" + url : url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a signal; closing is up to whatever handles 1203.
                handler.sendEmptyMessage(1203);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not reused; the pager builds a new page each time it needs one.
        container.removeView((View) object);
    }
}
