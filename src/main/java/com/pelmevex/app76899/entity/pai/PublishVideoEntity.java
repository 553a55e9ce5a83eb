/*
 * Holds the video of a queued pai post: its url, its cover, a key string for the upload service
 * and its size, plus a nullable Long id.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * The video of a queued pai post.
 * Stored in table "PUBLISH_VIDEO_ENTITY" by com.greendao.PublishVideoEntityDao.
 */
public class PublishVideoEntity {

    /**
     * A boxed Long so it can be null, which lets a new object exist before it has an id; the other
     * fields are plain values.
     */
    private Long id;
    private String url;
    private String cover;
    private String qiNiukey;
    private int w;
    private int h;

    /**
     * Leaves every field at its default: id and the strings are null, and w and h are 0.
     */
    public PublishVideoEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public PublishVideoEntity(Long id, String url, String cover, String qiNiukey, int w, int h) {
        this.id = id;
        this.url = url;
        this.cover = cover;
        this.qiNiukey = qiNiukey;
        this.w = w;
        this.h = h;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getQiNiukey() {
        return qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
