/*
 * Describes one home column that serves both as an item in a server answer and as a stored row. It
 * has a full-argument constructor for rows read back from the database and a no-argument one for
 * everything else.
 */
package com.pelmevex.app76899.entity.column;

/**
 * A home column (tab) as the server lists it and the column editor keeps it.
 * Stored in table "COLUMN_EDIT_ENTITY" by com.greendao.ColumnEditEntityDao.
 */
public class ColumnEditEntity {

    /**
     * A boxed Long so it can be null before the row has an id, unlike col_id, which always holds a
     * number.
     */
    private Long id;
    private int col_id;
    private String col_name;
    /**
     * is_top and col_type are plain ints that start at 0; this class gives no meaning to their
     * values.
     */
    private int is_top;
    private int col_type;

    public ColumnEditEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ColumnEditEntity(Long id, int col_id, String col_name, int is_top, int col_type) {
        this.id = id;
        this.col_id = col_id;
        this.col_name = col_name;
        this.is_top = is_top;
        this.col_type = col_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }
}
