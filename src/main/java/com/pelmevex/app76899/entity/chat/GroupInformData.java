/*
 * Holds one group notification as plain mutable fields, each read and written through its own
 * getter and setter, with the group it concerns nested as a GroupEntity. No field is checked or
 * derived, so unset ints read 0 and unset strings and the group read null.
 */
package com.pelmevex.app76899.entity.chat;

/**
 * One group notification (join request, invitation, ...).
 */
public class GroupInformData {

    private int type;

    /**
     * Zero until set, so nothing here tells a missing apply_id apart from a real value of 0.
     */
    private int apply_id;

    private int gid;

    private String bottom;

    private String bottom_color;

    /**
     * Null until set, so code that reads the group's name or cover must check it for null first.
     */
    private GroupEntity group;

    public GroupInformData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getBottom_color() {
        return bottom_color;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    /**
     * The group a notification is about.
     */
    public static class GroupEntity {

        /**
         * Kept as a String, unlike the int gid of the outer notification, so comparing the two
         * means converting one of them.
         */
        private String eid;

        private String name;

        private String cover;

        public GroupEntity() {
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
