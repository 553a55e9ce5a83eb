/*
 * Lets code set the gap between letters in dp and turns it into the em-based letter spacing the
 * platform takes; below Lollipop, which has no letter spacing, the call does nothing.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view with extra space between its letters, set in dp by setSpacing.
 */
public class TextSpaceView extends AppCompatTextView {

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        // Letter spacing is given in ems, so the dp value is divided by the text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: 2dp at density 3 is 6px, and with a 42px text size that sets 6 / 42, about
            // 0.14 em. The ratio is fixed at this call, so a later change of text size changes the
            // visible gap.
            float px = spacing * getResources().getDisplayMetrics().density;
            setLetterSpacing(px / getTextSize());
        }
    }
}
