/*
 * Shows an animated focus marker where the user taps and reports the tap to a listener. Touches
 * arrive only through handleTouch, which feeds a GestureDetector; a single tap moves the view,
 * plays a shrinking scale animation and calls OnFocusTapListener. The view is hidden except while
 * that animation runs, through its own AnimatorListener callbacks.
 */
package com.pelmevex.app76899.wedgit.camera.focus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FocusView extends AppCompatImageView implements Animator.AnimatorListener {
    private OnFocusTapListener tapListener;

    private GestureDetector gestureDetector;
    private AnimatorSet animatorSet;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setVisibility(GONE);

        animatorSet = new AnimatorSet();
        // Each tap animation lasts 400 ms, and the same set is reused for every tap.
        animatorSet.setDuration(400L);
        animatorSet.addListener(this);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps made while an animation is running are ignored entirely, including the
                // listener call.
                if (!animatorSet.isRunning()) {
                    // Offsets by half the view's size so its center lands on the tap point.
                    setX(e.getX() - getWidth() / 2.0f);
                    setY(e.getY() - getHeight() / 2.0f);

                    // Scales from twice the normal size down to normal size.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(FocusView.this, "scaleX", 2f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(FocusView.this, "scaleY", 2f, 1f);
                    animatorSet.playTogether(scaleX, scaleY);
                    animatorSet.start();

                    // The coordinates are truncated to int and sent with the marker's current
                    // width and height.
                    if (tapListener != null) {
                        tapListener.onFocusTap((int) e.getX(), (int) e.getY(), getWidth(), getHeight());
                    }
                }

                return super.onSingleTapUp(e);
            }
        });
    }

    public void setOnFocusTapListener(OnFocusTapListener listener) {
        this.tapListener = listener;
    }

    public void handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public static interface OnFocusTapListener {
        void onFocusTap(int x, int y, int width, int height);
    }
}
