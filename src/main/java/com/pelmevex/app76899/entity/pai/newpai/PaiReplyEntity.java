/*
 * Holds one reply: its id and type, the writing user and the user replied to, the text and time,
 * and a Gift carrying an image url. The gift is a separate object that stays null unless set, so
 * readers check it before calling getUrl().
 */
package com.pelmevex.app76899.entity.pai.newpai;

import com.pelmevex.app76899.entity.common.CommonUserEntity;

/**
 * A reply of a pai post; type 3 is a gift reply.
 */
public class PaiReplyEntity {
    private int id;
    /**
     * A plain int; nothing here limits which values it may take.
     */
    private int type;
    private CommonUserEntity user;
    private CommonUserEntity to_user;
    private String content;
    /**
     * Kept as the string received; nothing here parses or formats it.
     */
    private String time;
    private Gift gift;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public CommonUserEntity getTo_user() {
        return to_user;
    }

    public void setTo_user(CommonUserEntity to_user) {
        this.to_user = to_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * The gift of a gift reply.
     */
    public static class Gift {
        /**
         * Only the gift's url is kept, and it is null until setUrl runs.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
