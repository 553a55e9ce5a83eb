/*
 * A plain row object of a boxed id and the keyword text; the no-argument constructor leaves both
 * null.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * A keyword searched in ForumSearchActivity; the newest row is the most recent search.
 * Stored in table "SEARCH_HISTORY_ITEM_ENTITY" by com.greendao.SearchHistoryItemEntityDao.
 */
public class SearchHistoryItemEntity {

    /**
     * Boxed Long rather than long, so it can hold null, which is its value after the no-argument
     * constructor.
     */
    private Long id;
    private String keyword;

    public SearchHistoryItemEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public SearchHistoryItemEntity(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
