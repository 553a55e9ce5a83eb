/*
 * Holds only an id. The DAO rebuilds rows through the one-argument constructor, and new records
 * start with a null id.
 */
package com.pelmevex.app76899.entity;

/**
 * A statistics record kept until it is uploaded.
 * Stored in table "STATISTICS_ENTITY" by com.greendao.StatisticsEntityDao.
 */
public class StatisticsEntity {

    /**
     * A Long rather than a long, so a record not yet saved can have no id.
     */
    private Long id;

    public StatisticsEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public StatisticsEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
