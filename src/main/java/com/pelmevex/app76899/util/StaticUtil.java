/*
 * Values shared across screens. Each placeholder is one static drawable instance, so every view
 * that uses a given index shares the same object. Each cover background is a colour resource id,
 * not a colour value, so it must be resolved before it can be drawn.
 */
package com.pelmevex.app76899.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.pelmevex.app76899.R;

/**
 * Constants shared by many screens: placeholder drawables for images still loading, cover
 * background colours, page names and list types.
 */
public class StaticUtil {

    /** Light placeholders shown while a picture loads; callers pick by index 0-7. */
    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(0xFFF2F2F2), new ColorDrawable(0xFFEDEFF2), new ColorDrawable(0xFFF4EFEA),
            new ColorDrawable(0xFFEEF3EE), new ColorDrawable(0xFFF3EEF3), new ColorDrawable(0xFFEAF1F4),
            new ColorDrawable(0xFFF4F1E8), new ColorDrawable(0xFFEFEFEF)};

    /** Background colour resources for text covers, used in turn. */
    public static final int[] coverBackgrounds = {R.color.color_1, R.color.color_2, R.color.color_4,
            R.color.color_6, R.color.color_7};

    /** The pai recommend page. */
    public static class PAI_RECOMMEND_PAGE {
        /**
         * Nesting the constant in its own class makes it read as PAI_RECOMMEND_PAGE.NAME wherever
         * it is used.
         */
        public static final String NAME = "pai_recommend";
    }

    /** Short video list constants. */
    public static class ShortVideoListFragment {

        /** Which videos a list shows. */
        public enum LIST_TYPE {
            RECOMMEND, FOLLOW
        }
    }
}
