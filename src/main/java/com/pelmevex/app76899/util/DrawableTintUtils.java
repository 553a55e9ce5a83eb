/*
 * Returns tinted copies of drawables, cloning through the constant state when one exists and
 * mutating the wrapped clone so the tint does not reach other drawables sharing that state;
 * loadTintedDrawable resolves a resource id first and returns null when that lookup gives null.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {

    public static Drawable tint(@NonNull Drawable drawable, @ColorInt int color) {
        // Without a constant state no clone can be made, so the passed drawable itself is wrapped
        // and tinted.
        final Drawable.ConstantState state = drawable.getConstantState();
        Drawable temp = DrawableCompat.wrap(state == null ? drawable : state.newDrawable())
                .mutate();
        temp.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(temp, color);
        return temp;
    }

    public static Drawable loadTintedDrawable(@NonNull Context context, @DrawableRes int drawableResId, @ColorInt int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            return tint(drawable, color);
        }

        return null;
    }
}
