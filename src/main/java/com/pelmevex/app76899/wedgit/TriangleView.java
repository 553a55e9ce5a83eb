/*
 * Draws one filled triangle with corners at the view's top-left, the middle of its right edge and
 * its bottom-left, so its size and slope follow the view's bounds. The colour is red until
 * setColor changes it.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled triangle pointing right that fills the view, in the colour given to setColor; used as
 * the arrow after a goods tag.
 */
public class TriangleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Redraws so the new colour shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The path is reused, so it is cleared on each draw; otherwise new sides would pile up on
        // the old ones.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, h / 2f);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
