/*
 * Carries the answer to a cash-out request: BaseResultEntity fields plus a DataEntity with title
 * and msg strings, both null until set.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to a gift cash-out, with the dialog title and message.
 */
public class GiftCashEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so check it before reading title or msg.
     */
    private DataEntity data;

    public GiftCashEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The dialog text.
     */
    public static class DataEntity {

        private String title;

        private String msg;

        public DataEntity() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
