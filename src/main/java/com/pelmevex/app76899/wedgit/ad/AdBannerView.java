/*
 * A Drawable that paints a rounded outline with centred text, both in one tag colour, and also
 * acts as a click listener that toasts the same text. Its intrinsic size comes from the text's
 * width and size, so whatever holds it can size it. updateTag changes the text and colour and asks
 * for a redraw.
 */
package com.pelmevex.app76899.wedgit.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * The "ad" mark of an advertised item: drawn as a small outlined label with the tag text in the
 * tag colour ("#rrggbb"; grey when empty or invalid). Set as a click listener on the mark, a tap
 * shows the tag text.
 */
public class AdBannerView extends Drawable implements View.OnClickListener {

    private Context context;
    private String text;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    /**
     * Pixels per dp; used for the stroke, the padding and the corners.
     */
    private float density;

    public AdBannerView(Context context, String text, String color) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // The text uses scaledDensity, so it follows the user's font scale, while the border and
        // padding use density and do not.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        updateTag(text, color);
    }

    public void updateTag(String text, String color) {
        // Null text becomes empty, so measuring and drawing never receive null.
        this.text = text == null ? "" : text;
        int tagColor = Color.GRAY;
        // Grey is kept when the colour is empty or parseColor rejects it; the exception is only
        // printed.
        try {
            if (!TextUtils.isEmpty(color)) {
                tagColor = Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Both paints share the colour, so the outline and the text always match.
        textPaint.setColor(tagColor);
        borderPaint.setColor(tagColor);
        invalidateSelf();
    }

    /**
     * Same as updateTag, under the name the pai card uses.
     */
    public void setParams(String text, String color) {
        updateTag(text, color);
    }

    @Override
    public void onClick(View v) {
        // Empty text shows no toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Leaves 4dp on each side of the text. Example: 30px of text at density 3 gives 30 + 24 =
        // 54px.
        return (int) (textPaint.measureText(text) + 8 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        // Adds 2dp above and below the text size. Example: 10sp at scaled density 3 and density 3
        // gives 30 + 12 = 42px.
        return (int) (textPaint.getTextSize() + 4 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole outline inside the bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(getBounds());
        rect.inset(half, half);
        canvas.drawRoundRect(rect, 2 * density, 2 * density, borderPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so this places the middle of the glyph box on
        // the rectangle's centre. Example: ascent -23 and descent 6 put the baseline 8.5px below
        // centre.
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    /**
     * Alpha and colour filter go to both paints, so text and border fade and tint together.
     */
    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the outline and the text is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
