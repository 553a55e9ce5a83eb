// Stand-in for the in-house emoji table (com.qianfan.DisplayRules): the emoji are the app's own
// images R.mipmap.s_<N>, written in text as [s:<N>], all of type 0, in order of N. Names without
// such an image have no emoji.
package com.qianfan;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.emoji.model.EmojiEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Emoji names and their images.
 */
public class DisplayRules {

    private static List<EmojiEntity> emojis;

    /** All emoji of one type, in picker order. */
    public static List<EmojiEntity> getAllByType(int type) {
        List<EmojiEntity> result = new ArrayList<>();
        for (EmojiEntity emoji : all()) {
            if (emoji.getType() == type) {
                result.add(emoji);
            }
        }
        return result;
    }

    /** The emoji written as name, such as [s:12], or null. */
    public static EmojiEntity getEmojiFromName(String name) {
        for (EmojiEntity emoji : all()) {
            if (emoji.getName().equals(name)) {
                return emoji;
            }
        }
        return null;
    }

    private static synchronized List<EmojiEntity> all() {
        if (emojis == null) {
            List<EmojiEntity> list = new ArrayList<>();
            for (Field field : R.mipmap.class.getFields()) {
                if (field.getName().matches("s_[0-9]+")) {
                    try {
                        list.add(new EmojiEntity(field.getInt(null), 0, "[s:" + field.getName().substring(2) + "]"));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            Collections.sort(list, new Comparator<EmojiEntity>() {
                @Override
                public int compare(EmojiEntity a, EmojiEntity b) {
                    return Integer.compare(number(a), number(b));
                }
            });
            emojis = list;
        }
        return emojis;
    }

    private static int number(EmojiEntity emoji) {
        String name = emoji.getName();
        return Integer.parseInt(name.substring(3, name.length() - 1));
    }
}
