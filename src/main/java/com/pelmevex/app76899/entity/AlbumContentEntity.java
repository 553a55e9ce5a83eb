/*
 * Mutable bean, built empty or from a caption and side_id, then changed through setters.
 */
package com.pelmevex.app76899.entity;

/**
 * One album photo's caption shown under the photo viewer, with the album cursor it came from.
 */
public class AlbumContentEntity {

    private String content;

    /**
     * Stays 0 when built with the empty constructor and not set.
     */
    private int side_id;

    /**
     * Neither constructor sets it, so it is null until setDirect is called.
     */
    private String direct;

    public AlbumContentEntity() {
    }

    public AlbumContentEntity(String content, int side_id) {
        this.content = content;
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
