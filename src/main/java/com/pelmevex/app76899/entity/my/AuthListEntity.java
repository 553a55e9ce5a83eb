/*
 * Holds one verification group's display values and ids as plain fields with no behaviour; every
 * value is read back exactly as it was set.
 */
package com.pelmevex.app76899.entity.my;

/**
 * One verification group the user can apply for.
 */
public class AuthListEntity {

    private String name;

    private String icon;

    private String direct;

    /**
     * An int flag rather than a boolean, so any number given is kept; it is 0 when unset.
     */
    private int is_show;

    /**
     * Identifies the group; the default of 0 when unset looks the same as a real id of 0.
     */
    private int group_id;

    public AuthListEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
