/*
 * Holds one int tab number, which stays 0 until setNumber is called.
 */
package com.pelmevex.app76899.event;

/** Posted by ForumPublishActivity with the tab it was opened from (the "tag_tab" extra). */
public class NumberHolder {

    private int number;

    public void setNumber(int number) {
        this.number = number;
    }
}
