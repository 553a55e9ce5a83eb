/*
 * Wraps the received-gifts answer: BaseResultEntity fields, then a DataEntity. It holds the totals
 * gifts_num, cash and gold as Strings, three ints cash_convert, gold_convert and pay_enable, and a
 * log list of GiftRecordEntity rows. The totals are stored, not derived from log, so the page held
 * in log need not add up to them.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the gifts received: totals and a page of records.
 */
public class GiftReceiveEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftReceiveEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The totals and the records.
     */
    public static class DataEntity {

        /**
         * Counts and amounts are kept as text, so parse them before doing arithmetic.
         */
        private String gifts_num;

        private String cash;

        private String gold;

        /**
         * These three ints read 0 when never set, so an entity never given them reports 0.
         */
        private int cash_convert;

        private int gold_convert;

        private int pay_enable;

        /**
         * Uses the same GiftRecordEntity type as the log in GiftSendEntity, so one row layout
         * serves both lists.
         */
        private List<GiftRecordEntity> log;

        public DataEntity() {
        }

        public String getGifts_num() {
            return gifts_num;
        }

        public void setGifts_num(String gifts_num) {
            this.gifts_num = gifts_num;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public int getCash_convert() {
            return cash_convert;
        }

        public void setCash_convert(int cash_convert) {
            this.cash_convert = cash_convert;
        }

        public int getGold_convert() {
            return gold_convert;
        }

        public void setGold_convert(int gold_convert) {
            this.gold_convert = gold_convert;
        }

        public int getPay_enable() {
            return pay_enable;
        }

        public void setPay_enable(int pay_enable) {
            this.pay_enable = pay_enable;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }
}
