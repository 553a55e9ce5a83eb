/*
 * setLabels rebuilds the children, one SingleLabelTextView per TagsData, counts the labels that
 * already have colours and, when the labels are selectable, wires each one to toggle. The TagsData
 * objects hold the selection themselves: toggle writes the colour ids into them or zeroes them, so
 * the caller's list reflects the user's choices. onMeasure and onLayout run the same wrapping
 * walk, with 8dp gaps between labels and between rows, so the measured height matches the
 * positions laid out.
 */
package com.pelmevex.app76899.wedgit.labelLayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.my.TagsData;

import java.util.List;

/**
 * Labels laid out in rows that wrap. A label with colours (textColor and background resource ids)
 * shows as selected, one without as unselected. When the labels are selectable a tap toggles one:
 * a newly selected label takes the next of four colour pairs, and the listener hears the change.
 */
public class LabelLayout extends ViewGroup {

    /**
     * Paired by index with TEXT_COLORS; both arrays hold four entries, which matches the % 4 in
     * toggle.
     */
    private static final int[] BACKGROUNDS = {R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private static final int[] TEXT_COLORS = {R.color.color_ffa9a9,
            R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b};

    private OnLabelSelectedListener listener;
    /**
     * 8dp in pixels: the gap after each label in a row and between rows.
     */
    private int spacing;
    /**
     * Number of labels currently showing colours; it picks the next colour pair, and setLabels
     * resets it.
     */
    private int selectedCount;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnLabelSelectedStateChangedListener(OnLabelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the labels; selectable lets the user toggle them.
     */
    public void setLabels(List<TagsData> labels, boolean selectable) {
        removeAllViews();
        // Reset before the loop, so labels that arrive with a background already set count toward
        // the next colour.
        selectedCount = 0;
        for (final TagsData label : labels) {
            final SingleLabelTextView view = new SingleLabelTextView(getContext());
            view.setText(label.getName());
            // A non-zero background resource id is what marks a label as selected, here as well as
            // in toggle and showLabel.
            if (label.getBackground() != 0) {
                selectedCount++;
            }
            showLabel(view, label);
            if (selectable) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(view, label);
                    }
                });
            }
            addView(view);
        }
    }

    private void toggle(SingleLabelTextView view, TagsData label) {
        if (label.getBackground() != 0) {
            // The old ids are kept, so the listener still learns which colours the label had after
            // they are cleared.
            int textColor = label.getTextColor();
            int background = label.getBackground();
            label.setTextColor(0);
            label.setBackground(0);
            selectedCount--;
            showLabel(view, label);
            if (listener != null) {
                listener.onLabelDeselected(label.getId(), label.getName(), textColor, background);
            }
        } else {
            // The pair follows the count of selected labels and wraps every four; for example,
            // with 5 labels selected the next one takes index 1.
            label.setTextColor(TEXT_COLORS[selectedCount % 4]);
            label.setBackground(BACKGROUNDS[selectedCount % 4]);
            selectedCount++;
            showLabel(view, label);
            if (listener != null) {
                listener.onLabelSelected(label.getId(), label.getName(), label.getTextColor(), label.getBackground());
            }
        }
    }

    private void showLabel(SingleLabelTextView view, TagsData label) {
        if (label.getBackground() != 0) {
            // The stored text colour is a colour resource id, which is resolved here to a colour
            // value.
            view.setTextColor(ContextCompat.getColor(getContext(), label.getTextColor()));
            view.setBackgroundResource(label.getBackground());
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.label_unselected));
            view.setBackgroundResource(R.drawable.label_unselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for labels inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be at most the row width, and its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A label moves to a new row when it would pass the edge, unless it is first in its
            // row; for example, with maxWidth 300 and spacing 16, two labels of 120 bring x to
            // 272, so a third of 60 (272 + 60 > 300) moves down by the row height plus 16.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x includes the gap after the label, so the next check counts it; a first label wider
            // than the row keeps a row to itself.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus its tallest label, plus the vertical padding,
        // resolved against the spec; the width is the spec's size.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same walk as onMeasure but with the laid-out width, so the wrapping matches the measured
        // height whenever the two widths agree.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            // Labels keep their measured size and are top-aligned within their row.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
