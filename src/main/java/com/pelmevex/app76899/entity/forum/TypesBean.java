/*
 * Serves both as a server-listed thread type and as a stored row. Next to the forum fid, the
 * typeid and the typename, it carries uid and pid as String keys, a required int and a select
 * boolean.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;

/**
 * A thread type of a forum as the server lists it; drafts store the chosen ones (pid is the draft id).
 * Stored in table "TYPES_BEAN" by com.greendao.TypesBeanDao.
 */
public class TypesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null, which is its value after the no-argument constructor.
     */
    private Long id;
    private String uid;
    /**
     * A String while fid and typeid are ints, so matching a stored row by pid compares text.
     */
    private String pid;
    private int fid;
    private int typeid;
    private String typename;
    private int required;
    /**
     * False when never set. The accessor is named isSelect, following the JavaBean rule for
     * boolean properties.
     */
    private boolean select;

    public TypesBean() {
    }

    /** Used by the DAO to build a row read from the database. */
    public TypesBean(Long id, String uid, String pid, int fid, int typeid, String typename, int required, boolean select) {
        this.id = id;
        this.uid = uid;
        this.pid = pid;
        this.fid = fid;
        this.typeid = typeid;
        this.typename = typename;
        this.required = required;
        this.select = select;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
