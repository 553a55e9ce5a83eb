package com.pelmevex.app76899.entity.my;

/**
 * One verification group the user can apply for.
 */
public class AuthListEntity {

    private int is_show;

    private int group_id;

    public AuthListEntity() {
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
