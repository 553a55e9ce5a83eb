/*
 * Keeps one tab's page number, scroll position, offset and footer state as plain mutable fields;
 * the setters store any value and check no range.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * Scroll and paging state of one feed tab; a new tab starts on page 1 with its footer hidden
 * (1107).
 */
public class ViewState {
    /**
     * Starts at 1, not 0, while position and offset start at 0.
     */
    private int page = 1;
    private int position;
    private int offset;
    private int footState = 1107;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }
}
