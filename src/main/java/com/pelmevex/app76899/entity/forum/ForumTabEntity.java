/*
 * Holds one feed tab as a Serializable pair of an int tabid and the tab_info text; tabid stays 0
 * and tab_info null until set.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;

/**
 * A feed tab of a forum page (ext.tab_info).
 */
public class ForumTabEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int tabid;
    private String tab_info;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }
}
