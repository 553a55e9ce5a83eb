/*
 * Carries one page of sub forums: the common fields of BaseResultEntity plus a list of
 * SubForumEntity rows, each with fid, name, logo, a favors count and an isfavor int.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of sub forums.
 */
public class ResultSubForumEntity extends BaseResultEntity {
    /**
     * Null until set. getData returns this same list instance, so adding or removing rows through
     * it changes this entity.
     */
    private List<SubForumEntity> data;

    public List<SubForumEntity> getData() {
        return data;
    }

    public void setData(List<SubForumEntity> data) {
        this.data = data;
    }

    /**
     * A sub forum.
     */
    public static class SubForumEntity {
        /**
         * Unlike TypesBean.fid, which is an int, this fid is a String, so matching the two needs
         * parsing or conversion.
         */
        private String fid;
        private String name;
        private String logo;
        private int favors;
        /**
         * Kept as an int rather than a boolean, so a row never given a value reads 0.
         */
        private int isfavor;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getFavors() {
            return favors;
        }

        public void setFavors(int favors) {
            this.favors = favors;
        }

        public int getIsfavor() {
            return isfavor;
        }

        public void setIsfavor(int isfavor) {
            this.isfavor = isfavor;
        }
    }
}
