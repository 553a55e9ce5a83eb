/*
 * Moves a view once around a circle of radius 30 pixels, measured from its layout position.
 */
package com.pelmevex.app76899.wedgit;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircularTranslateAnimation extends Animation {

	/**
	 * 默认30
	 */
	private int radius = 30;
	/**
	 * 默认 一圈 360=2PI
	 */
	private int sweepAngle = 360;

	public CircularTranslateAnimation() {
		super();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {

		// The angle in radians is interpolatedTime × sweepAngle × π/180. At time 0.25 that is 90°,
		// giving (0, 30). At time 0 the view sits at (30, 0), not at its origin.
		double x = radius * Math.cos(Math.PI * interpolatedTime
				* sweepAngle / 180);
		double y = radius * Math.sin(Math.PI * interpolatedTime
				* sweepAngle / 180);
		t.getMatrix().setTranslate((int) x, (int) y);
	}
}
