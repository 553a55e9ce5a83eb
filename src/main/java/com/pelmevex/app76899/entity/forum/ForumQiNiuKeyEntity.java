/*
 * Stores one media item of a forum text block, tied to its AddImgTextEntity by itemId, along with
 * a position, url, size and type. The nine-argument constructor rebuilds a stored row, and the
 * no-argument one starts from zeros and nulls.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * An image or video (type 1) of a forum text block: a local path or an uploaded key.
 * Stored in table "FORUM_QI_NIU_KEY_ENTITY" by com.greendao.ForumQiNiuKeyEntityDao.
 */
public class ForumQiNiuKeyEntity {

    private Long id;
    private String uid;
    /**
     * A boxed Long that must equal the id of the owning AddImgTextEntity for that block to find
     * this image. A null here ties the image to no block.
     */
    private Long itemId;
    private int position;
    /**
     * urlIndex is a separate int from position, and nothing in this class keeps the two related.
     */
    private int urlIndex;
    private String url;
    /**
     * Both sizes read 0 until set, so callers that divide by height must check it first.
     */
    private int width;
    private int height;
    /**
     * Only the value 1 is given a meaning by the class comment; the default 0 and any other value
     * are not described here.
     */
    private int type;

    public ForumQiNiuKeyEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ForumQiNiuKeyEntity(Long id, String uid, Long itemId, int position, int urlIndex, String url, int width, int height, int type) {
        this.id = id;
        this.uid = uid;
        this.itemId = itemId;
        this.position = position;
        this.urlIndex = urlIndex;
        this.url = url;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
