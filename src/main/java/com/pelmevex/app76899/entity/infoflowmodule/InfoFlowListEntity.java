/*
 * Holds the data of one thread card as mutable fields behind plain accessors, and reuses
 * InfoFlowEntity.AttacheEntity from the home package for its attachments. No method relates one
 * field to another, so attach_num and the size of attaches are set separately and may disagree. A
 * card with attach_num 3 and an attaches list of 1 is stored unchanged.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.home.InfoFlowEntity;

import java.util.List;

/**
 * Modules 111-114: one thread card (no image, one image, image list or banner).
 */
public class InfoFlowListEntity {
    private int id;
    private String title;
    private String desc;
    private String desc_tag_text;
    private String time_text;
    /**
     * Independent of attaches. Neither setter updates the other, so readers choose which one to
     * trust.
     */
    private int attach_num;
    /**
     * The element type comes from the home package's InfoFlowEntity, so changing that nested class
     * changes what this list holds. The reference is stored without copying.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    /**
     * The only camelCase field in this class, and its accessor names follow it as getPublishState
     * and setPublishState.
     */
    private String publishState;
    private int advert_id;
    private String direct;
    private int need_login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getDesc_tag_text() {
        return desc_tag_text;
    }

    public void setDesc_tag_text(String desc_tag_text) {
        this.desc_tag_text = desc_tag_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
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
