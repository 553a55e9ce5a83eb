/*
 * Describes one info flow entry and its images. It and AttacheEntity are Serializable, so a cached
 * page of entries can be written out with HomeInfoFlowEntity.DataEntity. The same type also holds
 * the entry list of a special topic page. It only stores and returns values: the int codes
 * show_mode, to_type and is_skip are not checked, and unset ints read 0.
 */
package com.pelmevex.app76899.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the home info flow list; show_mode picks its layout.
 */
public class InfoFlowEntity implements Serializable {
    /**
     * While this stays 1, adding fields still lets entries written earlier read back; changing a
     * field's type does not.
     */
    private static final long serialVersionUID = 1L;

    private int uqid;
    private int show_mode;
    private String title;
    private int to_type;
    /**
     * An int here, though the top ad type keeps its to_id as a String, so code shared between the
     * two must convert.
     */
    private int to_id;
    private String to_url;
    private int is_skip;
    private String direct_url;
    private int advert_id;
    /**
     * Every element must stay Serializable, which AttacheEntity is, and the list implementation
     * stored here must be serializable too, or writing the entry fails.
     */
    private List<AttacheEntity> attaches;

    public int getUqid() {
        return uqid;
    }

    public void setUqid(int uqid) {
        this.uqid = uqid;
    }

    public int getShow_mode() {
        return show_mode;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public int getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(int is_skip) {
        this.is_skip = is_skip;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public List<AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    /**
     * An image of an entry.
     */
    public static class AttacheEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private int width;
        /**
         * Both are 0 when unset, so an aspect ratio such as height / width needs a zero check.
         */
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
