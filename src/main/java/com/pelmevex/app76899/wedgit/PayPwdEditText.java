/*
 * The owner types into the hidden EditText it gets from getEditText and then calls updateDisplay,
 * which copies the text's length into the boxes. initStyle must run first: until then boxes is
 * empty, so updateDisplay neither draws nor reports. initStyle also caps the EditText at the box
 * count, so the finish listener fires once the text reaches that length. clearText empties the
 * text and redraws.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of boxes for a numeric payment password. The digits live in a hidden EditText that the
 * owner fills; updateDisplay shows one dot per digit and, once every box is filled, hands the
 * password to the OnTextFinishListener.
 */
public class PayPwdEditText extends LinearLayout {

    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }

    private EditText editText;
    /**
     * Starts as an empty array, so updateDisplay called before initStyle loops zero times instead
     * of failing on null.
     */
    private TextView[] boxes = new TextView[0];
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Kept GONE so the digits are never shown on screen; only the boxes show progress.
        editText.setVisibility(GONE);
        addView(editText);
    }

    /**
     * Builds the boxes: background drawable, number of digits, divider width in dp, divider and
     * digit colour resources, digit size in sp.
     */
    public void initStyle(int bgResId, int length, float dividerWidth, int dividerColorResId,
                          int textColorResId, int textSize) {
        // Clearing all children and re-adding the same EditText lets initStyle be called again
        // without piling up old boxes and dividers, and the typed text is kept.
        removeAllViews();
        addView(editText);
        setBackgroundResource(bgResId);
        // Allows one digit per box, so the text can never be longer than boxes in updateDisplay.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Converts dp to px with a floor of 1, so a fractional width still draws; e.g. 0.5 dp at
        // density 1.5 gives 0.75, which truncates to 0 and is raised to 1.
        int dividerPx = Math.max(1, (int) (dividerWidth * getResources().getDisplayMetrics().density));
        boxes = new TextView[length];
        for (int i = 0; i < length; i++) {
            // Dividers go only between boxes, so length boxes get length - 1 dividers.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), dividerColorResId));
                addView(divider, new LayoutParams(dividerPx, LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Zero width with weight 1 splits the space left by the fixed-width dividers evenly
            // among the boxes.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    public void updateDisplay() {
        String text = editText.getText().toString();
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < text.length() ? "●" : "");
        }
        // Fires on every call while the text is full, not only on the edit that filled it. The
        // boxes.length > 0 test keeps an empty text from counting as complete before initStyle.
        if (boxes.length > 0 && text.length() == boxes.length && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(text);
        }
    }

    public void clearText() {
        editText.setText("");
        updateDisplay();
    }
}
