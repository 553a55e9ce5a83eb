/*
 * Turns smiley keys in message text into inline pictures. A key has the form "[ee_N]" with N from
 * 1 to 78. The pattern finds candidates, containsKey keeps those in range, and getSmiledText finds
 * the drawable named "ee_" plus the digits and lays an ImageSpan over the key. The fields, the
 * drawables and the bound of 78 must change together: a new smiley needs its field, its drawable
 * and a higher bound, or it stays plain text.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat smileys. Each smiley has a public static String field named after its picture ("ee_1" to
 * "ee_78", the drawable of the same name) holding the text key that stands for it in a message;
 * the chat input looks the fields up by name.
 */
public class SmileUtils {

    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";
    public static final String ee_36 = "[ee_36]";
    public static final String ee_37 = "[ee_37]";
    public static final String ee_38 = "[ee_38]";
    public static final String ee_39 = "[ee_39]";
    public static final String ee_40 = "[ee_40]";
    public static final String ee_41 = "[ee_41]";
    public static final String ee_42 = "[ee_42]";
    public static final String ee_43 = "[ee_43]";
    public static final String ee_44 = "[ee_44]";
    public static final String ee_45 = "[ee_45]";
    public static final String ee_46 = "[ee_46]";
    public static final String ee_47 = "[ee_47]";
    public static final String ee_48 = "[ee_48]";
    public static final String ee_49 = "[ee_49]";
    public static final String ee_50 = "[ee_50]";
    public static final String ee_51 = "[ee_51]";
    public static final String ee_52 = "[ee_52]";
    public static final String ee_53 = "[ee_53]";
    public static final String ee_54 = "[ee_54]";
    public static final String ee_55 = "[ee_55]";
    public static final String ee_56 = "[ee_56]";
    public static final String ee_57 = "[ee_57]";
    public static final String ee_58 = "[ee_58]";
    public static final String ee_59 = "[ee_59]";
    public static final String ee_60 = "[ee_60]";
    public static final String ee_61 = "[ee_61]";
    public static final String ee_62 = "[ee_62]";
    public static final String ee_63 = "[ee_63]";
    public static final String ee_64 = "[ee_64]";
    public static final String ee_65 = "[ee_65]";
    public static final String ee_66 = "[ee_66]";
    public static final String ee_67 = "[ee_67]";
    public static final String ee_68 = "[ee_68]";
    public static final String ee_69 = "[ee_69]";
    public static final String ee_70 = "[ee_70]";
    public static final String ee_71 = "[ee_71]";
    public static final String ee_72 = "[ee_72]";
    public static final String ee_73 = "[ee_73]";
    public static final String ee_74 = "[ee_74]";
    public static final String ee_75 = "[ee_75]";
    public static final String ee_76 = "[ee_76]";
    public static final String ee_77 = "[ee_77]";
    /**
     * This is the last key, and containsKey's upper bound of 78 matches it. A key added after it
     * is ignored until that bound rises.
     */
    public static final String ee_78 = "[ee_78]";

    /**
     * Group 1 takes any run of digits, so "[ee_0]", "[ee_99]" and a run too long for an int all
     * match here. The range check in containsKey sorts them out.
     */
    private static final Pattern KEY = Pattern.compile("\\[ee_(\\d+)\\]");
    /**
     * The one shared factory still returns a new Spannable on each call.
     */
    private static final Spannable.Factory SPANNABLE_FACTORY = Spannable.Factory.getInstance();

    /**
     * Whether the text is one smiley key.
     */
    public static boolean containsKey(String key) {
        // matches() needs the whole string to be one key, so "x[ee_1]" gives false.
        Matcher matcher = KEY.matcher(key);
        try {
            // For example, "[ee_79]" fits the pattern but fails because 79 > 78, while "[ee_05]"
            // parses to 5 and passes.
            return matcher.matches() && Integer.parseInt(matcher.group(1)) >= 1 && Integer.parseInt(matcher.group(1)) <= 78;
        } catch (NumberFormatException e) {
            // A digit run beyond the int range makes parseInt throw, and that counts as not a key.
            return false;
        }
    }

    /**
     * The text with every smiley key drawn as its picture.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The spans go on a new spannable built from the text, and the caller's text is left
        // unchanged.
        Spannable spannable = SPANNABLE_FACTORY.newSpannable(text);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            // Pattern hits outside 1 to 78 are skipped and stay as plain text.
            if (!containsKey(matcher.group())) {
                continue;
            }
            // The name keeps the digits as written, so "[ee_05]" looks up "ee_05", not "ee_5".
            // getIdentifier returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier("ee_" + matcher.group(1), "drawable", context.getPackageName());
            if (resId != 0) {
                // The span covers exactly the key's characters. EXCLUSIVE_EXCLUSIVE keeps text
                // typed at either edge out of the picture.
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
