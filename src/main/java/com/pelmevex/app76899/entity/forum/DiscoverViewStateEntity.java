/*
 * Holds just a nullable Long id, so the only stored state is the row key. It has a no-argument
 * constructor and one the DAO uses.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * Saved view state of the discover page.
 * Stored in table "DISCOVER_VIEW_STATE_ENTITY" by com.greendao.DiscoverViewStateEntityDao.
 */
public class DiscoverViewStateEntity {

    private Long id;

    public DiscoverViewStateEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public DiscoverViewStateEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
