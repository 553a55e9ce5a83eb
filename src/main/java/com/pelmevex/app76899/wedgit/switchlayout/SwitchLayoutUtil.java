/*
 * animateEnter and animateExit both go through slide. slide moves the window's content view by
 * whole widths with a TranslateAnimation and records the animation in one static field. The
 * wrapping listener forwards start and end to the caller's listener, clears the field on end, and
 * finishes the activity afterwards when asked. Only one animation is tracked, so a second call
 * replaces the first in the field.
 */
package com.pelmevex.app76899.wedgit.switchlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides an activity's content in from the right on entry and out to the right on exit,
 * optionally finishing the activity when the exit ends. release drops the running animation so
 * it does not keep a finished activity.
 */
public class SwitchLayoutUtil {

    private static final long DURATION = 300;

    /**
     * Static, so it holds the animation, and through its listener the activity, until the end
     * callback or release clears it.
     */
    private static Animation runningAnimation;

    public static void animateEnter(Activity activity, boolean finish, Animation.AnimationListener listener) {
        // 1f to 0f slides from one full width to the right back into place; exit goes from 0f to
        // 1f and ends off screen to the right.
        slide(activity, 1f, 0f, finish, listener);
    }

    public static void animateExit(Activity activity, boolean finish, Animation.AnimationListener listener) {
        slide(activity, 0f, 1f, finish, listener);
    }

    private static void slide(final Activity activity, float fromX, float toX, final boolean finish,
                              final Animation.AnimationListener listener) {
        View content = activity.findViewById(android.R.id.content);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        // Keeps the end position once done, so exited content stays off screen instead of jumping
        // back before the finish.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the caller's listener runs, so a new slide started from that
                // listener is not wiped out afterwards.
                runningAnimation = null;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                if (finish) {
                    // Runs after the caller's onAnimationEnd, so the caller still sees a live
                    // activity.
                    activity.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        runningAnimation = animation;
        content.startAnimation(animation);
    }

    public static void release() {
        if (runningAnimation != null) {
            // Removing the listener drops the pending finish and the caller's end callback for
            // this animation; release does not cancel the animation itself.
            runningAnimation.setAnimationListener(null);
            runningAnimation = null;
        }
    }
}
