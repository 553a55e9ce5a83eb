/*
 * Row object for a local image file tied to a queued post. The DAO builds it through the
 * four-argument constructor, and Pai_PublishEntity gathers rows by matching paiId against its own
 * id.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * A local image of a queued pai post (paiId and pid hold the post row id).
 * Stored in table "IMAGE_PATH_ENTITY" by com.greendao.ImagePathEntityDao.
 */
public class ImagePathEntity {

    /**
     * A boxed Long, so it can be null before the row has a key.
     */
    private Long id;
    private Long paiId;
    private Long pid;
    private String path;

    public ImagePathEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ImagePathEntity(Long id, Long paiId, Long pid, String path) {
        this.id = id;
        this.paiId = paiId;
        this.pid = pid;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaiId() {
        return paiId;
    }

    public void setPaiId(Long paiId) {
        this.paiId = paiId;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
