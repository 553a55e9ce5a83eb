/*
 * Builds a fresh 300 ms view animation on each call, either a fade between transparent and opaque
 * or a scale between zero and full size about the view's centre. Each method wraps a single
 * animation in an AnimationSet with fill-after set, so the view keeps the final frame once it
 * ends. Only scaleOut takes a listener, so callers can act when the view has shrunk away.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    public static Animation fadeIn(Context context){
        AnimationSet set = new AnimationSet(context,null);
        // Without fill-after the view would jump back to its start state when the animation ends.
        set.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        return set;
    }

    public static Animation fadeOut(Context context){
        AnimationSet set = new AnimationSet(context,null);
        set.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        return  set;
    }

    public static Animation scaleIn(Context context){
        AnimationSet set = new AnimationSet(context,null);
        set.setFillAfter(true);
        // A pivot of 0.5/0.5 relative to the view itself keeps the growth centred instead of
        // starting at the top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        set.addAnimation(scaleAnimation);
        return set;
    }

    public static Animation scaleOut(Context context,Animation.AnimationListener listener){
        AnimationSet set = new AnimationSet(context,null);
        set.setFillAfter(true);
        // The listener is set on the set, so its end callback fires after the whole 300 ms scale.
        set.setAnimationListener(listener);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        set.addAnimation(scaleAnimation);
        return set;
    }
}
