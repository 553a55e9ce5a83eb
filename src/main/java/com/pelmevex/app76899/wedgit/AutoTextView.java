/*
 * Cycles through its child views one at a time every three seconds, sliding each in and out with
 * marquee animations, and can report each view as it arrives.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pelmevex.app76899.R;

import java.util.List;

/**
 * Flips through its child views with a marquee animation.
 */
public class AutoTextView extends ViewFlipper {

	private boolean customDuration = false;
	private int flipInterval = 3000;
	private int animDuration = 500;

	private Context context;

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		setFlipInterval(flipInterval);
		Animation animIn = AnimationUtils.loadAnimation(this.context,
				R.anim.anim_marquee_in);
		if (customDuration)
			animIn.setDuration(animDuration);
		setInAnimation(animIn);

		Animation animOut = AnimationUtils.loadAnimation(this.context,
				R.anim.anim_marquee_out);
		if (customDuration)
			animOut.setDuration(animDuration);
		setOutAnimation(animOut);
	}

	/**
	 * A null or empty list leaves the current children untouched; otherwise all are replaced, and
	 * flipping starts only with at least two views.
	 */
	public void setViews(List<View> views) {
		if (views == null || views.size() == 0)
			return;

		removeAllViews();
		for (int i = 0; i < views.size(); i++)
			addView(views.get(i));

		if (views.size() > 1)
			startFlipping();
	}

	private OnViewChangedListener listener;

	/**
	 * The listener hangs on the in-animation, so it fires as each new view starts sliding in, and
	 * it replaces any other listener on that animation.
	 */
	public void setOnViewChangedListener(OnViewChangedListener listener) {
		this.listener = listener;
		Animation anim = getInAnimation();
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AutoTextView.this.listener
						.onViewChanged(getCurrentView());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	public interface OnViewChangedListener {
		public void onViewChanged(View view);
	}
}
