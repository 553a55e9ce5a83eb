/*
 * setCount replaces all children with that many round dots of one colour and resets their saved
 * places. onLayout then puts each dot at a random spot inside the layout. It picks the spot once
 * and reuses it on every later layout until setCount runs again. The xs and ys arrays hold one
 * place per child and must stay as long as the child list, which setCount keeps. Each dot's
 * listener reports the index the dot had when it was added.
 */
package com.pelmevex.app76899.radar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Layout that scatters its ripple dots at random places (kept until the count changes). A tap on
 * a dot tells the listener the dot's position.
 */
public class RandomLinearlayout extends LinearLayout {

    public interface OnRippleClickListener {
        void onRippleViewClicked(View view, int position);
    }

    private OnRippleClickListener onRippleClickListener;
    private Random random = new Random();
    /**
     * Empty until setCount runs. An entry of -1 in xs means that dot has no place yet.
     */
    private int[] xs = new int[0];
    private int[] ys = new int[0];

    public RandomLinearlayout(Context context) {
        this(context, null);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        this.onRippleClickListener = listener;
    }

    /**
     * Shows one dot per item.
     */
    public void setCount(int count) {
        removeAllViews();
        // 16 dp turned into pixels, for example 32 px at density 2.0.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index, so each listener reports its own dot rather than the
            // last value of i.
            final int position = i;
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#15BFFF"));
            dot.setBackgroundDrawable(shape);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRippleClickListener != null) {
                        onRippleClickListener.onRippleViewClicked(v, position);
                    }
                }
            });
            // Fixed-size params make LinearLayout measure each dot at size by size before onLayout
            // reads the measured size.
            addView(dot, new LayoutParams(size, size));
        }
        xs = new int[count];
        ys = new int[count];
        for (int i = 0; i < count; i++) {
            // Only xs is reset to -1. ys is filled at the same time as xs, so xs alone marks
            // whether a dot is placed.
            xs[i] = -1;
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A place is picked only while the layout is larger than the dot. Otherwise xs stays
            // -1 and a later, larger layout tries again.
            if (xs[i] < 0 && width > w && height > h) {
                // nextInt(width - w) gives 0 to width - w - 1, so the dot stays fully inside.
                // Example: width 300 and w 32 give an x from 0 to 267.
                xs[i] = random.nextInt(width - w);
                ys[i] = random.nextInt(height - h);
            }
            // An unplaced dot (x of -1, y still 0) is drawn at the top left corner.
            int x = Math.max(xs[i], 0);
            int y = Math.max(ys[i], 0);
            child.layout(x, y, x + w, y + h);
        }
    }
}
