/*
 * Builds SpannableStringBuilders for text views in a fixed order. First render rewrites every
 * [at=UID]name[/at] into a coloured "@name", then lays ImageSpans over emoji names found through
 * DisplayRules. Later steps add colour for #tags#, a highlighted range or reply names on top. Most
 * public methods are aliases that choose which steps run. The emoji size follows the TextView's
 * text size, so the view passed in must be the one that shows the result. setReplyText differs: it
 * sets the text on the view itself and can make user names clickable.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns post, reply and message text into display text: emoji names such as [s:12] become their
 * pictures sized to the text, mentions written as [at=UID]name[/at] become a coloured "@name", and
 * topic tags (#tag#) and reply names are coloured. Also reads the mentioned user ids out of text.
 */
public class EmojiTextUtils {

    /**
     * Matches the whole emoji name, brackets included, so an ImageSpan covers all of its
     * characters and hides them.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[s:\\d+\\]");
    /**
     * Group 1 is the user id and group 2 the name; the lazy .*? stops at the first [/at], so two
     * mentions on one line stay separate.
     */
    private static final Pattern MENTION = Pattern.compile("\\[at=(\\d+)\\](.*?)\\[/at\\]");
    /** Separates the parts of a reply: "回复~`~name:~`~content". */
    private static final String REPLY_SEPARATOR = "~`~";

    // mentioned users

