/*
 * Holds the parsed answer to sending a red packet: besides the inherited result fields, its
 * DataEntity carries only the int order_id of the order to pay.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to sending a red packet: the order to pay.
 */
public class SendShareRedPacketEntity extends BaseResultEntity {

    private DataEntity data;

    public SendShareRedPacketEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The order.
     */
    public static class DataEntity {

        /**
         * 0 when never set.
         */
        private int order_id;

        public DataEntity() {
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
