/*
 * Rotates a view in 3D around one axis through a fixed centre point, with an optional move along
 * the depth axis, using a graphics Camera. The constructors fix the angles, centre, depth and
 * axis. initialize creates the Camera, so applyTransformation relies on initialize having run
 * first. Each frame interpolates the angle, builds the Camera matrix, scales its perspective terms
 * by screen density and shifts the matrix so the view turns about the centre.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	// 0为X轴，1为Y轴，2为Z轴
	private static final int X_AXIS = 0;
	private static final int Y_AXIS = 1;
	private static final int Z_AXIS = 2;

	/**
	 * Angles are in degrees. centerX and centerY are in the view's pixel coordinates.
	 */
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private Camera camera;
	private int axis;

	float density = 1;

	public Rotate3dAnimation(Context context, float fromDegrees,
			float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.axis = Y_AXIS;

		this.density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Axis 0, 1 or 2 selects X, Y or Z, and any other value falls back to Y. Depth is fixed at
	 * zero in this form.
	 */
	public Rotate3dAnimation(Context context, float fromDegrees,
			float toDegrees, float centerX, float centerY, boolean reverse,
			int axis) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = 0;
		this.reverse = reverse;

		switch (axis) {
		case 0:
			this.axis = X_AXIS;
			break;
		case 1:
			this.axis = Y_AXIS;
			break;
		case 2:
			this.axis = Z_AXIS;
			break;
		default:
			this.axis = Y_AXIS;
		}

		this.density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {

		final float fromDegrees = this.fromDegrees;
		// Linear blend by the interpolated time: from 0 to 90 at time 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore bracket each frame's changes, so translations and rotations do not pile
		// up across frames.
		camera.save();
		// With reverse, the view moves from depth 0 out to depthZ. Without it, the view starts at
		// depthZ and comes forward to 0.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
		}

		switch (axis) {
		case X_AXIS:
			camera.rotateX(degrees);
			break;
		case Y_AXIS:
			camera.rotateY(degrees);
			break;
		case Z_AXIS:
			camera.rotateZ(degrees);
			break;
		default:
			break;
		}

		camera.getMatrix(matrix);
		camera.restore();

		// 根据屏幕分辨率进行处理
		float x[] = new float[9];
		matrix.getValues(x);
		// Entries 6 and 7 are the matrix's perspective terms. Dividing them by the display density
		// scales the perspective for the screen's pixel density.
		x[6] = x[6] / density;
		x[7] = x[7] / density;
		matrix.setValues(x);

		// Moving the centre to the origin before the rotation and back after it makes the view
		// turn about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public boolean hasStarted() {
		return super.hasStarted();
	}

}
