/*
 * Draws the adapter's section labels in a 20 dp strip at the right edge and turns touches in that
 * strip into jumps in the list. Labels come only from an adapter that implements SectionIndexer;
 * otherwise nothing is drawn and touches work as in a plain ListView. A down in the strip is
 * intercepted, and from then until up or cancel every move selects the section under the finger.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with a letter index down its right edge, taken from the adapter's SectionIndexer
 * sections. Touching a letter jumps to its section.
 */
public class IndexableListView extends ListView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth;
    private boolean touchingBar;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returns an empty array instead of null, so callers only need to check the length.
     */
    private Object[] getSections() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer && ((SectionIndexer) adapter).getSections() != null) {
            return ((SectionIndexer) adapter).getSections();
        }
        return new Object[0];
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (sections.length == 0) {
            return;
        }
        // Each section gets an equal slice of the height, and the baseline puts the text about the
        // middle of its slice: a height of 1040 with 26 sections gives slices of 40 px.
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down here keeps list rows from claiming a touch that starts in the strip.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth && getSections().length > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = getSections();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Whether the gesture belongs to the strip is decided once, on down, so a drag that
            // leaves the strip keeps jumping.
            touchingBar = ev.getX() > getWidth() - barWidth && sections.length > 0;
        }
        if (touchingBar) {
            // Maps the finger's height to a section: y 520 in a 1040 px list with 26 sections
            // gives 13. The clamp keeps moves above or below the list between 0 and 25.
            int section = (int) (ev.getY() / getHeight() * sections.length);
            section = Math.max(0, Math.min(section, sections.length - 1));
            // The cast holds because touchingBar is only set when sections exist, and sections
            // exist only with a SectionIndexer adapter.
            setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchingBar = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
