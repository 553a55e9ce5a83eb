/*
 * Refuses any edit whose resulting text would be longer than maxLength or would not be digits with
 * an optional point and at most two decimals.
 */
package com.pelmevex.app76899.wedgit.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits with at most one point and two decimals, and at most
 * maxLength characters in all.
 */
public class DecimalInputFilter implements InputFilter {

    private int maxLength;

    public DecimalInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: the text before the change, the new
        // characters, then the text after. With dest "12.3" and "45" typed at the end, the result
        // "12.345" fails.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() > maxLength || !result.matches("\\d*(\\.\\d{0,2})?")) {
            // The edit is refused and the old text kept.
            return dest.subSequence(dstart, dend);
        }
        // null accepts the edit as typed; an empty result and "12." both pass the pattern.
        return null;
    }
}
