/*
 * Wraps a page of cash-out records: BaseResultEntity fields, then a DataEntity with a total string
 * and a list of CashDetailData rows, each holding title, time and money strings. All values stay
 * as text, so sums or sorting need parsing first.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of gift cash-out records.
 */
public class GiftCashDetailEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftCashDetailEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The total and the records.
     */
    public static class DataEntity {

        /**
         * Stored as given and never computed from list here, so it need not equal the sum of the
         * money fields in the rows held.
         */
        private String total;

        /**
         * Refers to the nested CashDetailData declared below; null until setList is called.
         */
        private List<DataEntity.CashDetailData> list;

        public DataEntity() {
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<DataEntity.CashDetailData> getList() {
            return list;
        }

        public void setList(List<DataEntity.CashDetailData> list) {
            this.list = list;
        }

        /**
         * One cash-out record.
         */
        public static class CashDetailData {

            private String title;

            private String time;

            /**
             * Kept as text, so a value such as "12.50" stays exactly "12.50" rather than becoming
             * an inexact float.
             */
            private String money;

            public CashDetailData() {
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

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
