/*
 * A plain data holder of three strings, stored exactly as given with no parsing or checks. Both
 * ids stay as text, so a receiver that needs numbers must convert them itself. Any field that is
 * never set reads null.
 */
package com.pelmevex.app76899.bean;

/**
 * Report request from the page: first is the reply id, second the id of the user who wrote it.
 * Posted by the page's JS bridge; SystemPostActivity acts on it only when the tag is its own web
 * view tag.
 */
public class PairBean {

    private String tag;
    private String first;
    private String second;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
