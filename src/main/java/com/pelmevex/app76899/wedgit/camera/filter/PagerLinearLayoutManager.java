/*
 * Turns a LinearLayoutManager into a paged list: a PagerSnapHelper settles each fling on a single
 * item, and page events go to an OnPageChangeListener. The helper and a child-attach listener are
 * hooked to the RecyclerView the first time this manager is attached to one. Smooth scrolls use a
 * custom speed held in a static field shared by every instance.
 */
package com.pelmevex.app76899.wedgit.camera.filter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class PagerLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds per pixel before the division by screen density; because the field is static,
     * setScrollSpeedFactor on any instance changes it for all of them.
     */
    private static float scrollSpeedFactor = 0.03f; // 控制滚动速度

    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private OnPageChangeListener pageListener;
    private Context context;

    /**
     * Forwards attach and detach events of the RecyclerView's children to pageListener.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child count of one at attach time means this is the first child laid out.
            if (pageListener != null && getChildCount() == 1) {
                // first child attach to window
                pageListener.onFirstChildAttached();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageListener != null) {
                // Reports the adapter position of the view that is leaving the window.
                pageListener.onPageDetached(getPosition(view));
            }
        }
    };

    public PagerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The guard keeps the snap helper and listener from being attached again when the manager
        // is re-attached, so it stays bound to the first RecyclerView.
        if (recyclerView == null) {
            recyclerView = view;
            // snap helper set RecyclerView
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PagerLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // With the default 0.03 on a density-3 screen one pixel takes 0.01 ms, so a 1000 px
            // scroll runs in about 10 ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // controls the scroll speed
                return scrollSpeedFactor / displayMetrics.density;
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onStop() {
                super.onStop();
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // When scrolling stops, the view the snap helper picks gives the current page; isEnd
            // is true only at the adapter's last position.
            case RecyclerView.SCROLL_STATE_IDLE:
                // snap helper handle 吸附
                View snapView = snapHelper.findSnapView(this);
                if (snapView == null) {
                    break;
                }
                int position = getPosition(snapView);
                // get page snapped pos
                if (pageListener != null) {
                    pageListener.onPageSnapped(position, position == this.getItemCount() - 1);
                }
                break;
        }
    }

    public void setScrollSpeedFactor(float factor) {
        // Stores density times factor so that the division by density in calculateSpeedPerPixel
        // cancels out: factor 0.5 on a density-2 screen stores 1.0 and yields 0.5 ms per pixel.
        scrollSpeedFactor = this.context.getResources().getDisplayMetrics().density * factor;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageSnapped(int curPageNo, boolean isEnd);
        void onPageDetached(int destroyPageNo);
        // called when the first child is attached
        void onFirstChildAttached();
    }
}
