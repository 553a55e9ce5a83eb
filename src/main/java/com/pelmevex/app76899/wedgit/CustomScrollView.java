/*
 * Reports after each scroll whether the view has reached the bottom of its single child. The
 * listener gets true or false every time.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, on every scroll, whether the bottom has been reached.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener or no child, nothing is reported.
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            // Bottom means the scroll offset plus the visible height covers the child's height: a
            // 2000px child, an 800px view and offset 1200 give true. Padding is not counted.
            boolean atBottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            onScrollToBottomListener.onScrollToBottom(atBottom);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean scrollToBottom);
    }
}
