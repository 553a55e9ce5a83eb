/*
 * Holds a titled header and an ordered list of ItemsBean users as mutable fields with plain
 * accessors and no logic. Each ItemsBean carries its own direct and need_login beside the header's
 * pair, so the strip and each user hold separate values that nothing here keeps in step.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 211: a titled strip of users to follow.
 */
public class InfoFlowMasterEntity {
    private int show_title;
    private String title;
    private String direct;
    private int need_login;
    /**
     * The list reference passed to setItems is the one getItems returns, and it is null before any
     * set.
     */
    private List<ItemsBean> items;

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One user; follow tells whether the current user follows them.
     */
    public static class ItemsBean {
        /**
         * Stored as an int id with no check, so two ItemsBean entries with the same user_id are
         * both kept.
         */
        private int user_id;
        private String username;
        private String avatar;
        /**
         * A primitive boolean, so it reads false until setFollow is called. Its accessor is
         * isFollow, not getFollow, following the JavaBeans form for booleans.
         */
        private boolean follow;
        private String direct;
        private int need_login;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}
