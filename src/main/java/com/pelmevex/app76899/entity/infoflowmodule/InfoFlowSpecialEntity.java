/*
 * Holds a topic header (title, desc, image, direct, need_login) and a list of ModuleItemEntity
 * entries from the base package, so one topic can nest further module records inside itself.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Module 115: a special topic wrapping modules of its own.
 */
public class InfoFlowSpecialEntity {
    private String title;
    private String desc;
    private String image;
    private String direct;
    private int need_login;
    /**
     * The items are ModuleItemEntity objects rather than a type from this package. The list is
     * kept by reference and is null until set, and nothing here limits how deep the nesting goes.
     */
    private List<ModuleItemEntity> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
