/*
 * Carries one voice clip's details as a Serializable bean, which lets it travel as a whole inside
 * EditInfoEntity and MakeFriendsData.
 */
package com.pelmevex.app76899.entity.my;

import java.io.Serializable;

/**
 * The voice introduction of a make-friends profile.
 */
public class AudioInfoEntity implements Serializable {

    /**
     * Stays 0 when not set; this class gives its values no meaning.
     */
    private int status;

    private String url;

    /**
     * An int, so it holds whole units only; 0 means no value was given.
     */
    private int attach_time;

    private String txt;

    public AudioInfoEntity() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
