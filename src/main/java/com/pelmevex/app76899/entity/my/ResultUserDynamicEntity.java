/*
 * Holds a page of a user's activity entries as a list of nested UserDynamicEntity records on top
 * of BaseResultEntity. Each record keeps ids, text, counters and a date split into three strings
 * as plain fields. It also holds two lists of AttachesEntity, one type reused for both attachments
 * and video. The outer list is null until setData is called, and both inner lists are null until
 * their setters run.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of a user's activity (threads and pai).
 */
public class ResultUserDynamicEntity extends BaseResultEntity {

    /**
     * getData returns this exact list, so changes a caller makes to it show up in this object.
     */
    private List<UserDynamicEntity> data;

    public ResultUserDynamicEntity() {
    }

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    /**
     * One thread or pai of the user.
     */
    public static class UserDynamicEntity {

        private int tid;

        private int authorid;

        /**
         * An int here, unlike source in RedPacketListEntity, which is a String, so the two cannot
         * be copied across without a conversion.
         */
        private int source;

        private String subject;

        private String content;

        private String direct;

        /**
         * hits is held as a string, so sorting by it numerically or incrementing it needs parsing
         * first.
         */
        private String hits;

        /**
         * The date is split over the show_year, date_day and date_month strings. Nothing here
         * joins or checks them, so a consistent date depends on all three being set together.
         */
        private String show_year;

        private String date_day;

        private String date_month;

        /**
         * is_liked and pingcount are ints that start at 0 when never set, and they change only
         * through their setters.
         */
        private int is_liked;

        private int pingcount;

        /**
         * Attachments and video share the AttachesEntity type. Each list is null until set, so
         * check both before iterating.
         */
        private List<AttachesEntity> attaches;

        private List<AttachesEntity> video;

        public UserDynamicEntity() {
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getShow_year() {
            return show_year;
        }

        public void setShow_year(String show_year) {
            this.show_year = show_year;
        }

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getPingcount() {
            return pingcount;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }

        public List<AttachesEntity> getVideo() {
            return video;
        }

        public void setVideo(List<AttachesEntity> video) {
            this.video = video;
        }
    }
}
