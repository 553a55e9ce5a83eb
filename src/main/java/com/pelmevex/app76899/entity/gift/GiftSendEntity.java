/*
 * Wraps the sent-gifts answer: BaseResultEntity fields, then a DataEntity with items, a list of
 * GiftDataEntity, and log, a list of GiftRecordEntity.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the gifts sent: the gifts and a page of records.
 */
public class GiftSendEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftSendEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The gifts and the records.
     */
    public static class DataEntity {

        /**
         * Items and log are separate lists with no link between their entries. Either may be null
         * when unset, and the getters return the stored lists.
         */
        private List<GiftDataEntity> items;

        private List<GiftRecordEntity> log;

        public DataEntity() {
        }

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }
}
