/*
 * Rebuilds its row of coloured text marks from scratch on each call. setTags clears the row and
 * adds at most the make-friends mark; setLevel calls it first and then inserts gender, level and
 * group marks at the front, in that order. All marks come from one factory, so they share size,
 * padding, corners and spacing.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.entity.common.UserTagsEntity;

/**
 * Row of small marks after a user's name, built from the user's tags: a "交友" mark when the user
 * takes part in make-friends; before it, when given, gender, level and user group.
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
        // Every call starts from an empty row, so binding the same layout again in a list keeps no
        // old marks.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // Only the value 1 adds the mark; any other value adds nothing.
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

    /**
     * The gender mark (1 man, 2 woman), the level with its name, the user group in its colour
     * ("#rrggbb"), then the tags' marks.
     */
    public void setLevel(int gender, String level, String levelName, String groupName, String groupColor, UserTagsEntity tags) {
        // setTags must run first: it clears the row, and the marks below are then inserted ahead
        // of any tag mark it added.
        setTags(tags);
        // Insert index, advanced after each mark so the order stays gender, level, group. Example:
        // gender 2, level "5", levelName "Expert" and a group give 女, "5 Expert", the group, then
        // 交友 if the tags ask for it.
        int at = 0;
        // A gender value other than 1 or 2 adds no mark.
        if (gender == 1 || gender == 2) {
            addView(mark(gender == 1 ? "男" : "女", Color.parseColor(gender == 1 ? "#53BCF5" : "#FF6F9C")), at++);
        }
        if (!TextUtils.isEmpty(level)) {
            addView(mark(TextUtils.isEmpty(levelName) ? level : level + " " + levelName, Color.parseColor("#FFB11B")), at++);
        }
        if (!TextUtils.isEmpty(groupName)) {
            // Only an exact #rrggbb string is used. Null, a short form, or a value with alpha
            // falls back to grey, which also keeps parseColor from throwing.
            addView(mark(groupName, groupColor != null && groupColor.matches("#[0-9a-fA-F]{6}")
                    ? Color.parseColor(groupColor) : Color.GRAY), at);
        }
    }

    /**
     * Builds one mark: white 10sp text on a rounded background of the given colour, with 4dp side
     * padding and a 4dp left gap, all converted to pixels by the screen density.
     */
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
