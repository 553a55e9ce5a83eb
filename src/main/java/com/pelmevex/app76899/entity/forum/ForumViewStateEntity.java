/*
 * Persists how far a thread was scrolled: a row pairs a tid and type with the scrollY offset,
 * under an id the DAO manages. The no-argument constructor builds a new row to fill through
 * setters; the full one rebuilds a stored row.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * The scroll position last seen in a thread.
 * Stored in table "FORUM_VIEW_STATE_ENTITY" by com.greendao.ForumViewStateEntityDao.
 */
public class ForumViewStateEntity {

    /**
     * Boxed Long so that a row that was never stored can hold null.
     */
    private Long id;
    private int tid;
    private int scrollY;
    private int type;

    public ForumViewStateEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ForumViewStateEntity(Long id, int tid, int scrollY, int type) {
        this.id = id;
        this.tid = tid;
        this.scrollY = scrollY;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
