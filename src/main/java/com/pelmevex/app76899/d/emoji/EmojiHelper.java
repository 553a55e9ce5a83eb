/*
 * Emoji typing for an EditText: an emoji is stored as its name text covered by an ImageSpan, so
 * the field's string keeps the names while the user sees pictures.
 */
package com.pelmevex.app76899.d.emoji;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.pelmevex.app76899.emoji.model.EmojiEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji input for edit boxes: inserts an emoji's name (such as [s:12]) at the cursor drawn as its
 * picture, and deletes backwards a whole emoji name at a time.
 */
public class EmojiHelper {

    /**
     * Anchored with $ and run only on the text before the cursor, so it matches just a name ending
     * right at the cursor.
     */
    private static final Pattern EMOJI_AT_END = Pattern.compile("\\[s:\\d+\\]$");

    public static void insertEmoji(EditText editText, EmojiEntity emoji) {
        // 1.2 times the text size, e.g. 40 px text gives a 48 px square picture.
        int size = (int) (editText.getTextSize() * 1.2f);
        Drawable drawable = ContextCompat.getDrawable(editText.getContext(), emoji.getResId());
        drawable.setBounds(0, 0, size, size);
        Editable text = editText.getText();
        // getSelectionStart is -1 when there is no cursor; clamping puts the emoji at the start
        // then.
        int start = Math.max(editText.getSelectionStart(), 0);
        text.insert(start, emoji.getName());
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + emoji.getName().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Deletes the emoji or the character just before the cursor.
     */
    public static void deleteLastChar(EditText editText) {
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable text = editText.getText();
        Matcher matcher = EMOJI_AT_END.matcher(text.subSequence(0, end));
        // E.g. "hi[s:12]" with the cursor at 8 deletes 2 to 8, the whole name; without a match
        // only one character goes.
        int start = matcher.find() ? matcher.start() : end - 1;
        text.delete(start, end);
    }

    public static void deleteEmoji(EditText editText) {
        deleteLastChar(editText);
    }
}
