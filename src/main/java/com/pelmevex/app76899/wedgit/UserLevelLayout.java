package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.entity.common.UserTagsEntity;

/**
 * Row of small marks after a user's name, built from the user's tags: a "交友" mark when the user
 * takes part in make-friends.
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context) {
        this(context, null);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTags(UserTagsEntity tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        if (tags.getIs_join_meet() == 1) {
            addView(mark("交友", Color.parseColor("#FF6F9C")));
        }
    }

    /**
     * Same as setTags, under the name the reply and card rows use.
     */
    public void setUserTags(UserTagsEntity tags) {
        setTags(tags);
    }

    private TextView mark(String text, int color) {
        float density = getResources().getDisplayMetrics().density;
        TextView mark = new TextView(getContext());
        mark.setText(text);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mark.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * density);
        background.setColor(color);
        mark.setBackgroundDrawable(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (4 * density);
        mark.setLayoutParams(params);
        return mark;
    }
}
