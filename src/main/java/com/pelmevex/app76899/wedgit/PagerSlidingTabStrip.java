/*
 * setViewPager builds one TextView tab per adapter page and registers pageListener on the pager,
 * and from then on the pager drives the strip. Scroll callbacks store the position and fraction,
 * scroll the strip to keep the tab centred and redraw the underline; a selection recolours the
 * tabs. An optional second listener gets every callback after the strip has handled it, since the
 * strip manages its own registration on the pager. currentPosition and currentOffset are the state
 * shared between the listener and onDraw.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * Scrollable strip of the page titles of a ViewPager, with an underline that follows the pager.
 * A tap on a title shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; a tab's index equals its page's index.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition;
    private float currentOffset;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int tabPadding;

    /**
     * Added to the pager by setViewPager and removed from the old pager when a new one is set, so
     * the strip follows one pager at a time.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            // Runs on every frame of a drag or settle, so the strip's scroll tracks the finger;
            // invalidate redraws the underline at the new offset.
            scrollToTab(position, positionOffset);
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The colour changes on selection, not while scrolling, so the text colour jumps while
            // the underline slides.
            updateTabColors(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport makes the tab row at least as wide as the strip, so weights can spread a
        // few tabs across it. setWillNotDraw(false) is needed because a container's onDraw is
        // otherwise skipped and no underline would appear.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // 2 dp and 16 dp in pixels, e.g. 4 px and 32 px at density 2.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_vice));
    }

    public void setViewPager(ViewPager pager) {
        // Unregistering first stops the old pager from moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // Tabs are built once, from the adapter set at this moment; a later change in the page
        // count shows only after setViewPager runs again.
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, so the strip updates from the pager's callbacks
                    // rather than directly.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(index);
                }
            });
            // Tabs share the width when they fit, and scroll when they don't.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts at the pager's current page with no offset, so the underline is drawn there
        // before any scroll; the strip itself does not scroll until the first onPageScrolled.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors(currentPosition);
    }

    /**
     * The pager's page changes are passed on to this listener as well.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    private void updateTabColors(int selected) {
        // Every tab is set each time, so the previously selected one goes back to color_666666.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == selected ? R.color.color_vice : R.color.color_666666));
        }
    }

    private void scrollToTab(int position, float offset) {
        // Skips scroll callbacks for a position that has no tab, e.g. before any tabs exist.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab, shifted along by the offset: tab left 300, width 100, offset 0.5 and
        // strip width 400 give 300 + 50 - 150 = 200. HorizontalScrollView.scrollTo clamps to the
        // scroll range, so the first tabs stay at the left edge.
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(target, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw when no tab matches the position, including when the adapter has no
        // pages.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the underline slides towards the next tab.
        if (currentOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges move linearly towards the next tab: with tabs at 0..100 and 100..250 and
            // offset 0.25 the line spans 25 to 137.5.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The canvas is already shifted by the scroll, so tab positions work unchanged and the
        // line scrolls with the tabs, along the bottom of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
