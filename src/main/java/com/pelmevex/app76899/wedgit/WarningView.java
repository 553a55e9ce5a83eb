/*
 * Shows a message by making itself visible and posting a hide task on its own message queue. Each
 * new message cancels the pending hide, so the strip stays up two seconds after the latest call.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Red strip that shows a form error for two seconds and hides again.
 */
public class WarningView extends AppCompatTextView {

    /**
     * Kept in one field so removeCallbacks can find and cancel the exact task posted earlier.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundColor(Color.parseColor("#F05A4A"));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Hidden until the first message.
        setVisibility(GONE);
    }

    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
        // Without this, a hide posted for an earlier message could remove a newer one too soon.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 2000);
    }

    /**
     * Same as showWarning, under the name the password screen uses.
     */
    public void showMessage(String message) {
        showWarning(message);
    }
}
