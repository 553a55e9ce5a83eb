/*
 * Counts vertical scroll distance from nested scrolls in a CoordinatorLayout, and once it passes
 * minOffset in one direction, slides the bar by its own height with a view property animation.
 * scrolled, hidden and animating are shared between the scroll callback and the animation helpers.
 * scrolled resets on every direction change and every hide or show, and scrolls are ignored while
 * a slide runs. The setters return the behaviour so they can be chained after from.
 */
package com.pelmevex.app76899.wedgit.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Quick-return behaviour for a bar: in a CoordinatorLayout it slides the bar out when the list
 * below is scrolled down by more than minOffset pixels, and back when it is scrolled up. The
 * direction (Gravity.TOP or Gravity.BOTTOM) is the edge the bar leaves through. show brings the
 * bar back from code.
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The bar being moved; set by from or by the first nested scroll.
     */
    private View view;
    private int direction = Gravity.TOP;
    /**
     * Threshold in pixels; with 0, a scroll of 1px is enough to hide or show.
     */
    private int minOffset;
    private long duration = 300;
    private Interpolator interpolator;
    /**
     * Signed distance scrolled since the last reset: positive for downward scrolling, negative for
     * upward.
     */
    private int scrolled;
    private boolean hidden;
    /**
     * True from the start of a slide until its end listener runs.
     */
    private boolean animating;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bar's behaviour, set on it if it has none yet.
     */
    public static CommonBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        CommonBehavior behavior = null;
        // An existing CommonBehavior in the bar's CoordinatorLayout params is reused.
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof CommonBehavior) {
            behavior = (CommonBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        if (behavior == null) {
            behavior = new CommonBehavior();
            // A new behaviour is attached only when the params belong to a CoordinatorLayout;
            // otherwise it is returned but the layout never calls it.
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
            }
        }
        // Recording the bar here lets show work before any scroll has reached the behaviour.
        behavior.view = view;
        return behavior;
    }

    public CommonBehavior setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public CommonBehavior setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        return this;
    }

    public CommonBehavior setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void show() {
        // Translation 0 puts the bar back where layout placed it.
        animateTo(0);
        hidden = false;
    }

    private void hide() {
        int distance = view.getHeight();
        // BOTTOM moves the bar down by its height, and any other direction moves it up. Example: a
        // 56px bar goes to -56 for TOP or 56 for BOTTOM.
        animateTo(direction == Gravity.BOTTOM ? distance : -distance);
        hidden = true;
    }

    private void animateTo(float translationY) {
        // Does nothing until the bar is known; show still marks it as not hidden.
        if (view == null) {
            return;
        }
        animating = true;
        view.animate().translationY(translationY).setDuration(duration).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                }).start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        view = child;
        // Only vertical nested scrolls are followed; horizontal ones are refused.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Scrolling while a slide is running is not counted at all.
        if (animating) {
            return;
        }
        // A change of scroll direction starts the count over.
        if ((dy > 0 && scrolled < 0) || (dy < 0 && scrolled > 0)) {
            scrolled = 0;
        }
        // Nothing is written to consumed, so the list still scrolls by the full dy.
        scrolled += dy;
        // Example with minOffset 20: three scrolls of 8px reach 24 and hide the bar. Upward
        // scrolls, counted again from 0, must then pass -20 to show it.
        if (scrolled > minOffset && !hidden) {
            hide();
            scrolled = 0;
        } else if (scrolled < -minOffset && hidden) {
            show();
            scrolled = 0;
        }
    }
}
