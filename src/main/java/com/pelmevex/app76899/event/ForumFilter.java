/*
 * A plain four-field event. Nothing checks the key, so each receiver must compare getTitle with
 * the key it handles and ignore the others. Ints that were never set read 0, and an unset keyword
 * reads null.
 */
package com.pelmevex.app76899.event;

/**
 * A filter or sort setting of a board list. ForumListHotFragment posts the server's is_sort value
 * (key "is_sort", the list type, the value); the board page's filter posts key "fliter_confirm",
 * which the board tabs act on, reading the key as getTitle, the type as the selected tab index, the
 * value as the filter mode (the classified sort, sent as sortid) and the keyword (sent as sortinfo).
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
