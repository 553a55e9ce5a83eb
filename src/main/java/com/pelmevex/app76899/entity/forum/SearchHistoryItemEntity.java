package com.pelmevex.app76899.entity.forum;

/**
 * A search history item.
 * Stored in table "SEARCH_HISTORY_ITEM_ENTITY" by com.greendao.SearchHistoryItemEntityDao.
 */
public class SearchHistoryItemEntity {

    private Long id;

    public SearchHistoryItemEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public SearchHistoryItemEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