    /**
     * The ids of the users mentioned in the text, in order, without repeats.
     */
    public static List<String> getAtUserIds(String text) {
        List<String> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            // A list search keeps the first-seen order; e.g. "[at=5]a[/at][at=5]b[/at]" gives just
            // ["5"].
            if (!ids.contains(matcher.group(1))) {
                ids.add(matcher.group(1));
            }
        }
        return ids;
    }

    public static List<String> parseAtUserIds(String text) {
        return getAtUserIds(text);
    }

    // display text

    public static CharSequence getEmojiText(Context context, TextView textView, String text) {
        return render(context, textView, new SpannableStringBuilder(text));
    }

    /**
     * As {@link #getEmojiText(Context, TextView, String)}; showMention and showTags choose whether
     * mentions and #tags# are coloured.
     */
    public static CharSequence getEmojiText(Context context, TextView textView, String text, boolean showMention, boolean showTags) {
        SpannableStringBuilder builder = render(context, textView, new SpannableStringBuilder(text));
        if (!showMention) {
            // With mentions hidden, every ForegroundColorSpan is removed. At this point those are
            // only the mention colours added by render, because tag colouring comes afterwards.
            for (ForegroundColorSpan span : builder.getSpans(0, builder.length(), ForegroundColorSpan.class)) {
                builder.removeSpan(span);
            }
        }
        if (showTags) {
            colorTags(context, builder, null);
        }
        return builder;
    }

    public static CharSequence parseEmoji(Context context, TextView textView, String text) {
        return getEmojiText(context, textView, text);
    }

    public static CharSequence parseEmoji(Context context, TextView textView, String text, boolean showMention, boolean showTags) {
        return getEmojiText(context, textView, text, showMention, showTags);
    }

    /**
     * Keeps the spans already on the text and adds the emoji and mentions.
     */
    public static CharSequence parseEmoji(Context context, TextView textView, SpannableStringBuilder text) {
        return render(context, textView, text);
    }

    public static CharSequence displayEmoji(Context context, TextView textView, String text) {
        return getEmojiText(context, textView, text);
    }

    public static CharSequence buildContentText(Context context, TextView textView, String text) {
        return getEmojiText(context, textView, text);
    }

    /**
     * Post text with its topic tags coloured, and the characters from highlightStart to
     * highlightEnd coloured too (0 and 0 for none). fallback is shown when text is empty;
     * showMention and showTags choose whether mentions and tags are coloured.
     */
    public static CharSequence setEmojiText(Context context, TextView textView, String text, String fallback,
                                            boolean showMention, List<String> tags, int highlightStart,
                                            int highlightEnd, boolean showTags) {
        String shown = StringUtils.isEmpty(text) ? "" + fallback : text;
        // Tags are left out here (false) so the step below can colour them using the tag list; the
        // cast holds because that overload returns its builder.
        SpannableStringBuilder builder = (SpannableStringBuilder) getEmojiText(context, textView, shown, showMention, false);
        // A tag list colours only the listed tags, whatever showTags says; with no list, showTags
        // true colours every #tag#.
        if (tags != null || showTags) {
            colorTags(context, builder, tags);
        }
        // The range is used only when it is non-empty and ends inside the text, so 0 and 0, or a
        // range past the end, adds nothing.
        if (highlightEnd > highlightStart && highlightEnd <= builder.length()) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_vice)),
                    highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence parseEmoji(Context context, TextView textView, String text, String fallback,
                                          boolean showMention, List<String> tags, int highlightStart,
                                          int highlightEnd, boolean showTags) {
        return setEmojiText(context, textView, text, fallback, showMention, tags, highlightStart, highlightEnd, showTags);
    }

    public static CharSequence parseText(Context context, TextView textView, String text, String fallback,
                                         boolean showMention, List<String> tags, int highlightStart,
                                         int highlightEnd, boolean showTags) {
        return setEmojiText(context, textView, text, fallback, showMention, tags, highlightStart, highlightEnd, showTags);
    }

    /**
     * A title led by its tags, each as a coloured "[tag]"; withTags false shows the title alone.
     */
    public static CharSequence buildTitleText(Context context, boolean withTags, TextView textView, String title, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (withTags && tags != null) {
            for (String tag : tags) {
                int start = builder.length();
                builder.append("[").append(tag).append("]");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_vice)),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The tag prefixes go before the title and are coloured on their own. render works on a
        // separate builder, so its mention offsets count from the title's start.
        builder.append(render(context, textView, new SpannableStringBuilder("" + title)));
        return builder;
    }

    /**
     * Shows a reply "回复~`~name:~`~content" as "回复name:content": the part before the name stands
     * for the replying user (uid), the name for the replied one (toUid); both are coloured and,
     * with clickable, open that user's home. Text without the separators is shown as it is.
     */
    public static void setReplyText(Context context, TextView textView, int uid, int toUid, String text,
                                    String fallback, boolean clickable) {
        String shown = StringUtils.isEmpty(text) ? "" + fallback : text;
        // A limit of 3 keeps any later separators inside the content; e.g. "回复~`~Tom:~`~hi" splits
        // into "回复", "Tom:" and "hi" and shows as "回复Tom:hi".
        String[] parts = shown.split(REPLY_SEPARATOR, 3);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts.length == 3) {
            appendUser(context, builder, parts[0], uid, clickable);
            appendUser(context, builder, parts[1], toUid, clickable);
            builder.append(render(context, textView, new SpannableStringBuilder(parts[2])));
        } else {
            builder.append(render(context, textView, new SpannableStringBuilder(shown)));
        }
        textView.setText(builder);
        // A ClickableSpan receives taps only when the view uses LinkMovementMethod, so that method
        // is set only when names are clickable.
        textView.setClickable(clickable);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** A user's part of a reply, coloured; with clickable a tap opens the user's home. */
    private static void appendUser(final Context context, SpannableStringBuilder builder, String text, final int uid,
                                   boolean clickable) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_507daf)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (clickable) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The id is sent as text, built by string concatenation, not as an int extra.
                    intent.putExtra("uid", "" + uid);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Skipping the default drawing keeps the link style off, so the text has no
                    // underline and its colour comes from the ForegroundColorSpan.
                    paint.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // rendering

    private static SpannableStringBuilder render(Context context, TextView textView, SpannableStringBuilder builder) {
        Matcher mention = MENTION.matcher(builder);
        // offset counts how many characters earlier replacements removed, so positions found in
        // the unchanged text can be shifted to where they now are.
        int offset = 0;
        List<int[]> ranges = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // All matches are collected before any replacement, because changing the builder would
        // disturb a matcher still running over it.
        while (mention.find()) {
            ranges.add(new int[]{mention.start(), mention.end()});
            names.add("@" + mention.group(2));
        }
        for (int i = 0; i < ranges.size(); i++) {
            int start = ranges.get(i)[0] - offset;
            int end = ranges.get(i)[1] - offset;
            builder.replace(start, end, names.get(i));
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_507daf)),
                    start, start + names.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example "hi [at=7]bob[/at]!": the match spans 3 to 17 and becomes "@bob" (4 chars),
            // so offset grows by 10 and a later mention found at 20 is replaced at 10.
            offset += (end - start) - names.get(i).length();
        }
        // Emoji are drawn at 1.2 times the text size; e.g. 40 px text gives 48 px square pictures.
        int size = (int) (textView.getTextSize() * 1.2f);
        // A new matcher is made after the replacements so emoji positions match the rewritten
        // text.
        Matcher emoji = EMOJI.matcher(builder);
        while (emoji.find()) {
            EmojiEntity entity = DisplayRules.getEmojiFromName(emoji.group());
            // Names with no known emoji stay as plain text.
            if (entity != null) {
                Drawable drawable = ContextCompat.getDrawable(context, entity.getResId());
                drawable.setBounds(0, 0, size, size);
                // ALIGN_BOTTOM lines the picture up with the bottom of the line.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), emoji.start(), emoji.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Colours every "#tag#"; with a tag list only those tags.
     */
    private static void colorTags(Context context, SpannableStringBuilder builder, List<String> tags) {
        // A tag is the text between two # on one line with no # inside, so "#a##b#" gives two tags
        // and a lone # gives none.
        Matcher matcher = Pattern.compile("#[^#\\n]+#").matcher(builder);
        while (matcher.find()) {
            // The # marks are cut off before comparing with the list, e.g. "#fun#" is checked as
            // "fun", but the colour covers the marks too.
            String tag = matcher.group().substring(1, matcher.group().length() - 1);
            if (tags == null || tags.contains(tag)) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_507daf)),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
