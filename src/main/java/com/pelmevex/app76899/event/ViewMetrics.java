/*
 * Plain holder: the sender sets each value and the receiver reads it back unchanged.
 */
package com.pelmevex.app76899.event;

/**
 * A video picked or recorded for a post or a profile: its size, the position of the item it goes to
 * and, for a chat, its path (title).
 */
public class ViewMetrics {

    private String title;
    /**
     * Width and height are stored as given and stay 0 when the sender sets none.
     */
    private int width;
    private int height;
    /**
     * position names the target item; the path lives in title.
     */
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
