/*
 * Wraps the answer to sending a gift: BaseResultEntity fields plus a DataEntity with the is_pay
 * and order_id ints.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to sending a gift: paid from gold, or an order to pay.
 */
public class GiftSendApiEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftSendApiEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Whether it is paid, else the order id.
     */
    public static class DataEntity {

        /**
         * Both ints default to 0 when unset, so an order_id of 0 cannot be told apart from one
         * that was never given.
         */
        private int is_pay;

        private int order_id;

        public DataEntity() {
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
