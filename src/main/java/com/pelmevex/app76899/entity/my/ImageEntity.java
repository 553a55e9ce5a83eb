/*
 * Stores one draft image row. Its draftId is a Long like MyDraftEntity.id, so several images can
 * point at the same draft.
 */
package com.pelmevex.app76899.entity.my;

/**
 * An image of a draft.
 * Stored in table "IMAGE_ENTITY" by com.greendao.ImageEntityDao.
 */
public class ImageEntity {

    /**
     * Boxed, so it can stay null for an image not yet stored.
     */
    private Long id;
    private Long draftId;

    public ImageEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ImageEntity(Long id, Long draftId) {
        this.id = id;
        this.draftId = draftId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }
}
