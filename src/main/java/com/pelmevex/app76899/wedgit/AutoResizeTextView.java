/*
 * Keeps text on one line by shrinking its size. fitText runs on text changes and width changes,
 * starts from the size read at construction and steps down toward 8sp.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line text view that shrinks its text size until the text fits its width.
 */
public class AutoResizeTextView extends AppCompatTextView {

    // smallest size the text is shrunk to, in pixels
    private float minTextSize;

    /**
     * The size from the layout or style, read once. Every fit starts from it, so shorter text
     * grows back.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout the width is 0 and fitText returns; onSizeChanged does the fit
        // once a width is known.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int width) {
        // maxTextSize is 0 while the super constructor sets the first text.
        if (width <= 0 || maxTextSize == 0) {
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        float size = maxTextSize;
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        // Steps down 1px at a time on a copy of the paint until the text fits or the minimum is
        // reached. With a 40px start, a text 240px wide and 200px available, it stops near 33px.
        while (size > minTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
