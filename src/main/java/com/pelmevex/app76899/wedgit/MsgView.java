/*
 * Keeps one GradientDrawable as its background, with a radius far larger than any badge, so the
 * shape is a circle or pill. setBackgroundColor recolours that drawable instead of replacing the
 * background, and setCount writes the number as text.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Round badge with a count in white. setBackgroundColor colours the badge; counts above 99 show
 * as "99+".
 */
public class MsgView extends AppCompatTextView {

    private GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // GradientDrawable limits the radius to half the shorter side, so 1000 px keeps both ends
        // fully round at any badge size.
        background.setCornerRadius(1000);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the colour goes into the round drawable; the base method would put a plain
        // square colour in its place.
        background.setColor(color);
        invalidate();
    }

    public void setCount(int count) {
        // e.g. 5 shows "5" and 100 shows "99+"; zero and negative counts are written as they are.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
