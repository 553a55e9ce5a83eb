/*
 * Read-only value for one picker item: the three fields are set once in the constructor and only
 * read through getters afterwards.
 */
package com.pelmevex.app76899.emoji.model;

/**
 * One emoji of the picker: its image, the group (type) it belongs to and the name written into the
 * text, such as [s:12]. The picker's delete key is an entity named "delete:".
 */
public class EmojiEntity {

    private int resId;
    private int type;
    private String name;

    public EmojiEntity(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
