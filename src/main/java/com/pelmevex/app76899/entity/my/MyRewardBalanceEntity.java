/*
 * Wraps a page of received rewards. BaseResultEntity supplies the shared result fields, and data
 * holds one MyRewardBalanceData per reward. Each entry gives the giver's name, avatar and vip
 * flag, plus the date, description and amount as text. The sourcetype, sourceid and sourcelink
 * fields identify what the reward was given for.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the rewards the user received.
 */
public class MyRewardBalanceEntity extends BaseResultEntity {

    /**
     * Null when not filled; an empty list is a page with no more rewards.
     */
    private List<MyRewardBalanceData> data;

    public MyRewardBalanceEntity() {
    }

    public List<MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceData> data) {
        this.data = data;
    }

    /**
     * One reward: who gave how much for what.
     */
    public static class MyRewardBalanceData {

        private String username;

        private String avatar;

        /**
         * An int flag named vip, unlike is_vip in MyMeetEntity.MyMeetList; it is 0 when unset.
         */
        private int vip;

        /**
         * Kept as text as received; it is named date here but time in the balance and like
         * records.
         */
        private String date;

        private String desc;

        /**
         * A String like the balance amounts, so parse it before doing any arithmetic.
         */
        private String amount;

        /**
         * An int code for the kind of source; it is 0 when unset, and this class defines no values
         * for it.
         */
        private int sourcetype;

        /**
         * Read it together with sourcetype, because an id alone does not say which kind of item it
         * refers to.
         */
        private int sourceid;

        /**
         * A string kept alongside sourcetype and sourceid; nothing here checks that the three
         * agree.
         */
        private String sourcelink;

        public MyRewardBalanceData() {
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

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public int getSourceid() {
            return sourceid;
        }

        public void setSourceid(int sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }
    }
}
