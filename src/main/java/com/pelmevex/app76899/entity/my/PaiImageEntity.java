/*
 * Holds one image url in a single mutable field, which is null until setUrl is called.
 */
package com.pelmevex.app76899.entity.my;

/**
 * An image of a pai in the four-square grid.
 */
public class PaiImageEntity {

    private String url;

    public PaiImageEntity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
