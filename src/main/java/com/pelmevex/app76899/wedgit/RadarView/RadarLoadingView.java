/*
 * Drawing and animation share the angle and loading fields. startLoading posts the turn runnable,
 * which advances angle and reposts itself every 16 ms while loading is true; onDraw rotates the
 * sweep by that angle. stopLoading clears the flag and the pending callback, then redraws so the
 * sweep disappears. Detaching from the window also removes the callback.
 */
package com.pelmevex.app76899.wedgit.RadarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar screen: rings and, while loading, a turning sweep. The listener hears loading start and
 * stop.
 */
public class RadarLoadingView extends View {

    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingStop();
    }

    private OnLoadingStateChangedListener listener;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean loading;

    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Turns 6 degrees per step, wrapped by % 360, so one full turn is 60 steps, about 960
            // ms at 16 ms each.
            angle = (angle + 6) % 360;
            invalidate();
            // The chain continues only by reposting here, so clearing loading ends it after the
            // current step.
            if (loading) {
                postDelayed(this, 16);
            }
        }
    };

    public RadarLoadingView(Context context) {
        this(context, null);
    }

    public RadarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x4415BFFF);
        // One dp in px, so the rings stay one dp thick at any screen density.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        // Prevents a second chain of posts, which would double the turning speed, and prevents a
        // repeated onLoadingStart.
        if (loading) {
            return;
        }
        loading = true;
        post(turn);
        if (listener != null) {
            listener.onLoadingStart();
        }
    }

    /**
     * Has no guard like startLoading's, so the listener hears onLoadingStop even when loading
     * never started.
     */
    public void stopLoading() {
        loading = false;
        removeCallbacks(turn);
        invalidate();
        if (listener != null) {
            listener.onLoadingStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer ring fits the shorter side, and the rings sit at 1/3, 2/3 and the full radius.
        // For a view 540 px wide and taller than wide, that is 90, 180 and 270 px.
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        if (loading) {
            // The gradient is rebuilt each frame around the current centre, so it follows size
            // changes. Rotating the canvas turns the gradient's start edge to angle.
            sweepPaint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, 0x8815BFFF));
            canvas.save();
            canvas.rotate(angle, cx, cy);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame chain when the view leaves the window, so no callbacks stay queued.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
