// Stand-in for the in-house wangjing expandable layout (com.wangjing.expandablelayout): a text
// that shows at most 4 lines until its toggle is tapped. The first child is the TextView, the
// second child (if any) the expand/collapse toggle, shown only when the text is longer.
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Collapsible text with an expand/collapse toggle.
 */
public class ExpandableTextview extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView textView;
    private View toggleView;
    private boolean collapsed = true;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextview(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) getChildAt(0);
        if (getChildCount() > 1) {
            toggleView = getChildAt(1);
            toggleView.setOnClickListener(this);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        applyState();
    }

    /** Sets the text of a list row, keeping each position's expanded state in collapsedStatus. */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        applyState();
    }

    private void applyState() {
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (toggleView == null) {
            return;
        }
        onToggleStateChanged(toggleView, collapsed);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Without ellipsizing, the line count is that of the whole text.
                toggleView.setVisibility(textView.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    /** Called when the toggle changes state; the image variant turns its arrow. */
    void onToggleStateChanged(View toggle, boolean collapsed) {
    }
}
