/*
 * Builds equal-width text tabs from TabEntry titles and draws the selection underline itself. A
 * tap changes the selection through setCurrentTab, which recolours the tabs and asks for a redraw,
 * and then reports to the ForumTabCallback. setTabData keeps the selection where it can.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.tab.ForumTabCallback;
import com.pelmevex.app76899.wedgit.tab.TabEntry;

import java.util.ArrayList;

/**
 * Row of equal-width text tabs with an underline under the selected one. Taps go to the
 * ForumTabCallback.
 */
public class CommonTabLayout extends LinearLayout {

    private ArrayList<TabEntry> tabs = new ArrayList<>();
    private ForumTabCallback listener;
    private int currentTab;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this is turned off, and the underline is drawn there.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_vice));
    }

    public void setTabData(ArrayList<TabEntry> tabData) {
        // The given list itself is kept, and all tab views are rebuilt.
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabView.setText(tabs.get(i).getTitle());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab only reports a reselect. Another tab is selected
                    // first, so the listener already sees the new state.
                    if (index == currentTab) {
                        if (listener != null) {
                            listener.onTabReselected(index);
                        }
                    } else {
                        setCurrentTab(index);
                        if (listener != null) {
                            listener.onTabSelected(index);
                        }
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly between the tabs.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the old selection if it still exists, else picks the last tab: tab 4 with 3 new
        // tabs becomes 2, and an empty list gives 0.
        setCurrentTab(Math.min(currentTab, Math.max(tabs.size() - 1, 0)));
    }

    public void setOnTabSelectListener(ForumTabCallback listener) {
        this.listener = listener;
    }

    private void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            tabView.setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.color_vice : R.color.color_666666));
        }
        // Redraws so the underline moves with the selection.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the row is empty. The underline is 2dp high and spans the selected
        // tab's left and right edges at the bottom.
        if (currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
