/*
 * Wraps one page of balance records. BaseResultEntity supplies the shared result fields, and data
 * lists the records in the order given.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the user's balance records.
 */
public class MyAssetBalanceEntity extends BaseResultEntity {

    /**
     * Null when not filled; an empty list is a page with nothing to show.
     */
    private List<DataEntity> data;

    public MyAssetBalanceEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One balance record.
     */
    public static class DataEntity {

        private String title;

        /**
         * Kept as text as received; no date parsing is done here.
         */
        private String time;

        /**
         * A String, not a number, so any sign or formatting is kept; parse it before doing
         * arithmetic.
         */
        private String amount;

        public DataEntity() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
