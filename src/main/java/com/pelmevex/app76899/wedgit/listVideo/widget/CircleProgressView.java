/*
 * Draws a progress value as a ring. setProgress stores a clamped value and asks for a redraw.
 * onDraw then fits the circle to the view's current size and paints the full faint ring with the
 * white arc on top.
 */
package com.pelmevex.app76899.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint ring with a white arc for the progress, from 0 to 1.
 */
public class CircleProgressView extends View {

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use the same 3dp stroke, so the arc lies exactly over the ring.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x66FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.5 draws a full circle and -0.2 an empty one.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke because the stroke is centred on the path; a 100 px
        // view with a 6 px stroke gets an oval from 3 to 97.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // Starts at -90 degrees, which is twelve o'clock, and sweeps clockwise; progress 0.25
        // sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
    }
}
