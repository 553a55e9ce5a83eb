/*
 * Sets each label's look once in the constructor, so labels built in code and labels inflated from
 * XML match: one centred line of 13sp text inside fixed padding.
 */
package com.pelmevex.app76899.wedgit.labelLayout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * One label of a label row: a short single-line text with padding, styled by its owner through
 * its text colour and background.
 */
public class SingleLabelTextView extends AppCompatTextView {

    public SingleLabelTextView(Context context) {
        this(context, null);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Padding is given in dp and converted to pixels: 12dp on the sides and 5dp on top and
        // bottom. At density 2 that is 24 and 10 px, and the cast cuts any fraction.
        int h = (int) (12 * getResources().getDisplayMetrics().density);
        int v = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(h, v, h, v);
    }
}
