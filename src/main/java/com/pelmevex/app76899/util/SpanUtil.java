/*
 * Adds an icon to a title by inserting two spaces and laying an image span over one of them; the
 * builder is changed in place.
 */
package com.pelmevex.app76899.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pelmevex.app76899.MyApplication;

/**
 * Adds small icons (red packet, sign-in, ...) to a title.
 */
public class SpanUtil {

    /**
     * Puts the drawable before the text (atStart) or after it, with a space between.
     */
    public static SpannableStringBuilder addIcon(SpannableStringBuilder text, int drawableRes, boolean atStart) {
        ImageSpan span = new ImageSpan(MyApplication.getInstance(), drawableRes, ImageSpan.ALIGN_BASELINE);
        if (atStart) {
            // The span covers index 0 and the second space stays as the gap, so "Hi" becomes "
            // Hi" with the picture at 0.
            text.insert(0, "  ");
            text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text.append("  ");
            text.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
