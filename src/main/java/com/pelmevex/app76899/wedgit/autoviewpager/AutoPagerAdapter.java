/*
 * Maps a long run of pages onto a short item list. With two or more items, getCount reports the
 * list size times 2000, every page index is reduced modulo the size, and the pager starts in the
 * middle so it can move either way. setup records the pager so setCurrentPosition can move it
 * later. Each page is built fresh in instantiateItem and passed to the subclass hooks with its
 * real index.
 */
package com.pelmevex.app76899.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Endless pager adapter for ad banners: with more than one item the pages repeat, so the pager
 * can always move on. Each page is an image with an ad tag in its corner, filled by the
 * subclass's bindImage and bindAdTag.
 */
public abstract class AutoPagerAdapter<T> extends PagerAdapter {

    // pages on each side of the start, enough for any session
    private static final int LOOPS = 1000;

    private Context context;
    private List<T> items;
    /**
     * Set only by setup or attach; until then setCurrentPosition does nothing.
     */
    private AutoViewPager viewPager;

    public AutoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void bindImage(SimpleDraweeView imageView, int index, T item);

    public abstract void bindAdTag(ImageView adTagView, T item);

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    int toRealPosition(int position) {
        // Example: with 3 items, page 3001 is item 1. An empty list maps every page to 0.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    /**
     * Sets this adapter on the pager and starts it on the first item.
     */
    public void setup(AutoViewPager pager, AutoPagerAdapter<T> adapter) {
        viewPager = pager;
        // The pager given here is recorded and positioned, and the adapter set on it is the
        // argument, so passing this keeps the two in step.
        pager.setAdapter(adapter);
        setCurrentPosition(0);
    }

    /**
     * Same as setup, under the name the second ad adapter uses.
     */
    public void attach(AutoViewPager pager, AutoPagerAdapter<T> adapter) {
        setup(pager, adapter);
    }

    /**
     * Shows the item at the given real position, from the middle of the endless range.
     */
    public void setCurrentPosition(int position) {
        if (viewPager == null || getRealCount() == 0) {
            return;
        }
        // With one item there is a single page, so it starts at 0; with more, it starts LOOPS full
        // cycles in, at the middle of the range.
        int start = getRealCount() > 1 ? getRealCount() * LOOPS : 0;
        // Example: 3 items and position 4 give start 3000 and 4 % 3 = 1, so page 3001. The jump is
        // not animated.
        viewPager.setCurrentItem(start + position % getRealCount(), false);
    }

    /**
     * Same as setCurrentPosition, under the name the second ad adapter uses.
     */
    public void setStartPosition(int position) {
        setCurrentPosition(position);
    }

    @Override
    public int getCount() {
        // With two items or more there are 2000 pages per item, LOOPS cycles on each side of the
        // start. With one item nothing repeats, so there is nothing to swipe to.
        return getRealCount() > 1 ? getRealCount() * LOOPS * 2 : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = toRealPosition(position);
        // A new page is built for every call; nothing is recycled, and destroyItem just removes
        // it.
        FrameLayout page = new FrameLayout(context);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView adTagView = new ImageView(context);
        adTagView.setImageResource(R.mipmap.ic_advertisement);
        // Starts with the default ad tag image in the bottom-right corner, which bindAdTag may
        // then change.
        page.addView(adTagView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        // Both hooks get the item at the real index, never the raw page position.
        bindImage(imageView, index, items.get(index));
        bindAdTag(adTagView, items.get(index));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
