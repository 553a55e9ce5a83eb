/*
 * Swipes away the topmost child of a frame layout, by finger or through swipe(). Interception
 * starts once the finger has moved more than 10 px sideways from the down point; onTouchEvent then
 * shifts and tilts the top card, and on release either calls swipe or animates the card back.
 * swipe slides the card off screen, removes it and then notifies the listener, so the next child
 * becomes the top card.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stack of cards (its children, the last one on top) that are swiped away one by one: drag the
 * top card sideways past a third of the width and it flies out, to the right for a like, to the
 * left for a pass; swipe does the same from code (the like and dislike buttons). The
 * OnCardSwipeListener hears each card that leaves, after it is removed.
 */
public class DragCardsView extends FrameLayout {

    public interface OnCardSwipeListener {
        void onCardSwiped(View card, boolean like);
    }

    private OnCardSwipeListener onCardSwipeListener;
    /**
     * X of the last down, recorded in onInterceptTouchEvent so the drag offset is still measured
     * from where the finger first landed after the gesture is taken over.
     */
    private float downX;
    private boolean dragging;

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCardSwipeListener(OnCardSwipeListener onCardSwipeListener) {
        this.onCardSwipeListener = onCardSwipeListener;
    }

    private View topCard() {
        // The last child is drawn on top in a FrameLayout, so it is the card being swiped; an
        // empty stack gives null.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Sends the top card out, right (like) or left.
     */
    public void swipe(final boolean like) {
        final View card = topCard();
        if (card == null) {
            return;
        }
        // One and a half widths carries the card fully off screen even while tilted: a width of
        // 1000 sends it to 1500 or -1500.
        float target = (like ? 1 : -1) * getWidth() * 1.5f;
        card.animate().translationX(target).rotation(like ? 20 : -20).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removal comes before the callback, so inside the listener getChildCount already
                // leaves this card out.
                removeView(card);
                if (onCardSwipeListener != null) {
                    onCardSwipeListener.onCardSwiped(card, like);
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10) {
            dragging = true;
        }
        // Once dragging turns true, the rest of the gesture goes to onTouchEvent instead of the
        // children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                // The tilt grows with the offset: half a width gives 10 degrees, a full width 20.
                card.setRotation(dx / getWidth() * 20);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Letting go beyond a third of the width sends the card out: with a width of 900,
                // dx 301 is a like, dx -301 a pass, and dx 200 springs back.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipe(dx > 0);
                } else {
                    card.animate().translationX(0).rotation(0).setDuration(200).start();
                }
                return true;
        }
        return true;
    }
}
