/*
 * Holds nothing but a nullable Long id; the empty constructor leaves it null, and the one-argument
 * constructor sets it directly.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * A temporary video.
 * Stored in table "TEMP_VIDEO_ENTITY" by com.greendao.TempVideoEntityDao.
 */
public class TempVideoEntity {

    private Long id;

    public TempVideoEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public TempVideoEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
