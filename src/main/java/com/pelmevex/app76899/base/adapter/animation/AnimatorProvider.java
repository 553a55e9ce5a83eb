/*
 * The contract has a single method: given a row's view, it returns the animators to play on it.
 * DefaultAnimatorProvider implements it with a one-item fade.
 */
package com.pelmevex.app76899.base.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Gives the animators a list row plays when it is first shown.
 */
public interface AnimatorProvider {

    Animator[] getAnimators(View view);
}
