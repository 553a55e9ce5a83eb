/*
 * Builds a fresh fade-in for each row: one ObjectAnimator that drives the view's alpha property
 * from 0 to 1, with no duration set, so the animator's default applies.
 */
package com.pelmevex.app76899.base.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The default row animation: the row fades in.
 */
public class DefaultAnimatorProvider implements AnimatorProvider {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
