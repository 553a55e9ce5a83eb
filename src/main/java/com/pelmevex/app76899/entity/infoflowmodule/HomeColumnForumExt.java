/*
 * Holds the forum shown by a home forum column as four plain values. It is Serializable, so Java
 * serialization can store it; the id is an int that reads 0 when unset, and the three strings read
 * null.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.io.Serializable;

/**
 * The forum a home forum column shows (ext.forumInfo).
 */
public class HomeColumnForumExt implements Serializable {
    /**
     * Keep this at 1 while only adding fields, so copies written earlier still read back.
     */
    private static final long serialVersionUID = 1L;

    private int fid;
    private String fname;
    private String descrip;
    private String logo;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
