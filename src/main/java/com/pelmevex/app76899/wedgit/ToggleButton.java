/*
 * Draws a two-state switch in which onDraw reads only the knob position, a float from 0 to 1.
 * Every state change sets toggleOn at once and then moves position toward it, either instantly or
 * over a 200 ms animation. Taps go through the click listener installed in the constructor, which
 * animates and then reports the new state. Two listener types are accepted; the second is wrapped
 * into the first, so only one listener is held at a time.
 */
package com.pelmevex.app76899.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the listener
 * the new state; the setters (toggleOn, setToggle, setOn, ...) change it silently, so a listener
 * may call them.
 */
public class ToggleButton extends View {

    /**
     * Receives the state after a tap has already flipped it.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * The same listener under the name the settings screen uses.
     */
    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4EBE5A");
    private static final int OFF_COLOR = Color.parseColor("#E0E0E0");

    /**
     * The logical state; it changes at once, while position may still be sliding toward it.
     */
    private boolean toggleOn;
    // knob position, 0 off to 1 on
    private float position;
    /**
     * The single listener; setting either listener type replaces it, and null stops reports.
     */
    private OnToggleChanged listener;
    /**
     * Shared by the track and the knob; onDraw sets its colour before drawing each shape.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so the listener hears the new value and not the old
                // one.
                setToggle(!toggleOn);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    /**
     * Wraps the listener in an OnToggleChanged, so it replaces any listener set through the other
     * overload.
     */
    public void setOnToggleChanged(final OnToggleChangedListener listener) {
        setOnToggleChanged(new OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                listener.onToggleChanged(on);
            }
        });
    }

    public void setToggle(boolean on) {
        if (on) {
            toggleOn();
        } else {
            toggleOff();
        }
    }

    public void toggleOn() {
        setToggleOn(true);
    }

    public void toggleOff() {
        setToggleOff(true);
    }

    /**
     * The animate flag chooses between a 200 ms slide and an instant jump; toggleOn and toggleOff
     * pass true, while setOn and setOff pass false.
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        moveKnob(1, animate);
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        moveKnob(0, animate);
    }

    public void setOn() {
        setToggleOn(false);
    }

    public void setOff() {
        setToggleOff(false);
    }

    /**
     * Without animation the knob jumps and one redraw is requested. With animation it slides from
     * wherever it is now, so reversing mid-slide starts from the current point and not from the
     * end.
     */
    private void moveKnob(float target, boolean animate) {
        if (!animate) {
            position = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws, and onDraw reads that value.
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The track ends are half circles because the corner radius is half the height.
        float radius = h / 2;
        rect.set(0, 0, w, h);
        // The track colour switches halfway through the slide instead of blending.
        paint.setColor(position > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h * 0.08f;
        float knobRadius = radius - inset;
        // The knob centre runs from radius to w - radius, so the knob stays inside both ends.
        // Example: w 100 and h 40 give radius 20, knob radius 16.8, and a centre x of 20 at
        // position 0 and 80 at position 1.
        float cx = radius + (w - 2 * radius) * position;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
