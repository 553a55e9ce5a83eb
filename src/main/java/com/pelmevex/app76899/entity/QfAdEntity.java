/*
 * Holds one ad as ids, texts, a target string, display flags, a position, a time window and a list
 * of attachments, all filled through setters after the no-argument constructor. Nothing here ties
 * the fields together. In particular, nothing checks that start_at comes before expire_at or that
 * position fits any list.
 */
package com.pelmevex.app76899.entity;

import com.pelmevex.app76899.entity.common.CommonAttachEntity;

import java.util.List;

/**
 * An ad served by the app's own backend (feed card or global pop-up).
 */
public class QfAdEntity {

    private int ad_id;

    private int ad_type;

    private String name;

    private String desc;

    private String direct;

    /**
     * An int flag rather than a boolean, so its meaning rests on the values callers compare it
     * against; it reads 0 until set.
     */
    private int show_ad;

    private String ad_tag_color;

    /**
     * A date text kept alongside the numeric start_at; the two are stored separately and can
     * disagree.
     */
    private String start_date;

    /**
     * Kept as a string, so a count must be parsed before it can be added to or compared.
     */
    private String view_num;

    private int position;

    /**
     * A long, wide enough for a seconds or milliseconds count; this class does not fix which one.
     * Reads 0 until set.
     */
    private long start_at;

    private long expire_at;

    /**
     * Null until set, not an empty list, so readers must check for null before iterating.
     */
    private List<CommonAttachEntity> attach;

    public QfAdEntity() {
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getAd_tag_color() {
        return ad_tag_color;
    }

    public void setAd_tag_color(String ad_tag_color) {
        this.ad_tag_color = ad_tag_color;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }
}
