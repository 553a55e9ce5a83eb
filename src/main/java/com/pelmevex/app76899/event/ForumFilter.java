package com.pelmevex.app76899.event;

/**
 * A filter or sort setting of a board list. ForumListHotFragment posts the server's is_sort value
 * (key "is_sort", the list type, the value); the board tabs act on key "fliter_confirm", reading
 * the key as getTitle, the type as the selected tab index and the value as the filter mode.
 */
public class ForumFilter {

    private String key;
    private int type;
    private int value;
    private String keyword;

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectedIndex() {
        return type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMode() {
        return value;
    }

    public String getKeyword() {
        return keyword;
    }
}
