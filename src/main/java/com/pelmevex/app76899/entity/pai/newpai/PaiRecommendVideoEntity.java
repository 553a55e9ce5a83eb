/*
 * Pairs a recommended video's id with its image url; both are set only through setters, and the id
 * reads 0 until then.
 */
package com.pelmevex.app76899.entity.pai.newpai;

/**
 * A recommended video under a video post.
 */
public class PaiRecommendVideoEntity {
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
