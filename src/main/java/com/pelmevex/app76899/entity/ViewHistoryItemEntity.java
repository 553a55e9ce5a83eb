/*
 * Keeps one history item as flat values: a user id, an item id, a type code, text, an author name,
 * a time text and two counters. New items are built with the no-argument constructor and setters,
 * and the full constructor rebuilds a stored row. Nothing here checks that type and side_id agree.
 */
package com.pelmevex.app76899.entity;

/**
 * One item of the browsing history (a thread or a pai post).
 * Stored in table "VIEW_HISTORY_ITEM_ENTITY" by com.greendao.ViewHistoryItemEntityDao.
 */
public class ViewHistoryItemEntity {

    /**
     * Null until the row is saved.
     */
    private Long id;
    /**
     * An int user id stored on each row; reads 0 until set.
     */
    private int uid;
    private int side_id;
    private int type;
    private String content;
    private String user_name;
    /**
     * A string, so ordering rows by it follows text order, not time order, unless the format
     * happens to sort the same way.
     */
    private String time;
    /**
     * The counters are plain ints copied in when the item is built; they change only when set
     * again.
     */
    private int num_replay;
    private int num_like;

    public ViewHistoryItemEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ViewHistoryItemEntity(Long id, int uid, int side_id, int type, String content, String user_name, String time, int num_replay, int num_like) {
        // The arguments are positional, and the ints uid, side_id and type sit in a row. Swapping
        // any two of them still compiles but stores the wrong values.
        this.id = id;
        this.uid = uid;
        this.side_id = side_id;
        this.type = type;
        this.content = content;
        this.user_name = user_name;
        this.time = time;
        this.num_replay = num_replay;
        this.num_like = num_like;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }
}
